package com.mcto.sspsdk;

/**
 * Stand-in for the Qy ad network SDK's start settings.
 */
public class QySdkConfig {
    public String appId;
    public String appName;
    public boolean debug;

    public static Builder newAdConfig() {
        return new Builder();
    }

    public static class Builder {
        private final QySdkConfig config = new QySdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public QySdkConfig build() {
            return config;
        }
    }
}
