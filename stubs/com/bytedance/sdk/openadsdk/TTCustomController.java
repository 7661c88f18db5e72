package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad network SDK's device data controller: the app answers the data that
 * the SDK would otherwise collect itself.
 */
public interface TTCustomController {
    String getDevImei();

    LocationProvider getTTLocation();

    String getMacAddress();

    String getDevOaid();
}
