package com.sigmob.windad;

import android.content.Context;

/**
 * Stand-in for the Wind ad network SDK's entry point; a start keeps its options.
 */
public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public boolean startWithOptions(Context context, WindAdOptions windAdOptions) {
        options = windAdOptions;
        return true;
    }
}
