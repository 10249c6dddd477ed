package com.chat.peryu.message.yuother;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat.core.CommonUtils;

import h.b.f_2;
import h.b.k.b.a;
import h.b.l.b;

import java.util.concurrent.TimeUnit;

/**
 * Shows elapsed whole seconds. The text starts at the formatted zero duration, and timeCount keeps
 * the last value shown, which is read back as the call length.
 */
@RemoteViews.RemoteView
public class PyuChronometer extends AppCompatTextView {

    public b timer;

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
        timer = f_2.d(0L, 1L, TimeUnit.SECONDS)
                .g(a.a())
                .m(aLong -> updateTime(aLong));
    }
    public void stopTimer() {
        if (timer != null) {
            timer.b();
        }
    }

    /**
     * A null tick changes neither the text nor timeCount.
     */
    private void updateTime(Long second) throws Exception {
        if (second == null) {
            return;
        }
        setText(formatTime(second));
    }
    /**
     * This also stores val in timeCount, so getTimeCount returns whatever was formatted last.
     */
    public final String formatTime(Long val) {
        timeCount = val;
        return CommonUtils.formatDuration(val);
    }
}
