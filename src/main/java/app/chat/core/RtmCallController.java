package app.chat.core;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.enums.PyuGenderEnum;
import com.chat.peryu.base.pbeanu.vcall.PyuCallInvitation;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

//管理声网RTM登录与呼叫邀请
public final class RtmCallController {
    /**
     * 发出方回调监听
     */
    private LocalCallListener localListener;
    /**
     * Outgoing invitation being rung; set by sendInvitation and cleared by cancelLocalInvitation.
     */
    private LocalInvitation localInvitation;

    /**
     * 接收方回调监听
     */
    private RemoteCallListener remoteListener;
    /**
     * Latest incoming invitation; a new one replaces the previous. refuseRemoteInvitation clears
     * it, acceptInvitation leaves it set.
     */
    private RemoteInvitation remoteInvitation;

    private RtmClient rtmClient;

    /**
     * Set only by the login callbacks and logout, so isLoggedIn can rely on rtmClient being
     * non-null while this is true.
     */
    private volatile boolean loggedIn;
    private volatile boolean clientCreated;

    /**
     * Counts login retries. Only logout resets it, so later login() calls share the same three
     * retries.
     */
    private int loginRetryCount = 0;

    public static RtmCallController getInstance() {
        return SingletonHolder.getInstance();
    }

    private RtmCallController() {
        clientCreated = false;
        loggedIn = false;
    }

    private static class SingletonHolder {
        private static final RtmCallController INSTANCE = new RtmCallController();
        public static RtmCallController getInstance() {
            return INSTANCE;
        }
    }

