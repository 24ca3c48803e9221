package com.belsatra.igolf.widget;

import android.content.Context;

/**
 * Supplies a {@link Wheelview} with the items of an array, shown with toString().
 */
public class ArrayWheeladapter<T> {

    private final T[] items;

    public ArrayWheeladapter(Context context, T[] items) {
        this.items = items;
    }

    int getItemsCount() {
        return items.length;
    }

    T getItem(int index) {
        return items[index];
    }
}
