/*
 * Groups the listener that a banner ad reports its show, click and close to.
 */
package com.pelvavik.plugin;

import android.view.View;

public interface BannerAdProxy {
    interface Listener {
        void onShown();

        void onClicked(View view);

        void onClosed();
    }
}
