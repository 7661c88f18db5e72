package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT ad network SDK's entry point, which the plug-in finds by reflection; init
 * keeps the app id.
 */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
