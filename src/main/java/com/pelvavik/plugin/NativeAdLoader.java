/*
 * Turns one list request into native ads for an adapter. The constructor starts the request at
 * once, and the ListCallback methods later map the answer onto the adapter's onNativeAdLoad or
 * onError. Each ListItem becomes one NativeAd that shares the loader's activity and adapter.
 */
package com.pelvavik.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server for the request's ads as soon as it is made, and answers the adapter with them,
 * or with onError for a failure or an empty list. The server's native ads have no download, so the
 * download listener is not kept.
 */
public class NativeAdLoader implements ListCallback {
    public final Activity activity;
    public final NativeAdAdapter adapter;

    public NativeAdLoader(Activity activity, AdRequest request, AppDownloadListener downloadListener, NativeAdAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        // Both fields are assigned before this call because the answer may arrive on another
        // thread, and onSuccess and onFailure read them.
        RequestHelper.requestListAsync(request, request.codeId, this);
    }

    @Override
    public void onSuccess(List<ListItem> list) {
        // A null list counts as empty and gets the code -1.
        if (list == null || list.isEmpty()) {
            adapter.onError(-1, "ads is empty");
            return;
        }
        List<NativeAd> ads = new ArrayList<>();
        for (ListItem item : list) {
            ads.add(new NativeAd(activity, item, adapter));
        }
        adapter.onNativeAdLoad(ads);
    }

    @Override
    public void onFailure(int code, String message) {
        adapter.onError(code, message);
    }
}
