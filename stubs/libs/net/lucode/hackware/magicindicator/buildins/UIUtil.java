// Replacement for net.lucode.hackware.magicindicator's UIUtil, written from this app's callers.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    public static int dip2px(Context context, double dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
