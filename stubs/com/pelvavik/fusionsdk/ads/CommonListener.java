package com.pelvavik.fusionsdk.ads;

/**
 * Stand-in for the host ad SDK's error listener, shared by its ad listeners.
 */
public interface CommonListener {
    void onError(int type, int code, String message);
}
