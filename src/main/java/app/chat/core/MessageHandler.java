/*
 * Processes incoming chat messages using the JSON "extra" attached to them. A message outside its
 * allowed time window is deleted locally, and if it asked for an answer the server is told. A
 * video-call message becomes a mock-video event and is then deleted. Any other message has its
 * sender cached and is posted on the event bus. Notices from the official account are also
 * forwarded to the home screen. Server calls share one lazily created MiscService stored in
 * apiService.
 */
package app.chat.core;

import android.text.TextUtils;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuMockVideoMsg;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.msg.PyuCallVideoMessage;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtra;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraBean;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;
import com.chat.peryu.base.pbeanu.msg.PyuSystemVoiceMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.MiscService;
import app.chat.common.core.user.AppLifecycleHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageHandler {

    /**
     * Created on first use by submitAnswer or removeRemoteMessage and reused afterwards.
     */
    public static MiscService apiService;

    /**
     * Expects a non-null messageExtra, since its time window is checked first. Callers obtain it
     * with getMessageExtra, which can return null. Each early return ends handling, so a message
     * dropped here never reaches the "yu_message_receive" listeners.
     */
    public static void onMessageReceived(PyuMessageExtra messageExtra, Message message, UserInfo sender) {
        MessageContent content = message.getContent();
        // 检查消息时间是否超出发送范围
        if (!isWithinTimeRange(messageExtra)) {
            deleteMessage(message.getMessageId());
            // Passing a null response only marks the message answered on the server. No reply is
            // inserted into the chat.
            if (messageExtra.getAnswerNeeded() == 1) {
                submitAnswer(messageExtra.getMsgId(), messageExtra.getSid(), null);
            }
            return;
        }

        // Video messages are never shown as chat items. When a resource URL exists, sender and
        // extra details are copied into a PyuMockVideoMsg for the listener.
        if (content instanceof PyuCallVideoMessage) {
            PyuCallVideoMessage callVideoMessage = (PyuCallVideoMessage) message.getContent();
            if (callVideoMessage != null && !TextUtils.isEmpty(callVideoMessage.getResUrl())) {
                PyuMockVideoMsg mockVideoMsg = new PyuMockVideoMsg();
                mockVideoMsg.setUid(RongChatManager.stripPrefix(message.getTargetId()));
                mockVideoMsg.setResUrl(callVideoMessage.getResUrl());
                mockVideoMsg.setPlayVoice(messageExtra.getPlayVoice());
                mockVideoMsg.setExtra(content.getExtra());
                mockVideoMsg.setAvatar(sender.getPortraitUri().toString());
                mockVideoMsg.setAge(messageExtra.getAge());
                mockVideoMsg.setNickName(sender.getName());
                mockVideoMsg.setAvatarFrameId(messageExtra.getAvatarFrameId());
                LiveEventBus.get("yu_message_download_virtual_video_success",PyuMockVideoMsg.class).post(mockVideoMsg);
            }
            // The message is deleted even when it has no resource URL, so such a message simply
            // disappears.
            deleteMessage(message.getMessageId());
            return;
        }

        // Runs before the event is posted, so listeners of "yu_message_receive" can read the
        // sender's cached name and avatar.
        saveUserInfo(sender);
        // The official account's payment notice (PyuOfficialMessage JSON) goes to the home
        // screen, which shows its bonus and refreshes the user.
        if ("100001".equals(RongChatManager.stripPrefix(message.getTargetId())) && content instanceof TextMessage) {
            try {
                PyuOfficialMessage notice = GsonUtil.getInstance().fromJson(((TextMessage) content).getContent(), PyuOfficialMessage.class);
                if (notice != null && notice.getType() != null) LiveEventBus.get("yu_update_user_info_local").post(notice);
            } catch (RuntimeException notJson) {
                // a plain text from the official account
            }
        }
        LiveEventBus.get("yu_message_receive", Message.class).post(message);
    }

    public static void deleteMessage(int messageId) {
        RongChatManager.deleteMessages(new int[]{messageId});
    }

    /**
     * Returns true when the message has no limit: timeLimit is 0 or timeRange is empty. Otherwise
     * timeRange is read as "start#end" in HH:mm:ss.
     */
    public static boolean isWithinTimeRange(PyuMessageExtra messageExtra) {
        int timeLimit =  messageExtra.getTimeLimit();
        if (timeLimit == 0 || TextUtils.isEmpty(messageExtra.getTimeRange())) {
            return true;  // 如果 timeLimit 为 0，表示不限制时间
        }

        String[] times = messageExtra.getTimeRange().split("#");
        try {
            Date currentDate = new Date();
            String realTimeFormat = new SimpleDateFormat("HH:mm:ss").format(currentDate);
            // Formatting the current time and parsing it back drops the date part. This puts it on
            // the same day as the parsed bounds, so only clock times are compared.
            Date currentTime = new SimpleDateFormat("HH:mm:ss").parse(realTimeFormat);
            Date restrictStart = new SimpleDateFormat("HH:mm:ss").parse(times[0]);
            Date restrictEnd = new SimpleDateFormat("HH:mm:ss").parse(times[1]);
            // Both bounds are exclusive. For "09:00:00#18:00:00", 12:30:00 gives true, while
            // exactly 09:00:00 or 18:00:00 gives false.
            return currentTime.before(restrictEnd) && currentTime.after(restrictStart);
        } catch (ParseException e) {
            // A bound that cannot be parsed yields false, which makes onMessageReceived delete the
            // message.
            return false;
        }
    }

    /**
     * Tells the server the message was answered and, when a response is given, posts it at once
     * for the chat to insert. The post does not wait for the server call.
     */
    public static void submitAnswer(String msgId, long sid, PyuMessageExtraResponse response) {
        if (apiService == null) {
            apiService = HttpClient.getRetrofit().create(MiscService.class);
        }

        // retry(1) resubscribes once after an error, so the server gets at most two attempts. The
        // result itself is ignored.
        apiService.markRobotMsgAnswered(msgId, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<PyuHttpBase<Boolean>>() {
                    public void onNext(PyuHttpBase<Boolean> data) {}
                    public void onError(Throwable e) { dispose(); }
                    public void onComplete() { dispose(); }
                });

        if (response != null) {
            LiveEventBus.get("yu_insert_a_response_message").post(response);
        }
    }

    /**
     * Caches the sender's id, name, avatar URI and avatar frame. Senders with a null id, name or
     * portrait are skipped.
     */
    public static void saveUserInfo(UserInfo sender){
        if (sender == null || sender.getUserId() == null || sender.getName() == null || sender.getPortraitUri() == null) {
            return;
        }

        // stripSuffix removes every "_peryupro", giving "global-yame". That text is then removed,
        // as a regular expression, from the user id before caching.
        String prefix = AppConfig.stripSuffix("global_peryupro-yame_peryupro");
        String userId = sender.getUserId().replaceAll(prefix, "");
        PyuMessageExtraBean response = GsonUtil.getInstance().fromJson(sender.getExtra(), PyuMessageExtraBean.class);
        // Falls back to "avatar_frame_01" when the sender's extra has no parseable avatar frame.
        String avatarFrameId = (response == null || TextUtils.isEmpty(response.getAvatarFrameId()))? "avatar_frame_01" : response.getAvatarFrameId();
        AppLifecycleHelper.cacheUserInfo(userId, sender.getName(), sender.getPortraitUri().toString(), avatarFrameId);
    }

    /**
     * Reads the extra only from text, image, system voice and call video content. Any other type,
     * an empty extra, or JSON that fails to parse all give null.
     */
    public static PyuMessageExtra getMessageExtra(Message msg) {
        MessageContent messageContent = msg.getContent();
        try {
            String extra = null;
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                extra = textMessage.getExtra();
            }else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                extra = imageMessage.getExtra();
            }else if (messageContent instanceof PyuSystemVoiceMessage) {
                PyuSystemVoiceMessage voiceMessage = (PyuSystemVoiceMessage) messageContent;
                extra = voiceMessage.getExtra();
            }else if (messageContent instanceof PyuCallVideoMessage) {
                PyuCallVideoMessage videoMessage = (PyuCallVideoMessage) messageContent;
                extra = videoMessage.getExtra();
            }

            if(TextUtils.isEmpty(extra)){
                return null;
            }

            return GsonUtil.getInstance().fromJson(extra, PyuMessageExtra.class);
        } catch (Exception ignored) { }

        return null;
    }

    /**
     * Asks the server to pause the message stream for tid and sid. Unlike submitAnswer it has no
     * retry, and its result is ignored.
     */
    public static void  removeRemoteMessage(long sid, String tid){
        if (apiService == null) {
            apiService = HttpClient.getRetrofit().create(MiscService.class);
        }

        apiService.pauseRobotMsg(tid, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PyuHttpBase<Boolean>>() {
                    public void onNext(PyuHttpBase<Boolean> data) {}
                    public void onError(Throwable e) { dispose(); }
                    public void onComplete() { dispose(); }
                });
    }
}
