/*
 * Collects style resource ids as int constants. Four letter-named fields hold fixed literals, and
 * the named dialog styles copy their R.style values.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;

public final class StyleRes {
    public static final int styleIdA = 2131820821;
    public static final int styleIdB = 2131820822;

    public static final int styleIdC = 2131820825;

    public static final int styleIdD = 2131820826;

    // Named styles (each = the R field of the style it names).
    public static final int baseDialog = R.style.baseDialog;
    public static final int bottomDialog = R.style.bottomDialog;
    public static final int commonDialog = R.style.commonDialog;
    public static final int fullScreenDialog = R.style.fullScreenDialog;
    public static final int vipDialog = R.style.vipDialog;
}
