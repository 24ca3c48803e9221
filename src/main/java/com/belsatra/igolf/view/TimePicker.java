/*
 * Builds an hour wheel and a minute wheel side by side with equal weight, fills them with 24 and
 * 60 labels, and centres both on the current time. One shared listener reads both wheels' middle
 * indexes on any change, so the reported pair is always the full time, not only the wheel that
 * moved.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Hour (0-23) / minute (0-59) picker made of two {@link WheelView}s, starting at the current
 * time. Every change is reported with both values.
 */
public class TimePicker extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int hour, int minute);
    }

    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private OnChangeListener onChangeListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourWheel = new WheelView(context);
        minuteWheel = new WheelView(context);
        addView(hourWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minuteWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Row index equals the value, so a wheel's centre index can be reported directly as the
        // hour or minute.
        for (int i = 0; i < 24; i++) {
            hourWheel.addData(i + "时");
        }
        for (int i = 0; i < 60; i++) {
            // Minutes below 10 get a leading zero before the suffix, so 5 shows as 05.
            minuteWheel.addData((i < 10 ? "0" + i : "" + i) + "分");
        }
        // The wheels are centred before any listener is set, so this starting time is not
        // reported.
        Calendar now = Calendar.getInstance();
        hourWheel.setCenterItem(now.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCenterItem(now.get(Calendar.MINUTE));

        WheelView.OnCenterChangeListener listener = new WheelView.OnCenterChangeListener() {
            @Override
            public void onCenterChange(WheelView wheel, int oldIndex, int newIndex) {
                if (onChangeListener != null) {
                    onChangeListener.onChange(hourWheel.getCenterIndex(), minuteWheel.getCenterIndex());
                }
            }
        };
        hourWheel.setOnCenterChangeListener(listener);
        minuteWheel.setOnCenterChangeListener(listener);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }
}
