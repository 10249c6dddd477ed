/*
 * Shows a persisted one-hour countdown in a text view and mirrors each tick to a shared
 * notification view model. The remaining seconds are stored locally under one key: 0 means not
 * started, -1 means finished, and any other value is the seconds left. The constructor starts the
 * countdown, which ticks once a second on the main thread and saves progress every 60 ticks. On
 * completion it shows the finished text and stores -1.
 */
package com.chat.smth.peryu.puview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.chat.smth.peryu.R;

import app.storage.AuthTokenStore;
import app.chat.core.CommonUtils;
import app.viewmodel.NotificationViewModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PyuRechargeTimeView extends AppCompatTextView {

    public final CompositeDisposable disposables = new CompositeDisposable();

    public PyuRechargeTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuRechargeTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        startCountdown();
    }

    /**
     * Each tick computes remain = duration - elapsed, so with duration 3600 the ticks give 3600,
     * 3599 ... 0. Progress is saved only when elapsed is a multiple of 60, so a restarted view can
     * resume with up to 59 seconds more than was left.
     */
    private void updateCountdown(long durationShowOnCountdown, Long elapsed) throws Exception {
        long remain = durationShowOnCountdown - elapsed;

        String formattedCountdown = CommonUtils.formatDuration(remain);

        // normal countdown
        this.setText(formattedCountdown);
        NotificationViewModel.instance.getTextMessage().postValue(formattedCountdown);

        // save countdown value to local store
        if ((elapsed % 60) == 0) {
            AuthTokenStore.putLong(getContext(), "recharge_time_key", remain);
        }
    }

    private void onCountdownFinished() throws Exception {
        NotificationViewModel.instance.getTextMessage().postValue("");
        this.setText(R.string.ie);
        this.disposables.dispose();
        AuthTokenStore.putLong(getContext(), "recharge_time_key", -1);
    }

    public void startCountdown() {
        long durationShowOnCountdown = AuthTokenStore.getLong(getContext(), "recharge_time_key");
        // -1 means the recharge time is finished
        if (durationShowOnCountdown == -1) {
            this.setText(R.string.ie);
            return;
        }

        // if the recharge time has not been initialized yet, set it to 1 hour and save it
        if (durationShowOnCountdown == 0) {
            durationShowOnCountdown = 60 * 60;
            AuthTokenStore.putLong(getContext(), "recharge_time_key", durationShowOnCountdown);
        }

        final long finalDurationShowOnCountdown = durationShowOnCountdown;

        // intervalRange emits duration + 1 values, 0 through duration, with the first sent at
        // once, so the text reaches 0 before completion. Dropping on backpressure skips ticks
        // rather than queueing them.
        Disposable disposable = Flowable.intervalRange(0L, durationShowOnCountdown + 1L, 0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(elapsed -> updateCountdown(finalDurationShowOnCountdown, elapsed))
                .doOnComplete(this::onCountdownFinished)
                .subscribe();

        this.disposables.add(disposable);
    }
}
