/*
 * Runs the screen for a one-to-one video call: it joins the call channel, shows the local preview
 * and the first remote video, and lets the user follow, recharge, send gifts and end the call. A
 * CallEngineManager listener turns engine events into UI work on the main thread. Accepting a call
 * starts the call timer and a token renewal every 60 seconds. A renewal whose expiry is 120 or
 * less starts a visible countdown, and an official message can cancel it. Ending the call leaves
 * the channel and stops renewal, then asks the server for the call detail and opens one of two
 * summary screens depending on the returned balance. The flags detailLoaded and countdownAllowed
 * carry state between these paths.
 */
package com.chat.peryu.message.yuvideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.enums.PyuFollowEnum;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.gift.PyuGiftSendBean;
import com.chat.peryu.base.pbeanu.http.PyuGiftParams;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.pbeanu.vcall.PyuCallDetail;
import com.chat.peryu.base.pbeanu.vcall.PyuCallToken;
import com.chat.peryu.base.pviewu.PyuViewGiftSelectorLayout;
import com.chat.peryu.message.yufinish.PyuActVideFinish;
import com.chat.peryu.message.yufinish.PyuActVideoFinishDiamondLack;
import com.chat.peryu.message.yuother.PyuChronometer;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.CallService;
import app.network.api.SocialService;
import app.dialog.ConfirmDialog;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.ProfileDialog;
import app.auth.StatusBarHelper;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.DialogQueueManager;
import app.chat.core.MessageSender;
import app.chat.core.GsonUtil;
import app.chat.core.HttpClient;
import app.chat.core.RongChatManager;
import app.chat.core.SoundPlayer;
import app.chat.core.UserSession;
import app.chat.core.CallEngineManager;
import app.bootstrap.AnimRes;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.lib.base.dialog.RewardDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;

@Route(path = "/VideoChatAct/ActivityUrl_VideoChatAct")
public class PyuActVideoView extends PyuBaseActivity {

    /**
     * Read once from the user session when the activity object is built, before onCreate, so it
     * cannot change during the call.
     */
    public final Long currentUid;
    public Long viewedId;
    public boolean isCaller;
    /**
     * Set to true by the first successful completeCall response. After that, endCall ignores
     * further responses and confirmEndCall just closes the screen. It is volatile because engine
     * callbacks may read it off the main thread.
     */
    public volatile boolean detailLoaded;
    /**
     * Lets the countdown start at most once until an official message of type 0 sets it back to
     * true.
     */
    public boolean countdownAllowed;
    
    public String avatarUrl, nickName, avatarFrameId;

    public CallService callService;
    public SocialService socialService;
    public Long channelId;

    /**
     * Holds the repeating 60-second renewal subscription, so cancelTokenRefresh can dispose it and
     * null it.
     */
    public Disposable tokenRefreshTimer;
    /**
     * Holds the running countdown subscription. It is disposed when the countdown goes below zero,
     * when an official message of type 0 arrives, and in onDestroy.
     */
    public Disposable countdownDisposable;

    public PyuChronometer callTimer;
    public FrameLayout videoContainer;

    public ConstraintLayout channelTitleBar, bottomBar;
    public TextView countdownText;

    public ImageView followIcon, endCallButton;
    public View giftButton;

    public PyuViewGiftSelectorLayout giftSelector;

    /**
     * Seconds left in the countdown, recomputed on each tick as total minus the tick value.
     */
    public int countdown;

    public PyuActVideoView() {
        currentUid = UserSession.getInstance().getUserInfo().getUid();
        isCaller = false;
        detailLoaded = false;
        countdownAllowed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityVideoChat);
        // Keeps the screen on for the whole call. FLAG_SECURE stops the window content from
        // appearing in screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        SoundPlayer.getInstance().pause();

