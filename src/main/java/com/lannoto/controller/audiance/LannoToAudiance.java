/*
 * Looks up the device's most recent last-known location for a placement and stores it in the
 * placement's config center as "lat,lng". Nothing is stored when the activity is gone, when
 * neither location permission is granted, when no allowed provider has a fix, or when the lookup
 * throws a SecurityException.
 */
package com.lannoto.controller.audiance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.util.LannoToLog;

/**
 * Location lookup of a placement (when its config has locationOn): the last known location, if
 * the app may read it, goes into the config center as "lat,lng" for the counting calls.
 */
public class LannoToAudiance {

    private final LannoToConfigInterface configInterface;

    public LannoToAudiance(LannoToConfigInterface configInterface) {
        this.configInterface = configInterface;
    }

    /** type is the provider choice: 0 any, 1 GPS only. */
    public void startLocationAndGeocode(int type) {
        Activity activity = configInterface.getActivityReference() == null ? null : configInterface.getActivityReference().get();
        if (activity == null) {
            return;
        }
        // Either coarse or fine permission is enough; only both missing stops the lookup.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LannoToLog.d("adslefee SDK", "no location permission");
            return;
        }
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Enabled providers only. Among their cached fixes, the newest by getTime wins: a
            // network fix at time 2000 beats a GPS fix at 1000.
            for (String provider : lm.getProviders(true)) {
                // With type 1 every provider other than GPS is skipped, so without a GPS fix
                // nothing is stored; any other type value keeps all providers.
                if (type == 1 && !LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                configInterface.getadslefeeConfigCenter().setLatitudeAndlongitude(best.getLatitude() + "," + best.getLongitude());
            }
        } catch (SecurityException e) {
            LannoToLog.e("adslefee SDK", "location error: " + e);
        }
    }
}
