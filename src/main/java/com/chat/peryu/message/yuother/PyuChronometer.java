/*
 * Shows an elapsed-seconds count as formatted text, starting from the formatted value of zero when
 * the view is built. startTimer subscribes to a one-second RxJava interval whose ticks arrive on
 * the main thread. Each tick is stored in timeCount and then written to the text, so getTimeCount
 * reports the last tick shown rather than wall-clock time.
 */
package com.chat.peryu.message.yuother;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat.core.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class PyuChronometer extends AppCompatTextView {

    public Disposable timer;

    public long timeCount = 0L;

    public long getTimeCount() {
        return timeCount;
    }

    public PyuChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        setText(CommonUtils.formatDuration(0L));
    }

    public void startTimer() {
        // A running timer is stopped first, so a second start does not leave two
        // timers writing the text.
        stopTimer();
        // The first tick comes at once and carries 0, so each start begins again from zero. Tick n
        // arrives about n seconds later.
        timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateTime(aLong));
    }
    public void stopTimer() {
        // Disposing does not reset timeCount, so after a stop it still holds the final tick for
        // callers such as the finish screen.
        if (timer != null) {
            timer.dispose();
        }
    }

    private void updateTime(Long second) throws Exception {
        if (second == null) {
            return;
        }
        setText(formatTime(second));
    }
    public final String formatTime(Long val) {
        // Storing the count here keeps it equal to what is displayed; for example, tick 65 sets
        // timeCount to 65 before formatting.
        timeCount = val;
        return CommonUtils.formatDuration(val);
    }
}
