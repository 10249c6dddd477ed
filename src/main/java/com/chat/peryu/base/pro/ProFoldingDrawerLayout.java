/*
 * Drawer layout that wraps each edge drawer child in a ProBaseFoldingLayout once it is attached to
 * a window. resolveFoldingParent maps a drawer view back to its wrapper, so closeDrawer acts on
 * the child that DrawerLayout actually holds.
 */
package com.chat.peryu.base.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class ProFoldingDrawerLayout extends DrawerLayout {
    public ProFoldingDrawerLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Returns the parent if it is a folding wrapper, or else the view itself, so the call works
     * both before and after wrapping.
     */
    public final View resolveFoldingParent(View view) {
        View view2 = (View) view.getParent();
        return isFoldingLayout(view2) ? view2 : view;
    }

    @Override
    public void closeDrawer(View view) {
        super.closeDrawer(resolveFoldingParent(view));
    }

    // True when the absolute gravity places the view at the left or right edge.
    public boolean isEdgeDrawer(View view) {
        // Masking with 7 keeps only the horizontal gravity bits, so a child with vertical gravity
        // alone counts as non-edge.
        return (GravityCompat.getAbsoluteGravity(((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity, ViewCompat.getLayoutDirection(view)) & 7) != 0;
    }

    public final boolean isFoldingLayout(View view) {
        return view instanceof ProBaseFoldingLayout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (isEdgeDrawer(childAt)) {
                System.out.println("at" + i);
                ProBaseFoldingLayout proBaseFoldingLayout = new ProBaseFoldingLayout(getContext());
                proBaseFoldingLayout.setAnchorFactor(1.0f);
                // A view can have only one parent, so the child is removed before it joins the
                // wrapper. The wrapper then takes the child's index and layout params, which keeps
                // the child count and the loop bound unchanged.
                removeView(childAt);
                proBaseFoldingLayout.addView(childAt);
                addView(proBaseFoldingLayout, i, childAt.getLayoutParams());
            }
        }
    }
}
