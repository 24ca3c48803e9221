/*
 * Callback interface that reports a selected item by its name string.
 */
package com.belsatra.igolf.listenner;

public interface OnItemSelectedListener  {

    void getSelectedItem(String name);
}
