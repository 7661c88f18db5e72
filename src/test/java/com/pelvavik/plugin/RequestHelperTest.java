/*
 * Drives RequestHelper and NativeAdImpl against the local ad server. It covers list and detail
 * requests, report URLs sent in order, a native ad's full load-to-click sequence, and the error
 * codes for server errors, bad responses and unreachable servers. Answers arrive on background
 * threads, so the tests wait on the heard list or the server's recorded paths before asserting.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvavik.adserver.AdServer;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    /**
     * Read once so expected URLs can be built from the same base the helper uses.
     */
    private static final String BASE = RequestHelper.baseUrl;
    private final List<String> heard = new ArrayList<>();
    private List<ListItem> items;
    private DetailData detail;

    /**
     * One recorder serves both the list and the detail callbacks, and writes every outcome into
     * heard.
     */
    private class Recorder implements ListCallback, DetailCallback {
        public void onSuccess(List<ListItem> list) {
            items = list;
            heard.add("success");
        }

        public void onFailure(int code, String message) {
            heard.add("failure " + code);
        }

        public void onDetailLoaded(DetailData data) {
            detail = data;
            heard.add("detail");
        }

        public void onDetailFailed(int code, String message) {
            heard.add("detail failed " + code);
        }
    }

    private class HostListener implements NativeAdListener, NativeAdEvents.Listener {
        public void onError(int type, int code, String message) {
            heard.add("error " + type + " " + code);
        }

        public void onNativeAdLoad(List<NativeAd> ads) {
            heard.add("load " + ads.size());
        }

        public void onNativeAdReady(NativeAd ad) {
            heard.add("ready");
        }

        public void onNativeAdRender(NativeAd ad, View view) {
            heard.add("render");
        }

        public void onAdClicked(View view) {
            heard.add("clicked");
        }

        public void onAdShown() {
            heard.add("shown");
        }
    }

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        // The server keeps its path list across tests, so it is cleared so that each test sees
        // only its own requests.
        AdServer.paths.clear();
    }

    private static AdRequest request(String codeId) {
        AdRequest request = new AdRequest();
        request.appName = "Shop";
        request.codeId = codeId;
        return request;
    }

    /**
     * Waits until at least count callbacks have arrived, because answers come from other threads.
     */
    private void awaitHeard(int count) throws InterruptedException {
        TestSupport.await(() -> heard.size() >= count);
    }

    @Test
    public void listRequestAnswersTheServersAds() throws Exception {
        RequestHelper.requestListAsync(request("c1"), "c1", new Recorder());
        awaitHeard(1);
        assertEquals(Arrays.asList("success"), heard);
        // The server builds the title from the app name and code id, and the click URL from the
        // base plus report/click/ and the code id.
        assertEquals("Shop ad c1", items.get(0).title);
        assertEquals(Arrays.asList(BASE + "report/click/c1"), items.get(0).clickUrls);
    }

    @Test
    public void detailRequestAnswersItsData() throws Exception {
        RequestHelper.requestDetailAsync(BASE + "detail/d7", new Recorder());
        awaitHeard(1);
        // primary is the last path segment and secondary is the full URL that was asked for.
        assertEquals("d7", detail.primary);
        assertEquals(BASE + "detail/d7", detail.secondary);
    }

    @Test
    public void reportsCallEachUrlAndAFailureDoesNotStopTheRest() throws Exception {
        // The malformed middle URL fails on its own, and the URLs on either side are still called,
        // in the order given.
        RequestHelper.reportUrlsAsync(new UrlBatch(Arrays.asList(BASE + "report/a", "not a url", BASE + "report/b")));
        TestSupport.await(() -> AdServer.paths.contains("report/b"));
        assertEquals(Arrays.asList("report/a", "report/b"), AdServer.paths);
    }

    @Test
    public void nativeAdLoadsRendersShowsAndClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        NativeAdImpl ad = new NativeAdImpl(activity, request("n1"), new HostListener());
        ad.load();
        // Two events, load and ready, must arrive before the view can be taken.
        awaitHeard(2);
        View view = ad.getView();
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        TestSupport.await(() -> AdServer.paths.contains("report/click/n1"));
        // The render, shown and clicked events follow load and ready in this order, and the show
        // report is sent as well.
        assertEquals(Arrays.asList("load 1", "ready", "render", "shown", "clicked"), heard);
        assertTrue(AdServer.paths.contains("report/show/n1"));
    }

    @Test
    public void failedNativeLoadReachesTheHost() throws Exception {
        new NativeAdImpl(Robolectric.buildActivity(Activity.class).setup().get(), request(""), new HostListener()).load();
        awaitHeard(1);
        // The empty code id reaches the host as type 1 with the server's code 400.
        assertEquals(Arrays.asList("error 1 400"), heard);
    }

    @Test
    public void listErrorsGiveTheirCodes() throws Exception {
        // Index 2 of the parsed array is the error code. A nonzero encodedText095 value is
        // returned as is (7), zero gives 100001, and text that is not JSON gives 100003.
        assertEquals(7, RequestHelper.parseListResponse(null, "{\"encodedText095\":7}")[2]);
        assertEquals(100001, RequestHelper.parseListResponse(null, "{\"encodedText095\":0}")[2]);
        assertEquals(100003, RequestHelper.parseListResponse(null, "<html>")[2]);
        // an empty code id is a path the server does not answer
        RequestHelper.requestListAsync(request(""), "", new Recorder());
        awaitHeard(1);
        AdServer.stop();
        // With the server down, the request fails with 100004, after the 400 from the empty code
        // id.
        RequestHelper.requestListAsync(request("c1"), "c1", new Recorder());
        awaitHeard(2);
        assertEquals(Arrays.asList("failure 400", "failure 100004"), heard);
    }

    @Test
    public void detailErrorsGiveTheirCodes() throws Exception {
        // A nonzero ret gives 1, a ret of 0 gives 2, text that is not JSON gives 3, and an
        // unreachable server gives 4 below.
        assertEquals(1, RequestHelper.parseDetailResponse(null, "{\"ret\":5}")[2]);
        assertEquals(2, RequestHelper.parseDetailResponse(null, "{\"ret\":0}")[2]);
        assertEquals(3, RequestHelper.parseDetailResponse(null, "not json")[2]);
        AdServer.stop();
        RequestHelper.requestDetailAsync(BASE + "detail/d7", new Recorder());
        awaitHeard(1);
        assertEquals(Arrays.asList("detail failed 4"), heard);
    }
}
