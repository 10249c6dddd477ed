/*
 * Holds attribute index constants and styleable attribute id arrays, set once in the static
 * initializer, plus the voice-message view's styleable array and index.
 */
package app.chat;

import com.chat.smth.peryu.R;

/**
 * App样式属性ID数组
 */
public final class StyleableIds
{
    public static final int indexFirst;
    public static final int indexSecond;
    public static final int indexThird;
    public static final int[] styleableA;
    public static final int[] styleableB;

    static
    {
        indexFirst = 0;
        indexSecond = 1;
        indexThird = 0;
        styleableA = new int[]{2130969222, 2130969223};
        styleableB = new int[]{2130969575};
    }

    // The voice-message view's styleable (declared in values/attrs.xml).
    public static final int[] recordMsgView = R.styleable.recordMsgView;
    /**
     * By Android's R.styleable naming, this is an index into recordMsgView for reading a
     * TypedArray, not an attribute id.
     */
    public static final int recordMsgViewType = R.styleable.recordMsgView_recordMsgViewType;
}
