/*
 * Empty LinearLayout subclass whose only constructor passes a null Context to its parent.
 */
package com.chat.peryu.base.pro;

import android.widget.LinearLayout;

public class ProMyCityItem extends LinearLayout {
    protected ProMyCityItem() {
        super(null);
    }
}
