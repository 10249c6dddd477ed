/*
 * Turns a message's content into the preview text used in lists and notifications by testing its
 * type in a fixed order. Text-bearing types return their own text. Media, gift and call types
 * return a fixed string resource, and null or unknown content returns an empty string.
 */
package app.chat.message;

import android.content.Context;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.msg.PyuCallVideoMessage;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.pbeanu.msg.PyuQuestionAnswerMessage;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.smth.peryu.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The one-line text of a message, as the conversation list and notifications show it.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** targetId is the conversation's peer; the text does not depend on it. */
    public static String format(MessageContent content, String targetId) {
        Context context = PyuApp.appContext;
        if (content == null) {
            return "";
        }
        if (content instanceof TextMessage) {
            String text = ((TextMessage) content).getContent();
            // A text message with null content shows as an empty preview.
            return text == null ? "" : text;
        }
        if (content instanceof PyuQuestionAnswerMessage) {
            String text = ((PyuQuestionAnswerMessage) content).getContent();
            // A question with no text falls back to the question label.
            return text == null ? context.getString(R.string.question_label) : text;
        }
        if (content instanceof ImageMessage) {
            return context.getString(R.string.image_message_label);
        }
        if (content instanceof VoiceMessage) {
            return context.getString(R.string.voice_message_label);
        }
        if (content instanceof PyuGiftMessage) {
            return context.getString(R.string.gift_message_label);
        }
        // Call-status records and call messages both read as the same video-call label.
        if (content instanceof PyuVideoCallStatusMessage || content instanceof PyuCallVideoMessage) {
            return context.getString(R.string.video_call_label);
        }
        // Any other content type, including custom ones not tested above, yields an empty preview.
        return "";
    }
}
