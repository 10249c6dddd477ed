/*
 * Runs the caller side of an outgoing video call: it shows the callee's avatar and name, asks for
 * camera and microphone, then creates a call channel on the server and sends an invitation through
 * RtmCallController. The outcome comes back through the local listener registered in onCreate.
 * Acceptance opens the video chat, refusal or cancel closes the screen, and timers at 20s and 30s
 * first warn and then give up. channelId is the shared state that picks each path: while it is
 * null, hang up and timeout only close the screen; once set, they cancel the invitation and the
 * server call. reportCallStatus sends at most one status per screen instance.
 */
package com.chat.peryu.message.yucaller;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.enums.PyuUserRoleEnum;
import com.chat.peryu.base.pbeanu.http.PyuCallParams;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.vcall.PyuCallChannel;
import com.chat.peryu.base.pbeanu.vcall.PyuCallInvitation;
import com.chat.peryu.base.pbeanu.vcall.PyuCallTypeEnum;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yufinish.PyuActVideFinish;

import app.network.api.CallService;
import app.chat.core.CallEngineManager;
import app.chat.core.CallStatusReporter;
import app.chat.core.CommonUtils;
import app.chat.core.GsonUtil;
import app.chat.core.HttpClient;
import app.chat.core.RtmCallController;
import app.chat.core.SoundPlayer;
import app.chat.core.UserSession;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.chat.common.core.user.AppLifecycleHelper;
import app.auth.StatusBarHelper;
import app.bootstrap.RouteNavigator;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Opened by this route path; onCreate reads the callee's id, avatar, nickname and avatar frame
 * from the intent extras.
 */
@Route(path = "/VideoCallerAct/ActivityUrl_VideoCallerAct")
public class PyuActVideoCaller extends PyuBaseActivity {
    // ==================== UI Components ====================
    public FrameLayout rootLayout;
    /**
     * Besides hanging up, this view hosts the delayed post that opens the finish screen when the
     * callee is busy.
     */
    public ImageView hangUpButton;
    /**
     * Created only when hanging up after a channel exists; hangUpCall dismisses it in onError or
     * onComplete.
     */
    public LoadingDialog hangUpDialog;

