/*
 * Runs the caller side of a one-to-one match. It shows the matched user's avatar under an animated
 * status text, asks for camera and microphone, then creates a call on the server and sends an
 * invitation carrying the current user's profile through RtmCallController. onCreate starts, in
 * this order, the dot animation, a 15 s timeout, the permission request and a 4.5 s delayed cancel
 * button. Invitation callbacks open the video chat on accept and return to the idle UI on refuse.
 * A cancel triggers a server cancel followed by onMatchEnded. channelId, callerToken and
 * cancelState are shared by all these paths: channelId stays null until the server returns a
 * channel, and several branches test it to decide whether a server cancel is needed.
 */
package com.chat.peryu.message.yumatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.enums.PyuUserRoleEnum;
import com.chat.peryu.base.pbeanu.http.PyuCallParams;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuCallChannel;
import com.chat.peryu.base.pbeanu.vcall.PyuCallInvitation;
import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bootstrap.RouteNavigator;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.core.GsonUtil;
import app.chat.core.HttpClient;
import app.chat.core.RtmCallController;
import app.chat.core.SoundPlayer;
import app.chat.core.UserSession;
import app.chat.core.CallEngineManager;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.MessageDialog;
import app.network.api.CallService;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 1V1匹配页
 */
public class PyuMatchCallerAct extends PyuBaseActivity {

    // 呼叫服务
    public CallService callService;
    // 通话 ID
    public volatile Long channelId;
    // 呼叫票据
    public String callerToken;
    // 标记已发起通话（用于退出时区分释放逻辑）
    public boolean callStarted = false;
    // 匹配对象信息
    public PyuCallMatchVo matchInfo;

    // 自己头像视图
    public ImageView myAvatar;
    // 对方头像视图
    public ImageView partnerAvatar;

    // 内容布局（待机 UI）
    public ConstraintLayout contentLayout;
    // 匹配内容布局（呼叫中 UI）
    public ConstraintLayout callingLayout;
    // 状态文字
    public TextView statusText;
    // 取消按钮（延时出现）
    public TextView cancelButton;
    // 状态动画点索引
    public int dotIndex = 0;
    // 状态动画文案前缀
    public String statusPrefix = "";
    // 当前用户信息
    public PyuUserInfo currentUser = UserSession.getInstance().getUserInfo();
    // 用户取消状态：0=未操作，1=用户已操作取消，2=超时
    public int cancelState = 0;

    /**
     * 显示默认 UI（延迟 3s）
     */
    private void showIdleUiDelayed() {
        // Only forwards to showIdleUi; the 3 s delay comes from scheduleIdleUiFor, which posts
        // this call.
        showIdleUi();
    }

    // 启动匹配呼叫页
    public static void launch(PyuCallMatchVo callMatchVo) {
        // The match info travels as JSON in the "videoNotifyInfo" extra and is parsed back in
        // onCreate; NEW_TASK is required because the application context is not an Activity.
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuMatchCallerAct.class)
                .putExtra("videoNotifyInfo", GsonUtil.getInstance().toJson(callMatchVo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 取消发起的匹配中的呼叫
     */
    public final void cancelCallRequest() {
        // Asks the server to drop channelId's call. Success and error both end the match through
        // onMatchEnded, and the cancel button disabled by onCancelClick is made clickable again on
        // error or completion.
        subscribeHttp(callService.cancelCall(channelId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                // 结束匹配
                onMatchEnded();
            }

            @Override
            public void onError(Throwable e) {
                cancelButton.setClickable(true);
                onMatchEnded();
            }

            @Override
            public void onComplete() {
                cancelButton.setClickable(true);
            }
        });
    }

    public final void startMatching() {
        // 状态动画帧（. .. ... → 循环，每 600ms 切换）
        String[] frames = {".", "..", "...", ""};
        dotIndex = 0;
        statusPrefix = getString(StringRes.matchingText);
        // The first tick comes after 600 ms and then every 600 ms, observed on the main thread
        // because it updates the TextView.
        Disposable dotsDisposable = Observable.interval(600, 600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateDots(frames, tick));
        disposables.add(dotsDisposable);
        // 15s 倒计时
        Disposable timerDisposable = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onMatchTimeout(tick));
        // The one-shot 15 s timer shares disposables with the animation, so clearing them in
        // onMatchTimeout stops both.
        disposables.add(timerDisposable);
    }

    /**
     * 更新匹配动画帧
     */
    private void updateDots(String[] frames, Long tick) throws Exception {
        // Post-increment followed by modulo 4 cycles the frames: dotIndex 0 gives ".", 1 gives
        // "..", 2 gives "...", 3 gives "" and 4 gives "." again.
        int index = dotIndex++ % frames.length;
        statusText.setText(statusPrefix + frames[index]);
    }

