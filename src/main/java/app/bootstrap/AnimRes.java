package app.bootstrap;

@SuppressWarnings("unused")
public final class AnimRes {
    /**
     * Fixed resource ID. It must equal the value generated for this build.
     */
    public static final int animId = 2130772025;
}
