/*
 * Extends SwipeRefreshLayout so that horizontal drags inside it go to the child views instead of
 * starting a pull-to-refresh. onInterceptTouchEvent records the down point and latches
 * horizontalSwipe once a drag is mostly sideways. The latch is cleared on up or cancel.
 */
package com.chat.smth.peryu.puview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PyuVpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Touch position at ACTION_DOWN, used as the origin for measuring which way the drag goes.
     */
    public float downX;
    public float downY;
    /**
     * Once a gesture is judged horizontal, this stays set for the rest of it, and every move
     * returns false without asking the superclass.
     */
    public boolean horizontalSwipe;
    public int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalSwipe) {
                    return false;
                }
                float x = ev.getX();
                float y = ev.getY();
                // For example, a down at (100, 100) and a move to (130, 110) give xDiff 30 and
                // yDiff 10, so the gesture counts as horizontal if 30 exceeds touchSlop.
                float xDiff = Math.abs(x - downX);
                float yDiff = Math.abs(y - downY);
                // A mostly horizontal drag is left to the child views instead of starting a refresh.
                if (xDiff > touchSlop) {
                    if (xDiff > yDiff ) {
                        horizontalSwipe = true;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_UP:
                horizontalSwipe = false;
                break;
        }
        // Down, up, cancel and vertical moves still reach SwipeRefreshLayout, so it can track the
        // gesture and start a refresh.
        return super.onInterceptTouchEvent(ev);
    }

    protected PyuVpSwipeRefreshLayout() {
        super(null, null);
    }

    public PyuVpSwipeRefreshLayout(Context context) {
        super(context);
    }

    public PyuVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
