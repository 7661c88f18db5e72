/*
 * Plays the host app's side of a whole run. It starts the local ad server, starts the plug-in with
 * channel bits 3 and 10, and waits for both channel SDKs and the cached config. It then loads a
 * banner and a native ad into one activity, lets the main looper run so the shown callbacks fire,
 * and clicks each view. Work spreads across background threads, so each step that depends on it
 * waits with TestSupport.await before going on. One Host object takes every callback, so the
 * printed lines show the order in which events arrive.
 */
package com.pelvavik.example;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.pelvavik.adserver.AdServer;
import com.pelvavik.fusionsdk.IFusionAdSDKListener;
import com.pelvavik.fusionsdk.ads.CommonListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.plugin.AdCallback;
import com.pelvavik.plugin.AdFileCache;
import com.pelvavik.plugin.AdRequest;
import com.pelvavik.plugin.AdSdkInitializer;
import com.pelvavik.plugin.AdSlotConfig;
import com.pelvavik.plugin.BannerAdProxy;
import com.pelvavik.plugin.BannerAdView;
import com.pelvavik.plugin.NativeAdEvents;
import com.pelvavik.plugin.NativeAdImpl;
import com.pelvavik.plugin.NativeAdListener;
import com.pelvavik.plugin.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host SDK's part, done by hand under Robolectric, the device's stand-in: it starts the
 * plug-in against the ad server stand-in, loads a banner and a native ad, shows and clicks both,
 * and prints every callback and result it gets. It asserts nothing: it is an example, not a test.
 * Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The prefix keeps this example's output apart from the plug-in's own log lines.
     */
    private static void print(String line) {
        System.out.println("[host] " + line);
    }

    /**
     * A single object implements every listener interface, so the banner, the native ad and
     * start-up all report to the same place.
     */
    private static class Host implements IFusionAdSDKListener, AdCallback, CommonListener, BannerAdProxy.Listener,
        NativeAdListener, NativeAdEvents.Listener {
        public void onSdkInitSuccess() {
            print("onSdkInitSuccess");
        }

        public void onSdkInitFail() {
            print("onSdkInitFail");
        }

        public void onAdLoaded() {
            print("banner onAdLoaded");
        }

        /**
         * The type tells the ad kinds apart. The other tests see 3 for banner errors and 1 for
         * native ones.
         */
        public void onError(int type, int code, String message) {
            print("onError type " + type + ", code " + code + ": " + message);
        }

        public void onShown() {
            print("banner onShown");
        }

        public void onClicked(View view) {
            print("banner onClicked");
        }

        public void onClosed() {
            print("banner onClosed");
        }

        public void onNativeAdLoad(List<NativeAd> ads) {
            print("native onNativeAdLoad, " + ads.size() + " ad");
        }

        public void onNativeAdReady(NativeAd ad) {
            print("native onNativeAdReady");
        }

        public void onNativeAdRender(NativeAd ad, View view) {
            print("native onNativeAdRender");
        }

        public void onAdClicked(View view) {
            print("native onAdClicked");
        }

        public void onAdShown() {
            print("native onAdShown");
        }
    }

    /**
     * Both ads get the same app id and a 320 by 50 express size; only the code id differs.
     */
    private static AdRequest request(String codeId) {
        AdRequest request = new AdRequest();
        request.appId = "demo-app";
        request.appName = "Demo";
        request.codeId = codeId;
        request.expressWidth = 320;
        request.expressHeight = 50;
        return request;
    }

    @Test
    public void run() throws Exception {
        AdServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        // Bit 3 selects the Toutiao channel and bit 10 the Kuaishou channel: (1 << 3) | (1 << 10)
        // = 8 + 1024 = 1032.
        AdSdkInitializer.channelMask = (1 << 3) | (1 << 10);
        AdSdkInitializer.initFusionSdk(app, "demo-app", "demo-key", host);
        // Channel start-up and the config write finish in the background, so the printouts below
        // would otherwise see unset values.
        TestSupport.await(() -> AdSdkInitializer.toutiaoInitDone && AdSdkInitializer.kuaishouInitDone
            && AdFileCache.readCachedString(app, "demo-app") != null);
        // The server hands each channel its own id, built from the app id and the channel code,
        // such as demo-app-3.
        print("channel answer: Toutiao started with app id " + TTAdSdk.config.appId + ", Kuaishou with " + KsAdSDK.config.appId);
        print("cached config: " + AdFileCache.readCachedString(app, "demo-app"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        BannerAdView banner = new BannerAdView(activity, request("banner-1"), new AdSlotConfig(), host);
        // Loading the banner completes before this call returns, so the view can be fetched
        // straight away. With an empty code id it would be null.
        banner.loadAd();
        View bannerView = banner.getExpressAdView();
        root.addView(bannerView);

        // Unlike the banner, the native ad loads asynchronously. The view is only fetched once the
        // adapter has been set by the answer.
        NativeAdImpl nativeAd = new NativeAdImpl(activity, request("native-1"), host);
        nativeAd.load();
        TestSupport.await(() -> nativeAd.adapter != null);
        View nativeView = nativeAd.getView();
        root.addView(nativeView);
        // Runs the main-looper work posted when the views were attached; the shown callbacks and
        // show reports come from it.
        shadowOf(Looper.getMainLooper()).idle();
        bannerView.performClick();
        nativeView.performClick();
        // The click report is sent on the report thread, so the server's path list is read only
        // once that path appears.
        TestSupport.await(() -> AdServer.paths.contains("report/click/native-1"));
        print("the ad server was asked for " + AdServer.paths);
        // The server is stopped so that a later run can start it again.
        banner.destroy();
        AdServer.stop();
    }
}
