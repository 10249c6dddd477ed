/*
 * Holds three drawable resource ids as int constants, set once in the static initializer and read
 * elsewhere.
 */
package app.chat;

/**
 * App图片ID
 */
public final class DrawableIds
{
    public static final int drawableOne;
    public static final int drawableTwo;
    public static final int drawableThree;

    static
    {
        drawableOne = 2131231262;
        drawableTwo = 2131231263;
        drawableThree = 2131231264;
    }
}
