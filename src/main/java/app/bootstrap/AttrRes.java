package app.bootstrap;

import com.chat.smth.peryu.R;

/**
 * Theme attribute ids used as default style attributes.
 * Each equals the R field of the resource it names.
 */
public final class AttrRes {
    public static final int cardViewStyle = R.attr.cardViewStyle;
}