    // 注册呼叫事件监听（发出方和接收方）
    private void registerCallListener() {

        // A client that failed to create has no call manager, so no listener is attached.
        if (!clientCreated) {
            return;
        }

        rtmClient.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {

            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
                if (localListener != null) {
                    localListener.onAccepted();
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
                if (localListener != null) {
                    localListener.onRefused();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
                if (localListener != null) {
                    localListener.onCanceled();
                }
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int err) {

            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation) {

                // Stored before the page opens, so refuse/accept from that page act on this
                // invitation.
                remoteInvitation = invitation;

                LiveEventBus.get("yu_real_video_call_coming").post("peryu");

                // Caller id and channel id must be numeric; a non-numeric value throws here and no
                // page opens.
                long callerId = Long.parseLong(invitation.getCallerId());
                // Reverses the channel key that buildRoomKey produced on the calling side.
                Long channelId = CommonUtils.parseChannelId(invitation.getChannelId());
                String content = invitation.getContent();
                // The invitation content is the JSON sent by sendInvitation on the calling side.
                PyuCallInvitation callInvitation = GsonUtil.getInstance().fromJson(content, PyuCallInvitation.class);

                // 延迟400ms后打开被叫页面
                Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Long tick) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ARouter.getInstance().build("/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
                                        .withLong("pr_callee_channelId", channelId)
                                        .withLong("pr_callee_callerId", callerId)
                                        .withString("pr_callee_callerAvatar", callInvitation.getAvatar())
                                        .withString("pr_callee_callerNickName", callInvitation.getNickName())
                                        .withString("pr_callee_calleeToken", callInvitation.getCalleeToken())
                                        .withInt("pr_callee_callerAge", callInvitation.getAge() == null ? CommonUtils.randomAge() : callInvitation.getAge())
                                        .withInt("pr_callee_callerGender", callInvitation.getGender() == null ? PyuGenderEnum.FEMALE.getValue() : callInvitation.getGender())
                                        .withString("pr_callee_avatarFrameId", callInvitation.getAvatarFrameId())
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .navigation();
                            }

                            // The timer emits once and then completes, so the callee page opens
                            // 400 ms later on the main thread. A missing age gets a random 19–25
                            // and a missing gender defaults to female.
                            @Override
                            public void onComplete() {
                                ARouter.getInstance().build("/VideoCalleeAct/ActivityUrl_VideoCalleeAct")
                                        .withLong("pr_callee_channelId", channelId)
                                        .withLong("pr_callee_callerId", callerId)
                                        .withString("pr_callee_callerAvatar", callInvitation.getAvatar())
                                        .withString("pr_callee_callerNickName", callInvitation.getNickName())
                                        .withString("pr_callee_calleeToken", callInvitation.getCalleeToken())
                                        .withInt("pr_callee_callerAge", callInvitation.getAge() == null ? CommonUtils.randomAge() : callInvitation.getAge())
                                        .withInt("pr_callee_callerGender", callInvitation.getGender() == null ? PyuGenderEnum.FEMALE.getValue() : callInvitation.getGender())
                                        .withString("pr_callee_avatarFrameId", callInvitation.getAvatarFrameId())
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .navigation();
                            }
                        });
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
                if (remoteListener != null) {
                    remoteListener.onAccepted();
                }
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation invitation) {

            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
                if (remoteListener != null) {
                    remoteListener.onCanceled();
                }
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {

            }
        });
    }

    /*
        调用： 1 呼叫其他用户
     */
    public synchronized void sendInvitation(String peerUid, Long channelId, String content) {

        if (rtmClient == null) {
            CommonUtils.showToast("system error 01");
            return;
        }
        // Each call replaces the stored invitation, so cancelLocalInvitation only cancels the most
        // recent one.
        localInvitation = rtmClient.getRtmCallManager().createLocalInvitation(peerUid);
        localInvitation.setContent(content);
        // The channel id travels as a room key, for example prefix + 123; the receiver strips the
        // prefix to get 123 back.
        localInvitation.setChannelId(CommonUtils.buildRoomKey(channelId));
        rtmClient.getRtmCallManager().sendLocalInvitation(localInvitation, null);

    }

    /*
        调用： 1 呼叫端取消呼叫
     */
    public synchronized void cancelLocalInvitation() {
        if (rtmClient == null || localInvitation == null) {
            return;
        }
        rtmClient.getRtmCallManager().cancelLocalInvitation(localInvitation, null);

        // Cleared so a second cancel is a no-op.
        localInvitation = null;
    }


    /*
        1 接收端拒绝呼叫
     */
    public synchronized void refuseRemoteInvitation() {
        if (rtmClient == null || remoteInvitation == null) {
            CommonUtils.showToast("peryu error 03");
            return;
        }
        rtmClient.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);

        remoteInvitation = null;
    }

    /*
        1 接收端接受呼叫
     */
    public synchronized void acceptInvitation(Long callerUid, Long channelId) {

        if (rtmClient == null || remoteInvitation == null) {
            CommonUtils.showToast("pyu error 02");
            return;
        }

        // Accept only when both caller and channel match the stored invitation; a stale accept for
        // another call returns silently.
        if (!TextUtils.equals(remoteInvitation.getCallerId(), String.valueOf(callerUid))
                || !TextUtils.equals(remoteInvitation.getChannelId(), CommonUtils.buildRoomKey(channelId))) {
            return;
        }

        rtmClient.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
    }

    //登出
    public void logout() {
        // Resets every flag and the retry count, so the next login() creates a fresh client and
        // gets three retries again.
        if (rtmClient != null) {
            rtmClient.logout(null);
            rtmClient.release();
            rtmClient = null;
            loginRetryCount = 0;
            clientCreated = false;
            loggedIn = false;
        }
    }

    public boolean isLoggedIn() {
        // rtmClient is non-null whenever loggedIn is true, because logout clears the flag together
        // with the client.
        return loggedIn && rtmClient.getRtmCallManager() != null;
    }

    public void setLocalListener(LocalCallListener listener) {
        localListener = listener;
    }

    public void setRemoteListener(RemoteCallListener listener) {
        remoteListener = listener;
    }

    /**
     * Creates the client once and then logs in. Calling again after a failure reuses the existing
     * client.
     */
    public synchronized void login() {
        //创建client
        if (rtmClient == null) {
            try {
                final String appId = UserSession.getInstance().getBasicData().getAgoraAppId();
                rtmClient = RtmClient.createInstance(PyuApp.appContext, appId, new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int state, int reason) {

                    }

                    @Override
                    public void onMessageReceived(RtmMessage message, String peerId) {
                        String text = message.getText();
                    }

                    @Override
                    public void onTokenExpired() {

                    }

                    @Override
                    public void onPeersOnlineStatusChanged(Map<String, Integer> status) {

                    }

                    @Override
                    public void onTokenPrivilegeWillExpire() {
                    }
                });
                clientCreated = true;
            } catch (Exception e) {
                clientCreated = false;
            }

            // register call evnet
            registerCallListener();
        }

        if (!clientCreated) {
            loggedIn = false;
            return;
        }

        //login
        final Long uid = UserSession.getInstance().getUserInfo().getUid();
        final String token = UserSession.getInstance().getBasicData().getAgoraRtmToken();

        rtmClient.login(token, String.valueOf(uid), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                loggedIn = true;
                CallEngineManager.getInstance().ensureReady();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

                // Error code 9 gets up to three retries: loginRetryCount goes 0,1,2 and passes,
                // then 3 fails. Any other code fails at once and posts the failure event.
                if (errorInfo.getErrorCode() == 9 && loginRetryCount++ < 3) {
                    rtmClient.logout(null);
                    // The client already exists, so this goes straight to the login step.
                    login(); //重试登录
                } else {
                    loggedIn = false;
                    LiveEventBus.get("yu_agora_rtm_login_failure").post(false);
                }
            }
        });
    }

    //发出方监听
    public interface LocalCallListener {
        void onAccepted();

        void onRefused();

        void onCanceled();
    }

    //接受方监听
    public interface RemoteCallListener {
        void onAccepted();

        void onCanceled();
    }
}