    /**
     * 匹配流程超时
     */
    private void onMatchTimeout(Long tick) throws Exception {
        // 匹配流程结束后，停止状态动画
        disposables.clear();
        // 标记超时
        if (cancelState == 0) {
            // Only an untouched state becomes timeout, so an earlier user cancel (1) keeps its
            // meaning when onMatchEnded runs.
            cancelState = 2;
        }
        // 15s 内没有拿到 channelId，结束匹配
        if (channelId == null) {
            // Without a channelId no invitation went out, so the match ends locally with no remote
            // cancel.
            onMatchEnded();
            return;
        }
        // An invitation is outstanding, so it is cancelled instead of ending the match here.
        RtmCallController.getInstance().cancelLocalInvitation();
    }

    /**
     * 匹配结束（成功/用户取消）
     * 用户取消 → 回 PyuMatchingAct；其他失败 → 本页显示默认 UI
     */
    public final void onMatchEnded() {
        // Only an explicit user cancel leaves the page; timeout (2) and no action (0) stay here
        // and show the idle UI.
        if (cancelState == 1) {
            PyuMatchingAct.launchMatching();
            closePage();
        } else {
            showIdleUi();
        }
    }

    /**
     * 显示默认 UI
     */
    public final void showIdleUi() {
        // Stops the sound started in onCreate, loads the own avatar into the idle layout and swaps
        // the layouts; INVISIBLE keeps the calling layout's space.
        SoundPlayer.getInstance().pause();
        PyuImageLoadUtil.loadAvatar(this, currentUser.getAvatar(), (ImageView) findViewById(ViewIds.idleMyAvatar));
        callingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public final void requestPermissions() {
        // Requests CAMERA and RECORD_AUDIO; the three callbacks go to the rationale dialog, the
        // settings dialog and the result handler below.
        PermissionBuilder request = PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        request.onExplainRequestReason((rationale, list) -> onPermissionRationale(rationale, list));
        request.onForwardToSettings((scope, list) -> onPermissionDenied(scope, list));
        request.request((allGranted, granted, denied) -> onPermissionResult(allGranted, granted, denied));
    }

    public final void startCall(Long otherUserId) {
        // 开始本地预览
        CallEngineManager.getInstance().prepare();
        CallEngineManager.getInstance().attachPreview(PyuMatchCallerAct.this,
                (FrameLayout) findViewById(ViewIds.localPreviewContainer));
        CallEngineManager.getInstance().startPreview();
        // 通话类型
        int type = 0;
        PyuCallParams param = new PyuCallParams();
        param.setCalleeId(otherUserId);
        param.setCallerRole(PyuUserRoleEnum.COMMON.getValue());
        param.setCallType(type);
        // 请求接口，获取通话 token
        subscribeHttp(callService.createCall(param),
                new DisposableObserver<PyuHttpBase<PyuCallChannel>>() {
                    @Override
                    public void onNext(PyuHttpBase<PyuCallChannel> response) {
                        // A reply that arrives after the page is finishing or destroyed is
                        // ignored.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (response.yuSuccessOk()) {
                            PyuCallChannel callChannel = response.getData();
                            // A success without data is handled like a failure, and the idle UI
                            // follows 3 s later.
                            if (callChannel == null) {
                                scheduleIdleUiFor();
                                return;
                            }
                            // Error code 0 yields a channel: channelId and callerToken are kept
                            // for a later cancel or for opening the video chat, and the invitation
                            // carries the callee token plus the current user's profile as JSON.
                            if (callChannel.getErrorCode() == 0) {
                                channelId = callChannel.getChannelId();
                                callerToken = callChannel.getCallerToken();
                                PyuCallInvitation invitation = new PyuCallInvitation();
                                invitation.setAvatar(currentUser.getAvatar());
                                invitation.setAge(currentUser.getAge());
                                invitation.setNickName(currentUser.getNickName());
                                invitation.setCalleeToken(callChannel.getCalleeToken());
                                invitation.setGender(currentUser.getGender());
                                invitation.setAvatarFrameId(currentUser.getAvatarFrameId());
                                String callerInfo = GsonUtil.getInstance().toJson(invitation);
                                RtmCallController.getInstance().sendInvitation(String.valueOf(otherUserId), channelId, callerInfo);
                                return;
                            } else if (callChannel.getErrorCode() == PyuErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                                // A short balance opens the purchase dialog with an empty
                                // callback, then falls through to the delayed idle UI.
                                DiamondPurchaseDialog.show(PyuMatchCallerAct.this, StringRes.balanceNotEnough, () -> {});
                            }
                        } else if (response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            // An invalid token shows the re-login dialog and skips the idle UI.
                            MessageDialog.showReloginDialog(PyuMatchCallerAct.this);
                            return;
                        }
                        scheduleIdleUiFor();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network errors only print the trace; channelId stays null, so the 15 s
                        // timeout is what ends the match.
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void scheduleIdleUiFor(){
        // The idle UI appears 3000 ms later through the status view's message queue.
        statusText.postDelayed(() -> showIdleUiDelayed(), 3000);
    }

    private void onPermissionRationale(ExplainScope rationale, List permissions) {
                // 显示权限说明
                // The go-ahead text goes on the positive button, cancel on the negative.
                rationale.showRequestReasonDialog(permissions,
                        getString(StringRes.permissionTitle),
                        getString(StringRes.permissionSettings),
                        getString(StringRes.permissionCancel));
            }

    private void onPermissionDenied(ForwardScope scope, List permissions) {
                // 权限拒绝，引导跳转设置
                scope.showForwardToSettingsDialog(permissions,
                        getString(StringRes.permissionTitle),
                        getString(StringRes.permissionSettings),
                        getString(StringRes.permissionCancel));
            }

    private void onPermissionResult(boolean allGranted, List granted, List denied) {
                // 权限通过，自动发起呼叫；否则返回匹配页
                if (allGranted) {
                    // The call goes to the uid from the parsed match info.
                    startCall(matchInfo.getUid());
                } else {
                    // Without both camera and audio no call is started; return to the matching page.
                    PyuMatchingAct.launchMatching();
                    closePage();
                }
            }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMatchCaller);
        SoundPlayer.getInstance().playSound(this);
        callService = HttpClient.getRetrofit().create(CallService.class);
        matchInfo = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("videoNotifyInfo"), PyuCallMatchVo.class);

        // Any incoming real-call event closes this page; the observer is bound to this activity's
        // lifecycle.
        LiveEventBus.get("yu_real_video_call_coming").observe(this, event -> onCallComing(event));
        cancelButton = findViewById(ViewIds.cancelButton);
        contentLayout = findViewById(ViewIds.contentLayout);
        callingLayout = findViewById(ViewIds.callingLayout);
        partnerAvatar = findViewById(ViewIds.partnerAvatar);
        statusText = findViewById(ViewIds.statusText);
        myAvatar=findViewById(ViewIds.myAvatar);
        PyuImageLoadUtil.loadImage(this, matchInfo.getAvatar(), (ImageView) findViewById(ViewIds.headAvatar));
        PyuImageLoadUtil.loadAvatar(this, matchInfo.getAvatar(), partnerAvatar);
        PyuImageLoadUtil.loadAvatar(this,currentUser.getAvatar(),myAvatar);
        findViewById(ViewIds.exitButton).setOnClickListener(v -> onBackClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        // The listener is set before any invitation can be sent and is cleared again in finish.
        registerCallListener();
        // 执行匹配
        startMatching();
        // 权限申请，成功后发起呼叫
        requestPermissions();
        // 延迟 4.5s 显示"取消"按钮
        statusText.postDelayed(() -> showCancelButton(), 4500);
    }

    /**
     * The back key is swallowed, so the page closes only through the exit or cancel buttons, call
     * events or a user-cancelled match.
     */
    @Override
    public void onBackPressed() {
        // 点击返回键时，不关闭 activity
    }

    /** 返回匹配页 */
    private void onBackClick(View v) {
        PyuMatchingAct.launchMatching();
        closePage();
    }

    /** 取消匹配 */
    private void onCancelClick(View v) {
        // Disabled to block repeated taps; cancelCallRequest makes it clickable again on error or
        // completion.
        cancelButton.setClickable(false);
        // 标记用户取消
        cancelState = 1;
        // With no channelId no invitation exists yet, so leaving the page directly is enough.
        if (channelId == null) {
            // 拨号流程未完成，直接返回上一级
            PyuMatchingAct.launchMatching();
            closePage();
            return;
        }
        // 取消已发出的呼叫邀请
        RtmCallController.getInstance().cancelLocalInvitation();
    }

    private void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * 收到来电通知时关闭当前页
     */
    private void onCallComing(Object event) {
        finish();
    }

    public final void registerCallListener() {
        // Controller callbacks are moved to the UI thread before they touch views or start
        // activities.
        RtmCallController.getInstance().setLocalListener(new RtmCallController.LocalCallListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> handleAccepted());
            }

            @Override
            public void onRefused() {
                runOnUiThread(() -> handleRefused());
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> handleCanceled());
            }
        });
    }

    /** 拨号被接通 */
    private void handleAccepted() {
        // Set before finish so the overridden finish does not stop the preview; the channelId and
        // callerToken from createCall are passed to the video chat.
        callStarted = true;
        RouteNavigator.openVideoChat(channelId, callerToken, matchInfo.getUid(),
                matchInfo.getAvatar(),
                matchInfo.getNickName(), true, "", true);
        finish();
    }

    /** 拨通后被拒绝 */
    private void handleRefused() {
        // Cleared so that a later cancel or timeout treats the call as never sent and makes no
        // server cancel.
        channelId = null;
        scheduleIdleUiFor();
    }

    /** 拨号取消 */
    private void handleCanceled() {
        // 拨号被取消。如果是在未发送 channelId 的时候，不需要进行取消流程
        if (channelId != null) {
            // A server cancel is needed only once createCall has produced a channel; its reply
            // then calls onMatchEnded.
            cancelCallRequest();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish only schedules the close, so the sound pause and the cleanup after it still
        // run.
        SoundPlayer.getInstance().pause();
        // 未发起通话时释放本地预览
        if (!callStarted) {
            CallEngineManager.getInstance().stopPreview();
        }
        // Removing the listener keeps controller callbacks from reaching a finished page.
        RtmCallController.getInstance().setLocalListener(null);
    }
}
