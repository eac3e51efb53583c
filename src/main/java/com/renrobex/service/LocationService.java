/*
 * A bound service that asks LocationManager for GPS fixes once bound and forwards each fix to the
 * LocationUpdateInterface registered last. A client gets the instance through
 * LocalBinder.getService and then calls callback, so client and service must share a process.
 * onDestroy stops the updates.
 */
package com.renrobex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.renrobex.apiInterface.LocationUpdateInterface;

/**
 * Takes location fixes from the platform LocationManager while bound, and hands each one to
 * the registered callback.
 */
public class LocationService extends Service implements LocationListener {
    private final IBinder mBinder = new LocalBinder();
    private LocationManager mLocationManager;
    private LocationUpdateInterface mCallback;

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Asks for fixes at most every 5000 ms, with no minimum distance, delivered on the
            // looper of this thread. Without location permission, the exception is printed and
            // binding still succeeds, with no fixes.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return mBinder;
    }

    /**
     * Replaces any earlier listener. Fixes that arrive before a listener is set are dropped, not
     * queued.
     */
    public void callback(LocationUpdateInterface listener) {
        mCallback = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mCallback != null) {
            mCallback.updateLoc(location);
        }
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

    @Override
    public void onDestroy() {
        // Stops updates before the service goes away, so LocationManager keeps no reference to it.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }
}
