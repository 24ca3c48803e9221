package com.android.tedcoder.wkvideoplayer.library;

public interface RulerHandler {
    /**
     * The real time value of the ruler
     */
    void markText(String text);

    /**
     * Receives a RulerError whose errorMsg depends on the code passed to its constructor.
     */
    void error(RulerError error);
}
