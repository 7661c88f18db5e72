/*
 * Gives the MAC and the latitude and longitude of the newest last known fix, or -1.0 for each
 * coordinate when there is no fix.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class DeviceUtils {
    public static String getMacAddress(Context context) {
        return DeviceInfo.getMac(context);
    }

    public static double getLatitude(Context context) {
        // Each coordinate reads the locations again, so latitude and longitude may come from
        // different fixes if a new one arrives between the calls.
        Location location = lastLocation(context);
        return location != null ? location.getLatitude() : -1.0;
    }

    public static double getLongitude(Context context) {
        Location location = lastLocation(context);
        return location != null ? location.getLongitude() : -1.0;
    }

    /**
     * The newest last known location of any provider, or null without a location permission.
     */
    private static Location lastLocation(Context context) {
        // Either location permission is enough; without both, no provider is asked.
        if (!CommonUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
            && !CommonUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return null;
        }
        Location newest = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers. Of their last fixes, the one with
            // the largest getTime wins, so a fix at 2000 beats one at 1500.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (Exception e) {
        }
        // If a failure happens partway, the newest fix found before it is still returned.
        return newest;
    }
}
