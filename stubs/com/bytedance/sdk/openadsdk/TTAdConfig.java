package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad network SDK's start settings.
 */
public class TTAdConfig {
    /**
     * Settings sit in public fields here, while the SDK's TTAdConfig gives them through getters.
     */
    public String appId;
    public String appName;
    public boolean useTextureView;
    public int[] directDownloadNetworkType;
    public TTCustomController customController;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
