/*
 * Keeps the plug-in's shared preferences in one static field, filled by init, and offers a helper
 * that detaches a view from its parent.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

public class PrefsUtil {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // prefs stays null until this runs, so callers must call init first. MODE_PRIVATE limits
        // the file to this app.
        prefs = context.getSharedPreferences("pelvavik_plugin", Context.MODE_PRIVATE);
    }

    /**
     * Takes the view out of its parent, if it has one.
     */
    public static void removeView(View view) {
        // A null view, or a view whose parent is not a ViewGroup, is left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
