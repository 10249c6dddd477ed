package app.bootstrap;

import com.chat.smth.peryu.R;

@SuppressWarnings("unused")
public final class AnimRes {
    /**
     * Fixed resource ID. It must equal the value generated for this build.
     */
    public static final int animId = 2130772025;

    // Named animations (each = the R field of the animation it names).
    public static final int controlsEnter = R.anim.controls_enter;
    public static final int controlsExit = R.anim.controls_exit;
}
