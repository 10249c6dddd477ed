package app.chat;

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
}
