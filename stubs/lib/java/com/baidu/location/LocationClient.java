// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no registry here serves
// the SDK). It reads Android's LocationManager: the last known fix of the GPS provider, then of the
// network provider, else one new fix from an enabled provider. Without a provider or a location
// permission it reports a BDLocation of type TypeCriteriaException.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationManager mLocationManager;
    private boolean mStarted;

    private final LocationListener mUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        // A second start() starts over.
        stop();
        mStarted = true;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null || !hasPermission()) {
            reportError(BDLocation.TypeCriteriaException);
            return;
        }
        try {
            List<String> providers = new ArrayList<>();
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
            if (providers.isEmpty()) {
                reportError(BDLocation.TypeCriteriaException);
                return;
            }
            Location last = null;
            for (String provider : providers) {
                last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    break;
                }
            }
            if (last != null) {
                report(last);
            } else {
                mLocationManager.requestSingleUpdate(providers.get(0), mUpdateListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            reportError(BDLocation.TypeCriteriaException);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mUpdateListener);
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Location location) {
        BDLocation bdLocation = new BDLocation();
        // Coordinates are copied as Android reports them (WGS-84) with no conversion, unlike the
        // Baidu SDK, which reports GCJ-02 or BD-09 coordinates.
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        deliver(bdLocation);
    }

    private void reportError(int locType) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLocType(locType);
        deliver(bdLocation);
    }

    // Listeners are called on the main thread after start() has returned, as the SDK does.
    private void deliver(final BDLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
