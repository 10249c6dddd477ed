/*
 * A NestedScrollView that passes each scroll position change to one optional listener, after the
 * base class has handled it.
 */
package com.chat.smth.peryu.puview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class PyuNestedScrollView extends NestedScrollView {

    public ScrollListener scrollListener;

    public PyuNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PyuNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class runs first. The listener gets the new offsets, then the old ones, so t - oldt
     * is the vertical step, e.g. 240 - 200 = 40 pixels down.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
