/*
 * Callback type that a TouchDispatchable accepts through setDispatchListener.
 */
package com.pelvavik.plugin;

import android.view.MotionEvent;
import android.view.View;

public interface TouchDispatchListener {
    /**
     * Sees each touch before the view's children; true consumes it.
     */
    boolean onDispatchTouchEvent(MotionEvent event, View view);
}
