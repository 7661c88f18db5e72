package com.mcto.sspsdk;

/**
 * Stand-in for the Qy ad network SDK's client info.
 */
public class QyClientInfo {
    public String oaid;

    public static Builder newQyAdsClientInfo() {
        return new Builder();
    }

    public static class Builder {
        private final QyClientInfo info = new QyClientInfo();

        public Builder oaid(String oaid) {
            info.oaid = oaid;
            return this;
        }

        public QyClientInfo build() {
            return info;
        }
    }
}
