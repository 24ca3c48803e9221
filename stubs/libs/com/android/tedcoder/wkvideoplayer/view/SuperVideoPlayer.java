// Stand-in for SuperVideoPlayer (video player view): not rebuilt; a plain black FrameLayout that accepts the calls and plays nothing.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperVideoPlayer extends FrameLayout {

    // Nothing plays, so none of these is ever called.
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
    }

    public void setAutoHideController(boolean autoHide) {
    }

    public void loadAndPlay(Context context, Uri uri, int seekTime) {
    }

    public void pausePlay(boolean isShowController) {
    }

    public void goOnPlay() {
    }

    public void close() {
    }

    public void setPageType(MediaController.PageType pageType) {
    }
}
