// Stand-in for Yixia's VCamera (camera): not rebuilt; there is no native camera/recorder to initialise.
package com.yixia.camera;

import android.content.Context;

public class VCamera {
    public static void initialize(Context context) {
    }
}
