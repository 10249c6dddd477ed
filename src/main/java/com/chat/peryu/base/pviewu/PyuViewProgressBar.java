/*
 * Draws a circular progress ring: a full background circle with a rounded arc over it for the
 * current share of the maximum. The colours and stroke width come from XML attributes, which are
 * read before the paints are built, and the view measures itself as a square.
 */
package com.chat.peryu.base.pviewu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.bootstrap.StyleableRes;

public class PyuViewProgressBar extends View {
    public int bgColor = 0x00000000;
    public int progressColor = 0xffff0000;
    /**
     * Default stroke in dp, turned into pixels when the attributes are read.
     */
    public int strokeWidth = 10;
    public int maxPercent = 100;
    public int currentPercent = 0;
    public Paint bgPaint;
    public Paint progressPaint;

    public PyuViewProgressBar(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public PyuViewProgressBar(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        readAttributes(ctx, attrs);
        initPaints();
    }

    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void readAttributes(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleableRes.CircleProgress);
        bgColor = typedArray.getColor(StyleableRes.CircleProgress_bgColor, bgColor);
        progressColor = typedArray.getColor(StyleableRes.CircleProgress_progressColor, progressColor);
        // The 10dp default is converted through the display density, for example to 30px at
        // density 3.
        strokeWidth = (int) typedArray.getDimension(StyleableRes.CircleProgress_strokeWidth, dpToPx(strokeWidth));
        typedArray.recycle();
    }

    public final void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the drawn stroke inside the view's bounds.
        int halfStroke = strokeWidth / 2;
        int halfSize = getWidth() / 2;
        RectF arcRect = new RectF(halfStroke, halfStroke, getWidth() - halfStroke, getHeight() - halfStroke);
        // The circle's radius uses the width alone, which onMeasure makes equal to the height.
        canvas.drawCircle(halfSize, halfSize, halfSize - halfStroke, bgPaint);
        // Zero progress draws only the background circle.
        if (currentPercent == 0) return;
        // The sweep is the percent's share of 360 degrees, starting at three o'clock and running
        // clockwise: 25 of 100 gives 90 degrees.
        canvas.drawArc(arcRect, 0, ((float) currentPercent / maxPercent) * 360, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the smaller spec size so that the ring fits as a square.
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    public synchronized void setYuCurrentPercent(int percent) {
        // Values outside 0..maxPercent are ignored, and the previous value stays shown.
        if (percent < 0 || percent > maxPercent) return;
        currentPercent = percent;
        invalidate();
    }

    public synchronized void setYuMaxPercent(int max) {
        // Negative values are ignored, and no redraw happens here, so the new maximum appears on
        // the next invalidate.
        if(max < 0) return;
        maxPercent = max;
    }
}
