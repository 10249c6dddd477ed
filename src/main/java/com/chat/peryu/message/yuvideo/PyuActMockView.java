/*
 * Runs a full-screen call-style screen that plays a video from the message's URL while the user's
 * own camera preview is shown over it, along with a running timer and a random hint line. launch
 * writes the message as JSON into the intent, and onCreate reads it back. The player's start
 * callback triggers the intro once. Completion, error, hang-up and an incoming real-call event all
 * end in finishAfterDelay, which schedules the finish only once and then opens the finish screen
 * with the timer's count. Do-not-disturb mode is switched on resume and restored on pause, and
 * gifts go to the message's uid through a signed request.
 */
package com.chat.peryu.message.yuvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuChangeDisturb;
import com.chat.peryu.base.pbeanu.common.PyuMockVideoMsg;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.gift.PyuGiftSendBean;
import com.chat.peryu.base.pbeanu.http.PyuGiftParams;
import com.chat.peryu.base.pviewu.PyuViewGiftSelectorLayout;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.base.utils.PyuJZMediaExo;
import com.chat.peryu.base.utils.PyuJzStdAssert;
import com.chat.peryu.message.yufinish.PyuActMocFinish;
import com.chat.peryu.message.yuother.PyuChronometer;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cn.jzvd.JZDataSource;

