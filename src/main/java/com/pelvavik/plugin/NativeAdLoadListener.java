/*
 * Receives the outcome of a native ad load: either the ads or an error code with its message.
 */
package com.pelvavik.plugin;

import java.util.List;

public interface NativeAdLoadListener {
    void onError(int code, String message);

    void onNativeAdLoad(List<NativeAd> ads);
}
