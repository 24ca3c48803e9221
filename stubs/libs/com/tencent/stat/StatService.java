// Stand-in for Tencent MTA's StatService (analytics): not rebuilt; events are dropped and starting it reports failure.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
    // There is no analytics service to start.
    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        throw new MtaSDkException("MTA analytics is not available (stand-in)");
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