import app.dialog.DiamondPurchaseDialog;
import app.dialog.ProfileDialog;
import app.chat.AttrIds;
import app.chat.DrawableRes;
import app.chat.LayoutIds;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.cache.VideoCacheManager;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.DialogQueueManager;
import app.chat.core.GsonUtil;
import app.chat.core.HttpClient;
import app.chat.core.MessageSender;
import app.chat.core.CallEngineManager;
import app.chat.core.UserSession;
import app.network.api.CallService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PyuActMockView extends PyuBaseActivity {

    public ImageView coverImage;
    public ImageView hangupButton;

    public View giftButton;
    public View callButton;
    public View bottomBar;
    public PyuViewGiftSelectorLayout giftSelector;
    public ConstraintLayout controlPanel;
    public PyuChronometer timerView;

    public PyuMockVideoMsg mockMsg;
    public FrameLayout rootLayout;
    /**
     * Holds the mode read on resume. A non-empty value means a reading is already kept, and
     * restoreDisturbMode clears it on pause.
     */
    public String previousDisturbMode;

    /**
     * Both flags are set once and never cleared, so the intro and the finish each happen at most
     * once per activity instance.
     */
    public volatile boolean introStarted = false;
    public volatile boolean finishScheduled = false;

    public static void launch(PyuMockVideoMsg msg) {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling activity task.
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActMockView.class)
                .putExtra("videoMsg", GsonUtil.getInstance().toJson(msg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMockView);

        // The screen stays on during playback, and FLAG_SECURE blocks screenshots of the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Every later step relies on mockMsg, which is parsed from the JSON that launch put in the
        // intent.
        mockMsg = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("videoMsg"), PyuMockVideoMsg.class);

        // An incoming real call closes this screen after a 100 ms delay through finishAfterDelay.
        LiveEventBus.get("yu_real_video_call_coming").observe(this, event -> onRealCallComing(event));

        coverImage = findViewById(ViewIds.coverImage);
        PyuImageLoadUtil.loadResource(this,coverImage, DrawableRes.mockVideoCover);

        ((TextView)findViewById(ViewIds.nickName)).setText(mockMsg.getNickName());
        timerView = findViewById(ViewIds.chronometer);
        rootLayout = findViewById(ViewIds.rootLayout);
        controlPanel = findViewById(ViewIds.controlPanel);
        hangupButton = findViewById(ViewIds.hangUpButton);
        callButton = findViewById(ViewIds.callButton);
        bottomBar = findViewById(ViewIds.bottomBar);

        callButton.setOnClickListener(v -> onCallClicked(v));
        hangupButton.setOnClickListener(v -> onHangUpClicked(v));
        findViewById(ViewIds.overlayToggle).setOnClickListener((view) -> toggleOverlay());
        findViewById(ViewIds.controlsToggle).setOnClickListener(v -> onToggleClicked(v));
        findViewById(ViewIds.purchaseButton).setOnClickListener(v -> onShareClicked(v));

        giftButton = findViewById(ViewIds.giftButton);
        giftSelector = findViewById(ViewIds.giftSelector);
        giftButton.setOnClickListener(v -> openGiftSelector(v));
        giftSelector.setGridViewClickListener(new PyuViewGiftSelectorLayout.GiftSelectListener() {
            @Override
            public int getCost() {
                return 0;
            }

            @Override
            public void onGiftSelected(PyuGiftResource gift) {
                if (gift != null) {
                    // A gift always goes to the uid of the message being played.
                    sendGiftRequest(gift, mockMsg.getUid());
                }
            }
        });
        // initPlayer runs last, because its callbacks and attachOverlay use the cover, timer and
        // root views found above.
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the players and stopping the camera preview here keeps playback and the
        // preview from outliving the screen.
        Jzvd.releaseAllVideos();
        CallEngineManager.getInstance().stopPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume form a pair: resume may switch the disturb mode, and pause puts it
        // back.
        restoreDisturbMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        muteDisturbMode();
    }

    public final void initPlayer() {
        PyuJzStdAssert player = findViewById(ViewIds.videoPlayer);
        player.setStateCallBack(new PyuJzStdAssert.StateCallBack() {
            @Override
            public void onStart() {
                // When playVoice is 0 the player is muted. The same value also picks the first
                // hint array in showHintText.
                if (mockMsg.getPlayVoice() == 0) {
                    player.mute();
                }
                // startIntro ignores repeat calls, so a second start callback does not restart the
                // intro or the timer.
                startIntro();
            }

            @Override
            public void onComplete() {
                // Completion and error take the same path. The timer stops first, so its count is
                // fixed before the finish screen reads it.
                handleCallEnded();
            }

            @Override
            public void onError() {
                handleCallEnded();
            }
        });

        // The player is given the proxy URL from VideoCacheManager instead of the raw resource
        // URL.
        String videoUrl = VideoCacheManager.get(this)
                .getProxyUrl(mockMsg.getResUrl());

        player.setUp(new JZDataSource(videoUrl, ""),
                Jzvd.SCREEN_NORMAL,
                PyuJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // With looping off, reaching the end of the video fires onComplete, which closes the
        // screen.
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        // Starting is posted to a later main-loop turn, so it runs after onCreate has returned.
        player.post(() -> player.startVideo());

        attachOverlay();
    }

    /**
     * The own-camera overlay over the playing video: the local preview, shown at start and
     * switched off and on by the overlay button.
     */
    public boolean overlayShown = false;

    private void attachOverlay() {
        // Each show runs prepare, attach and start in that order. Turning the overlay off only
        // stops the preview, so turning it back on attaches the preview to rootLayout again.
        CallEngineManager.getInstance().prepare();
        CallEngineManager.getInstance().attachPreview(this, rootLayout);
        CallEngineManager.getInstance().startPreview();
        overlayShown = true;
    }

    private void toggleOverlay() {
        if (overlayShown) {
            CallEngineManager.getInstance().stopPreview();
            overlayShown = false;
        } else {
            attachOverlay();
        }
    }

    public final synchronized void startIntro() {
        if (introStarted) {
            return;
        }
        introStarted = true;
        // The intro UI appears 500 ms after playback starts.
        coverImage.postDelayed(() -> showIntroUi(), 500L);
    }

    public final void handleCallEnded() {
        timerView.stopTimer();
        // The delays differ by cause: 1500 ms for a natural end or error, 500 ms for hang-up and
        // 100 ms for a real call.
        finishAfterDelay(1500L);
    }

    private void showIntroUi() {
        showHintText();
        timerView.startTimer();
        // The cover is hidden with the same animation id that hideHintText and toggleControls use
        // when hiding views.
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, AttrIds.attrTwo);
        coverImage.setAnimation(alphaAnimation);
        coverImage.setVisibility(View.GONE);
    }

    public final void showHintText() {
        // This guard is needed because the method runs from a delayed post, and by then the
        // activity may already be closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Random random = new Random();
        int arrayId = mockMsg.getPlayVoice() == 0
                ? LayoutIds.layoutOne
                : LayoutIds.layoutTwo;
        String[] hintList = getResources().getStringArray(arrayId);
        TextView hintTextView = findViewById(ViewIds.hintText);
        // The chosen string array must not be empty, since Random.nextInt(0) throws.
        hintTextView.setText(hintList[random.nextInt(hintList.length)]);

        Animation animation = AnimationUtils.loadAnimation(this, AttrIds.attrOne);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the show animation ends, the hint is hidden 5 seconds later through
                // scheduleHintHide.
                scheduleHintHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        hintTextView.setAnimation(animation);
        hintTextView.setVisibility(View.VISIBLE);
    }

    public final void scheduleHintHide() {
        Disposable disposable = Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onHintTimeout(tick));
        // The timer subscription is kept in the inherited disposables collection instead of being
        // dropped.
        disposables.add(disposable);
    }

    private void onHintTimeout(Long tick) throws Exception {
        hideHintText();
    }

    public final void hideHintText() {
        // The hide runs 5 seconds after scheduling, so it is skipped if the activity is closing by
        // then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, AttrIds.attrTwo);
        View hintTextView = findViewById(ViewIds.hintText);
        hintTextView.setAnimation(animation);
        hintTextView.setVisibility(View.INVISIBLE);
    }

    private void onCallClicked(View view) {
        // The uid is parsed as a long, so a non-numeric uid throws NumberFormatException.
        ProfileDialog.open(this, Long.parseLong(mockMsg.getUid()), null);
    }

    private void onHangUpClicked(View view) {
        // Disabling the button stops repeat taps, and finishAfterDelay also ignores any call after
        // the first.
        hangupButton.setEnabled(false);
        finishAfterDelay(500L);
    }


    private void onToggleClicked(View view) {
        toggleControls();
    }

    private void onShareClicked(View view) {
        DiamondPurchaseDialog.showIfAlive(this, StringRes.diamondPurchaseTitle, null);
    }

    private void openGiftSelector(View view) {
        giftSelector.show(this);
    }

    public final void toggleControls() {
        giftSelector.hide();
        // isShown is true only if the panel and all its ancestors are visible, so it chooses
        // between hiding and showing the controls.
        if (controlPanel.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, AttrIds.attrTwo);
            controlPanel.setAnimation(animation);
            timerView.setAnimation(animation);
            bottomBar.setAnimation(animation);
            timerView.setVisibility(View.INVISIBLE);
            controlPanel.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            // Hiding the controls also hides the status bar. Showing them switches to
            // layout-fullscreen, which brings the status bar back.
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, AttrIds.attrOne);
            timerView.setAnimation(animation);
            controlPanel.setAnimation(animation);
            bottomBar.setAnimation(animation);
            timerView.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public final void sendGiftRequest(PyuGiftResource gift, String recvId) {
        if (gift == null || TextUtils.isEmpty(recvId)) {
            return;
        }

        PyuGiftParams params = new PyuGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRecvId(Long.parseLong(recvId));
        // The sign is the MD5 of recvId, the value from AppConfig.stripSuffix and the gift id
        // joined in that order; for recvId "42" and gift 7, the input is "42", then that value,
        // then "7".
        params.setSign(CommonUtils.md5(recvId +
                AppConfig.stripSuffix("SIGN_SALT_PLACEHOLDER") +
                gift.getGiftId()));

        subscribeObserver(HttpClient.getRetrofit().create(CallService.class)
                .sendGift(params), new DisposableObserver<PyuHttpBase<PyuGiftSendBean>>() {
            @Override
            public void onNext(PyuHttpBase<PyuGiftSendBean> response) {
                if (response.yuSuccessOk()) {
                    PyuGiftSendBean data = response.getData();
                    // Success is applied locally in order: the balance is deducted before
                    // refreshBalanceText, so the text shows the lowered amount.
                    UserSession.getInstance().deductBalance(gift.getDiamond().intValue());
                    giftSelector.refreshBalanceText();
                    DialogQueueManager.getInstance().enqueue(PyuActMockView.this, gift.getName());
                    MessageSender.sendGiftMessage(mockMsg.getUid(), data.getGiftId(), gift.getIconUrl(), data.getAnchorIncome(), gift.getName());
                    giftSelector.hide();
                } else {
                    // On a failed response the server's message is shown, and the selector stays
                    // open.
                    CommonUtils.showToast(response.getMsg());
                }
            }

            // A network error shows the unknown-error toast, and the selector stays open.
            @Override
            public void onError(Throwable e) {
                CommonUtils.showToastResId(StringRes.unknownError);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public final synchronized void finishAfterDelay(long delayMs) {
        // Only the first call takes effect, so its delay wins. A hang-up at 500 ms followed by a
        // real-call event still waits the 500 ms.
        if (!finishScheduled) {
            finishScheduled = true;
            CommonUtils.showLongToast(getString(StringRes.callEnded));
            callButton.postDelayed(() -> finishAndReport(), delayMs);
        }
    }

    private void finishAndReport() {
        if (mockMsg != null) {
            // The finish screen receives the message JSON and the chronometer's last tick count.
            PyuActMocFinish.start(GsonUtil.getInstance().toJson(mockMsg), timerView.getTimeCount());
        }

        finish();
    }

    private void onRealCallComing(Object event) {
        finishAfterDelay(100L);
    }

    /**
     * Back presses do nothing, so the screen closes only through the paths that call
     * finishAfterDelay.
     */
    @Override
    public void onBackPressed() {
    }

    public final void muteDisturbMode() {
        // A mode already kept means pause has not cleared it, so it is not read again.
        if (!TextUtils.isEmpty(previousDisturbMode)) {
            return;
        }
        previousDisturbMode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        // A change is posted only when the mode read is "closed". Any other mode is still kept, so
        // later resumes skip the read until pause clears it.
        if (!TextUtils.equals(previousDisturbMode, "closed")) {
            return;
        }

        // Here the change is posted with second argument 0, and restoreDisturbMode posts it with 1
        // when leaving.
        PyuChangeDisturb disturb = new PyuChangeDisturb(0, 0);
        LiveEventBus.get("yu_change_disturb_mode").post(disturb);
    }

    public final void restoreDisturbMode() {
        if (TextUtils.equals(previousDisturbMode, "closed")) {
            PyuChangeDisturb disturb = new PyuChangeDisturb(0, 1);
            LiveEventBus.get("yu_change_disturb_mode").post((disturb));
        }
        // Clearing the kept mode lets the next resume read it afresh.
        previousDisturbMode = null;
    }
}
