package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad network SDK's location answer.
 */
public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
