/*
 * Reads the Wi-Fi MAC, a stored UUID and the IMEI. getMac and getImei return null instead of
 * throwing, while getUuid needs PrefsUtil.prefs to be set first.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device identifiers sent with each server request.
 */
public class DeviceInfo {
    /**
     * The Wi-Fi MAC address, or null when it cannot be read.
     */
    public static String getMac(Context context) {
        try {
            // The application context is used to get the Wi-Fi service. Any failure, including a
            // missing service, ends in null.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A random UUID, made once and kept in PrefsUtil's preferences.
     */
    public static synchronized String getUuid(Context context) {
        // The method is synchronized so two threads calling at once do not each make and store a
        // different UUID. apply writes to disk in the background, but the value is in the
        // preferences' memory at once for later calls.
        String uuid = PrefsUtil.prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The IMEI when READ_PHONE_STATE is granted, else null.
     */
    public static String getImei(Context context) {
        // The permission is checked first. getDeviceId can still throw, and the catch turns that
        // into null.
        if (!CommonUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return null;
        }
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
