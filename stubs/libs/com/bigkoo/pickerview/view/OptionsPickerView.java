// Replacement for com.bigkoo.pickerview's OptionsPickerView (linked options picker), written from this app's callers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen: a bar with cancel, title and confirm, above one wheel per
 * option level. The second wheel lists options2.get(i) for the item i chosen in the first. Confirm
 * closes it and reports the chosen indexes.
 */
public class OptionsPickerView {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;
    private final int textSize;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
    }

    /**
     * Each call builds a new dialog with both wheels back at index 0, so an earlier choice is not
     * kept between shows. The library builds its wheels once in build(), so they keep their
     * position. By default it also attaches the picker to the activity's decor view instead of
     * opening a Dialog.
     */
    public void show() {
        final Column first = new Column(context);
        final Column second = new Column(context);
        first.setItems(labels(options1));
        second.setItems(options2 != null && !options2.isEmpty() ? labels(options2.get(0)) : new ArrayList<String>());
        first.onChange = new Runnable() {
            @Override
            public void run() {
                int i = first.current;
                second.setItems(options2 != null && i < options2.size() ? labels(options2.get(i)) : new ArrayList<String>());
            }
        };

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText("取消", Gravity.START | Gravity.CENTER_VERTICAL);
        TextView titleView = barText(title != null ? title : "", Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        final TextView confirm = barText("确定", Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (options2 != null) {
            wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(first.current, options2 != null ? second.current : 0, 0, confirm);
                }
            }
        });
        dialog.show();
    }

    private TextView barText(String text, int gravity) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(gravity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF057DFF);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    // An item shows its getPickerViewText() when it has one (e.g. a province bean), else toString().
    private static List<String> labels(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items == null) {
            return out;
        }
        for (Object item : items) {
            String label = null;
            if (item != null && !(item instanceof CharSequence)) {
                try {
                    // Reflection finds any public no-argument getPickerViewText, whatever the
                    // item's class. The library calls getPickerViewText only on items that
                    // implement its IPickerViewData interface and uses toString() for all others.
                    Method m = item.getClass().getMethod("getPickerViewText");
                    m.setAccessible(true);
                    Object text = m.invoke(item);
                    label = text != null ? text.toString() : "";
                } catch (Exception ignored) {
                    // no getPickerViewText(): fall back to toString()
                }
            }
            out.add(label != null ? label : String.valueOf(item));
        }
        return out;
    }

    /**
     * One wheel: five rows, the middle one between two divider lines holds the current item. The
     * list snaps so an item always rests there; two blank rows pad each end.
     */
    private class Column extends ListView {
        private static final int ROWS = 5;
        private final int rowHeight = dp(40);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<String> rows = new ArrayList<>();
        private int count;
        int current;
        Runnable onChange;

        private final ArrayAdapter<String> adapter;

        Column(Context c) {
            super(c);
            setDivider(null);
            setDividerHeight(0);
            setSelector(new ColorDrawable(Color.TRANSPARENT));
            setVerticalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            adapter = new ArrayAdapter<String>(c, 0, rows) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                    tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine(true);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tv.setTextColor(position - ROWS / 2 == current ? textColorCenter : 0xFFA8A8A8);
                    tv.setText(rows.get(position));
                    return tv;
                }
            };
            setAdapter(adapter);
            setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    if (state == SCROLL_STATE_IDLE) {
                        settle();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }

        void setItems(List<String> items) {
            rows.clear();
            for (int i = 0; i < ROWS / 2; i++) rows.add("");
            rows.addAll(items);
            for (int i = 0; i < ROWS / 2; i++) rows.add("");
            count = items.size();
            current = 0;
            adapter.notifyDataSetChanged();
            setSelectionFromTop(0, 0);
        }

        private void settle() {
            if (count == 0 || getChildCount() == 0) {
                return;
            }
            View top = getChildAt(0);
            int index = getFirstVisiblePosition() + (top.getBottom() < rowHeight / 2 ? 1 : 0);
            index = Math.max(0, Math.min(index, count - 1));
            if (getFirstVisiblePosition() != index || top.getTop() != 0) {
                setSelectionFromTop(index, 0);
            }
            if (index != current) {
                current = index;
                adapter.notifyDataSetChanged();
                if (onChange != null) {
                    onChange.run();
                }
            }
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(rowHeight * ROWS, MeasureSpec.EXACTLY));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            paint.setColor(dividerColor);
            paint.setStrokeWidth(Math.max(1, dp(1)));
            int top = rowHeight * (ROWS / 2);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, paint);
        }
    }
}
