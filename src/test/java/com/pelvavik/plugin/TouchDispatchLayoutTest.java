/*
 * Checks that TouchDispatchLayout shows each touch to its dispatch listener before its child.
 * While the listener returns true, an ACTION_DOWN at (10, 10) never reaches the child. Once it
 * returns false, the same event does.
 */
package com.pelvavik.plugin;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TouchDispatchLayoutTest {
    @Test
    public void aConsumingListenerKeepsTheTouchFromTheChild() {
        Application app = RuntimeEnvironment.getApplication();
        // One-element arrays let the lambdas change and read values that the test also sets.
        int[] childTouches = {0};
        boolean[] consume = {true};
        TouchDispatchLayout layout = new TouchDispatchLayout(app);
        View child = new View(app);
        // The count is at least 1 after the increment, so the child always consumes the touch it
        // gets.
        child.setOnTouchListener((v, event) -> ++childTouches[0] > 0);
        layout.addView(child, 100, 100);
        // Measuring and laying out gives the child 100 by 100 bounds at the origin, so the point
        // (10, 10) falls on it. Without this, the child has no size and no touch could reach it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        layout.setDispatchListener((event, view) -> consume[0]);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0, childTouches[0]);
        consume[0] = false;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, childTouches[0]);
    }
}
