package com.chat.peryu.base.pro;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container ProFoldingDrawerLayout wraps each edge drawer in. The fold is not drawn: the
 * child shows flat; the anchor factor (0..1, where the fold hinges) is only kept.
 */
public class ProBaseFoldingLayout extends FrameLayout {
    private float anchorFactor;

    public ProBaseFoldingLayout(Context context) {
        super(context);
    }

    public void setAnchorFactor(float anchorFactor) {
        this.anchorFactor = anchorFactor;
    }

    /**
     * Puts the given view into this layout; a null view adds nothing.
     */
    public void setup(Context context, View view) {
        if (view != null) {
            addView(view);
        }
    }
}
