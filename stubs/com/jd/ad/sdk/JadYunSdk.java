package com.jd.ad.sdk;

import android.app.Application;

/**
 * Stand-in for the JD ad network SDK's entry point; init keeps its config.
 */
public class JadYunSdk {
    public static JadYunSdkConfig config;

    public static void init(Application application, JadYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
