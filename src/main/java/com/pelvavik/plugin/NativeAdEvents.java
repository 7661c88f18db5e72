/*
 * Groups the click and show callbacks that a host's native listener may also take.
 */
package com.pelvavik.plugin;

import android.view.View;

/**
 * What a host's native ad listener may also hear: the ad's clicks and its show.
 */
public interface NativeAdEvents {
    interface Listener {
        void onAdClicked(View view);

        void onAdShown();
    }
}