        // Get from intent.
        avatarUrl   = getIntent().getStringExtra("pr_chat_avatar");
        nickName    = getIntent().getStringExtra("pr_chat_nickName");
        isCaller    = getIntent().getBooleanExtra("pr_chat_isCaller", false);
        // getLongExtra falls back to 0 for both the channel and the peer id when the extra is
        // absent.
        channelId   = getIntent().getLongExtra("pr_chat_channelId", 0);
        viewedId    = getIntent().getLongExtra("pr_chat_viewedId", 0);
        avatarFrameId = getIntent().getStringExtra("pr_chat_avatarFrameId");
        getIntent().getBooleanExtra("pr_chat_isMatch", false);

        // Get instance.
        callService   = HttpClient.getRetrofit().create(CallService.class);
        socialService = HttpClient.getRetrofit().create(SocialService.class);

        // Registers the engine listener and the message observer before joinChannel below is
        // called, so the listener is already set when the join starts.
        setupCallManager();

        // Bind views.
        callTimer            = findViewById(ViewIds.callTimer);
        videoContainer       = findViewById(ViewIds.remoteVideo);
        channelTitleBar      = findViewById(ViewIds.titleBar);
        endCallButton        = findViewById(ViewIds.endCall);
        followIcon           = findViewById(ViewIds.follow);
        bottomBar            = findViewById(ViewIds.bottomBar);
        giftButton           = findViewById(ViewIds.gift);
        giftSelector         = findViewById(ViewIds.giftSelector);
        TextView nickNameText = findViewById(ViewIds.nickName);
        nickNameText.setText(nickName);
        countdownText        = findViewById(ViewIds.countdown);

        endCallButton.setOnClickListener(this::onEndCallClick);
        videoContainer.setOnClickListener(this::onVideoContainerClick);
        findViewById(ViewIds.recharge).setOnClickListener(this::onRechargeClick);
        findViewById(ViewIds.switchCamera).setOnClickListener(v -> CallEngineManager.getInstance().switchCamera());
        followIcon.setOnClickListener(this::onFollowClick);
        findViewById(ViewIds.avatar).setOnClickListener(this::onProfileClick);
        giftButton.setOnClickListener(this::onGiftClick);

        // Gift grid; the cost limit is (elapsed count / 60 + 1) × 60
        giftSelector.setGridViewClickListener(new PyuViewGiftSelectorLayout.GiftSelectListener() {
            @Override
            public int getCost() {
                // For example, a timer count of 125 gives a limit of 180 (see calculateCost).
                return calculateCost();
            }

            @Override
            public void onGiftSelected(PyuGiftResource gift) {
                if (gift != null) {
                    // The peer id is passed as a string, and sendGift parses it back to a long.
                    sendGift(gift, String.valueOf(viewedId));
                }
            }
        });

        FrameLayout localVideo = findViewById(ViewIds.localVideo);

        CallEngineManager videoCallManager = CallEngineManager.getInstance();
        videoCallManager.attachPreview(this, localVideo);
        // Joins with the token, channel and uid taken from the intent and the session. Remote
        // video only appears later, through onVideoReady.
        videoCallManager.joinChannel(getIntent().getStringExtra("pr_chat_token"), channelId, currentUid);

