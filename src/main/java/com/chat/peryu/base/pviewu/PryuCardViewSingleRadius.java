/*
 * Card container whose four corners can each have their own radius, read from layout attributes in
 * the constructor. CardView's uniform radius is set to zero and the background replaced by an
 * empty ColorDrawable, so the only rounding left is a canvas clip. Each onDraw builds a
 * rounded-rectangle path from the four stored radii over the drawing bounds and clips to it before
 * the card draws.
 */
package com.chat.peryu.base.pviewu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.bootstrap.AttrRes;
import app.bootstrap.StyleableRes;

public class PryuCardViewSingleRadius extends CardView {
    /**
     * Radii in pixels from getDimension, defaulting to 0 (a square corner) when the attribute is
     * absent; they are public and are read again on every onDraw.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public PryuCardViewSingleRadius(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrRes.cardViewStyle);
    }

    public PryuCardViewSingleRadius(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //屏蔽系统的圆角设置
        setRadius(0);

        //从xml中获取角的半径
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.styleableIdsE);
        topLeftRadius = ta.getDimension(StyleableRes.styleAttrH, 0);
        topRightRadius = ta.getDimension(StyleableRes.styleAttrI, 0);
        bottomRightRadius = ta.getDimension(StyleableRes.styleAttrG, 0);
        bottomLeftRadius = ta.getDimension(StyleableRes.styleAttrF, 0);
        ta.recycle();

        //清空当前的背景
        setBackground(new ColorDrawable());
    }

    /**
     * Drawing bounds in local coordinates, including any scroll offset, converted to floats
     * because Path.addRoundRect takes a RectF.
     */
    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // addRoundRect expects an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; equal pairs give circular arcs, e.g. topLeftRadius 8 sets
        // r[0]=r[1]=8.
        float[] r = new float[8];
        r[0] = r[1] = topLeftRadius;
        r[2] = r[3] = topRightRadius;
        r[4] = r[5] = bottomRightRadius;
        r[6] = r[7] = bottomLeftRadius;

        path.addRoundRect(rectF, r, Path.Direction.CW);
        // INTERSECT narrows the existing clip, so anything super.onDraw paints outside the rounded
        // path is cut off.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
