/*
 * Callbacks a native ad makes to its host when its view is clicked and when it is shown.
 */
package com.pelvavik.plugin;

import android.view.View;

public interface NativeAdInteractionListener {
    void onAdClicked(NativeAd nativeAd, View view);

    void onAdShown(NativeAd nativeAd);
}
