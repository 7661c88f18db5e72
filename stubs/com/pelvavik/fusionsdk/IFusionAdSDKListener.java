package com.pelvavik.fusionsdk;

/**
 * Stand-in for the host ad SDK's start listener.
 */
public interface IFusionAdSDKListener {
    void onSdkInitSuccess();

    void onSdkInitFail();
}
