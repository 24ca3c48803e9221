package com.belsatra.igolf.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts that always show msg as text, never as a resource id.
 */
public class ToastUtil {
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
