package app.chat;

import com.chat.smth.peryu.R;

/**
 * App资源ID
 */
public final class AttrIds
{
    public static final int attrOne;
    public static final int attrTwo;
    public static final int attrThree;

    /**
     * These are set in a static block, so they are not compile-time constants.
     */
    static
    {
        attrOne = 2130772019;
        attrTwo = 2130772022;
        attrThree = 2130772026;
    }

    // Named animations (each = the R field of the animation it names).
    public static final int anim_hide = R.anim.anim_hide;
    public static final int anim_show = R.anim.anim_show;
}
