/*
 * Holds two layout resource ids as constants, assigned once in the static initializer.
 */
package app.chat;

/**
 * App资源ID
 */
public final class LayoutIds
{
    public static final int layoutOne;
    public static final int layoutTwo;

    static
    {
        layoutOne = 2130903047;
        layoutTwo = 2130903048;
    }
}
