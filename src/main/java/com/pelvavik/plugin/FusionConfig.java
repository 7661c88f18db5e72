/*
 * Holds the host's app id and key as static fields and reads the OAID from IdHelper.
 */
package com.pelvavik.plugin;

/**
 * The app id and key the host started the plug-in with.
 */
public class FusionConfig {
    public static String appId;
    public static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getOaid() {
        return IdHelper.oaid;
    }
}
