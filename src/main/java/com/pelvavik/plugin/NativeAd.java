/*
 * Builds a TextView of the item's title. The first time the view joins a window, the attach
 * listener reports the show URLs and calls onAdShown; on every click, the click listener reports
 * the click URLs and calls onAdClicked. Reports go out through RequestHelper.reportUrlsAsync. The
 * listener is called without a null check, so one must be given.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * One native ad of the server's list. Its view shows the title; its first show and each click are
 * reported to the ad's URLs and to the listener.
 */
public class NativeAd {
    public final ListItem item;
    public final TextView view;
    public final NativeAdInteractionListener listener;
    private boolean shown;

    public NativeAd(Context context, ListItem item, NativeAdInteractionListener listener) {
        this.item = item;
        this.listener = listener;
        view = new TextView(context);
        view.setText(item.title);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 236, 179));
        view.setOnClickListener(v -> {
            report(item.clickUrls);
            listener.onAdClicked(this, v);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                // shown keeps later re-attaches, such as scrolling out and back, from reporting
                // the show again.
                if (!shown) {
                    shown = true;
                    report(item.showUrls);
                    listener.onAdShown(NativeAd.this);
                }
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static void report(List<String> urls) {
        // An empty list sends nothing.
        if (!urls.isEmpty()) {
            RequestHelper.reportUrlsAsync(new UrlBatch(urls));
        }
    }
}
