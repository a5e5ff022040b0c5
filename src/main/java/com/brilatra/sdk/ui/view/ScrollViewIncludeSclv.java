/*
 * A ScrollView that intercepts a touch only when its own logic would and the gesture detector sees
 * a mostly vertical scroll, so horizontal drags stay with child views. Fading edges are turned
 * off.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewIncludeSclv extends ScrollView {
    private GestureDetector gestureDetector;

    public ScrollViewIncludeSclv(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new VerticalScrollListener());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the detector only receives events that the ScrollView
        // already wants to intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 2 and distanceY 10 count as vertical and return true.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
