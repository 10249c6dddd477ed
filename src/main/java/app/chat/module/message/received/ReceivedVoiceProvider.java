/*
 * Binds a received voice clip to a PyuRecordMsgView. bindView accepts either the IM library's
 * VoiceMessage or the app's PyuSystemVoiceMessage and takes a playable address and a length from
 * it. It shows the length, resets progress and leaves tap handling to
 * PyuMessageChatUtils.bindRecordClick with that address.
 */
package app.chat.module.message.received;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.peryu.base.pbeanu.msg.PyuSystemVoiceMessage;
import com.chat.peryu.message.yuother.PyuContentHolderBean;
import com.chat.peryu.message.yuother.PyuRecordMsgView;
import com.chat.smth.peryu.R;

import app.chat.message.BaseMessageProvider;
import app.chat.message.PyuMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * A received voice message: a tap plays it, a second tap stops it.
 */
public class ReceivedVoiceProvider extends BaseMessageProvider<ReceivedVoiceProvider.VoiceHolder> {

    public ReceivedVoiceProvider(String uid, String portrait, String avatarFrameId) {
        super(uid, portrait, false, avatarFrameId);
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new VoiceHolder(inflater.inflate(R.layout.item_voice_message, viewGroup, false));
    }

    @Override
    public void bindView(VoiceHolder holder, Message message) {
        // These defaults remain for any other content type: an empty address and a length of 0,
        // shown as 0''.
        String url = "";
        int duration = 0;
        if (message.getContent() instanceof VoiceMessage) {
            VoiceMessage voice = (VoiceMessage) message.getContent();
            Uri uri = voice.getUri();
            // A missing Uri becomes "", so bindRecordClick never gets null. A missing resUrl is
            // handled the same way below.
            url = uri == null ? "" : uri.toString();
            duration = voice.getDuration();
        } else if (message.getContent() instanceof PyuSystemVoiceMessage) {
            PyuSystemVoiceMessage voice = (PyuSystemVoiceMessage) message.getContent();
            url = voice.getResUrl() == null ? "" : voice.getResUrl();
            duration = voice.getDuration();
        }
        // The length is written with two apostrophes after it, so 12 becomes 12''.
        holder.recordView.setTime(duration + "''");
        // A recycled holder may still show another clip's progress, so each bind starts again from
        // 0.
        holder.recordView.setCurrentPercent(0);
        PyuMessageChatUtils.INSTANCE.bindRecordClick(holder.itemView, url, holder.itemView.getContext(), holder.recordView);
    }

    public static class VoiceHolder extends PyuContentHolderBean {
        public final PyuRecordMsgView recordView;

        public VoiceHolder(View itemView) {
            super(itemView);
            recordView = itemView.findViewById(R.id.record_view);
        }
    }
}
