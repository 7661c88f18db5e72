/*
 * Exercises AdSdkInitializer against the local ad server. It covers start-up asking the server for
 * per-channel ids and caching the config, the guards on the arguments and the single start, each
 * channel code reaching its SDK, the app-id fallback by SDK version, a failed channel request
 * starting nothing, and the device data handed to Toutiao. State lives in static fields across
 * many classes, so each test begins with TestSupport.reset.
 */
package com.pelvavik.plugin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.huawei.openalliance.ad.inter.HiAd;
import com.jd.ad.sdk.JadYunSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.mcto.sspsdk.QySdk;
import com.pelvavik.adserver.AdServer;
import com.pelvavik.fusionsdk.FusionAdSDK;
import com.pelvavik.fusionsdk.FusionNative;
import com.pelvavik.fusionsdk.IFusionAdSDKListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAds;
import com.tencent.klevin.KlevinManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInitializerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records listener calls in order, so the tests can check both how many arrived and which
     * ones.
     */
    private final List<String> heard = new ArrayList<>();
    private final IFusionAdSDKListener listener = new IFusionAdSDKListener() {
        public void onSdkInitSuccess() {
            heard.add("success");
        }

        public void onSdkInitFail() {
            heard.add("fail");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        AdServer.start();
    }

    @Test
    public void startGivesChannelsTheirIdsAndCachesConfig() throws Exception {
        // (1 << 3) | (1 << 10) = 1032 asks for channels 3 and 10. The body sent below lists them
        // in ascending order as [3,10].
        AdSdkInitializer.channelMask = (1 << 3) | (1 << 10);
        AdSdkInitializer.initFusionSdk(app, "app1", "key1", listener);
        // Success is reported before the background channel work finishes, which is why this is
        // checked before the await.
        assertEquals(Collections.singletonList("success"), heard);
        TestSupport.await(() -> AdSdkInitializer.toutiaoInitDone && AdSdkInitializer.kuaishouInitDone
            && AdFileCache.readCachedString(app, "app1") != null);
        // Each channel's app id is the app id plus "-" plus the channel code. For Toutiao, the app
        // key becomes the app name in the same pattern.
        assertEquals("app1-3", TTAdSdk.config.appId);
        assertEquals("key1-3", TTAdSdk.config.appName);
        assertEquals("app1-10", KsAdSDK.config.appId);
        assertEquals("app1", new JSONObject(AdFileCache.readCachedString(app, "app1")).getString("appId"));
        // The body the server received on its channel path carries the app key, the channels, the
        // session id, the device uuid and a bid field.
        JSONObject sent = new JSONObject(AdServer.bodies.get("channel"));
        assertEquals("key1", sent.getString("appKey"));
        assertEquals("[3,10]", sent.getJSONArray("channels").toString());
        assertEquals(CommonUtils.sessionId, sent.getString("sid"));
        assertEquals(DeviceInfo.getUuid(app), sent.getString("uuid"));
        assertTrue(sent.has("bid"));
        // Start-up also fills the user agent through NetConfig.init.
        assertFalse(NetConfig.userAgent.isEmpty());
    }

    @Test
    public void startFailsWithoutAppOrIdAndRunsOnce() {
        // Mask 0 starts no channel, so only the guards and the single-start rule are checked here.
        AdSdkInitializer.channelMask = 0;
        AdSdkInitializer.initFusionSdk(null, "app1", "key1", listener);
        AdSdkInitializer.initFusionSdk(app, "", "key1", listener);
        AdSdkInitializer.initFusionSdk(app, "app1", "key1", listener);
        AdSdkInitializer.initFusionSdk(app, "app2", "key2", listener);
        // A null app and an empty id each fail. The first valid call succeeds, and the fourth call
        // gets no callback at all, which is why three entries are heard for four calls.
        assertEquals(Arrays.asList("fail", "fail", "success"), heard);
        // The ignored second start leaves the first app id in place.
        assertEquals("app1", FusionConfig.appId);
    }

    @Test
    public void eachChannelCodeReachesItsSdk() {
        // Clearing these makes it visible whether a channel was started at all.
        WindAds.sharedAds().options = null;
        HiAd.instance = null;
        IdHelper.oaid = "oaid1";
        // A channel 12 value without a comma has no key, so Wind is not started and its done flag
        // stays false.
        AdSdkInitializer.initByChannel(app, "wind-without-key", "k", 12);
        assertNull(WindAds.sharedAds().options);
        assertFalse(AdSdkInitializer.windInitDone);

        AdSdkInitializer.initByChannel(app, "gdt", "k", 2);
        // For channels 3, 10 and 13, the third argument becomes the SDK's app name.
        AdSdkInitializer.initByChannel(app, "tt", "ttName", 3);
        AdSdkInitializer.initByChannel(app, "bd", "k", 8);
        AdSdkInitializer.initByChannel(app, "ks", "ksName", 10);
        // The channel 12 value is split at the comma and each part trimmed, so " wind , wkey "
        // gives app id wind and key wkey.
        AdSdkInitializer.initByChannel(app, " wind , wkey ", "k", 12);
        AdSdkInitializer.initByChannel(app, "qy", "qyName", 13);
        AdSdkInitializer.initByChannel(app, "jd", "k", 14);
        // Huawei's SDK is started with the context, not an id.
        AdSdkInitializer.initByChannel(app, "hi", "k", 15);
        AdSdkInitializer.initKlevin(app, "kl");
        assertEquals("gdt", GDTAdSdk.appId);
        assertEquals("ttName", TTAdSdk.config.appName);
        assertEquals("bd", BDAdConfig.started.appsid);
        assertTrue(BDAdConfig.started.https);
        assertEquals("ksName", KsAdSDK.config.appName);
        assertEquals("wind", WindAds.sharedAds().options.appId);
        assertEquals("wkey", WindAds.sharedAds().options.appKey);
        assertEquals("qy", QySdk.config.appId);
        // The cached OAID reaches the channel 13 SDK's client info.
        assertEquals("oaid1", QySdk.clientInfo.oaid);
        assertEquals("jd", JadYunSdk.config.appId);
        assertEquals(app, HiAd.instance.context);
        assertEquals("kl", KlevinManager.config.appId);
        assertTrue(AdSdkInitializer.toutiaoInitDone && AdSdkInitializer.baiduInitDone && AdSdkInitializer.kuaishouInitDone
            && AdSdkInitializer.windInitDone && AdSdkInitializer.qySdkInitDone && AdSdkInitializer.jadInitDone
            && AdSdkInitializer.klevinInitDone);
    }

    @Test
    public void appIdFallsBackToTempIdFromVersion274() {
        FusionNative.sTempAppId = "temp";
        try {
            FusionAdSDK.sdkVersion = 273;
            assertNull(AdSdkInitializer.getAppId());
            FusionAdSDK.sdkVersion = 274;
            assertEquals("temp", AdSdkInitializer.getAppId());
            FusionConfig.appId = "set";
            assertEquals("set", AdSdkInitializer.getAppId());
        } finally {
            // This runs even when an assertion fails, because the version is a static field that
            // later tests also read.
            FusionAdSDK.sdkVersion = 29107;
        }
    }

    @Test
    public void unreachableServerEndsInNullAndStartsNoChannel() throws Exception {
        // With the server down, the channel request must fail.
        AdServer.stop();
        CommonUtils.init(app);
        PrefsUtil.init(app);
        // result starts as a marker array, so an answer of null can be told apart from no answer
        // yet.
        Object[][] result = {{"unset"}};
        CommonUtils.runTask(new ChannelInitTask(Collections.singleton(10), app) {
            @Override
            public void onResult(Object[] answer) {
                result[0] = answer;
                // The parent onResult still runs, which shows that a null answer starts no
                // channel.
                super.onResult(answer);
            }
        }, new ChannelInitCallback(app));
        TestSupport.await(() -> result[0] == null || result[0].length == 0);
        assertNull(result[0]);
        assertFalse(AdSdkInitializer.kuaishouInitDone);
    }

    @Test
    public void toutiaoControllerAnswersDeviceData() {
        // Values already cached are handed to Toutiao as they are, without reading the device.
        AdSdkInitializer.appContext = app;
        IdHelper.oaid = "oaid1";
        AdSdkInitializer.DeviceInfoCache.imei = "imei1";
        AdSdkInitializer.DeviceInfoCache.mac = "mac1";
        AdSdkInitializer.DeviceInfoCache.latitude = 30.5;
        AdSdkInitializer.DeviceInfoCache.longitude = 114.25;
        // With secondary confirmation on, directDownloadNetworkType stays null. With it off, the
        // array {4} is set.
        FusionNative.sSecondaryConfirm = true;
        AdSdkInitializer.initToutiao(app, "tt", "name");
        assertEquals("imei1", TTAdSdk.imei);
        assertEquals("mac1", TTAdSdk.mac);
        assertEquals("oaid1", TTAdSdk.oaid);
        assertEquals(114.25, TTAdSdk.location.getLongitude(), 0);
        assertNull(TTAdSdk.config.directDownloadNetworkType);

        // nothing cached and no permission: no IMEI and no location
        TestSupport.reset();
        FusionNative.sSecondaryConfirm = false;
        AdSdkInitializer.initToutiao(app, "tt", "name");
        assertNull(TTAdSdk.imei);
        assertNull(TTAdSdk.location);
        assertArrayEquals(new int[]{4}, TTAdSdk.config.directDownloadNetworkType);

        // with the permissions the device's IMEI and last location are read
        TestSupport.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow telephony manager supplies the device id that is read once READ_PHONE_STATE
        // is granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei2");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        AdSdkInitializer.initToutiao(app, "tt", "name");
        assertEquals("imei2", TTAdSdk.imei);
        assertEquals(48.5, TTAdSdk.location.getLatitude(), 0);
    }
}
