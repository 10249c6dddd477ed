/*
 * Shows a string either collapsed to two lines ending in "..." or in full, and reports which case
 * applied through a callback. setContent stores the text, the expanded flag and the callback. Each
 * onMeasure lays out the stored full text at the inner width and chooses what to display: more
 * than two lines while collapsed gets a truncated string and a two-line height, otherwise the full
 * text. setChanged flips the flag and triggers a new measure.
 */
package com.chat.peryu.base.pviewu;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PyuTextViewExpand extends AppCompatTextView {
    /**
     * Must be set by setContent before the first measure, since every onMeasure calls one of its
     * three methods.
     */
    public ExpandCallback callback;
    public String text;
    public boolean expanded;

    public PyuTextViewExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String text, boolean expanded, ExpandCallback callback) {
        this.text = text;
        this.expanded = expanded;
        this.callback = callback;

        setText(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 按可用宽度对文本排版
        StaticLayout staticLayout = new StaticLayout(this.text, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        int line = staticLayout.getLineCount();
        String sections = "...";
        float ellipsisWidth = getPaint().measureText(sections);

        if (line > 2) {
            if (!this.expanded) {
                // 获取第二行文本的起始位置和结束位置
                int lineStart = staticLayout.getLineStart(1);
                int lineEnd = staticLayout.getLineEnd(1);
                String lineText = this.text.substring(lineStart, lineEnd);

                // 从行尾找出宽度不小于省略号的最短后缀，用省略号替换它
                int lastIndex = 0;
                // Walks back from the end of line two to the shortest suffix at least as wide as
                // "...", e.g. suffix widths 7px then 14px against a 12px ellipsis stop at the 14px
                // one; if none is wide enough lastIndex stays 0 and the whole second line becomes
                // "...".
                for (int i = lineText.length() - 1; i >= 0; i--) {
                    String substr = lineText.substring(i);
                    if (getPaint().measureText(substr) >= ellipsisWidth) {
                        lastIndex = i;
                        break;
                    }
                }
                lineText = lineText.substring(0, lastIndex) + sections;
                setText(this.text.substring(0, lineStart) + lineText);

                // Limits the height sum below to the first two lines.
                line = 2;
                callback.onCollapsed();
            } else {
                setText(this.text);
                callback.onExpanded();
            }
        } else {
            setText(this.text);
            callback.onNoOverflow();
        }
        // 根据行数计算新的高度
        int totalHeight = 0;
        // Adds each counted line's full vertical bounds from the layout; padding is added
        // afterwards.
        for (int i = 0; i < line; i++) {
            Rect bounds = new Rect();
            staticLayout.getLineBounds(i, bounds);
            totalHeight += bounds.height();
        }

        int newHeight = getPaddingTop() + getPaddingBottom() + totalHeight;
        setMeasuredDimension(getMeasuredWidth(), newHeight);
    }

    /**
     * Only stores the state and raises the height cap to the screen height so expanded text is not
     * clipped; setMaxHeight requests a new layout, and the next onMeasure rebuilds the text.
     */
    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        setMaxHeight(getResources().getDisplayMetrics().heightPixels);
    }

    public interface ExpandCallback {
        void onExpanded();

        void onCollapsed();

        void onNoOverflow();
    }
}
