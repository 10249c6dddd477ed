// Stand-in for the VAP gift-animation player's view. It renders nothing: startPlay(file) reports, on
// the main looper, config ready, start, one rendered frame, complete and destroy (a missing file:
// onFailed(10007, ...)); play stops early if onVideoConfigReady returns false or stopPlay is called.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private int playId;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ScaleType type) {
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void startPlay(File file) {
        int id = ++playId;
        main.post(() -> {
            IAnimListener l = listener;
            if (id != playId || l == null) {
                return;
            }
            if (file == null || !file.isFile()) {
                l.onFailed(10007, "file not found: " + file);
                return;
            }
            AnimConfig config = new AnimConfig();
            if (!l.onVideoConfigReady(config)) {
                return;
            }
            l.onVideoStart();
            l.onVideoRender(0, config);
            main.post(() -> {
                if (id == playId) {
                    l.onVideoComplete();
                    l.onVideoDestroy();
                }
            });
        });
    }

    public void stopPlay() {
        playId++;
    }
}
