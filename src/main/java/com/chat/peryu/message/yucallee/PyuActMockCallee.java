/*
 * Shows a simulated incoming video call built from a PyuMockVideoMsg parsed from the "Video_msg"
 * intent extra. It rings, fills in the caller's avatar, name and age, asks for camera and
 * microphone access and, once granted, starts the local camera preview. The screen closes on hang
 * up, on answer, after a 30-second no-answer timer, or when a real-call event arrives. Hang up and
 * the timeout both go through sendCallStatus, which first sends a one-time auto response and then
 * a call status message. isAccept decides in finish whether the preview is stopped.
 */
package com.chat.peryu.message.yucallee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbeanu.common.PyuMockVideoMsg;
import com.chat.peryu.base.pbeanu.enums.PyuGenderEnum;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtra;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pviewu.PyuViewGenderAge;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yuvideo.PyuActMockView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.CommonUtils;
import app.chat.core.GsonUtil;
import app.chat.core.CallEngineManager;
import app.chat.core.MessageHandler;
import app.chat.core.MessageSender;
import app.chat.core.SoundPlayer;
import com.chat.smth.peryu.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Mock video call receiver screen.
 * 模拟随机视频邀约来电
 *
 */
@Route(path = "/VideoMockAct/ActivityUrl_VideoMockAct")
public class PyuActMockCallee extends PyuBaseActivity {
    /**
     * Reset to 0 by timeTask and incremented on each animation tick; reduced modulo the frame
     * count when read.
     */
    public int dotIndex = 0;

    /**
     * Parsed in onCreate; MockReq, sendAutoResponse, sendCallStatus and onAnswerClick read its
     * fields directly.
     */
    public PyuMockVideoMsg data;
    /**
     * Set only in onAnswerClick, just before the mock video screen is launched.
     */
    public boolean isAccept = false;

    /**
     * Back does nothing, so the screen closes only through hang up, answer, the timeout or a real
     * incoming call.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // An accepted call leaves the camera preview running; every other exit stops it. The
        // ringtone is paused on every path.
        if (!isAccept) CallEngineManager.getInstance().stopPreview();
        SoundPlayer.getInstance().pause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_video_call_converse);
        SoundPlayer.getInstance().playSound(this);
        data = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("Video_msg"), PyuMockVideoMsg.class);
        // Bound to this Activity's lifecycle; any post on this key closes the mock screen.
        LiveEventBus.get("yu_real_video_call_coming").observe(this, event -> {
            onRealCallComing(event);
        });
        findViewById(R.id.layout_am_top).setVisibility(View.VISIBLE);
        View root = findViewById(R.id.avc_root);
        root.setOnClickListener(view -> {
            // From the default visible state a tap sets FULLSCREEN. FULLSCREEN is neither tested
            // flag, so the next tap sets LAYOUT_FULLSCREEN, and the tap after that goes back to
            // FULLSCREEN.
            if(root.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && root.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE)
                root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            else
                root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        });
        // Starts the dots and the no-answer timer before any permission prompt, so the 30 seconds
        // count even while that prompt is open.
        timeTask();
        hangUpView = findViewById(R.id.btn_hang);
        hangUpView.setOnClickListener(view -> {
            onHangUpClick(view);
        });
        answerView = findViewById(R.id.btn_answer);
        PyuImageLoadUtil.loadResource(this, answerView, R.drawable.anim_calling);
        answerView.setOnClickListener(view -> {
            onAnswerClick(view);
        });
        // Requested after both buttons are assigned, because the result handler enables them.
        rllRequest();
        MockReq();
    }

    private void onRealCallComing(Object event) {
        finish();
    }

    public final void timeTask() {
        dotIndex = 0;
        final String[] dots = {".", "..", "...", ""};
        TextView dialingText = findViewById(R.id.dialing_txt);
        // Every 880 ms the next frame shows: ticks 0, 1, 2 and 3 give ".", "..", "..." and an
        // empty string, and tick 4 starts over with ".".
        disposables.add(Observable.interval(880L, 880L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    dialingText.setText(dots[(dotIndex++) % dots.length]);
                }));
        //no answer for long time, give it up
        disposables.add(Observable.timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    onNoAnswerTimeout(tick);
                }));
    }

    /**
     * Runs on the main thread 30 seconds after timeTask unless the subscription was disposed
     * first. It reports NOT_PICK_UP, which also sends the auto response, then closes.
     */
    private void onNoAnswerTimeout(Long tick) throws Exception {
        sendCallStatus(PyuVideoCallStatusMessage.Status.NOT_PICK_UP);
        scheduleFinish();
    }

