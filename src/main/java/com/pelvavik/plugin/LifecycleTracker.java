/*
 * Once init registers it with the Application, it receives every activity's lifecycle callbacks
 * and records the resumed one in resumedActivity, which other code reads to find the activity in
 * front. The other callbacks are empty, so subclasses such as AppStateTracker override only the
 * ones they need.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the resumed activity, null while none is.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleTracker instance = new LifecycleTracker();
    public Activity resumedActivity;

    public static LifecycleTracker getInstance() {
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is the recorded one, so a pause from another
        // activity after a newer one has resumed does not erase the newer one.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
