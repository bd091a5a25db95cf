/*
 * Only touch interception differs from ViewPager. When ViewPager's own check throws
 * IllegalArgumentException, the pager returns false, and the event goes on to the child view as if
 * it had not been intercepted.
 */
package com.eldedor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a pinch inside a PhotoView can hand the pager a pointer index
 * that is gone, and ViewPager then throws; such an event is not intercepted.
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
