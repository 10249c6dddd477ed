/*
 * Wraps one AliPlayer and one render child. init creates the player from the application context.
 * setSurfaceType adds a texture or surface child that fills the view and passes its surface events
 * to the player. The remaining setters forward options and listeners straight to the player. Only
 * prepare, start, stop and the destroy callback check the player for null, so the other setters
 * and the create and change callbacks need init to have run and the view to still be attached.
 */
package com.chat.peryu.base.utils.tvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

import app.ui.surface.SurfaceHost;

/**
 * A view that plays a video through the Aliyun player, drawn on a TextureRenderView or
 * SurfaceRenderView child (setSurfaceType). init(Context) must come first; the player is released
 * when the view leaves the window, after which prepare, start and stop do nothing.
 */
public class AliyunRenderView extends FrameLayout {

    /**
     * Chooses which render child setSurfaceType builds. Any value other than SURFACE_VIEW gives a
     * TextureRenderView.
     */
    public enum SurfaceType {
        TEXTURE_VIEW, SURFACE_VIEW
    }

    /**
     * Null before init and after each release.
     */
    private AliPlayer aliPlayer;
    private SurfaceHost renderView;

    public AliyunRenderView(Context context) {
        super(context);
    }

    public AliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        // Releasing first means a second init call leaves no earlier player running.
        releasePlayer();
        aliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player when the view leaves the window. To play after reattaching, init must
        // run again.
        releasePlayer();
    }

    private void releasePlayer() {
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
    }

    /**
     * Replaces the render child; the player draws on its surface while it exists.
     */
    public void setSurfaceType(SurfaceType surfaceType) {
        // Removing the old child keeps exactly one render child, so calling this twice does not
        // stack surfaces.
        if (renderView != null) {
            removeView(renderView.getView());
        }
        renderView = surfaceType == SurfaceType.SURFACE_VIEW
                ? new SurfaceRenderView(getContext()) : new TextureRenderView(getContext());
        renderView.setSurfaceCallback(new SurfaceHost.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(Surface surface) {
                // The player draws onto each new surface the child reports.
                aliPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                // Tells the player the surface size changed so it can redraw at the new width and
                // height.
                aliPlayer.surfaceChanged();
            }

            @Override
            public void onSurfaceDestroyed() {
                // The null check covers a surface destroyed after onDetachedFromWindow has already
                // released the player.
                if (aliPlayer != null) {
                    aliPlayer.setSurface(null);
                }
            }
        });
        // The render child fills this view, so the video area is the view's own size.
        addView(renderView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(UrlSource source) {
        aliPlayer.setDataSource(source);
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public void setLoop(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    public void setScaleModel(IPlayer.ScaleMode scaleMode) {
        aliPlayer.setScaleMode(scaleMode);
    }

    public void enableHardwareDecoder(boolean enable) {
        aliPlayer.enableHardwareDecoder(enable);
    }

    public void setMute(boolean mute) {
        aliPlayer.setMute(mute);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        aliPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        aliPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        aliPlayer.setOnErrorListener(listener);
    }

    /**
     * Does nothing when there is no player, that is, before init or after release.
     */
    public void prepare() {
        if (aliPlayer != null) {
            aliPlayer.prepare();
        }
    }

    public void start() {
        if (aliPlayer != null) {
            aliPlayer.start();
        }
    }

    public void stop() {
        if (aliPlayer != null) {
            aliPlayer.stop();
        }
    }
}
