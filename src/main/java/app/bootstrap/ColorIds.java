package app.bootstrap;

import com.chat.smth.peryu.R;

/**
 * Colour ids of the dialogs and the app accent.
 * Each equals the R field of the resource it names.
 */
public final class ColorIds {
    public static final int agreementLink = R.color.agreementLink;
    public static final int dialogContent = R.color.dialogContent;
    public static final int dialogNegative = R.color.dialogNegative;
    public static final int dialogPositive = R.color.dialogPositive;
    public static final int dialogTitle = R.color.dialogTitle;
    public static final int PRIMARY = R.color.PRIMARY;
}
