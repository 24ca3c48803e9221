package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year / month / day picker made of three {@link WheelView}s, starting at today. The day wheel
 * always offers as many days as the chosen month has (29 for February of a leap year). Every
 * change is reported with the month counted from 1 and the day of week as in
 * {@link Calendar#DAY_OF_WEEK}.
 */
public class DatePicker extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int year, int month, int day, int day_of_week);
    }

    /** Years offered: the current one and the ten after it. */
    private static final int YEAR_COUNT = 11;

    private static final String[] DAY_OF_WEEK_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int firstYear;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR);

        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        for (int i = 0; i < YEAR_COUNT; i++) {
            yearWheel.addData((firstYear + i) + "年");
        }
        for (int i = 1; i <= 12; i++) {
            monthWheel.addData(i + "月");
        }
        monthWheel.setCenterItem(today.get(Calendar.MONTH));
        updateDays();
        dayWheel.setCenterItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        WheelView.OnCenterChangeListener listener = new WheelView.OnCenterChangeListener() {
            @Override
            public void onCenterChange(WheelView wheel, int oldIndex, int newIndex) {
                if (wheel != dayWheel) {
                    updateDays();
                }
                notifyChange();
            }
        };
        yearWheel.setOnCenterChangeListener(listener);
        monthWheel.setOnCenterChangeListener(listener);
        dayWheel.setOnCenterChangeListener(listener);
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Fits the day wheel to the chosen month; a day past its end moves to the last day. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), monthWheel.getCenterIndex(), 1);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            days.add(i + "日");
        }
        dayWheel.setData(days);
    }

    private int getYear() {
        return firstYear + yearWheel.getCenterIndex();
    }

    private void notifyChange() {
        if (onChangeListener == null) {
            return;
        }
        int year = getYear();
        int month = monthWheel.getCenterIndex() + 1;
        int day = dayWheel.getCenterIndex() + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        onChangeListener.onChange(year, month, day, calendar.get(Calendar.DAY_OF_WEEK));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /** Chinese name of a {@link Calendar#DAY_OF_WEEK} value, e.g. 1 gives "星期日". */
    public static String getDayOfWeekCN(int day_of_week) {
        return DAY_OF_WEEK_CN[day_of_week - 1];
    }
}
