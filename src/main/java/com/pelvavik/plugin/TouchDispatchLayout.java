/*
 * A FrameLayout that lets an optional listener intercept each touch event before normal dispatch.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchDispatchLayout extends FrameLayout implements TouchDispatchable {
    public TouchDispatchListener dispatchListener;

    public TouchDispatchLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result counts the event as handled, and the children never see it. With no
        // listener or a false result, FrameLayout dispatches as usual.
        if (dispatchListener == null || !dispatchListener.onDispatchTouchEvent(ev, this)) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    public void setDispatchListener(TouchDispatchListener listener) {
        dispatchListener = listener;
    }
}
