package app.chat.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The small own-camera window over a playing mock call: the call engine's preview in a corner
 * frame of the root layout.
 */
public final class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();

    private FrameLayout frame;

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces a window left from an earlier attach.
     */
    public void attach(Activity activity, FrameLayout root) {
        detach();
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (100 * density), (int) (150 * density),
                Gravity.TOP | Gravity.END);
        params.topMargin = (int) (80 * density);
        params.rightMargin = (int) (12 * density);
        frame = new FrameLayout(activity);
        root.addView(frame, params);
        CallEngineManager.getInstance().prepare();
        CallEngineManager.getInstance().attachPreview(activity, frame);
        CallEngineManager.getInstance().startPreview();
    }

    /**
     * Shows or hides the window; the preview keeps running.
     */
    public void toggle() {
        if (frame != null) {
            frame.setVisibility(frame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public void detach() {
        if (frame == null) {
            return;
        }
        CallEngineManager.getInstance().stopPreview();
        if (frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        frame = null;
    }
}
