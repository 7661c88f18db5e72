package com.pelvavik.fusionsdk;

/**
 * Stand-in for the host ad SDK that loads this plug-in: it only tells its version.
 */
public class FusionAdSDK {
    /** The host's version; a run may set another to try the version checks. */
    public static int sdkVersion = 29107;

    public static int getSdkVersion() {
        return sdkVersion;
    }
}
