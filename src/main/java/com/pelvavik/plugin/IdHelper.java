/*
 * Holds the OAID that the host sets and makes a session id for each process from a seed.
 */
package com.pelvavik.plugin;

import android.content.Context;

/**
 * Device ids: the OAID, which the host sets when it has one, and the session id.
 */
public class IdHelper {
    public static String oaid;

    /**
     * A hash of the seed and the current time, so each process gets its own session id.
     */
    public static String createSessionId(Context context, String seed) {
        // The seed and the time in milliseconds are joined as text, so seed ab at time 1000 hashes
        // ab1000.
        return CommonUtils.hashKey(seed + System.currentTimeMillis());
    }
}
