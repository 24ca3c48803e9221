package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;

/**
 * Title bar of the older screens: a back icon at the left, the title in the middle, and at the
 * right an icon and a text button. Which of them show is set with setCommonTitle.
 */
public class TitleBarView extends RelativeLayout {

    private final ImageView btnLeft;
    private final TextView title;
    private final ImageView btnRightIcon;
    private final TextView btnRight;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels, used as the side padding of the back icon and of both
        // right-hand controls.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        btnLeft = new ImageView(context);
        btnLeft.setImageResource(R.mipmap.back_icon_navbar);
        btnLeft.setPadding(pad, 0, pad, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(btnLeft, leftParams);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF333333);
        title.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        btnRight = new TextView(context);
        // The generated id lets the right icon below be anchored to this button with LEFT_OF; a
        // view without an id cannot be named in that rule.
        btnRight.setId(View.generateViewId());
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnRight.setTextColor(0xFF333333);
        btnRight.setGravity(Gravity.CENTER);
        btnRight.setPadding(pad, 0, pad, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(btnRight, rightParams);

        // Sits directly left of the text button, so the two right-hand controls sit side by side
        // rather than on top of each other.
        btnRightIcon = new ImageView(context);
        btnRightIcon.setPadding(pad, 0, pad, 0);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iconParams.addRule(LEFT_OF, btnRight.getId());
        addView(btnRightIcon, iconParams);
    }

    /**
     * Visibility (View.VISIBLE / GONE ...) of the back icon, the title, the right icon and the
     * right text button.
     */
    public void setCommonTitle(int leftVisibility, int titleVisibility, int rightIconVisibility, int rightVisibility) {
        btnLeft.setVisibility(leftVisibility);
        title.setVisibility(titleVisibility);
        btnRightIcon.setVisibility(rightIconVisibility);
        btnRight.setVisibility(rightVisibility);
    }

    public void setTitleText(int resId) {
        // Takes a string resource id, not text.
        title.setText(resId);
    }

    public void setTitleRight(String text) {
        btnRight.setText(text);
    }

    public void setBtnRightOnclickListener(OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }
}
