package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad network SDK's ad request: what to load and at which size.
 */
public class AdSlot {
    /**
     * Settings sit in public fields here, while the SDK's AdSlot gives them through getters.
     */
    public String codeId;
    public int nativeAdType;
    public boolean supportDeepLink;
    public int adCount;
    public float expressWidth;
    public float expressHeight;
    public int imageWidth;
    public int imageHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
