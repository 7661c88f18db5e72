/*
 * Brings up the fusion ad SDK and a set of third-party ad network SDKs. initFusionSdk checks its
 * arguments, then stores the application context and credentials. It runs native, network,
 * lifecycle, preference and startup set-up, schedules a channel-init task and a config-load task,
 * and reports the outcome to a listener. Each network has its own initializer guarded by a static
 * flag so it runs once, and initByChannel maps channel codes to them. Shared static state includes
 * appContext and DeviceInfoCache, which the Toutiao controller reads. Nearly every method swallows
 * its exceptions.
 */
package com.pelvavik.plugin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.huawei.openalliance.ad.inter.HiAd;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;
import com.jd.ad.sdk.widget.JadCustomController;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.pelvavik.fusionsdk.FusionAdSDK;
import com.pelvavik.fusionsdk.FusionNative;
import com.pelvavik.fusionsdk.IFusionAdSDKListener;
import com.mcto.sspsdk.QyClientInfo;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdSdkInitializer {
    /**
     * Set only after PrefsUtil.init returns normally, so a failed init is retried on the next
     * call.
     */
    public static final AtomicBoolean prefsInitDone = new AtomicBoolean(false);
    /**
     * Once set, later initFusionSdk calls with valid arguments do nothing and do not call their
     * listener.
     */
    public static final AtomicBoolean sdkInitDone = new AtomicBoolean(false);
    /**
     * These plain booleans are read and written without locking. Each is set after the matching
     * SDK init call returns. For Toutiao and Klevin the flag is set from the SDK's success
     * callback instead.
     */
    public static boolean baiduInitDone = false;
    public static boolean toutiaoInitDone = false;
    public static boolean qySdkInitDone = false;
    public static boolean windInitDone = false;
    public static boolean kuaishouInitDone = false;
    public static boolean jadInitDone = false;
    public static boolean webViewSuffixSet = false;
    public static final AtomicBoolean startupHelperInitDone = new AtomicBoolean(false);
    public static boolean klevinInitDone = false;
    /**
     * Application context captured by initFusionSdk. The Toutiao controller uses it for device
     * lookups, so it is null until initFusionSdk has passed its argument checks.
     */
    public static Context appContext;
    /**
     * Memoized device values for the Toutiao controller. -1.0 coordinates mean no lookup has
     * produced a usable value yet.
     */
    public static class DeviceInfoCache {
        public static String imei = null;
        public static String mac = null;
        public static double latitude = -1.0;
        public static double longitude = -1.0;
    }
    /**
     * Converted by CommonUtils.toChannelSet into the channel set given to ChannelInitTask.
     * initFusionSdk only reads it, so it must be set before that call.
     */
    public static int channelMask;

    /**
     * Prefers FusionConfig.appId. Failing that, and only when the fusion SDK reports version 274
     * or later, it falls back to FusionNative.sTempAppId. It returns null when neither yields a
     * non-empty id. The inner catch of Throwable keeps errors from that lookup from escaping.
     */
    public static String getAppId() {
        String appId = null;
        try {
            if (!TextUtils.isEmpty(FusionConfig.appId)) {
                return FusionConfig.appId;
            }
            try {
                if (FusionAdSDK.getSdkVersion() >= 274) {
                    appId = FusionNative.sTempAppId;
                }
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(appId)) {
                return appId;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns its argument so it can be used inline. The Klevin success callback calls it with
     * true.
     */
    public static boolean setKlevinInitDone(boolean done) {
        klevinInitDone = done;
        return done;
    }

    public static void initHiAd(Context context) {
        try {
            HiAd.getInstance(context);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the cached NetConfig.userAgent, or fetches the platform default and caches it. The
     * WebView data directory suffix is set first, because getDefaultUserAgent can start WebView.
     * On Android P and later the suffix must be set before WebView is used in the process.
     */
    public static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            if (TextUtils.isEmpty(NetConfig.userAgent)) {
                setWebViewDataSuffix(context);
                synchronized (AdSdkInitializer.class) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    } else {
                        userAgent = System.getProperty("http_agent");
                    }
                    // Only the first non-empty value is stored. A null or empty result is returned
                    // uncached, so the next call tries again. Any exception returns null.
                    if (NetConfig.userAgent == null && !TextUtils.isEmpty(userAgent)) {
                        NetConfig.userAgent = userAgent;
                    }
                }
            } else {
                userAgent = NetConfig.userAgent;
            }
        } catch (Exception e) {
            userAgent = null;
        }
        return userAgent;
    }

    /**
     * On Android P and later, gives WebView its own data directory in any process whose name
     * differs from the package name, because processes may not share one. The main process keeps
     * the default directory. The flag is set either way, so this runs only once.
     */
    public static void setWebViewDataSuffix(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !webViewSuffixSet) {
                String dataSuffix = CommonUtils.getProcessName(context);
                String packageName = null;
                try {
                    packageName = context.getPackageName();
                } catch (Exception e) {
                }
                if (!packageName.equals(dataSuffix)) {
                    WebView.setDataDirectorySuffix(dataSuffix);
                }
                webViewSuffixSet = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Calls GDTAdSdk.init(Context, String) by reflection. If that fails for any reason, it falls
     * back to GDTADManager.getInstance().initWith(Context, String). Reflection means neither class
     * is needed when this code is compiled.
     */
    public static void initGdt(Context context, String appId) {
        try {
            Method initMethod = Class.forName("com.qq.e.comm.managers.GDTAdSdk").getDeclaredMethod("init", Context.class, String.class);
            initMethod.invoke(null, context.getApplicationContext(), appId);
        } catch (Exception e) {
            try {
                Class<?> managerClass = Class.forName("com.qq.e.comm.managers.GDTADManager");
                Object managerInstance = managerClass.getDeclaredMethod("getInstance").invoke(null);
                Method method = managerClass.getMethod("initWith", Context.class, String.class);
                method.invoke(managerInstance, context.getApplicationContext(), appId);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Runs once per process after a successful init. An empty appId, or an init that throws,
     * leaves the flag false.
     */
    public static void initKuaishou(Context context, String appId, String appName) {
        try {
            if (!TextUtils.isEmpty(appId) && !kuaishouInitDone) {
                KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).appName(appName).showNotification(true).debug(false).build());
                kuaishouInitDone = true;
            }
        } catch (Throwable e) {
        }
    }

    public static boolean setToutiaoInitDone(boolean done) {
        toutiaoInitDone = done;
        return done;
    }

    /**
     * A null application or an empty appId gets onSdkInitFail. Otherwise only the first call does
     * anything. It runs the set-up steps below in order, passes both tasks to CommonUtils.runTask,
     * sets sdkInitDone, and then calls onSdkInitSuccess.
     */
    public static void initFusionSdk(Application application, String appId, String appKey, IFusionAdSDKListener listener) {
        try {
            if (application == null || TextUtils.isEmpty(appId)) {
                if (listener != null) {
                    try {
                        listener.onSdkInitFail();
                        return;
                    } catch (Throwable th) {
                        return;
                    }
                } else {
                    return;
                }
            } else if (!sdkInitDone.get()) {
                appContext = application.getApplicationContext();
                Context ctx = application.getApplicationContext();
                try {
                    // Native and network set-up each run only if not already done. Their failures
                    // are swallowed so the rest of set-up continues.
                    if (FusionNative.getContext() == null && ctx != null) {
                        FusionNative.init(ctx);
                    }
                    if (!NetConfig.initialized && ctx != null) {
                        NetConfig.init(ctx);
                    }
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(appId)) {
                    FusionConfig.appId = appId;
                }
                if (!TextUtils.isEmpty(appKey)) {
                    FusionConfig.setAppKey(appKey);
                }
                LifecycleTracker.getInstance().init(application);
                // Done here, ahead of the tasks scheduled below, so the suffix is already in place
                // if that later work uses WebView.
                setWebViewDataSuffix(application.getApplicationContext());
                initPrefs(application.getApplicationContext());
                try {
                    CommonUtils.init(application);
                } catch (Throwable e) {
                }
                initStartupHelper(application.getApplicationContext());
                AppStateTracker.getInstance().init(application);
                Context context = application.getApplicationContext();
                // Both tasks get the application context. The channel task receives the set
                // derived from channelMask.
                Set<Integer> channelSet = CommonUtils.toChannelSet(channelMask);
                CommonUtils.runTask(new ChannelInitTask(channelSet, context), new ChannelInitCallback(context));
                CommonUtils.runTask(new ConfigLoadTask(context), new ConfigLoadCallback(context));
                // Reached only when every step above returns normally. An exception leaves the
                // flag false, so a later call runs the whole set-up again.
                sdkInitDone.set(true);
                if (listener != null) {
                    listener.onSdkInitSuccess();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                try {
                    listener.onSdkInitFail();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * The flag is set only in onSuccess. A call made while an earlier init is still pending, or
     * after one failed, starts another init.
     */
    public static void initKlevin(Context context, String appId) {
        try {
            if (!TextUtils.isEmpty(appId) && !klevinInitDone) {
                KlevinConfig.Builder builder = new KlevinConfig.Builder().appId(appId);
                KlevinManager.init(context.getApplicationContext(), builder.build(), new InitializationListener() {
                    public void onSuccess() {
                        AdSdkInitializer.setKlevinInitDone(true);
                    }

                    public void onError(int code, String msg) {
                    }

                    public void onIdentifier(boolean success, String msg) {
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Worked case: "abc , xyz" gives app id "abc" and key "xyz". Any parts after a second comma
     * are ignored. A value without a comma is skipped and leaves the flag false.
     */
    public static void initWindAds(Context context, String appPair) {
        try {
            if (!TextUtils.isEmpty(appPair) && !windInitDone) {
                // expects "appId,appKey"
                if (!TextUtils.isEmpty(appPair) && appPair.contains(",")) {
                    String[] split = appPair.split(",");
                    String windAppId = split[0].trim();
                    String windAppKey = split[1].trim();
                    // Built by reflection so either constructor form of WindAdOptions can be used.
                    Object options = createWindAdOptions(windAppId, windAppKey);
                    WindAds.sharedAds().startWithOptions(context.getApplicationContext(), (WindAdOptions) options);
                    windInitDone = true;
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void initQySdk(Context context, String appId, String appName) {
        try {
            if (!TextUtils.isEmpty(appId) && !qySdkInitDone) {
                QySdk.init(context.getApplicationContext(), QySdkConfig.newAdConfig().appId(appId).appName(appName).debug(false).build());
                // After init, the OAID from FusionConfig is handed to the ad client.
                QySdk.getAdClient().setClientInfo(QyClientInfo.newQyAdsClientInfo().oaid(FusionConfig.getOaid()).build());
                qySdkInitDone = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The cast requires the application context to be an Application. If it is not, the exception
     * is caught and the flag stays false. The custom controller supplies the OAID whenever the SDK
     * asks.
     */
    public static void initJadYun(Context context, String appId) {
        try {
            if (!TextUtils.isEmpty(appId) && !jadInitDone) {
                JadYunSdkConfig config = new JadYunSdkConfig.Builder().setAppId(appId).setEnableLog(false).setCustomController(new JadCustomController() {
                    public String getOaid() {
                        return FusionConfig.getOaid();
                    }
                }).build();
                JadYunSdk.init((Application) context.getApplicationContext(), config);
                jadInitDone = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Runs StartupHelper.init once. A failure leaves the flag false, so a later call retries.
     */
    public static void initStartupHelper(Context context) {
        try {
            if (!startupHelperInitDone.get()) {
                StartupHelper.init(context.getApplicationContext());
                startupHelperInitDone.set(true);
            }
        } catch (Exception e) {
        }
    }

    public static void initPrefs(Context context) {
        try {
            if (!prefsInitDone.get()) {
                PrefsUtil.init(context);
                prefsInitDone.set(true);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Initializes once with HTTPS enabled. An empty appId, or an exception, leaves the flag false.
     */
    public static void initBaidu(Context context, String appId) {
        try {
            if (!TextUtils.isEmpty(appId) && !baiduInitDone) {
                new BDAdConfig.Builder().setAppsid(appId).setHttps(true).build(context).init();
                baiduInitDone = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the Toutiao config and starts the SDK once it reports success. The custom controller
     * returns false from every isCanUse method. It supplies IMEI, MAC, location and OAID from this
     * class instead, memoizing the first three in DeviceInfoCache.
     */
    public static void initToutiao(Context context, String appId, String appName) {
        try {
            if (!TextUtils.isEmpty(appId) && !toutiaoInitDone) {
                // secondary is read from FusionNative only when the fusion SDK reports version
                // 29107 or later. When true, no direct-download network types are set; otherwise
                // the array {4} is passed.
                boolean secondary = false;
                try {
                    if (FusionAdSDK.getSdkVersion() >= 29107) {
                        secondary = FusionNative.sSecondaryConfirm;
                    }
                } catch (Throwable th) {
                }
                TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appId).useTextureView(true).appName(appName);
                if (secondary) {
                    builder.directDownloadNetworkType(null);
                } else {
                    builder.directDownloadNetworkType(new int[]{4});
                }
                try {
                    builder.customController(new TTCustomController() {
                        public boolean isCanUseWifiState() {
                            return false;
                        }

                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        public String getDevImei() {
                            // A null lookup result leaves the cache null, so the lookup is
                            // repeated on the next call.
                            String imei = DeviceInfoCache.imei;
                            if (imei == null) {
                                try {
                                    imei = DeviceInfo.getImei(AdSdkInitializer.appContext);
                                } catch (Exception e) {
                                }
                                DeviceInfoCache.imei = imei;
                            }
                            return imei;
                        }

                        public boolean isCanUseLocation() {
                            return false;
                        }

                        public LocationProvider getTTLocation() {
                            try {
                                // Lookups happen only while both coordinates are still below zero,
                                // so a failed or negative lookup is retried on later calls.
                                if (DeviceInfoCache.latitude < 0.0d && DeviceInfoCache.longitude < 0.0d) {
                                    DeviceInfoCache.latitude = DeviceUtils.getLatitude(AdSdkInitializer.appContext);
                                    DeviceInfoCache.longitude = DeviceUtils.getLongitude(AdSdkInitializer.appContext);
                                }
                                // Worked case: latitude 30.5 and longitude 104.0 give a provider.
                                // A coordinate at or below zero on either axis gives null.
                                if (DeviceInfoCache.latitude > 0.0d && DeviceInfoCache.longitude > 0.0d) {
                                    return new LocationProvider() {
                                        public double getLatitude() {
                                            return DeviceInfoCache.latitude;
                                        }

                                        public double getLongitude() {
                                            return DeviceInfoCache.longitude;
                                        }
                                    };
                                }
                            } catch (Throwable e) {
                            }
                            return null;
                        }

                        public String getMacAddress() {
                            String mac = DeviceInfoCache.mac;
                            if (mac == null) {
                                // Memoized like the IMEI. A null MAC is looked up again on the
                                // next call.
                                mac = DeviceUtils.getMacAddress(AdSdkInitializer.appContext);
                                DeviceInfoCache.mac = mac;
                            }
                            return mac;
                        }

                        public boolean isCanUseWriteExternal() {
                            return false;
                        }

                        public String getDevOaid() {
                            return FusionConfig.getOaid();
                        }
                    });
                } catch (Throwable th) {
                }
                // The flag is set only in success. After fail, a later call starts a new init.
                TTAdSdk.init(context, builder.build(), new TTAdSdk.InitCallback() {
                    public void success() {
                        AdSdkInitializer.setToutiaoInitDone(true);
                    }

                    public void fail(int code, String msg) {
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Tries the (String, String, boolean) constructor with false first, then the (String, String)
     * one. Returns null if the class or both constructors are unavailable, and initWindAds then
     * passes that null on.
     */
    public static Object createWindAdOptions(String appId, String appKey) {
        Object result = null;
        try {
            Class<?> windClass = Class.forName("com.sigmob.windad.WindAdOptions");
            try {
                Constructor<?> constructor3 = windClass.getDeclaredConstructor(String.class, String.class, Boolean.TYPE);
                if (constructor3 != null) {
                    result = constructor3.newInstance(appId, appKey, false);
                }
            } catch (Exception e) {
            }
            // older SDK versions only have the two-argument constructor
            if (result == null) {
                Constructor<?> constructor2 = windClass.getDeclaredConstructor(String.class, String.class);
                result = constructor2.newInstance(appId, appKey);
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Dispatches one channel code to its SDK initializer. Codes 1, 4 to 7, 9, 11 and any unknown
     * code do nothing. For codes 3, 10 and 13 the appKey argument is used as the app name. For
     * code 12, appId must be the comma pair initWindAds expects. Code 15 uses neither id.
     */
    public static void initByChannel(Context context, String appId, String appKey, int channelCode) {
        switch (channelCode) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            default:
                return;
            case 3:
                initToutiao(context, appId, appKey);
                return;
            case 8:
                initBaidu(context, appId);
                return;
            case 14:
                initJadYun(context, appId);
                return;
            case 15:
                initHiAd(context);
                return;
            case 10:
                initKuaishou(context, appId, appKey);
                return;
            case 2:
                initGdt(context, appId);
                return;
            case 12:
                initWindAds(context, appId);
                return;
            case 13:
                initQySdk(context, appId, appKey);
                return;
        }
    }
}
