/*
 * Does the same job as the SurfaceView variant, but for a TextureView. Its SurfaceTexture listener
 * events become onSurfaceCreated, onSurfaceChanged and onSurfaceDestroyed on the set
 * SurfaceCallback. A TextureView hands out a SurfaceTexture rather than a Surface, so this view
 * wraps it in its own Surface when it becomes available. It keeps that Surface until the texture
 * is destroyed.
 */
package com.chat.peryu.base.utils.tvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.ui.surface.SurfaceHost;

/**
 * TextureView-based render view.
 * Reports the surface lifecycle to the SurfaceCallback set through SurfaceHost.
 */
public class TextureRenderView extends TextureView implements SurfaceHost, TextureView.SurfaceTextureListener {
    public SurfaceCallback callback;
    /**
     * Owned by this view: created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed. After a destroy it still holds the released Surface.
     */
    public Surface surface;

    public TextureRenderView(Context context) {
        super(context);
        initTextureListener(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextureListener(context);
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback callback){
        this.callback = callback;
    }

    /**
     * Registers this View as the TextureView Surface listener.
     */
    public final void initTextureListener(Context context){
        this.setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A fresh Surface is built each time this fires and replaces the field, so a callback must
        // use the one passed here rather than one kept from an earlier cycle.
        surface = new Surface(surfaceTexture);
        if(callback != null){
            callback.onSurfaceCreated(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if(callback != null){
            callback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Released before the callback is told, as in the SurfaceView variant, so the callback
        // must not draw into it from onSurfaceDestroyed.
        surface.release();
        if(callback != null){
            callback.onSurfaceDestroyed();
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
}
