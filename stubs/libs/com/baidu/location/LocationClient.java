// Stand-in for Baidu location SDK's LocationClient (location device): no fix, unless -Dstub.location=lat,lng gives one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = configuredLocation();
            if (location == null) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    // With no -Dstub.location there is no fix and the listeners hear nothing. Otherwise that
    // position is reported once, on the main thread.
    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private static BDLocation configuredLocation() {
        String value = System.getProperty("stub.location");
        if (value == null) {
            return null;
        }
        // The property reads "lat,lng" in decimal degrees.
        String[] parts = value.split(",");
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }
}
