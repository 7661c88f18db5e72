package com.mcto.sspsdk;

import android.content.Context;

/**
 * Stand-in for the Qy ad network SDK's entry point; init keeps its config and the ad client keeps
 * the client info it is given.
 */
public class QySdk {
    public static QySdkConfig config;
    public static QyClientInfo clientInfo;
    private static final QySdk adClient = new QySdk();

    public static void init(Context context, QySdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static QySdk getAdClient() {
        return adClient;
    }

    public void setClientInfo(QyClientInfo info) {
        clientInfo = info;
    }
}
