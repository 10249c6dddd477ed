// Stand-in for the Aliyun player's factory. Its players render nothing: prepare() reports prepared
// (or an error when no source is set) and, with auto-play, starts; a started player that does not
// loop reports completion at once. Listeners run on the main looper.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new Player();
    }

    private static final class Player implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private UrlSource source;
        private boolean autoPlay;
        private boolean loop;
        private boolean prepared;
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;

        @Override
        public void setDataSource(UrlSource source) {
            this.source = source;
            prepared = false;
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        @Override
        public void setScaleMode(ScaleMode mode) {
        }

        @Override
        public void enableHardwareDecoder(boolean enable) {
        }

        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void surfaceChanged() {
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void prepare() {
            main.post(() -> {
                if (source == null || TextUtils.isEmpty(source.getUri())) {
                    if (errorListener != null) {
                        errorListener.onError(new ErrorInfo(-1, "no data source"));
                    }
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            });
        }

        @Override
        public void start() {
            if (prepared && !loop) {
                main.post(() -> {
                    if (prepared && completionListener != null) {
                        completionListener.onCompletion();
                    }
                });
            }
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
            // Only posts still pending are dropped; prepared stays true, so start() after stop()
            // again reports completion at once.
            main.removeCallbacksAndMessages(null);
        }

        @Override
        public void release() {
            stop();
            prepared = false;
        }
    }
}
