/*
 * Loads one banner-style express ad through TTAdSdk for the host activity and passes its events to
 * the adCallback held by BaseAdView. loadAd starts the SDK, sizes an AdSlot from the request or
 * the screen width, and asks for a banner express ad. ExpressLoadCallback keeps the first returned
 * ad in expressAd, attaches the interaction, download and dislike listeners, then renders it.
 * Errors, clicks, shows and closes reach adCallback by casting it to CommonListener or
 * BannerAdProxy.Listener, so it must implement whichever interface each event needs. expressAd
 * stays null until a non-empty load arrives, and destroy and getExpressAdView handle that case.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelvavik.fusionsdk.ads.CommonListener;

import java.util.List;

public class BannerAdView extends BaseAdView {

    /**
     * Set through setAppDownloadListener and read only by AppDownloadCallback; while it is null,
     * finish and install events are dropped.
     */
    public AppDownloadListener appDownloadListener;
    /**
     * First ad from the latest non-empty load. It stays null until then, which is why destroy,
     * getExpressAdView and bindDislikeCallback check it before use.
     */
    public TTNativeExpressAd expressAd;

    public BannerAdView(Activity activity, AdRequest adRequest, AdSlotConfig adSlotConfig, AdCallback adCallback) {
        super(activity, adRequest, adSlotConfig, adCallback);
    }

    @Override
    public void destroy() {
        // Calling destroy before any ad has loaded does nothing.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void setAppDownloadListener(AppDownloadListener listener) {
        this.appDownloadListener = listener;
    }

    @Override
    public View getExpressAdView() {
        // Returns null before a load succeeds, so callers such as the dislike handler must cope
        // with a null view.
        return expressAd != null ? expressAd.getExpressAdView() : null;
    }

    @Override
    public void loadAd() {
        Context context = activity.getApplicationContext();
        // The SDK is initialized first so that getAdManager can create the loader on the next
        // line.
        AdSdkInitializer.initToutiao(context, adRequest.appId, adRequest.appName);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float expressWidthDp = adRequest.expressWidth;
        // Written as !(x > 0) so that zero, negative and NaN widths all fall back to the screen
        // width in dp. For example, 1080 px at density 3.0 gives 360 dp.
        if (!(expressWidthDp > 0)) {
            expressWidthDp = dm.widthPixels / dm.density;
        }
        float expressHeightDp = adRequest.expressHeight;
        // A height that is zero, negative or NaN is sent to the SDK as 0.
        if (!(expressHeightDp > 0)) {
            expressHeightDp = 0;
        }
        // Asks for one ad, which matches onNativeAdLoad using only the first entry.
        AdSlot adSlot = new AdSlot.Builder()
            .setNativeAdType(1)
            .setCodeId(adRequest.codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressWidthDp, expressHeightDp)
            .setImageAcceptedSize(adRequest.imageWidth, adRequest.imageHeight)
            .build();
        adNative.loadBannerExpressAd(adSlot, new ExpressLoadCallback());
    }

    public class ExpressLoadCallback implements TTAdNative.NativeExpressAdListener {
        @Override
        public void onError(int code, String message) {
            // Every error from this class is reported with type 3, followed by the SDK's own code
            // and message.
            if (adCallback != null) {
                ((CommonListener) adCallback).onError(3, code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // An empty or null result is reported as code -1001001001. It returns before expressAd
            // is assigned, so any earlier ad is kept.
            if (ads == null || ads.isEmpty()) {
                if (adCallback != null) {
                    ((CommonListener) adCallback).onError(3, -1001001001, "ads is empty");
                }
                return;
            }
            // add express interaction callback
            expressAd = ads.get(0);
            // The listeners are attached before render() so that the render outcome reaches
            // ExpressInteractionCallback.
            expressAd.setExpressInteractionListener(new ExpressInteractionCallback());
            // add app download callback
            expressAd.setDownloadListener(new AppDownloadCallback());
            // render express
            expressAd.render();
            bindDislikeCallback();
        }
    }

    /**
     * Any exception is swallowed. If binding fails, the ad stays shown with no dislike handling.
     */
    public final void bindDislikeCallback() {
        try {
            if (expressAd != null) {
                expressAd.setDislikeCallback(this.activity, new TTAdDislike.DislikeInteractionCallback() {
                    public void onSelected(int index, String value) {
                        // The two-argument form delegates to the three-argument one with enforce
                        // set to true, so both forms close the ad the same way.
                        onSelected(index, value, true);
                    }

                    public void onSelected(int index, String value, boolean enforce) {
                        try {
                            // Passes the ad view, which may be null, to PrefsUtil.removeView and
                            // then reports onClosed. Any failure in either step is swallowed.
                            PrefsUtil.removeView(getExpressAdView());
                            if (adCallback != null) {
                                ((BannerAdProxy.Listener) adCallback).onClosed();
                            }
                        } catch (Throwable t) {
                            // ignore
                        }
                    }

                    public void onCancel() {
                        // ignore
                    }

                    public void onRefuse() {
                        // ignore
                    }

                    public void onShow() {
                        // ignore
                    }
                });
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    public class ExpressInteractionCallback implements TTNativeExpressAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            if (adCallback != null) {
                ((BannerAdProxy.Listener) adCallback).onClicked(view);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (adCallback != null) {
                ((BannerAdProxy.Listener) adCallback).onShown();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (adCallback != null) {
                ((CommonListener) adCallback).onError(3, code, "render fail " + msg);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Loaded is reported only after rendering succeeds, not when the load returns, so a
            // render failure yields onError and never a loaded event.
            notifyAdLoaded();
        }

        @Override
        public void onAdDismiss() {
            // Closing happens on two paths, this dismiss and a dislike selection, and both report
            // onClosed.
            if (adCallback != null) {
                ((BannerAdProxy.Listener) adCallback).onClosed();
            }
        }
    }

    public class AppDownloadCallback implements TTAppDownloadListener {
        @Override
        public void onIdle() {
            // ignore
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // ignore
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            // ignore
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            // ignore
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            // Only finish and install are forwarded; the other download states are ignored.
            if (appDownloadListener != null) {
                appDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (appDownloadListener != null) {
                appDownloadListener.onInstalled(fileName, appName);
            }
        }
    }
}
