package com.belsatra.igolf.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an EditText's text at most maxLen characters: typing past it is cut back to the limit.
 * With a counter view, it shows "typed/maxLen".
 */
public class MaxLengthWatcher implements TextWatcher {
    private final int maxLen;
    private final EditText editText;
    private final TextView counter;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this(maxLen, editText, null);
    }

    public MaxLengthWatcher(int maxLen, EditText editText, TextView counter) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.counter = counter;
        showCount(editText.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        if (editable.length() > maxLen) {
            int selEnd = Selection.getSelectionEnd(editable);
            // Cutting the text calls this watcher again, now within the limit.
            editText.setText(editable.toString().substring(0, maxLen));
            Editable cut = editText.getText();
            Selection.setSelection(cut, Math.min(selEnd, cut.length()));
            return;
        }
        showCount(editable.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void showCount(int length) {
        if (counter != null) {
            counter.setText(length + "/" + maxLen);
        }
    }
}
