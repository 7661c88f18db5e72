package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kuaishou ad network SDK's entry point; init keeps its config.
 */
public class KsAdSDK {
    public static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