        // Sets the follow icon's visibility from the server's current follow status.
        loadFollowStatus();
    }

    /**
     * Left empty so the back key does nothing. Leaving the screen goes through the end-call button
     * or the listener's busy, decline and cancel paths.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Each callback that touches views moves onto the main thread with runOnUiThread.
     * onCallConnected only schedules a timer, and that timer observes on the main thread itself.
     */
    public final void setupCallManager() {
        CallEngineManager.getInstance().setCallListener(new CallEngineManager.CallListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onVideoReady(int uid) {
                runOnUiThread(() -> showInContainer(uid));
            }

            @Override
            public void onPeerBusy() {
                runOnUiThread(this::endWithBusy);
            }

            @Override
            public void onPeerDeclined() {
                runOnUiThread(this::endWithDecline);
            }

            @Override
            public void onCallConnected() {
                // Does one token renewal 25 seconds after connecting. The repeating renewal only
                // starts when the call is accepted.
                scheduleInitialRefresh();
            }

            @Override
            public void onCallAccepted() {
                runOnUiThread(this::applyAccepted);
            }

            @Override
            public void onCancelled() {
                runOnUiThread(this::endWithCancel);
            }

            // Locks on the activity and returns when the container already has a child, so only
            // the first remote video is shown. Later onVideoReady calls are ignored while it stays
            // attached.
            private void showInContainer(int uid) {
                synchronized (PyuActVideoView.this) {
                    if (videoContainer.getChildCount() > 0) return;
                    CallEngineManager.getInstance()
                            .showVideo(PyuActVideoView.this, videoContainer, (long) uid);
                }
            }

            // Renews the token right away and then every 60 seconds, shows a reward dialog with
            // the value 3, and starts the call timer that calculateCost reads.
            private void applyAccepted() {
                vibrate();
                refreshToken();
                startRefreshTimer();
                showRewardDialog(3);
                callTimer.startTimer();
            }

            private void endWithBusy() {
                endCall(getString(StringRes.callBusy), currentUid);
            }

            private void endWithCancel() {
                endCall(getString(StringRes.callEnded), currentUid);
            }

            // Unlike the busy and cancel paths, this one passes the peer's id, not the current
            // user's, as the uid for completeCall.
            private void endWithDecline() {
                vibrate();
                endCall(getString(StringRes.callDeclined), viewedId);
            }
        });

        // The observer is bound to this activity as lifecycle owner, so received messages are
        // handled only while the screen is alive.
        LiveEventBus.get("yu_message_receive", Message.class)
                .observe(this, this::onMessageReceived);
    }

    private void onEndCallClick(View v) {
        confirmEndCall();
    }

    private void onVideoContainerClick(View v) {
        toggleControls();
    }

    private void onRechargeClick(View v) {
        DiamondPurchaseDialog.showIfAlive(this, StringRes.rechargeHint, null);
    }

    private void onFollowClick(View v) {
        followUser();
    }

    private void onProfileClick(View v) {
        ProfileDialog.open(this, viewedId, null);
    }

    private void onGiftClick(View v) {
        giftSelector.show(this);
    }

    /**
     * Declared to throw Exception so it can be called from the RxJava Consumer lambda in
     * scheduleInitialRefresh.
     */
    private void onTokenRefreshTick(Long t) throws Exception {
        refreshToken();
    }

    private void onMessageReceived(Message m) {
        if (m == null || m.getTargetId() == null) return;

        // The target id is compared with its prefix stripped, so a message from the peer matches
        // viewedId written as a plain number.
        if (String.valueOf(viewedId).equals(
                RongChatManager.stripPrefix(m.getTargetId()))) {
            // Marks the peer's conversation as read, since its messages arrive while the user is
            // on this screen.
            RongChatManager.clearUnreadStatus(viewedId + "");
            if (m.getContent() instanceof PyuGiftMessage) {
                PyuGiftMessage gm = (PyuGiftMessage) m.getContent();
                // A gift the peer sends costs this user nothing, so the balance is
                // left as it is; only the animation plays.
                DialogQueueManager.getInstance().enqueue(this, gm.getGiftName());
            }
        } else if (RongChatManager.stripPrefix(m.getTargetId()).equals("100001")
                && m.getContent() instanceof TextMessage) {
            // Official messages from target "100001" carry JSON text that is parsed into
            // PyuOfficialMessage. A null result skips the block.
            String textContent = ((TextMessage) m.getContent()).getContent();
            PyuOfficialMessage yuOfficialMessage = GsonUtil.getInstance().fromJson(textContent, PyuOfficialMessage.class);
            if (yuOfficialMessage != null && Integer.valueOf(0).equals(yuOfficialMessage.getType())) {
                if (countdownDisposable != null)
                    countdownDisposable.dispose();
                // Type 0 stops any running countdown and re-arms countdownAllowed, so a later
                // renewal with a short expiry can start a new countdown.
                countdownAllowed = true;
                countdownText.setVisibility(View.INVISIBLE);
                countdownText.setText("");
            }
        }
    }

    /**
     * Shows or hides the call controls with an animation.
     */
    public final void toggleControls() {
        final int ANIMATION_ENTER = AnimRes.controlsEnter;
        final int ANIMATION_EXIT = AnimRes.controlsExit;

        // Closes the gift selector on every toggle, whichever way the bars go.
        giftSelector.hide();

        // The title bar's visibility stands for both bars, so they always animate and change
        // together.
        if (channelTitleBar.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(this, ANIMATION_EXIT);
            channelTitleBar.setAnimation(anim);
            bottomBar.setAnimation(anim);

            channelTitleBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, ANIMATION_ENTER);
            channelTitleBar.setAnimation(anim);
            bottomBar.setAnimation(anim);

            channelTitleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Cost limit: the timer count divided by 60, plus one, times 60.
     */
    public final int calculateCost() {
        // Integer division rounds the count down to whole minutes, then one minute is added. For
        // example, 125 gives (2 + 1) × 60 = 180, and 59 gives (0 + 1) × 60 = 60.
        return (int) ((callTimer.getTimeCount() / 60 + 1L) * 60L);
    }

    /**
     * Renews the call token and starts the end-of-call countdown when it is about to expire.
     */
    public final void refreshToken() {
        // Failures are dropped silently, so a missed renewal leaves the engine on its old token
        // until the next tick.
        subscribeObserver(callService.renewCallToken(channelId), new DisposableObserver<PyuHttpBase<PyuCallToken>>() {
            @Override
            public void onNext(PyuHttpBase<PyuCallToken> videoTokenHttpBase) {
                if (videoTokenHttpBase.yuSuccessOk()) {
                    PyuCallToken videoToken = videoTokenHttpBase.getData();
                    if (videoToken != null) {
                        // An expiry of 120 or less starts the countdown, for example from 90.
                        // countdownAllowed then blocks later renewals from starting a second one.
                        if (videoToken.getExpireTs() <= 120 && countdownAllowed) {
                            startCountdown(videoToken.getExpireTs());
                            countdownAllowed = false;
                        }
                        // The new token goes to the engine on every successful renewal, whether or
                        // not a countdown started. The balance text in the gift selector is
                        // refreshed at the same time.
                        CallEngineManager.getInstance().renewToken(videoToken.getToken());
                        giftSelector.refreshBalanceText();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows a countdown to the end of the call.
     */
    public final void startCountdown(final int total) {
        // Shows the controls if they are hidden, so the countdown text in them can be seen.
        if (!channelTitleBar.isShown()) toggleControls();

        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(total));

        // The first tick arrives after one second with value 0, so the text first shows total
        // again, then drops by one each second.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long elapsedSeconds) {
                        // With total 90, the recharge dialog opens on tick value 60, when
                        // countdown reaches 30.
                        countdown = total - elapsedSeconds.intValue();

                        // Offer a recharge when 30 seconds are left, if the activity is still alive
                        if (countdown == 30 && !isDestroyed() && !isFinishing()) {
                            DiamondPurchaseDialog.showIfAlive(PyuActVideoView.this, StringRes.rechargeHint, null);
                        }

                        // The text stays at 0 for one tick. The subscription is disposed on the
                        // next tick, when countdown goes negative.
                        if (countdown >= 0) {
                            countdownText.setText(String.valueOf(countdown));
                        } else {
                            if (countdownDisposable != null) {
                                countdownDisposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void scheduleInitialRefresh() {
        // Fires once after 25 seconds. The subscription goes into the disposables collection so
        // the activity's disposal can cancel it.
        Disposable disposable = Observable.timer(25L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshTime -> {
                    onTokenRefreshTick(refreshTime);
                });

        disposables.add(disposable);
    }

    public final void startRefreshTimer() {
        // The first tick arrives after 60 seconds and then every 60 seconds. applyAccepted already
        // renewed once just before this.
        Observable.interval(60L, 60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tokenRefreshTimer = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        refreshToken();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Clears the field after disposing, so a second call, as from endCall and then onDestroy, does
     * nothing.
     */
    public final void cancelTokenRefresh() {
        if (tokenRefreshTimer != null) {
            tokenRefreshTimer.dispose();
            tokenRefreshTimer = null;
        }
    }

    /**
     * Follows the user in the call.
     */
    public final void followUser(){
        subscribeObserver(socialService.followUser(viewedId, PyuFollowEnum.FOLLOW.getValue()), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> httpBase) {
                String toast;
                if (httpBase.yuSuccessOk()) {
                    // After a successful follow, the UNFOLLOW value is passed so
                    // updateFollowVisibility hides the icon.
                    updateFollowVisibility(PyuFollowEnum.UNFOLLOW.getValue());
                    toast = getString(StringRes.followSuccess);
                } else {
                    toast = httpBase.getMsg();
                }
                CommonUtils.showToast(toast);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void loadFollowStatus(){
        // On a failed check the server message is shown as a toast, and the icon keeps its layout
        // visibility.
        subscribeObserver(socialService.checkFollow(viewedId), new DisposableObserver<PyuHttpBase<Integer>>() {
            @Override
            public void onNext(PyuHttpBase<Integer> httpBase) {
                if (httpBase.yuSuccessOk()){
                    updateFollowVisibility(httpBase.getData());
                }else{
                    CommonUtils.showToast(httpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void updateFollowVisibility(Integer isFollow){
        // The icon shows only when the status equals the FOLLOW value. Any other value, including
        // the UNFOLLOW value, hides it.
        followIcon.setVisibility(isFollow == PyuFollowEnum.FOLLOW.getValue() ? View.VISIBLE : View.GONE);
    }

    public final void showRewardDialog(int seconds) {
        new RewardDialog(this, LayoutRes.rewardDialog, seconds).show();
    }

    public final void confirmEndCall() {
        // Disabled first so repeated taps cannot open more dialogs or requests. Cancelling the
        // dialog, or an error or completion in endCall, enables it again.
        endCallButton.setEnabled(false);
        // Before a detail has loaded, the user must confirm. Confirming ends the call with the
        // current user's uid.
        if (!detailLoaded) {
            final int CONFIRM_END_CALL_RES = StringRes.callEnded;
            ConfirmDialog.show(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    endCall(getString(CONFIRM_END_CALL_RES), currentUid);
                }

                @Override
                public void onCancel() {
                    endCallButton.setEnabled(true);
                }
            });
        } else {
            // The call is already completed here, so the screen just closes.
            finish();
        }
    }

    /**
     * Ends the call and opens the call summary.
     */
    public final void endCall(String toastStr, Long currentUid) {
        // Steps run in this order: stop the timer, show the toast, leave the channel and stop
        // token renewal, and only then request the call detail.
        callTimer.stopTimer();
        CommonUtils.showLongToast(toastStr);

        CallEngineManager.getInstance().leaveChannel();
        cancelTokenRefresh();

        subscribeObserver(callService.completeCall(channelId, currentUid), new DisposableObserver<PyuHttpBase<PyuCallDetail>>() {
            @Override
            public void onNext(PyuHttpBase<PyuCallDetail> httpBase) {
                // Makes repeated endCall calls safe. Once a detail has loaded, later responses,
                // for example after busy and then cancel, are ignored.
                if (detailLoaded) return;

                if (httpBase.yuSuccessOk()) {
                    // Set before the null check, so a missing detail still counts as loaded, and a
                    // later end-call tap just closes the screen.
                    detailLoaded = true;
                    PyuCallDetail connectDetail = httpBase.getData();

                    if (connectDetail == null) {
                        CommonUtils.showToast(getString(StringRes.callDetailEmpty));
                        return;
                    }

                    long balance = connectDetail.getBalance();
                    String callDetailJson = GsonUtil.getInstance().toJson(connectDetail);

                    long VIDEO_CALL_DRIFT_SEC = 60L;
                    // For example, a balance of 75 opens the normal summary and a balance of 59
                    // opens the low-balance one. Both get the detail as JSON plus the peer's data.
                    if (balance >= VIDEO_CALL_DRIFT_SEC) {
                        PyuActVideFinish.start(
                                callDetailJson, viewedId, avatarUrl, nickName, isCaller, avatarFrameId);
                    } else {
                        PyuActVideoFinishDiamondLack.launch(
                                callDetailJson, viewedId, avatarUrl, nickName, isCaller, avatarFrameId);
                    }
                    // The call screen closes only after a summary screen has been started. A
                    // failed response leaves it open with a toast.
                    finish();
                } else {
                    CommonUtils.showToast(httpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                endCallButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                // Re-enables the end-call button after each request, so the user can try again if
                // no summary was opened.
                endCallButton.setEnabled(true);
            }
        });
    }

    public final void vibrate() {
        // With repeat index -1 the pattern plays once: wait 200 ms, vibrate 200 ms, pause 200 ms,
        // vibrate 200 ms.
        final long[] VIBRATE_TIMING = {200L, 200L, 200L, 200L};
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_TIMING, -1);
    }

    public final void sendGift(PyuGiftResource pygift, String recvId) {
        // Returns without a request for a null gift or an empty receiver. A non-empty id that is
        // not numeric makes parseLong throw.
        if (pygift == null || TextUtils.isEmpty(recvId)) return;

        PyuGiftParams params = new PyuGiftParams();
        params.setChannelId(channelId);
        params.setGiftId(pygift.getGiftId());
        params.setRecvId(Long.parseLong(recvId));

        // The sign is the md5 of the receiver id, a salt from AppConfig and the gift id, joined in
        // that order.
        String signage = recvId + AppConfig.stripSuffix("GIFT_SIGN_SALT_PLACEHOLDER") + pygift.getGiftId();
        params.setSign(CommonUtils.md5(signage));

        subscribeObserver(callService.sendGift(params), new DisposableObserver<PyuHttpBase<PyuGiftSendBean>>() {
            @Override
            public void onNext(PyuHttpBase<PyuGiftSendBean> httpBase) {
                if (httpBase.yuSuccessOk()) {
                    PyuGiftSendBean pygiftSend = httpBase.getData();
                    // Lowers the locally held balance by the gift's diamond price and redraws the
                    // selector's balance, without waiting for a renewal.
                    UserSession.getInstance().deductBalance(pygift.getDiamond());
                    giftSelector.refreshBalanceText();

                    DialogQueueManager.getInstance().enqueue(PyuActVideoView.this, pygift.getName());
                    // Tells the peer through the chat channel, using the gift id and the anchor
                    // income from the server and the icon and name from the local resource.
                    MessageSender.sendGiftMessage(String.valueOf(viewedId), pygiftSend.getGiftId(), pygift.getIconUrl(), pygiftSend.getAnchorIncome(), pygift.getName());

                    giftSelector.hide();
                }else{
                    CommonUtils.showToast(httpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.showToastResId(StringRes.unknownError);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops renewal, frees the gift selector and the engine, then removes this activity's
        // listener from the engine singleton.
        super.onDestroy();
        cancelTokenRefresh();
        giftSelector.release();
        CallEngineManager.getInstance().release();
        CallEngineManager.getInstance().setCallListener(null);
        // Stops a countdown still running at destruction, so its ticks no longer update this
        // screen's views.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.apply(this);
    }
}
