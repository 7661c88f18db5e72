package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Toutiao ad network SDK's entry point. init keeps the config and reads the custom
 * controller's device data once, as an SDK collecting it would; the ad manager hands out loaders.
 */
public class TTAdSdk {
    public static TTAdConfig config;
    public static String imei;
    public static String mac;
    public static String oaid;
    public static LocationProvider location;
    private static final TTAdSdk adManager = new TTAdSdk();

    public interface InitCallback {
        void success();
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        TTCustomController controller = adConfig.customController;
        if (controller != null) {
            imei = controller.getDevImei();
            mac = controller.getMacAddress();
            oaid = controller.getDevOaid();
            location = controller.getTTLocation();
        }
        callback.success();
    }

    public static TTAdSdk getAdManager() {
        return adManager;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
