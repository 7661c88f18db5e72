/*
 * Bridges a NativeAdLoader to its owning NativeAdImpl. The adapter is the loader's load and
 * interaction listener and forwards load, error, click and show events to the owner. It reaches
 * the owner through the listener, which must be a NativeAdWrapper.LoadCallback. Every event is
 * dropped when there is no listener or the activity has been collected. Error, click and show
 * events are also dropped when the owner has no matching listener.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public class NativeAdAdapter implements NativeAdLoadListener, NativeAdInteractionListener {
    /**
     * Held weakly so a pending load does not keep the Activity alive. Once the Activity is
     * collected, all callbacks become no-ops.
     */
    public final WeakReference<Activity> activityRef;
    public final NativeAdListener listener;
    public final NativeAdLoader loader;
    public NativeAd nativeAd;

    public NativeAdAdapter(Activity activity, AdRequest request, AppDownloadListener downloadListener, NativeAdListener adListener) {
        activityRef = new WeakReference<>(activity);
        loader = new NativeAdLoader(activity, request, downloadListener, this);
        listener = adListener;
    }

    public final Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null && getActivity() != null) {
            NativeAdWrapper.LoadCallback callback = (NativeAdWrapper.LoadCallback) listener;
            if (NativeAdWrapper.getErrorListener(callback.owner) != null) {
                ((NativeAdImpl) callback.owner).listener.onError(1, code, message);
            }
        }
    }

    @Override
    public void onNativeAdLoad(List<NativeAd> adList) {
        // Keeps only the first ad. An empty list throws here.
        nativeAd = adList.get(0);
        if (listener != null && getActivity() != null) {
            // The owner gets this adapter before onAdLoaded runs, so it can already reach nativeAd
            // while handling the load.
            NativeAdWrapper owner = ((NativeAdWrapper.LoadCallback) listener).owner;
            ((NativeAdImpl) owner).adapter = this;
            ((NativeAdImpl) owner).onAdLoaded();
        }
    }

    @Override
    public void onAdClicked(NativeAd nativeAd, View view) {
        if (listener != null && getActivity() != null) {
            NativeAdWrapper.LoadCallback callback = (NativeAdWrapper.LoadCallback) listener;
            if (NativeAdWrapper.getClickListener(callback.owner) != null) {
                ((NativeAdEvents.Listener) ((NativeAdImpl) callback.owner).listener).onAdClicked(view);
            }
        }
    }

    @Override
    public void onAdShown(NativeAd nativeAd) {
        if (listener != null && getActivity() != null) {
            NativeAdWrapper.LoadCallback callback = (NativeAdWrapper.LoadCallback) listener;
            if (NativeAdWrapper.getShowListener(callback.owner) != null) {
                ((NativeAdEvents.Listener) ((NativeAdImpl) callback.owner).listener).onAdShown();
            }
        }
    }
}
