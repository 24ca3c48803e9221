/*
 * Holds an integer error code and a message that the constructor's switch chooses from that code;
 * RulerHandler.error receives these objects.
 */
package com.android.tedcoder.wkvideoplayer.library;

/**
 * Codes other than the three constants leave errorMsg null.
 */
public class RulerError {
    public static final int ERROR_AUTHOR = 0;
    public static final int ERROR_OVER = 1;
    public static final int ERROR_NEGATIVE = 2;
    int code;
    String errorMsg;

    public RulerError(int code) {
        this.code = code;
        // ERROR_AUTHOR is 0, so new RulerError(0) gets the third message, not null.
        switch (code) {
            case ERROR_OVER:
                errorMsg = "数值越界";
                break;
            case ERROR_NEGATIVE:
                errorMsg = "为负数";
                break;
            case ERROR_AUTHOR:
                errorMsg = "参数不正确";
                break;
        }
    }
}
