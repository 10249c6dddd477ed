/*
 * Shows a call record row in the chat list. A picked-up call shows its duration, and any other
 * call status shows the "not picked up" text. Tapping the row's text calls the click callback's
 * onCallClick; this click is bound on every bind, even when the content is not a call status.
 */
package app.chat.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.message.yuother.PyuContentHolderBean;

import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.message.ActionCallback;
import app.chat.message.BaseMessageProvider;
import app.chat.message.PyuMessageChatUtils;

import io.rong.imlib.model.Message;

/**
 * 视频通话状态消息
 */
public class VideoCallStatusProvider extends BaseMessageProvider<VideoCallStatusProvider.VideoCallStatusHolder> {
    /**
     * Used for the send-status update and for row taps.
     */
    public ActionCallback clickListener;

    public VideoCallStatusProvider(String clientId, String conversationId, ActionCallback clickListener, String tkStd) {
        super(clientId, conversationId, true, tkStd);
        this.clickListener = clickListener;
    }

    /**
     * Forwards a row tap to onCallClick; the tapped view is not used.
     */
    private void onItemClick(View view) {
        clickListener.onCallClick();
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(LayoutRes.item_call_status, viewGroup, false);
        return new VideoCallStatusHolder(v);
    }

    @Override
    public void bindView(VideoCallStatusHolder pyuContentHolderBean, Message message) {
        PyuMessageChatUtils.INSTANCE.updateSendStatus(pyuContentHolderBean, message, clickListener);
        if (message.getContent() instanceof PyuVideoCallStatusMessage) {
            PyuVideoCallStatusMessage pyuMessage = (PyuVideoCallStatusMessage) message.getContent();
            int status = pyuMessage.getCallStatus();
            // The strings come from the application context rather than from the row's own
            // context.
            Context context = PyuApp.appContext;
            if (status == PyuVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                String duration = pyuMessage.getDuration();
                // The duration is placed into the call_duration string; any exception is swallowed
                // and the text is left as it was.
                try {
                    pyuContentHolderBean.textView.setText(context.getResources().getString(StringRes.call_duration, duration));
                } catch (Exception e) {
                }
            } else {
                // Every status other than PICK_UP gets the same "not picked up" text.
                pyuContentHolderBean.textView.setText(context.getResources().getString(StringRes.call_not_picked_up));
            }
        }
        // Bound outside the type check, so every row this provider binds calls back when tapped.
        bindClick(pyuContentHolderBean);
    }

    public final void bindClick(VideoCallStatusHolder holder) {
        holder.textView.setOnClickListener(view -> onItemClick(view));
    }

    /**
     * Keeps the single text view from the call status layout.
     */
    public static class VideoCallStatusHolder extends PyuContentHolderBean {
        public TextView textView;

        public VideoCallStatusHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(ViewIds.tv_content);
        }
    }
}
