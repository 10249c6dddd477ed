/*
 * Shows a received call record as a tappable line of text. bindView picks the text from the
 * content type and the call status. Every tap goes to the ActionCallback given at construction,
 * which receives no details of the message.
 */
package app.chat.module.message.received;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.message.yuother.PyuContentHolderBean;
import com.chat.smth.peryu.R;

import app.chat.message.ActionCallback;
import app.chat.message.BaseMessageProvider;

import io.rong.imlib.model.Message;

/**
 * A received call status or video-call message; a tap calls the peer.
 */
public class ReceivedVideoCallProvider extends BaseMessageProvider<ReceivedVideoCallProvider.CallHolder> {
    public final ActionCallback callback;

    public ReceivedVideoCallProvider(String uid, String portrait, ActionCallback callback, String avatarFrameId) {
        super(uid, portrait, false, avatarFrameId);
        this.callback = callback;
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new CallHolder(inflater.inflate(R.layout.item_call_status, viewGroup, false));
    }

    @Override
    public void bindView(CallHolder holder, Message message) {
        // There are three cases. A status message whose status equals PICK_UP shows its duration,
        // any other status shows call_not_picked_up, and any other content type shows the plain
        // video_call_label.
        if (message.getContent() instanceof PyuVideoCallStatusMessage) {
            PyuVideoCallStatusMessage status = (PyuVideoCallStatusMessage) message.getContent();
            if (status.getCallStatus() == PyuVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                // getString places the message's duration value into the call_duration format
                // string.
                holder.textView.setText(holder.itemView.getContext().getString(R.string.call_duration, status.getDuration()));
            } else {
                holder.textView.setText(R.string.call_not_picked_up);
            }
        } else {
            holder.textView.setText(R.string.video_call_label);
        }
        // Set on each bind, so a recycled holder's earlier listener is replaced rather than kept
        // alongside the new one.
        holder.textView.setOnClickListener(v -> callback.onCallClick());
    }

    public static class CallHolder extends PyuContentHolderBean {
        public final TextView textView;

        public CallHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
