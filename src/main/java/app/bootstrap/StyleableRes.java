/*
 * Gathers styleable attribute arrays and index constants for reading view attributes from a
 * TypedArray. The letter-named int[] fields are fixed literal arrays, and the int fields beside
 * them are zero-based positions into such arrays. The named fields at the end copy R.styleable:
 * each array lists one custom view's attributes, and each Name_attr int is that attribute's
 * position in the array. An index is only meaningful against the array it belongs to.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;

@SuppressWarnings({"WeakerAccess", "ArraysAsListWithZeroOrOneArgument", "ClassWithTooManyFields"})
public final class StyleableRes {

    // A single-element array, so only index 0 is a valid position in it.
    public static final int[] styleableIdsA = {2130969150};

    // Entries are in ascending order, which obtainStyledAttributes expects of an attribute array;
    // an added id has to be inserted in order.
    public static final int[] styleableIdsC = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968744, 2130968745, 2130968746, 2130968833, 2130968962, 2130968963, 2130969169, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
            2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
            2130969311, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969325, 2130969326, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969339, 2130969350, 2130969431,
            2130969436, 2130969443, 2130969447};

    // Four entries, so valid positions are 0 to 3.
    public static final int[] styleableIdsE = {
            2130969567, 2130969568, 2130969569, 2130969570};

    public static final int[] styleableIdsJ = {
            2130968806, 2130968807, 2130968808, 2130968809};

    // Six entries in ascending order, positions 0 to 5.
    public static final int[] styleableIdsO = {
            2130968781, 2130969173, 2130969256, 2130969637, 2130969681, 2130969682};

    public static final int[] styleableIdsR = {
            2130969551, 2130969552, 2130969553};

    // 21 entries, positions 0 through 20. The largest index constant below, 0x14 (20), still fits
    // within this length.
    public static final int[] styleableIdsV = {
            2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915,
            2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923,
            2130969924, 2130969925, 2130969926, 2130969927, 2130969928};

    public static final int[] styleableIdsUK = {2130969624};

    // Index constants are positions, not resource ids. Each must stay below the length of the
    // array it is used with.
    public static final int styleAttrB = 0;
    public static final int styleAttrD = 2;

    public static final int styleAttrF = 0;
    public static final int styleAttrG = 1;
    public static final int styleAttrH = 2;
    public static final int styleAttrI = 3;

    public static final int styleAttrK = 0;
    public static final int styleAttrL = 1;
    public static final int styleAttrM = 2;
    public static final int styleAttrN = 3;

    public static final int styleAttrP = 3;

    public static final int styleAttrQ = 5;

    public static final int styleAttrS = 0;
    public static final int styleAttrT = 1;
    public static final int styleAttrU = 2;

    public static final int styleAttrW = 0;
    public static final int styleAttrX = 1;
    public static final int styleAttrY = 3;

    public static final int styleAttrZ = 7;

    public static final int styleAttrUA = 8;

    // Hex literals are ordinary positions: 0xb is 11, 0xc is 12, 0xd is 13, 0xe is 14 and 0xf is
    // 15.
    public static final int styleAttrUB = 0xb;

    public static final int styleAttrUC = 0xc;

    public static final int styleAttrUD = 0xd;

    public static final int styleAttrUE = 0xe;
    public static final int styleAttrUF = 0xf;

    // 0x11 is 17 and 0x14 is 20. No constant here takes 0x10 (16).
    public static final int styleAttrUG = 0x11;
    public static final int styleAttrUH = 0x12;
    public static final int styleAttrUI = 0x13;
    public static final int styleAttrUJ = 0x14;

    public static final int styleAttrUL = 0;

    // Named styleables of the custom views (R.styleable; declared in values/attrs.xml).
    public static final int[] CircleProgress = R.styleable.CircleProgress;
    // Read these three indices from the TypedArray obtained with CircleProgress; against another
    // array they name different attributes.
    public static final int CircleProgress_bgColor = R.styleable.CircleProgress_bgColor;
    public static final int CircleProgress_progressColor = R.styleable.CircleProgress_progressColor;
    public static final int CircleProgress_strokeWidth = R.styleable.CircleProgress_strokeWidth;
    // The HeadImage_* indices pair with the HeadImage array only.
    public static final int[] HeadImage = R.styleable.HeadImage;
    public static final int HeadImage_onlineSize = R.styleable.HeadImage_onlineSize;
    public static final int HeadImage_showOnline = R.styleable.HeadImage_showOnline;
    // HeadImageSize_size indexes the HeadImageSize array.
    public static final int[] HeadImageSize = R.styleable.HeadImageSize;
    public static final int HeadImageSize_size = R.styleable.HeadImageSize_size;
    // OnlineView_onlineStyle indexes the OnlineView array.
    public static final int[] OnlineView = R.styleable.OnlineView;
    public static final int OnlineView_onlineStyle = R.styleable.OnlineView_onlineStyle;
}
