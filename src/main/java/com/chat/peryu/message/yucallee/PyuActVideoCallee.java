/*
 * Runs the screen for a real incoming video call. It reads the channel, caller and token from
 * intent extras, rings, shows the caller, asks for camera and microphone access and starts the
 * local preview. Answering is a two-step handshake: the answer tap sends acceptInvitation through
 * RtmCallController. Only when that controller reports onAccepted does acceptCall confirm the
 * channel with the server and open the video chat. Hang up rejects the channel on the server and
 * then refuses the invitation, and a remote cancel just closes. The remote listener is set in
 * onCreate and cleared in finish.
 */
package com.chat.peryu.message.yucallee;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.enums.PyuGenderEnum;
import com.chat.peryu.base.pbeanu.vcall.PyuCallChannel;
import com.chat.peryu.base.pviewu.PyuViewGenderAge;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.network.api.CallService;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.MessageDialog;
import app.bootstrap.RouteNavigator;
import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.CallEngineManager;
import app.chat.core.RtmCallController;
import app.chat.core.SoundPlayer;
import app.chat.core.UserSession;
import com.chat.smth.peryu.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Incoming video call receiver screen.
 * Displays the ringing animation, caller info, answer/hang-up controls,
 * and listens for the caller's accept/cancel signals via RtmCallController.
 *
 */