    /**
     * Runs at most once per screen. extraHandled is set before the empty check, so an empty extra
     * also counts as handled. An extra with answerNeeded 0 ends after parsing and is not retried
     * either.
     */
    public final void sendAutoResponse() {
        if (extraHandled) return;
        String jsonExtra = data.getExtra();
        extraHandled = true;
        if (TextUtils.isEmpty(jsonExtra)) return;

        PyuMessageExtra extra = GsonUtil.getInstance().fromJson(jsonExtra,PyuMessageExtra.class);
        if (extra.getAnswerNeeded() == 0) return;
        // Carries the extra's answer and reply items, the caller uid, an empty string and 0.
        final PyuMessageExtraResponse res = new PyuMessageExtraResponse(extra.getAnswerItem2(),
                extra.getReplyItem2(), data.getUid(), "", 0L);
        // insert a response with the same content
        LiveEventBus.get("yu_insert_a_response_message").post(res);
        // Without a message id the local response is still posted, but nothing is submitted.
        if (TextUtils.isEmpty(extra.getMsgId())) return;
        MessageHandler.submitAnswer(extra.getMsgId(), extra.getSid(), null);
    }

    /**
     * Guards sendAutoResponse; volatile, so a set on one thread is seen by others.
     */
    public volatile boolean extraHandled = false;

    /**
     * The status message, and with it the auto response, goes out before closing is scheduled.
     */
    public final void hangUp() {
        sendCallStatus(PyuVideoCallStatusMessage.Status.MY_HANG_UP);
        scheduleFinish();
    }

    /// Requests camera and microphone access; starts the local preview once granted.
    public final void rllRequest() {
        // PermissionX routes a reason prompt to showPermissionRationale, a settings-only case to
        // onPermissionDenied and the final outcome to onPermissionResult.
        PermissionBuilder request = PermissionX.init(PyuActMockCallee.this).permissions(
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
        // A denial asks again at once, unless a permission was denied permanently; then only hang
        // up is enabled. Both buttons are enabled only on the granted path.
        if (allGranted) {
            hangUpView.setEnabled(true);
            answerView.setEnabled(true);
            // The engine is prepared and the preview attached into video_mockee_view before
            // startPreview, so the preview has a container when it starts.
            CallEngineManager.getInstance().prepare();
            CallEngineManager.getInstance().attachPreview(this, (FrameLayout) findViewById(R.id.video_mockee_view));
            CallEngineManager.getInstance().startPreview();
        } else if (deniedForever.isEmpty()) {
            rllRequest();
        } else {
            hangUpView.setEnabled(true);
        }
    }

    /// Shows the caller's avatar, name and gender/age.
    public final void MockReq() {
        ImageView callerHead = findViewById(R.id.caller_icon);
        PyuImageLoadUtil.loadImage(this, data.getAvatar(), callerHead);

        TextView name = findViewById(R.id.caller_name);
        name.setText(data.getNickName());
        PyuViewHeadImage headview = findViewById(R.id.caller_icon_new);
        headview.setAvatarWithFrame(data.getAvatar(), data.getAvatarFrameId());
        PyuViewGenderAge genderAge = findViewById(R.id.genderAge);
        // Gender is always shown as FEMALE, whatever the message holds. The age must be a decimal
        // integer string, or parseInt throws.
        genderAge.setGenderAge(PyuGenderEnum.FEMALE.getValue(), Integer.parseInt(data.getAge()));
        cacheToRoute();
    }

    /**
     * Caches the caller's name, avatar and frame in AppLifecycleHelper, keyed by the uid as a
     * string.
     */
    private void cacheToRoute() {
        AppLifecycleHelper.cacheUserInfo(String.valueOf(data.getUid()), data.getNickName(), data.getAvatar(), data.getAvatarFrameId());
    }

    private void onHangUpClick(View view) {
        //hang up
        if (!CommonUtils.isClickAllowed()) return;
        // Disabled before hangUp, so a second tap while the status is being sent does nothing.
        hangUpView.setEnabled(false);
        hangUp();
    }

    private void onAnswerClick(View view) {
        if (!CommonUtils.isClickAllowed()) return;
        //接听播放视频
        if (data == null || TextUtils.isEmpty(data.getResUrl())) {
            // Without a playable resource the screen just closes: no status is sent and isAccept
            // stays false, so finish stops the preview.
            scheduleFinish();
            return;
        }
        // Set before scheduleFinish, so finish leaves the preview running.
        isAccept = true;
        answerView.setEnabled(false);
        PyuActMockView.launch(data);
        scheduleFinish();
    }

    /**
     * Assigned in onCreate from btn_hang and btn_answer, enabled by the permission result and
     * disabled on tap.
     */
    public ImageView hangUpView, answerView;

    /**
     * Sends the auto response first; after the first call this does nothing. It then sends the
     * status code to the caller uid with "0" and 0 as the remaining arguments, then shows a toast.
     */
    public final void sendCallStatus(PyuVideoCallStatusMessage.Status status) {
        sendAutoResponse();
        MessageSender.sendVideoCallStatus(data.getUid(), status.getStatus(), "0", 0);
        // A call this user hung up or that was never picked up is told as cancelled; any other
        // status as connected.
        CommonUtils.showLongToast(getString(status == PyuVideoCallStatusMessage.Status.MY_HANG_UP || status == PyuVideoCallStatusMessage.Status.NOT_PICK_UP ? R.string.call_cancel : R.string.call_connected));
    }
}
