/*
 * Base for view ads: subclasses load, build and destroy the view, and call notifyAdLoaded when
 * loading succeeds so the host's callback hears of it.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.view.View;

/**
 * An ad shown in a view: it loads, hands out its view and tells the callback once it is loaded.
 */
public abstract class BaseAdView {
    public final Activity activity;
    public final AdRequest adRequest;
    public final AdSlotConfig adSlotConfig;
    public final AdCallback adCallback;

    public BaseAdView(Activity activity, AdRequest adRequest, AdSlotConfig adSlotConfig, AdCallback adCallback) {
        this.activity = activity;
        this.adRequest = adRequest;
        this.adSlotConfig = adSlotConfig;
        this.adCallback = adCallback;
    }

    public abstract void loadAd();

    public abstract void destroy();

    public abstract View getExpressAdView();

    public abstract void setAppDownloadListener(AppDownloadListener listener);

    /**
     * Does nothing when no callback was given, so subclasses may call it without checking.
     */
    public void notifyAdLoaded() {
        if (adCallback != null) {
            adCallback.onAdLoaded();
        }
    }
}