@Route(path = "/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
public class PyuActVideoCallee extends PyuBaseActivity {
    /**
     * Frame counter for the dialing dots; reset by timeTask and read modulo four.
     */
    public int dotIndex = 0;

    /**
     * Created in onCreate from HttpClient; the accept and reject requests both go through it with
     * channelId.
     */
    public CallService callService;

    /**
     * Read from intent extras in onCreate. The two id extras default to 0, gender to FEMALE and
     * age to a value from CommonUtils.randomAge.
     */
    public Long channelId;
    public Long callerId;
    public String callerAvatar;
    public String callerNickName;
    public int callerGender;
    public int callerAge;
    public String avatarFrameId;

    /**
     * Set true only when the server accepts with a non-null payload; finish then leaves the
     * preview running.
     */
    public boolean isAccept = false;

    public ImageView hangUpButton;
    public ImageView answerButton;
    /**
     * Passed unchanged to RouteNavigator.openVideoChat once the call is accepted.
     */
    public String calleeToken;

    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // The preview is stopped unless the call was accepted. The ringtone is paused and the
        // remote listener cleared on every path, so later accept or cancel signals no longer reach
        // this screen.
        if (!isAccept) CallEngineManager.getInstance().stopPreview();
        SoundPlayer.getInstance().pause();
        RtmCallController.getInstance().setRemoteListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_video_call_converse);
        callService = HttpClient.getInstance().create(CallService.class);
        SoundPlayer.getInstance().playSound(this);
        channelId = getIntent().getLongExtra("pr_callee_channelId",0L);
        callerId = getIntent().getLongExtra("pr_callee_callerId",0L);
        callerAvatar = getIntent().getStringExtra("pr_callee_callerAvatar");
        callerNickName = getIntent().getStringExtra("pr_callee_callerNickName");
        callerGender = getIntent().getIntExtra("pr_callee_callerGender", PyuGenderEnum.FEMALE.getValue());
        callerAge = getIntent().getIntExtra("pr_callee_callerAge", CommonUtils.randomAge());
        avatarFrameId = getIntent().getStringExtra("pr_callee_avatarFrameId");
        calleeToken = getIntent().getStringExtra("pr_callee_calleeToken");
        // Caches the caller's profile keyed by the caller id as a string, whether or not the call
        // is ever answered.
        AppLifecycleHelper.cacheUserInfo(String.valueOf(callerId),callerNickName,
                callerAvatar,avatarFrameId);
        View root = findViewById(R.id.avc_root);
        root.setOnClickListener(view -> {
            // After the first tap the root alternates between FULLSCREEN and LAYOUT_FULLSCREEN,
            // because FULLSCREEN is neither of the two tested flags.
            if(root.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && root.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE)
                root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            else
                root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        });
        // Sets the remote listener and starts the dots. This screen has no no-answer timer, so it
        // waits for a tap, a remote signal or finish.
        startWaiting();

        ImageView callerAvatarImage = findViewById(R.id.caller_icon);
        PyuImageLoadUtil.loadImage(this, callerAvatar, callerAvatarImage);

        PyuViewHeadImage callerAvatarNew = findViewById(R.id.caller_icon_new);
        callerAvatarNew.setAvatarWithFrame(callerAvatar, avatarFrameId);

        ((TextView)findViewById(R.id.caller_name)).setText(callerNickName);
        ((PyuViewGenderAge)findViewById(R.id.genderAge)).setGenderAge(callerGender, callerAge);
        hangUpButton = findViewById(R.id.btn_hang);
        hangUpButton.setOnClickListener(view -> {
            onHangUpClick(view);
        });
        answerButton = findViewById(R.id.btn_answer);
        PyuImageLoadUtil.loadResource(this, answerButton, R.drawable.anim_calling);
        answerButton.setOnClickListener(view -> {
            onAnswerClick(view);
        });
        // Requested last, after both buttons are assigned, because the result handler enables
        // them.
        requestCameraPermissions();
    }

    /**
     * Handles the answer button — checks the balance, then accepts the invitation.
     */
    private void onAnswerClick(View view) {
        if (!CommonUtils.isClickAllowed()) return;
        // Answering needs a balance of at least 60; with 59 or less the purchase dialog is shown
        // and nothing is sent.
        if (UserSession.getInstance().getUserInfo().getBalance() < 60L) {
            DiamondPurchaseDialog.showIfAlive(this, R.string.rational_diamond_text, null);
            return;
        }
        // The button stays disabled while the screen waits for the controller's onAccepted
        // callback to go on to acceptCall.
        answerButton.setEnabled(false);
        RtmCallController.getInstance().acceptInvitation(callerId, channelId);
    }

    /**
     * Handles the hang-up button — declines the inbound call.
     */
    private void onHangUpClick(View view) {
        if (!CommonUtils.isClickAllowed()) return;
        // Disabled until the reject request answers; declineCall re-enables it on error, on a
        // failure other than an invalid token, and when the stream completes.
        hangUpButton.setEnabled(false);
        declineCall();
    }

    public final void startWaiting() {
        // Both callbacks are posted to the UI thread with runOnUiThread, since their handlers show
        // toasts, start requests and close the screen.
        RtmCallController.getInstance().setRemoteListener(new RtmCallController.RemoteCallListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> acceptFromRemote());
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> cancelFromRemote());
            }
        });
        timeTask();
    }

    // Cycles the dialing text through "." → ".." → "..." → "" every 880ms.
    private void timeTask() {
        dotIndex = 0;
        final String[] dots = {".", "..", "...", ""};
        TextView dialingText = findViewById(R.id.dialing_txt);
        disposables.add(Observable.interval(880L, 880L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    dialingText.setText(dots[(dotIndex++) % dots.length]);
                }));
    }

    /**
     * Called when the remote caller cancels the invitation.
     */
    private void cancelFromRemote() {
        CommonUtils.showLongToast(getString(R.string.room_cancel_invite));
        onCancelDone(this);
    }

    /**
     * Called when the invitation has been accepted; confirms the call with the server.
     */
    private void acceptFromRemote() {
        // Reaches acceptCall through the static helpers, using the callerId field.
        doAccept(this, getCallerId(this));
    }

    /**
     * This and the static helpers below only read or write this Activity's fields or call its
     * methods; the anonymous observers call them with PyuActVideoCallee.this.
     */
    public static Long getCallerId(PyuActVideoCallee act) {
        return act.callerId;
    }

    public static void doAccept(PyuActVideoCallee act, Long callerId) {
        act.acceptCall(callerId);
    }

    public final void declineCall() {
        // The server reject comes first; the invitation is refused through RtmCallController only
        // after the server reports success.
        subscribeObserver(callService.rejectCall(channelId), new DisposableObserver<PyuHttpBase<PyuCallChannel>>() {
            @Override
            public void onComplete() {
                // Runs when the stream completes, whatever onNext did, so the hang-up button is
                // tappable again even after a successful reject.
                getHangUpButton(PyuActVideoCallee.this).setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                getHangUpButton(PyuActVideoCallee.this).setEnabled(true);
            }

            @Override
            public void onNext(PyuHttpBase<PyuCallChannel> response) {
                if (response.yuSuccessOk()) {
                    RtmCallController.getInstance().refuseRemoteInvitation();
                    CommonUtils.showLongToast(getString(R.string.call_cancel));
                    onConnectDone(PyuActVideoCallee.this);
                } else {
                    // An invalid token shows the relogin dialog and leaves the button disabled
                    // until onComplete; other failures re-enable it and show the server's message.
                    if (response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActVideoCallee.this);
                    } else {
                        getHangUpButton(PyuActVideoCallee.this).setEnabled(true);
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    public static void onConnectDone(PyuActVideoCallee act) {
        act.scheduleFinish();
    }

    public static ImageView getHangUpButton(PyuActVideoCallee act) {
        return act.hangUpButton;
    }

    /**
     * Confirms the channel with the server; the callerId argument, not the field, goes to the
     * video chat.
     */
    public final void acceptCall(Long callerId) {
        subscribeObserver(callService.acceptCall(channelId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // An error closes the screen with isAccept still false, so finish stops the
                // preview.
                CommonUtils.showLongToast("Accept failed");
                onAcceptDone(PyuActVideoCallee.this);
            }

            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                if(response.yuSuccessOk()) {
                    // Only a null payload counts as failure here; any non-null Boolean, false
                    // included, marks the call accepted and opens the chat.
                    if (response.getData() == null) {
                        CommonUtils.showLongToast("Accept failed");
                    } else {
                        // Set before the chat opens and before scheduleFinish, so finish keeps the
                        // preview.
                        setAccepted(PyuActVideoCallee.this, true);
                        // Arguments in order: channel, token, caller id, avatar, nickname, false,
                        // frame id, false.
                        RouteNavigator.openVideoChat(getChannelId(PyuActVideoCallee.this), getCalleeToken(PyuActVideoCallee.this), callerId,  getCallerAvatar(PyuActVideoCallee.this), getCallerNickName(PyuActVideoCallee.this), false, getAvatarFrameId(PyuActVideoCallee.this), false);
                    }
                }else{
                    if(response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()){
                        // Returns without closing, so the screen stays under the relogin dialog
                        // with the answer button still disabled.
                        MessageDialog.showReloginDialog(PyuActVideoCallee.this);
                        return;
                    }else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
                // Reached after a success, a null payload or a failure other than an invalid
                // token, so each of those closes the screen.
                onAcceptDone(PyuActVideoCallee.this);
            }
        });
    }

    public static void onAcceptDone(PyuActVideoCallee act) {
        act.scheduleFinish();
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setAccepted(PyuActVideoCallee act, boolean accepted) {
        return act.isAccept = accepted;
    }

    public static Long getChannelId(PyuActVideoCallee act) {
        return act.channelId;
    }

    public static String getCalleeToken(PyuActVideoCallee act) {
        return act.calleeToken;
    }

    public static String getCallerAvatar(PyuActVideoCallee act) {
        return act.callerAvatar;
    }

    public static String getCallerNickName(PyuActVideoCallee act) {
        return act.callerNickName;
    }

    /**
     * The caller cancelled the invitation — finish this Activity.
     */
    public static void onCancelDone(PyuActVideoCallee act) {
        act.scheduleFinish();
    }

    public static String getAvatarFrameId(PyuActVideoCallee act) {
        return act.avatarFrameId;
    }

    public final void requestCameraPermissions() {
        // Same camera and microphone request as the mock screen, but here a denial is not asked
        // again.
        PermissionBuilder request = PermissionX.init(PyuActVideoCallee.this).permissions(
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        );
        request.onExplainRequestReason((scope, permissions) -> {
            showPermissionRationale(scope, permissions);
        });
        request.onForwardToSettings((scope, permissions) -> {
            onPermissionDenied(scope, permissions);
        });
        request.request((allGranted, granted, deniedForever) -> {
            onPermissionResult(allGranted, granted, deniedForever);
        });
    }

    private void showPermissionRationale(ExplainScope scope, List<String> permissions) {
        // The reason text goes in the message slot, the two answers on the buttons.
        scope.showRequestReasonDialog(permissions, getString(R.string.rational_camera_text), getString(R.string.call_back), getString(R.string.call_ignore));
    }

    /**
     * Shown when a permission can only be granted from system settings; it reuses the rationale
     * text and button labels.
     */
    private void onPermissionDenied(ForwardScope scope, List<String> permissions) {
        scope.showForwardToSettingsDialog(permissions, getString(R.string.rational_camera_text), getString(R.string.call_back), getString(R.string.call_ignore));
    }

    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
        // Both buttons are enabled only on the granted path; a denial enables hang up alone.
        if (allGranted) {
            hangUpButton.setEnabled(true);
            answerButton.setEnabled(true);
            // The engine is prepared and the preview attached into video_mockee_view before
            // startPreview, so the preview has a container when it starts.
            CallEngineManager.getInstance().prepare();
            CallEngineManager.getInstance().attachPreview(this, (FrameLayout) findViewById(R.id.video_mockee_view));
            CallEngineManager.getInstance().startPreview();
        } else {
            hangUpButton.setEnabled(true);
        }
    }
}
