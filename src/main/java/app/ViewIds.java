package app;

import com.chat.smth.peryu.R;

/**
 * View ids looked up by the web screen.
 * Each equals the R field of the resource it names.
 */
public final class ViewIds {
    public static final int progressBar = R.id.progressBar;
    public static final int titleBar = R.id.titleBar;
    public static final int webView = R.id.webView;
}
