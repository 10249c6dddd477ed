/*
 * Empty LinearLayout subclass, built only through a protected constructor with a null Context.
 */
package com.chat.peryu.base.pro;

import android.widget.LinearLayout;

public class ProSimpleWeatherItem extends LinearLayout {
    protected ProSimpleWeatherItem() {
        super(null);
    }
}
