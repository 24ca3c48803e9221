/*
 * A broadcast receiver whose onReceive leaves both the context and the intent untouched.
 */
package com.belsatra.igolf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateAllDataReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
