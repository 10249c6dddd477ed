package app.bootstrap;

/**
 * Fixed style IDs. They must equal the values generated for this build.
 */
public final class StyleRes {
    public static final int styleIdA = 2131820821;
    public static final int styleIdB = 2131820822;

    public static final int styleIdC = 2131820825;

    public static final int styleIdD = 2131820826;
}
