/*
 * Returns a single best-guess device location taken from LocationManager's cached fixes. While
 * doing so it registers this object as a listener on the main looper so the providers keep
 * producing fixes. getLocation obtains the manager lazily and records the provider states in
 * public fields. The listener callbacks are empty, so new fixes only show up through later
 * getLastKnownLocation reads. stopUsing unregisters the listener and clears the manager, so the
 * next getLocation fetches the manager again.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

public class GatherLocation implements LocationListener {

    /**
     * Obtained on the first getLocation call and set back to null by stopUsing.
     */
    public android.location.LocationManager locationManager;
    /**
     * Overwritten on every getLocation call, so these show provider state as of the most recent
     * call.
     */
    public boolean gpsEnabled = false, networkEnabled = false;

    /**
     * Returns null when no provider has a cached fix, when no provider can be used, or on any
     * exception, such as a SecurityException when location permission is missing. finalLocation is
     * assigned only after all framework calls have succeeded.
     */
    public Location getLocation(Context context) {
        Location finalLocation = null;

        try {
            if (locationManager == null) {
                locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {

                Location networkLoc = null, gpsLoc = null;

                // The network provider is tried first. Registering with 0 ms and 0 m asks for
                // updates as often as the provider can supply them.
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
                    if (locationManager != null) {
                        networkLoc = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                    }

                }

                // GPS is consulted only when the network gave no cached fix. With both providers
                // enabled and a network fix available, the result is the network fix.
                if (gpsEnabled && networkLoc == null) {
                    locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
                    if (locationManager != null) {
                        gpsLoc = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                    }

                }

                // gpsLoc can be set only when networkLoc is null, so at most one of the two is
                // non-null here.
                if (gpsLoc != null) {
                    finalLocation = gpsLoc;

                } else if (networkLoc != null) {
                    finalLocation = networkLoc;

                }

            } else {

                // Neither GPS nor network is enabled: fall back to the best available provider
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);

                // Passing true limits the choice to enabled providers, so this returns null when
                // none is enabled and the method then returns null.
                String provider = locationManager.getBestProvider(criteria, true);

                if (provider != null) {

                    // Updates are requested at most every 120000 ms (2 minutes) and only after
                    // moving 10 metres.
                    locationManager.requestLocationUpdates(provider, 120000, 10, this, Looper.getMainLooper());

                    // Reads the passive provider's cache, which holds the last fix from any
                    // provider and not only from the provider chosen above.
                    finalLocation = locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
                }
            }
        } catch (Exception e) {

        }

        return finalLocation;

    }


    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Removes every update registration made by getLocation for this listener; exceptions are
     * swallowed so this can be called at any time.
     */
    public void stopUsing() {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(GatherLocation.this);
                locationManager = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }


}
