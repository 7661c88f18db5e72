package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Baidu ad network SDK's start settings; init keeps the started config.
 */
public class BDAdConfig {
    public static BDAdConfig started;
    public String appsid;
    public boolean https;
    public Context context;

    /**
     * Only keeps this config in a static field, while the Baidu SDK's init starts the SDK.
     */
    public void init() {
        started = this;
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder setHttps(boolean https) {
            config.https = https;
            return this;
        }

        public BDAdConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
