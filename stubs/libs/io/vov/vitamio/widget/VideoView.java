// Stand-in for Vitamio's VideoView (video player): not rebuilt; a plain empty View that accepts the calls and plays nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {
    private float speed = 1.0f;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The speed is only remembered, so getSpeed returns what was last set (1.0 at first).
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setPageType(MediaController.PageType pageType) {
    }

    public void stopPlayback() {
    }
}
