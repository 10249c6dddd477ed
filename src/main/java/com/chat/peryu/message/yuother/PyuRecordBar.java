/*
 * Draws a recording's progress as a horizontal track line with a progress line and a round dot
 * over it. Sizes are set from density-scaled dp values in the constructor. The paints exist only
 * after initPaints, and until then onDraw draws nothing. setCurrentPercent stores values up to 100
 * and requests a redraw.
 */
package com.chat.peryu.message.yuother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** 录音控件是变化的进度条
 */
public class PyuRecordBar extends View {

    public Paint trackPaint;
    public Paint progressPaint;
    public Paint dotPaint;
    public int percent = 0;

    public PyuRecordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuRecordBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes(context,attrs);
    }

    /**
     * Scales by display density; at density 2, 80 dp gives 160 px.
     */
    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int barWidth;
    public int barHeight;
    public float  dotRadius;
    public float  strokeWidth;

    public final void initSizes(Context context, AttributeSet attrs){
       // These fixed sizes set the drawing; the view's measured width and height are not used by
       // onDraw.
       barWidth = (int)dpToPx(80);
       barHeight = (int)dpToPx(6);
       dotRadius = dpToPx(3);
       strokeWidth = dpToPx(2);
    }

    public void initPaints(int trackColor,int progressColor) {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Both arguments are color resource ids, resolved here, not color values.
        trackPaint.setColor(getContext().getResources().getColor(trackColor));
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getContext().getResources().getColor(progressColor));
        progressPaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        // The dot paint keeps Paint's default fill style, so the dot is drawn as a solid circle.
        dotPaint.setColor(getContext().getResources().getColor(progressColor));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (trackPaint == null || progressPaint == null || dotPaint == null) {
            return;
        }
        float startX = 0;
        float endX = barWidth;
        // At density 2 (barHeight 12, stroke 4), y and y2 are both 6.
        float y = barHeight/2;
        float y2 = y;
        // The track stops one dot radius short of barWidth; at density 2 that is 160 - 6 = 154 px.
        endX -= dotRadius;
        canvas.drawLine(startX, y, endX, y2, trackPaint);

        // At zero percent only the track is drawn, with no progress line or dot.
        if (percent == 0) {
            return;
        }

        // Progress scales the shortened track and truncates to whole pixels; at density 2, 50
        // percent of 154 gives 77.
        endX = (int)(endX*percent/100f);
        // The dot that follows is centred half a radius before this end, so at 77 px with radius 6
        // its centre lies at 74.
        canvas.drawLine(startX, y, endX, y2, progressPaint);
        //绘制进度
        canvas.drawCircle(endX-dotRadius/2, barHeight/2, dotRadius, dotPaint);
    }

    public synchronized void setCurrentPercent(int percent) {
        // Values above 100 are ignored, and the previous percent stays drawn.
        if (percent > 100) {
            return;
        }
        this.percent = percent;
        invalidate();
    }
}
