/*
 * Card container with a separately configurable radius for each corner. The constructor turns off
 * CardView's built-in radius, reads the four radii from layout attributes and replaces the
 * background with an empty ColorDrawable. onDraw then clips the canvas to a rounded rectangle made
 * from those radii over the drawing bounds before letting the card draw.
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

public class PyuViewCard extends CardView {
    /**
     * Pixel radii from getDimension, 0 when not set in XML; being public, they can be changed and
     * are read again at each draw.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public PyuViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrRes.cardViewStyle);
    }

    public PyuViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //屏蔽系统的圆角设置
        setRadius(0);

        //从xml中获取角的半径
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.styleableIdsJ);
        topLeftRadius = ta.getDimension(StyleableRes.styleAttrM, 0);
        topRightRadius = ta.getDimension(StyleableRes.styleAttrN, 0);
        bottomLeftRadius = ta.getDimension(StyleableRes.styleAttrK, 0);
        bottomRightRadius = ta.getDimension(StyleableRes.styleAttrL, 0);
        ta.recycle();

        //清空当前的背景
        setBackground(new ColorDrawable());
    }

    /**
     * Drawing bounds, including scroll offset, converted to RectF for the path API.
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
        // Eight values as x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left; e.g. bottomLeftRadius 12 fills r[6] and r[7].
        float[] r = new float[8];
        r[0] = r[1] = topLeftRadius;
        r[2] = r[3] = topRightRadius;
        r[4] = r[5] = bottomRightRadius;
        r[6] = r[7] = bottomLeftRadius;

        path.addRoundRect(rectF, r, Path.Direction.CW);
        // Intersecting with the current clip keeps super.onDraw's output inside the rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
