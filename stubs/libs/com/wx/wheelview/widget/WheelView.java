// Replacement for com.wx.wheelview's WheelView (scroll-wheel chooser), written from this app's callers.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * A list that shows wheelSize rows and always comes to rest with one item in the middle row: that
 * item is the selection, reported to OnWheelItemSelectedListener each time it changes (and once
 * when the wheel is first shown). Blank rows above and below let the first and last items reach
 * the middle.
 */
public class WheelView extends ListView {

    public enum Skin { Holo }

    public interface OnWheelItemClickListener {
        void onItemClick(int position, Object o);
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private final int rowHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter wheelAdapter;
    private int wheelSize = 3;
    private boolean clickable;
    private Skin skin;
    private String extraText;
    private int extraColorRes, extraSizeRes, extraMarginRes;
    private OnWheelItemClickListener clickListener;
    private OnWheelItemSelectedListener selectedListener;
    private int selected = -1;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return wheelAdapter == null ? 0 : wheelAdapter.getCount() + 2 * half();
        }

        @Override
        public Object getItem(int position) {
            int index = position - half();
            return index >= 0 && index < wheelAdapter.getCount() ? wheelAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - half();
            return index >= 0 && index < wheelAdapter.getCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - half();
            View v;
            if (getItemViewType(position) == 0) {
                v = wheelAdapter.getView(index, convertView, parent);
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(index == selected ? Color.BLACK : Color.GRAY);
                }
            } else {
                v = convertView != null ? convertView : new View(getContext());
            }
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            return v;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - half();
                if (!clickable || index < 0 || index >= wheelAdapter.getCount()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onItemClick(index, wheelAdapter.getItem(index));
                }
                // A tapped row is rolled to the middle and becomes the selection.
                smoothScrollToPositionFromTop(index, 0, 200);
                select(index);
            }
        });
    }

    private int half() {
        return wheelSize / 2;
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        wheelAdapter = adapter;
        setAdapter(rows);
    }

    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** Number of rows shown at once. */
    public void setWheelSize(int size) {
        wheelSize = size;
        rows.notifyDataSetChanged();
        requestLayout();
    }

    public void setWheelData(List<?> list) {
        wheelAdapter.setData(list);
        selected = -1;
        rows.notifyDataSetChanged();
        setSelectionFromTop(0, 0);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /** Text drawn at the right of the middle row; color, size and margin are resource ids. */
    public void setExtraText(String text, int textColorRes, int textSizeRes, int marginRes) {
        extraText = text;
        extraColorRes = textColorRes;
        extraSizeRes = textSizeRes;
        extraMarginRes = marginRes;
        invalidate();
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener l) {
        clickListener = l;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener l) {
        selectedListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (selected < 0 && wheelAdapter != null && wheelAdapter.getCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (selected < 0) {
                        settle();
                    }
                }
            });
        }
    }

    // Snaps the nearest item into the middle row and selects it.
    private void settle() {
        if (wheelAdapter == null || wheelAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        int index = getFirstVisiblePosition();
        if (first.getBottom() < rowHeight / 2) {
            index++;
        }
        index = Math.max(0, Math.min(index, wheelAdapter.getCount() - 1));
        if (getFirstVisiblePosition() != index || first.getTop() != 0) {
            setSelectionFromTop(index, 0);
        }
        select(index);
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        selected = index;
        rows.notifyDataSetChanged();
        if (selectedListener != null) {
            selectedListener.onItemSelected(index, wheelAdapter.getItem(index));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = rowHeight * half();
        int bottom = top + rowHeight;
        if (skin == Skin.Holo) {
            paint.setColor(0xFF33B5E5);
            paint.setStrokeWidth(Math.max(1, rowHeight / 20f));
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
        if (extraText != null) {
            paint.setColor(getResources().getColor(extraColorRes));
            paint.setTextSize(getResources().getDimension(extraSizeRes));
            paint.setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2;
            canvas.drawText(extraText, getWidth() - getResources().getDimension(extraMarginRes), baseline, paint);
        }
    }
}
