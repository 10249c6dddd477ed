/*
 * Binds chat rows that show a line of text: a text message shows its own content, and any other
 * content shows the one-line text that MessageFormatter builds for it. The send status is updated
 * first on every bind.
 */
package app.chat.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.peryu.message.yuother.PyuContentHolderBean;

import app.chat.LayoutRes;
import app.chat.ViewIds;
import app.chat.message.ActionCallback;
import app.chat.message.BaseMessageProvider;
import app.chat.message.MessageFormatter;
import app.chat.message.PyuMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 文本消息
 */
public class TextMessageProvider extends BaseMessageProvider<TextMessageProvider.TextMessageHolder> {
    /**
     * Passed to the send-status update on every bind.
     */
    public ActionCallback clickListener;

    public TextMessageProvider(String clientId, String conversationId, ActionCallback clickListener, String tkStd) {
        super(clientId, conversationId, true, tkStd);
        this.clickListener = clickListener;
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(LayoutRes.item_text_message, viewGroup, false);
        return new TextMessageHolder(v);
    }

    @Override
    public void bindView(TextMessageHolder contentHolderBean, Message message) {
        PyuMessageChatUtils.INSTANCE.updateSendStatus(contentHolderBean, message, clickListener);
        if (message.getContent() instanceof TextMessage) {
            // Text messages show their raw content unchanged.
            contentHolderBean.textView.setText(((TextMessage) message.getContent()).getContent());
        } else {
            // Other sent content (voice, question, video) shows its own one-line text, so a
            // recycled row does not keep the text of another message.
            contentHolderBean.textView.setText(MessageFormatter.format(message.getContent(), message.getTargetId()));
        }
    }

    /**
     * Keeps the single text view from the text layout.
     */
    public static class TextMessageHolder extends PyuContentHolderBean {
        public TextView textView;

        public TextMessageHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(ViewIds.tv_content);
        }
    }
}
