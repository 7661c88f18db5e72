package com.pelvavik.fusionsdk;

import android.content.Context;

/**
 * Stand-in for the host ad SDK's native side: it keeps the context it is given and the values the
 * host sets for the plug-in.
 */
public class FusionNative {
    public static String sTempAppId;
    public static boolean sSecondaryConfirm;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context ctx) {
        context = ctx;
    }
}
