/*
 * Tells whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped. The count only moves once this tracker is registered through the init it
 * inherits.
 */
package com.pelvavik.plugin;

import android.app.Activity;

/**
 * Counts the started activities: the app is in the foreground while one is.
 */
public class AppStateTracker extends LifecycleTracker {
    private static final AppStateTracker instance = new AppStateTracker();
    public int startedCount;
    public boolean foreground;

    public static AppStateTracker getInstance() {
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (1), B starts before A stops (2), A stops (1, still foreground), B
        // stops (0, background).
        foreground = ++startedCount > 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foreground = --startedCount > 0;
    }
}
