/*
 * Runs start-up work that needs a Context. Its only step prepares AdFileCache.
 */
package com.pelvavik.plugin;

import android.content.Context;

public class StartupHelper {
    /**
     * Opens the disk cache early, so the first read or write does not have to.
     */
    public static void init(Context context) {
        AdFileCache.initCache(context);
    }
}
