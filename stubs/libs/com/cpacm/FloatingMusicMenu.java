// Replacement for com.cpacm's FloatingMusicMenu (floating menu of buttons), written from this app's callers.
package com.cpacm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical column of the buttons declared inside it in the layout, with a round toggle button
 * below them. The buttons start hidden; tapping the toggle shows or hides them.
 */
public class FloatingMusicMenu extends LinearLayout {

    private TextView toggle;
    private boolean expanded;

    public FloatingMusicMenu(Context context) {
        this(context, null);
    }

    public FloatingMusicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFF3F51B5);
        toggle = new TextView(getContext());
        toggle.setBackground(circle);
        toggle.setText("+");
        toggle.setTextColor(Color.WHITE);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        toggle.setGravity(Gravity.CENTER);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        addView(toggle, new LayoutParams(size, size));
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != toggle) {
                child.setVisibility(expand ? VISIBLE : GONE);
            }
        }
        toggle.setRotation(expand ? 45 : 0);
    }
}