    // ==================== Service & State ====================
    public CallService callService;
    public String calleeNickName;
    public Long calleeId;
    /**
     * Stays null until createCall answers with error code 0, so null means no invitation was sent
     * and there is nothing to cancel on the server.
     */
    public volatile Long channelId;
    public String avatarFrameId;
    public String calleeAvatar;
    /**
     * Kept from the created channel and passed on to the video chat screen when the callee
     * accepts.
     */
    public String callerToken;
    /**
     * Set by the first reportCallStatus call so that later outcomes of the same call send nothing.
     */
    public boolean statusReported = false;
    /**
     * Set only when the callee accepts, so finish() leaves the camera preview running for the chat
     * screen.
     */
    public boolean callEnded = false;
    /**
     * Advances on every animation tick; taken modulo the dot array length, it cycles through 0 to
     * 3.
     */
    public int dotIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_video_caller);

        // callService is assigned just below, so a repeated onCreate on the same instance returns
        // here instead of adding a second listener, second timers and a second permission request.
        if (callService != null) {
            return;
        }

        callService = HttpClient.getRetrofit().create(CallService.class);

        // Setup root layout click to toggle fullscreen
        rootLayout = findViewById(ViewIds.rootLayout);
        rootLayout.setOnClickListener(this::toggleFullscreen);

        // Extract intent params
        calleeId = getIntent().getLongExtra("pr_caller_calleeId", 0L);
        calleeAvatar = getIntent().getStringExtra("pr_caller_calleeAvatar");
        calleeNickName = getIntent().getStringExtra("pr_caller_calleeNickName");
        avatarFrameId = getIntent().getStringExtra("pr_caller_avatarFrameId");
        AppLifecycleHelper.cacheUserInfo(String.valueOf(calleeId), calleeNickName, calleeAvatar, avatarFrameId);

        // Setup callbacks and state
        registerCallListener();
        startDotAnimation();
        startTimeouts();

        // Setup avatar
        ImageView avatarView = findViewById(ViewIds.avatarImage);
        PyuImageLoadUtil.loadImage(this, calleeAvatar, avatarView);

        PyuViewHeadImage headImage = findViewById(ViewIds.headImage);
        headImage.setAvatarWithFrame(calleeAvatar, avatarFrameId);

        TextView nameView = findViewById(ViewIds.nickNameText);
        nameView.setText(calleeNickName);

        hangUpButton = findViewById(ViewIds.hangUpButton);
        hangUpButton.setEnabled(false); // Disabled until the call request is answered
        hangUpButton.setOnClickListener(this::onHangUpClick);

        // Request call permissions (CAMERA + RECORD_AUDIO)
        requestCallPermissions();
    }


    @Override
    public void onBackPressed() {
        // Back press is ignored during an outgoing call
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.apply(this);
    }

    @Override
    public void finish() {
        // Stops the preview unless the call moved on to the chat screen, stops the ring sound, and
        // clears the listener so late accept, refuse or cancel events no longer reach this closed
        // screen.
        super.finish();
        if (!callEnded) {
            CallEngineManager.getInstance().stopPreview();
        }
        SoundPlayer.getInstance().pause();
        RtmCallController.getInstance().setLocalListener(null);
    }

    private void toggleFullscreen(View v) {
        // Only the exact LAYOUT_FULLSCREEN or VISIBLE (0) values switch to full screen; any other
        // flag value, including combined flags, goes back to LAYOUT_FULLSCREEN.
        if (rootLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                || rootLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void onHangUpClick(View v) {
        // Without a channel there is nothing to cancel remotely. With one, the loading dialog
        // stays up until hangUpCall, reached through the listener's onCanceled, dismisses it.
        if (channelId == null) {
            // No channel created yet, just close
            exitActivity();
        } else {
            hangUpDialog = new LoadingDialog(this);
            hangUpDialog.show();
            RtmCallController.getInstance().cancelLocalInvitation();
        }
    }

    public final void requestCallPermissions() {
        // Both permissions are asked together; the two dialogs below explain a denial or point the
        // user to the settings screen before the final result reaches onPermissionsResult.
        PermissionBuilder builder = PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        builder.onExplainRequestReason((scope, deniedList) -> showPermissionRationale(scope, deniedList));
        builder.onForwardToSettings((scope, deniedList) -> onPermissionDenied(scope, deniedList));
        builder.request((allGranted, grantedList, deniedList) -> onPermissionsResult(allGranted, grantedList, deniedList));
    }

    private void showPermissionRationale(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList, getString(StringRes.permissionTitle),
                getString(StringRes.confirm), getString(StringRes.cancel));
    }

    private void onPermissionDenied(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, getString(StringRes.permissionTitle),
                getString(StringRes.confirm));
    }

    /**
     * The call starts only when camera and microphone are both granted. A denial makes no call
     * and enables hang up, which then closes the screen.
     */
    private void onPermissionsResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            startCall(calleeId);
        } else {
            hangUpButton.setEnabled(true);
        }
    }

    public final void registerCallListener() {
        // Each callback is posted to the main thread with runOnUiThread before it touches views or
        // starts another screen.
        RtmCallController.getInstance().setLocalListener(new RtmCallController.LocalCallListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> {
                    openVideoChat();
                });
            }

            @Override
            public void onRefused() {
                runOnUiThread(() -> {
                    handleRemoteHangUp();
                });
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> {
                    handleCancel();
                });
            }
        });
    }

    public final void startCall(Long calleeId) {
        // The engine is prepared and the local preview attached to rootLayout and started before
        // the server is asked, so the caller sees their own camera while it rings.
        CallEngineManager.getInstance().prepare();
        CallEngineManager.getInstance().attachPreview(this, rootLayout);
        CallEngineManager.getInstance().startPreview();

        PyuCallParams params = new PyuCallParams();
        params.setCalleeId(calleeId);
        params.setCallerRole(PyuUserRoleEnum.COMMON.getValue());
        params.setCallType(PyuCallTypeEnum.VIDEO_NORMAL.getValue());

        SoundPlayer.getInstance().playSound(this);

        // retry(1) resubscribes once after an error, so up to two create requests are made and
        // onError runs only if both fail.
        callService.createCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<PyuHttpBase<PyuCallChannel>>() {
                    @Override
                    public void onNext(PyuHttpBase<PyuCallChannel> responseData) {
                        // A response that arrives after the screen began closing is dropped, so it
                        // cannot send an invitation or open dialogs.
                        if (isDestroyed() || isFinishing()) return;

                        if (responseData.yuSuccessOk()) {
                            PyuCallChannel callChannel = responseData.getData();
                            // A successful response without data counts as a failed call: toast,
                            // close and report NOT_PICK_UP.
                            if (callChannel == null) {
                                CommonUtils.showToast(getString(StringRes.callFailed));
                                exitActivity();
                                reportCallStatus(PyuVideoCallStatusMessage.Status.NOT_PICK_UP);
                                return;
                            }

                            int errorCode = callChannel.getErrorCode();
                            // Error code 0 means the channel exists: the caller's own profile and
                            // the callee token go into the invitation, which is sent to the callee
                            // id, and hang up is enabled only after that.
                            if (errorCode == 0) {
                                channelId = callChannel.getChannelId();
                                callerToken = callChannel.getCallerToken();

                                String myImage = UserSession.getInstance().getUserInfo().getAvatar();
                                int myGender = UserSession.getInstance().getUserInfo().getGender();
                                int myAge = UserSession.getInstance().getUserInfo().getAge();
                                String myNickName = UserSession.getInstance().getUserInfo().getNickName();

                                PyuCallInvitation invitation = new PyuCallInvitation();
                                invitation.setCalleeToken(callChannel.getCalleeToken());
                                invitation.setAge(myAge);
                                invitation.setAvatar(myImage);
                                invitation.setGender(myGender);
                                invitation.setNickName(myNickName);
                                invitation.setAvatarFrameId(UserSession.getInstance().getUserInfo().getAvatarFrameId());

                                RtmCallController.getInstance().sendInvitation(
                                        String.valueOf(calleeId),
                                        channelId,
                                        GsonUtil.getInstance().toJson(invitation));
                                hangUpButton.setEnabled(true);
                            } else if (errorCode == PyuErrorCodeEnum.CALL_USER_BUSY_NOW.getCode()
                                    || errorCode == PyuErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode()
                                    || errorCode == PyuErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()) {
                                // Busy, repeated or unsupported calls wait 2s, then open the
                                // finish screen and close; no status is reported and hang up stays
                                // disabled meanwhile.
                                hangUpButton.postDelayed(() -> navigateToFinish(calleeId), 2000L);
                            } else if (errorCode == PyuErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                                // Hang up is enabled so the user can still leave; the purchase
                                // dialog's callback closes this screen.
                                hangUpButton.setEnabled(true);
                                DiamondPurchaseDialog.show(PyuActVideoCaller.this, StringRes.balanceNotEnough,
                                        () -> onBalanceShort());
                            } else {
                                // Any other nonzero code reports NOT_PICK_UP and closes the
                                // screen.
                                reportCallStatus(PyuVideoCallStatusMessage.Status.NOT_PICK_UP);
                                exitActivity();
                            }
                        } else {
                            // An invalid token shows the relogin dialog and leaves this screen
                            // open; every other failed response shows the server message, reports
                            // NOT_PICK_UP and closes.
                            if (responseData.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                MessageDialog.showReloginDialog(PyuActVideoCaller.this);
                            } else {
                                CommonUtils.showToast(responseData.getMsg());
                                reportCallStatus(PyuVideoCallStatusMessage.Status.NOT_PICK_UP);
                                exitActivity();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only after the single retry has also failed.
                        dispose();
                        CommonUtils.showToast(getString(StringRes.callFailed));
                        reportCallStatus(PyuVideoCallStatusMessage.Status.NOT_PICK_UP);
                        exitActivity();
                    }
                });
    }

    public final void startDotAnimation() {
        dotIndex = 0;
        // The empty last entry makes the dots vanish for one tick; the fifth tick has dotIndex 4,
        // and 4 % 4 = 0 shows "." again.
        final String[] dots = {".", "..", "...", ""};
        final TextView dotsText = findViewById(ViewIds.dotsText);

        // The first tick comes after 800ms; the subscription goes into the inherited disposables
        // collection together with the timers.
        Disposable dotDisposable = Observable.interval(800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    dotsText.setText(dots[(dotIndex++) % dots.length]);
                });
        disposables.add(dotDisposable);
    }

    public final void startTimeouts() {
        // After 20s, show the ring timeout toast
        Disposable ringTimeout = Observable.timer(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRingTimeout);
        disposables.add(ringTimeout);

        // After 30s, close the screen or cancel the pending invitation
        Disposable connectTimeout = Observable.timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectTimeout);
        disposables.add(connectTimeout);
    }

    // 20s after the screen opened: show the ring timeout toast
    private void onRingTimeout(Long tick) throws Exception {
        CommonUtils.showLongToast(getString(StringRes.ringTimeout));
    }

    // 30s after the screen opened: close it or cancel the invitation
    private void onConnectTimeout(Long tick) throws Exception {
        if (channelId == null) {
            // No channel yet, just close
            exitActivity();
        } else {
            // Cancel the pending invitation
            RtmCallController.getInstance().cancelLocalInvitation();
        }
    }

    private void handleRemoteHangUp() {
        // The status is reported after exitActivity, which still works because reportCallStatus
        // only reads the calleeId field; the finish screen then opens for the same callee.
        CommonUtils.showLongToast(getString(StringRes.otherHangUp));
        exitActivity();
        reportCallStatus(PyuVideoCallStatusMessage.Status.OTHER_HANG_UP);
        PyuActVideFinish.start("", calleeId, calleeAvatar, calleeNickName, true, avatarFrameId);
    }

    private void handleCancel() {
        // With a channel the server call must be cancelled too, which hangUpCall does; without one
        // a toast and closing the screen are enough.
        if (channelId != null) {
            hangUpCall();
        } else {
            CommonUtils.showLongToast(getString(StringRes.callCanceled));
            exitActivity();
        }
    }

    public final void hangUpCall() {
        // The status goes out before the server request; if another status was already reported
        // for this call, this one is dropped.
        reportCallStatus(PyuVideoCallStatusMessage.Status.MY_HANG_UP);
        subscribeObserver(callService.cancelCall(channelId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                if (response.yuSuccessOk()) {
                    CommonUtils.showLongToast(getString(StringRes.callCanceled));
                } else {
                    // An invalid token returns before exitActivity, so the screen stays open
                    // behind the relogin dialog; onComplete still dismisses the loading dialog.
                    if (response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActVideoCaller.this);
                        return;
                    }
                    CommonUtils.showToast(response.getMsg());
                }
                exitActivity();
            }

            @Override
            public void onError(Throwable e) {
                // A failed cancel request still tells the user the call was cancelled and closes
                // the screen.
                CommonUtils.dismissDialog(hangUpDialog);
                CommonUtils.showLongToast(getString(StringRes.callCanceled));
                exitActivity();
            }

            @Override
            public void onComplete() {
                CommonUtils.dismissDialog(hangUpDialog);
            }
        });
    }

    // ==================== Helper Methods ====================

    private void navigateToFinish(Long calleeId) {
        // Calls finish() directly rather than exitActivity, so only the cleanup in finish() runs.
        PyuActVideFinish.start("", calleeId, calleeAvatar, calleeNickName, true, avatarFrameId);
        finish();
    }

    private void onBalanceShort() {
        exitActivity();
    }

    // The callee accepted: open the video chat and close this screen
    private void openVideoChat() {
        // Must be set before finish(), which reads it to decide whether to stop the preview.
        callEnded = true;
        RouteNavigator.openVideoChat(channelId, callerToken, calleeId,
                calleeAvatar, calleeNickName, true, avatarFrameId, false);
        finish();
    }

    public final synchronized void reportCallStatus(PyuVideoCallStatusMessage.Status status) {
        // The first status wins: for example, after OTHER_HANG_UP a later MY_HANG_UP sends
        // nothing. The duration is always "00:00" because this screen never sees a connected call.
        if (statusReported) return;
        statusReported = true;
        CallStatusReporter.report(String.valueOf(calleeId), "00:00", status.getStatus());
    }
}
