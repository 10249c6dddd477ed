/*
 * Bridges a SurfaceView's holder lifecycle to a SurfaceCallback, so a caller can draw into it
 * without knowing the view type. Both constructors register this object on its own SurfaceHolder.
 * Each holder event goes to whatever callback is set at that moment. Events that fire before
 * setSurfaceCallback are dropped, not replayed.
 */
package com.chat.peryu.base.utils.tvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.ui.surface.SurfaceHost;

/**
 * SurfaceView-based render view.
 * Reports the surface lifecycle to the SurfaceCallback set through SurfaceHost.
 */
public class SurfaceRenderView extends SurfaceView implements SurfaceHost, SurfaceHolder.Callback {
    /**
     * Public and replaceable at any time; a new value takes effect from the next holder event on.
     */
    public SurfaceCallback callback;

    public SurfaceRenderView(Context context) {
        super(context);
        initSurfaceCallback(context);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurfaceCallback(context);
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback callback){
        this.callback = callback;
    }

    /**
     * Registers this View as the Surface callback holder.
     */
    public final void initSurfaceCallback(Context context){
        SurfaceHolder surfaceHolder = this.getHolder();
        // Must run in each constructor; without it no holder event reaches the callback.
        surfaceHolder.addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(callback != null){
            // Only the new size is passed on; the pixel format is dropped.
            callback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(callback != null){
            callback.onSurfaceCreated(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder's Surface is released before the callback hears of it, so onSurfaceDestroyed
        // must not draw into the Surface it got from onSurfaceCreated.
        Surface surface = holder.getSurface();
        if(surface != null) surface.release();

        if(callback != null){
            callback.onSurfaceDestroyed();
        }
    }
}
