package app.chat;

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
}
