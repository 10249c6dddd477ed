// Stand-in for the PhotoView library: an ImageView that, once enable() is called, zooms with a pinch
// (between 1x and setMaxScale times the fitted image, around the fingers) through its image Matrix;
// back at 1x it returns to its own scale type. Taps still reach the click listener.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector detector;
    private ScaleType fitType;
    private boolean enabled;
    private float maxScale = 2.5f;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    /** Turns pinch zoom on. */
    public void enable() {
        enabled = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setScaleType(ScaleType type) {
        if (type != ScaleType.MATRIX && zoom != null) {
            scale = 1f;
            zoom.reset();
        }
        super.setScaleType(type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            detector.onTouchEvent(event);
            if (detector.isInProgress() || scale > 1f && event.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(maxScale, scale * factor));
        if (next == scale) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            fitType = getScaleType();
            base.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        zoom.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        if (scale == 1f) {
            setScaleType(fitType != null ? fitType : ScaleType.FIT_CENTER);
            return;
        }
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
