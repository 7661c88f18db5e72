/*
 * Callbacks for native ad loading: the loaded list, a single ad becoming ready, and a rendered
 * view, plus CommonListener's error callback.
 */
package com.pelvavik.plugin;

import android.view.View;

import com.pelvavik.fusionsdk.ads.CommonListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.util.List;

public interface NativeAdListener extends CommonListener {

    void onNativeAdLoad(List<NativeAd> ads);

    void onNativeAdReady(NativeAd ad);

    void onNativeAdRender(NativeAd ad, View view);
}
