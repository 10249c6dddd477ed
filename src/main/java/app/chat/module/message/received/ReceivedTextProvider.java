/*
 * Renders a received message as a single line of formatted text. createHolder inflates the row and
 * caches its text view in a TextHolder once. bindView then only sets the text, which
 * MessageFormatter builds from the message content and the conversation's target id.
 */
package app.chat.module.message.received;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.peryu.message.yuother.PyuContentHolderBean;
import com.chat.smth.peryu.R;

import app.chat.message.BaseMessageProvider;
import app.chat.message.MessageFormatter;

import io.rong.imlib.model.Message;

/**
 * A received text, question or other message shown as its text.
 */
public class ReceivedTextProvider extends BaseMessageProvider<ReceivedTextProvider.TextHolder> {

    public ReceivedTextProvider(String uid, String portrait, String avatarFrameId) {
        super(uid, portrait, false, avatarFrameId);
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the list adds the row to its parent rather than the
        // inflater doing it.
        return new TextHolder(inflater.inflate(R.layout.item_text_message, viewGroup, false));
    }

    @Override
    public void bindView(TextHolder holder, Message message) {
        holder.textView.setText(MessageFormatter.format(message.getContent(), message.getTargetId()));
    }

    public static class TextHolder extends PyuContentHolderBean {
        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
