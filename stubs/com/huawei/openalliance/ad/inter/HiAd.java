package com.huawei.openalliance.ad.inter;

import android.content.Context;

/**
 * Stand-in for the HiAd ad network SDK: getInstance sets it up with the context it keeps.
 */
public class HiAd {
    public static HiAd instance;
    public final Context context;

    private HiAd(Context context) {
        this.context = context;
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd(context);
        }
        return instance;
    }
}
