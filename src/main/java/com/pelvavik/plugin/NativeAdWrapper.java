package com.pelvavik.plugin;

import android.view.View;

import com.pelvavik.fusionsdk.ads.CommonListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.util.List;

/**
 * A NativeAd that also hands out a View through getView().
 */
public interface NativeAdWrapper extends NativeAd {
    View getView();

    /**
     * The listener that NativeAdAdapter answers: it only names the wrapper that owns the load.
     */
    class LoadCallback implements NativeAdListener {
        public final NativeAdWrapper owner;

        public LoadCallback(NativeAdWrapper owner) {
            this.owner = owner;
        }

        public void onError(int type, int code, String message) {
        }

        public void onNativeAdLoad(List<NativeAd> ads) {
        }

        public void onNativeAdReady(NativeAd ad) {
        }

        public void onNativeAdRender(NativeAd ad, View view) {
        }
    }

    /** The owner's host listener when it hears errors, else null. */
    static CommonListener getErrorListener(NativeAdWrapper owner) {
        return owner instanceof NativeAdImpl ? ((NativeAdImpl) owner).listener : null;
    }

    /** The owner's host listener when it hears clicks, else null. */
    static NativeAdEvents.Listener getClickListener(NativeAdWrapper owner) {
        Object listener = owner instanceof NativeAdImpl ? ((NativeAdImpl) owner).listener : null;
        return listener instanceof NativeAdEvents.Listener ? (NativeAdEvents.Listener) listener : null;
    }

    /** The owner's host listener when it hears shows, else null. */
    static NativeAdEvents.Listener getShowListener(NativeAdWrapper owner) {
        return getClickListener(owner);
    }
}
