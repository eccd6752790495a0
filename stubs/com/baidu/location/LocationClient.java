package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.StubPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a location device, not available here):
 * start() reports one GPS fix at the place com.baidu.StubPlace names (System properties
 * stub.location.lat/lng/city) to the registered listeners, on the main looper like a real fix;
 * stop() drops a fix not yet reported.
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            location.locType = BDLocation.TypeGpsLocation;
            location.latitude = StubPlace.lat();
            location.longitude = StubPlace.lng();
            location.radius = 10f;
            location.city = StubPlace.city();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** The real SDK refuses to work until the user has agreed; here there is nothing to refuse. */
    public static void setAgreePrivacy(boolean agree) {
    }

    /** The stand-in gives one fix per start() whatever the options ask. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
