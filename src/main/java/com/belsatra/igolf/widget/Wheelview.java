/*
 * Turns WheelView into an index-based wheel fed from an ArrayWheeladapter. The single
 * centre-change listener it installs passes each change on to every added listener, with this
 * wheel as the source.
 */
package com.belsatra.igolf.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belsatra.igolf.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter-fed picker wheel: the scrolling and drawing of {@link WheelView}, addressed by item
 * index. Every change of the current item, by scrolling or by setCurrentItem, is reported to the
 * changing listeners.
 */
public class Wheelview extends WheelView {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public Wheelview(Context context) {
        this(context, null);
    }

    public Wheelview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCenterChangeListener(new OnCenterChangeListener() {
            @Override
            public void onCenterChange(WheelView wheel, int oldIndex, int newIndex) {
                // Iterates over a copy, so a listener that adds another listener during the call
                // does not break the loop.
                for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                    listener.onChanged(Wheelview.this, oldIndex, newIndex);
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheeladapter<?> adapter) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            data.add(adapter.getItem(i));
        }
        // Items are copied out of the adapter once. setData keeps the current index where the new
        // list allows it and does not notify the listeners.
        setData(data);
    }

    public void setVisibleItems(int count) {
        setVisibleItemCount(count);
    }

    public void setCurrentItem(int index) {
        setCenterItem(index);
    }

    public int getCurrentItem() {
        return getCenterIndex();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
