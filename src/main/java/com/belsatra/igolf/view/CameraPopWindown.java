/*
 * Drop-down popup menu of two items built in code; each item closes the popup and starts its own
 * activity, and showPopupWindow opens or closes it. The activity field must be set before any dp
 * or addItem call, since both read its resources or context.
 */
package com.belsatra.igolf.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsatra.igolf.fragment.SendPictureFragmentActivity;
import com.belsatra.igolf.fragment.SendVideoFragmentActivity;

/**
 * Small menu dropped below the community page's camera icon: "拍照" (post pictures) or "拍摄"
 * (post a video), the same two choices as the "me" page's menu (MineAdapter).
 */
public class CameraPopWindown extends PopupWindow {

    private final Activity activity;

    public CameraPopWindown(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        // The menu draws its own rounded, nearly opaque dark card, because the popup's own
        // background is set to null below.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(dp(4));
        menu.setBackground(background);
        addItem(menu, "拍照", SendPictureFragmentActivity.class);
        addItem(menu, "拍摄", SendVideoFragmentActivity.class);
        setContentView(menu);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

    /**
     * Converts dp to whole pixels, truncating; for example, 16dp at density 2.0 gives 32 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private void addItem(LinearLayout menu, String text, final Class<? extends Activity> target) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(0xFFFFFFFF);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(16), 0, dp(16), 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the chosen page is started.
                dismiss();
                activity.startActivity(new Intent(activity, target));
            }
        });
        // Each item is a fixed 130 by 44 dp, so with wrap-content sizing the two-item menu
        // measures 130 by 88 dp.
        menu.addView(item, new LinearLayout.LayoutParams(dp(130), dp(44)));
    }

    /** Shows the menu below parent, or closes it when it is already open. */
    public void showPopupWindow(View parent) {
        // The same call toggles the menu, so a second tap on the icon closes it.
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
