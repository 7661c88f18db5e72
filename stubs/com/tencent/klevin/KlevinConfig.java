package com.tencent.klevin;

/**
 * Stand-in for the Klevin ad network SDK's start settings.
 */
public class KlevinConfig {
    public String appId;

    public static class Builder {
        private final KlevinConfig config = new KlevinConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public KlevinConfig build() {
            return config;
        }
    }
}
