/*
 * Holds three color resource ids as constants, assigned once in the static initializer and never
 * changed afterwards.
 */
package app.chat;

/**
 * App颜色ID
 */
public final class ColorIds
{
    public static final int colorOne;
    public static final int colorTwo;
    public static final int colorThree;

    static
    {
        colorOne = 2131100296;
        colorTwo = 2131100349;
        colorThree = 2131100392;
    }
}
