package com.sigmob.windad;

/**
 * Stand-in for the Wind ad network SDK's start settings.
 */
public class WindAdOptions {
    public final String appId;
    public final String appKey;
    public final boolean usePersonalizedAdvertising;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
        this.usePersonalizedAdvertising = usePersonalizedAdvertising;
    }
}
