/*
 * Callback that a BaseAdView calls through notifyAdLoaded once its ad has loaded.
 */
package com.pelvavik.plugin;

public interface AdCallback {
    void onAdLoaded();
}
