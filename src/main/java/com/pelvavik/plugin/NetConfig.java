/*
 * Process-wide network settings kept in static fields. init must run before the first request so
 * that userAgent is filled, and initialized records that it has run.
 */
package com.pelvavik.plugin;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Network settings: the user agent sent with each request, the timeout and the executors that
 * requests and reports run on.
 */
public class NetConfig {
    public static boolean initialized;
    public static String userAgent;
    /** Connect and read timeout, in milliseconds. */
    public static int timeout = 10000;
    /**
     * At most two server requests run at once. Reports run one at a time, in the order they were
     * submitted, on their own thread, so a slow report never holds up a request.
     */
    public static final Executor requestExecutor = Executors.newFixedThreadPool(2);
    public static final Executor reportExecutor = Executors.newSingleThreadExecutor();

    public static void init(Context context) {
        userAgent = AdSdkInitializer.getUserAgent(context);
        initialized = true;
    }
}
