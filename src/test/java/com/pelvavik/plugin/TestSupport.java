/*
 * Helpers shared by Robolectric tests. await keeps running the main looper's queued tasks and
 * re-checking a condition every 10 ms, for up to 15 seconds. reset puts every static value the
 * plug-in code keeps back to its starting value, so one test's start-up does not carry into the
 * next.
 */
package com.pelvavik.plugin;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, for results that come back from the background.
 * Static state lives on between Robolectric tests, so reset() puts the start back as new.
 */
public class TestSupport {
    /**
     * The condition is read only on the test thread, after the main looper has run its queued
     * tasks. So a result posted back to the main thread counts once it has run.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Background work posts its callbacks to the main looper, and they run only when this
            // loop runs them. Without this call, such a condition would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true in the
            // last pass still returns rather than failing.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause leaves time for background threads to finish before the next pass.
            Thread.sleep(10);
        }
    }

    public static void reset() {
        AdSdkInitializer.sdkInitDone.set(false);
        AdSdkInitializer.prefsInitDone.set(false);
        AdSdkInitializer.startupHelperInitDone.set(false);
        AdSdkInitializer.baiduInitDone = false;
        AdSdkInitializer.toutiaoInitDone = false;
        AdSdkInitializer.qySdkInitDone = false;
        AdSdkInitializer.windInitDone = false;
        AdSdkInitializer.kuaishouInitDone = false;
        AdSdkInitializer.jadInitDone = false;
        AdSdkInitializer.klevinInitDone = false;
        AdSdkInitializer.DeviceInfoCache.imei = null;
        AdSdkInitializer.DeviceInfoCache.mac = null;
        // Latitude and longitude go back to -1.0 rather than null, since they are doubles.
        AdSdkInitializer.DeviceInfoCache.latitude = -1.0;
        AdSdkInitializer.DeviceInfoCache.longitude = -1.0;
        AdFileCache.diskCache = null;
        FusionConfig.appId = null;
        CommonUtils.sessionId = null;
    }
}
