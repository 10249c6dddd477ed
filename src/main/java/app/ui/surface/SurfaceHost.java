/*
 * Lets a view supply a drawing Surface: callers register a SurfaceCallback to receive its
 * creation, size changes and destruction.
 */
package app.ui.surface;

import android.view.Surface;
import android.view.View;

/**
 * Surface宿主接口
 */
public interface SurfaceHost
{
    View getView();

    void setSurfaceCallback(SurfaceCallback callback);

    interface SurfaceCallback
    {
        void onSurfaceCreated(android.view.Surface surface);

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
