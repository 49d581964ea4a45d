/*
 * Reads the device position once, when constructed, and keeps the latest fix in fields the caller
 * reads with getLatitude and getLongitude. getLocation first checks that the network or GPS
 * provider is on; if neither is, canGetLocation stays false and nothing is requested. For each
 * enabled provider it asks for one fresh update on the main looper. It also applies that
 * provider's last known fix at once through onLocationChanged, so later fixes simply overwrite
 * earlier ones.
 */
package com.obvoria.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Takes the device location once, on creation, from the network or GPS provider (last known fix,
 * and one fresh fix per enabled provider). The caller must hold the location permission.
 */
public class GPSTracker implements LocationListener {
    private static final long MIN_TIME_BW_UPDATES = 60000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    /**
     * Becomes true as soon as one provider is enabled, even before any fix has arrived. Latitude
     * and longitude stay 0.0 until one does.
     */
    private boolean canGetLocation = false;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled) {
                return;
            }
            canGetLocation = true;
            // Network comes first, so GPS's last known fix, when there is one, overwrites the
            // network one. The fresh updates arrive later through onLocationChanged, in whatever
            // order they come.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Passing the main looper makes the callbacks run on the main thread, so the
                    // fields change only there.
                    locationManager.requestSingleUpdate(provider, this, mContext.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocationChanged(last);
                    }
                }
            }
        } catch (SecurityException e) {
            // The location manager throws SecurityException when location permission is missing.
            // It is logged here, and the object keeps whatever state was set before it.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on; Settings opens the system location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called both for last known fixes and for the single updates, and the newest call wins.
        this.location = location;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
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
}
