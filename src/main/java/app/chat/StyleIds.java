package app.chat;

import com.chat.smth.peryu.R;

/**
 * App样式ID
 */
public final class StyleIds
{
    public static final int styleOne;
    public static final int styleTwo;

    /**
     * Both fields are assigned once here, so neither is a compile-time constant.
     */
    static
    {
        styleOne = 2131820822;
        styleTwo = 2131820823;
    }

    // Named styles (each = the R field of the style it names).
    public static final int call_dialog = R.style.call_dialog;
    public static final int dialogStyle = R.style.dialog_style;
}
