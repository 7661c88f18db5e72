/*
 * load starts a NativeAdAdapter with a LoadCallback for this object. onAdLoaded tells the listener
 * about the load and then that the ad is ready, and getView hands out the adapter's view.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.view.View;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.util.Collections;

/**
 * The native ad a host loads: load() asks the ad server through a NativeAdAdapter, and the host's
 * listener hears the load, the render and, when it is a NativeAdEvents.Listener, shows and clicks.
 */
public class NativeAdImpl implements NativeAdWrapper {
    public final Activity activity;
    public final AdRequest adRequest;
    public final NativeAdListener listener;
    public NativeAdAdapter adapter;

    public NativeAdImpl(Activity activity, AdRequest adRequest, NativeAdListener listener) {
        this.activity = activity;
        this.adRequest = adRequest;
        this.listener = listener;
    }

    public void load() {
        new NativeAdAdapter(activity, adRequest, null, new LoadCallback(this));
    }

    public void onAdLoaded() {
        if (listener != null) {
            // The load callback gets a one-item list holding this object, and the ready callback
            // follows it.
            listener.onNativeAdLoad(Collections.<NativeAd>singletonList(this));
            listener.onNativeAdReady(this);
        }
    }

    @Override
    public View getView() {
        // Gives null until adapter and its nativeAd are set. Each call that finds a view fires
        // onNativeAdRender again.
        View view = adapter != null && adapter.nativeAd != null ? adapter.nativeAd.view : null;
        if (view != null && listener != null) {
            listener.onNativeAdRender(this, view);
        }
        return view;
    }
}
