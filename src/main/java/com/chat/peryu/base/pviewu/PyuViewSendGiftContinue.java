/*
 * Shows a combo counter and a draining ring for repeated gift sends. Each startCombo call stores
 * the gift, resets or increments the count, and restarts a 20-second animator. Its ticks drain the
 * ring from full towards empty unless the callback reports that sending is blocked. When the ring
 * reaches empty the view hides and the callback is told the countdown ended, while tapping send
 * passes the stored gift back to the callback.
 */
package com.chat.peryu.base.pviewu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;

public class PyuViewSendGiftContinue extends ConstraintLayout {
    public TextView comboText;
    public PyuViewProgressBar progressBar;
    public PyuGiftResource pendingGift;
    public ValueAnimator countdownAnimator;
    public int comboCount;
    public SendGiftCallback callback;

    public PyuViewSendGiftContinue(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public PyuViewSendGiftContinue(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(LayoutRes2.yu_layout_send_gift, this, true);

        comboText = (TextView) findViewById(ViewIdRes.tvCombo);
        progressBar = (PyuViewProgressBar) findViewById(ViewIdRes.progressBar);
        progressBar.setYuMaxPercent(100);

        TextView yuBtnSendGift = (TextView) findViewById(ViewIdRes.btnSendGift);
        yuBtnSendGift.setOnClickListener(v -> onSendClick(v));
    }

    private void onSendClick(View v) {
        if (callback != null) callback.onContinueSend(pendingGift);
    }

    private void onCountdownUpdate(ValueAnimator v) {
        // While sending is blocked the ticks are skipped, so the ring does not move even though
        // the animator keeps running.
        if (callback != null && !callback.isSendBlocked()) {
            // The animated value climbs from 0 to 100, so progress drains from 100: five seconds
            // into the twenty it is about 75.
            int progressValue = 100 - ((Integer) v.getAnimatedValue());
            progressBar.setYuCurrentPercent(progressValue);
            // The countdown ends once the progress reaches 0.
            if (progressValue < 1) {
                setVisibility(View.INVISIBLE);
                countdownAnimator = null;
                if (callback != null) callback.onCountdownEnd();
            }
        }
    }

    public void setFilter(SendGiftCallback callback) {
        this.callback = callback;
    }

    public synchronized void startCombo(PyuGiftResource gift) {
        pendingGift = gift;
        // An INVISIBLE view starts a new combo at 1, and a visible one carries the count on.
        if (getVisibility() == View.INVISIBLE) {
            comboCount = 1;
            comboText.setText(String.valueOf(comboCount));
            setVisibility(View.VISIBLE);
        } else {
            comboCount += 1;
            comboText.setText(String.valueOf(comboCount));
            // Cancels the running countdown so that only the new one drives the ring.
            if (countdownAnimator != null && countdownAnimator.isStarted()) {
                countdownAnimator.cancel();
            }
        }
        // 20 second countdown before the combo closes
        countdownAnimator = ValueAnimator.ofInt(0, 100);
        countdownAnimator.setDuration(20000);
        countdownAnimator.start();
        countdownAnimator.addUpdateListener(v -> onCountdownUpdate(v));
    }

    public interface SendGiftCallback {

        boolean isSendBlocked();

        void onContinueSend(PyuGiftResource gift);

        void onCountdownEnd();
    }
}
