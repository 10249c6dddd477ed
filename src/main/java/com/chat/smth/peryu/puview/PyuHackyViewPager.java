package com.chat.smth.peryu.puview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the photo viewer. Pinch-zooming a photo can hand the pager a pointer index it no longer
 * has; that touch is dropped instead of crashing.
 */
public class PyuHackyViewPager extends ViewPager {

    public PyuHackyViewPager(Context context) {
        super(context);
    }

    public PyuHackyViewPager(Context context, AttributeSet attrs) {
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
