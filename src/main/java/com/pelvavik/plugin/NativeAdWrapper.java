package com.pelvavik.plugin;

import android.view.View;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

/**
 * A NativeAd that also hands out a View through getView().
 */
public interface NativeAdWrapper extends NativeAd {
    View getView();
}
