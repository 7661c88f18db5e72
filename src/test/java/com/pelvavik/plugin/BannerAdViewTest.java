/*
 * Checks BannerAdView under Robolectric. It covers the load, show and click order, an empty code
 * id, dislike closing the view, the width fallback and forwarding of download events. A banner
 * loads before loadAd returns, so callbacks are checked at once. Shown only fires after the view
 * is attached and the main looper has run.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pelvavik.fusionsdk.ads.CommonListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private FrameLayout root;

    /**
     * Turns each callback into a short string, so the order and arguments can be compared as a
     * list.
     */
    private class Callback implements AdCallback, CommonListener, BannerAdProxy.Listener {
        public void onAdLoaded() {
            heard.add("loaded");
        }

        public void onError(int type, int code, String message) {
            heard.add("error " + type + " " + code);
        }

        public void onShown() {
            heard.add("shown");
        }

        public void onClicked(View view) {
            heard.add("clicked");
        }

        public void onClosed() {
            heard.add("closed");
        }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private BannerAdView load(String codeId, float width) {
        AdRequest request = new AdRequest();
        request.appId = "app9";
        request.codeId = codeId;
        request.expressWidth = width;
        request.expressHeight = 50;
        BannerAdView banner = new BannerAdView(activity, request, new AdSlotConfig(), new Callback());
        // Loading completes inside this call, and the callback has already run when it returns.
        banner.loadAd();
        return banner;
    }

    private View show(BannerAdView banner) {
        View view = banner.getExpressAdView();
        root.addView(view);
        // Idling the main looper runs the work posted on attach, which produces the shown
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void loadRendersShowsAndClicks() {
        BannerAdView banner = load("code1", 320);
        // The request's app id is what starts Toutiao for the banner.
        assertEquals("app9", TTAdSdk.config.appId);
        assertEquals(Collections.singletonList("loaded"), heard);
        show(banner).performClick();
        banner.destroy();
        // destroy itself adds no callback; closed is heard only from dislike.
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), heard);
        assertTrue(banner.expressAd.destroyed);
    }

    @Test
    public void emptyCodeIdIsAnError() {
        BannerAdView banner = load("", 320);
        // Type 3 with code 40004 is the result, and no view is created.
        assertEquals(Collections.singletonList("error 3 40004"), heard);
        assertNull(banner.getExpressAdView());
    }

    @Test
    public void dislikeRemovesTheViewAndCloses() {
        View view = show(load("code1", 320));
        // A long click triggers dislike: the view leaves its parent and closed follows shown.
        view.performLongClick();
        assertNull(view.getParent());
        assertEquals(Arrays.asList("loaded", "shown", "closed"), heard);
    }

    @Test
    public void zeroOrNaNWidthFallsBackToScreenWidthInDp() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // An unusable width becomes the screen width in dp. For example, 1080 pixels at density 3
        // gives 360.
        assertEquals(dm.widthPixels / dm.density, load("code1", 0).expressAd.slot.expressWidth, 0);
        assertEquals(dm.widthPixels / dm.density, load("code1", Float.NaN).expressAd.slot.expressWidth, 0);
    }

    @Test
    public void downloadEventsReachTheSetListener() {
        BannerAdView banner = load("code1", 320);
        // no listener set: the events are dropped
        banner.expressAd.downloadListener.onDownloadFinished(10, "a.apk", "App");
        List<String> downloads = new ArrayList<>();
        banner.setAppDownloadListener(new AppDownloadListener() {
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                downloads.add("finished " + fileName);
            }

            public void onInstalled(String fileName, String appName) {
                downloads.add("installed " + appName);
            }
        });
        // Once a listener is set, both events are forwarded with their file and app names.
        banner.expressAd.downloadListener.onDownloadFinished(10, "a.apk", "App");
        banner.expressAd.downloadListener.onInstalled("a.apk", "App");
        assertEquals(Arrays.asList("finished a.apk", "installed App"), downloads);
    }
}
