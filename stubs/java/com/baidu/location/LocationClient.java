// Stand-in for the Baidu location SDK (not served): the location device. It hands the fixes of
// Android's LocationManager (last known, then updates from the enabled providers) to the registered
// listeners on the main thread, as BDLocation; with no usable provider or no permission it reports
// one failed result (TypeCriteriaException). Coordinates stay as the device gives them (WGS84).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private boolean started;
    private boolean delivered;
    private Location latestFix;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            latestFix = fix;
            if (!delivered) {
                deliver(new BDLocation(fix));
            }
        }
    };

    /** With a span of 1000 ms or more the latest fix is reported again every span. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (latestFix != null) {
                deliver(new BDLocation(latestFix));
            }
            handler.postDelayed(this, option.scanSpan);
        }
    };

    /** Throws, like the SDK, while the user's privacy consent has not been given. */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("LocationClient.setAgreePrivacy(true) must be called first");
        }
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        delivered = false;
        latestFix = null;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)
                        && (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider))) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            post(BDLocation.failed(BDLocation.TypeCriteriaException));
            return;
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f,
                        deviceListener, Looper.getMainLooper());
            }
            if (last != null) {
                latestFix = last;
                post(new BDLocation(last));
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(tick, option.scanSpan);
            }
        } catch (SecurityException e) {
            manager.removeUpdates(deviceListener);
            post(BDLocation.failed(BDLocation.TypeCriteriaException));
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (manager != null) {
            manager.removeUpdates(deviceListener);
        }
    }

    private void post(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    /** The first fix goes out at once; below a 1000 ms span it is the only one per start. */
    private void deliver(BDLocation location) {
        boolean periodic = option.scanSpan >= 1000;
        if (!started || (delivered && !periodic)) {
            return;
        }
        delivered = true;
        if (!periodic && manager != null) {
            manager.removeUpdates(deviceListener);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
