package app.chat.home.ui;

import com.chat.smth.peryu.R;

/**
 * View ids looked up by the black list and call history screens.
 * Each equals the R field of the resource it names.
 */
public final class ViewIds {
    public static final int recyclerView = R.id.xo;
    public static final int refreshLayout = R.id.x3;
    public static final int titleBar = R.id.a1h;
}
