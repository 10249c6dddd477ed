/*
 * Builds a recording message row from an inflated layout that holds a record bar, a state icon and
 * a time label. It gives the bar its track and progress colors at construction. Callers push
 * progress with setCurrentPercent and the elapsed text with setTime, which also resets the icon to
 * idle. showRecordingIcon switches the icon to the playing image.
 */
package com.chat.peryu.message.yuother;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.ColorIds;
import app.chat.DrawableRes;
import app.chat.LayoutRes;
import app.chat.StyleableIds;
import app.chat.ViewIds;

public class PyuRecordMsgView  extends RelativeLayout {

    public PyuRecordBar recordBar;
    public ImageView stateIcon;
    public TextView timeText;

    public PyuRecordMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuRecordMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(LayoutRes.viewRecordMsg, this, true);
        readAttributes(context, attrs);
        bindViews(context);
    }

    public final void readAttributes(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.recordMsgView);
        typedArray.getInt(StyleableIds.recordMsgViewType, 0);
        typedArray.recycle();
    }

    public final void bindViews(Context context) {
        recordBar = findViewById(ViewIds.recordBar);
        stateIcon = findViewById(ViewIds.recordStateIcon);
        timeText = findViewById(ViewIds.recordTime);
        // The label color comes from a color resource id resolved through the context's resources.
        timeText.setTextColor(context.getResources().getColor(ColorIds.colorTwo));
        // The inflated bar's constructor has already set strokeWidth, so calling initPaints here
        // gives the paints the scaled width. Without this call the bar never draws.
        recordBar.initPaints(ColorIds.colorThree, ColorIds.colorOne);
    }

    public void showRecordingIcon() {
        stateIcon.setBackgroundResource(DrawableRes.recordPlaying);
    }
    public void showIdleIcon() {
        stateIcon.setBackgroundResource(DrawableRes.recordIdle);
    }

    public void setCurrentPercent(int percent) {
        // If the layout has no view with the record bar id, findViewById yields null, and progress
        // updates are skipped.
        if (recordBar != null) {
            recordBar.setCurrentPercent(percent);
        }
    }

    public void setTime(String text) {
        timeText.setText(text);
        // Setting the time always resets the icon to idle, so to show recording a caller must call
        // showRecordingIcon after setTime.
        showIdleIcon();
    }
}
