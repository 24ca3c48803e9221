package com.belsatra.igolf.widget;

/**
 * Told when the current item of a {@link Wheelview} changes.
 */
public interface OnWheelChangedListener {

    void onChanged(Wheelview wheel, int oldValue, int newValue);
}
