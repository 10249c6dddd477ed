/*
 * Holds two fixed layout resource id literals as int constants.
 */
package app.bootstrap;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LayoutRes {
    public static final int layoutIdFirst = 2130903040;

    public static final int layoutIdSecond = 2130903041;
}
