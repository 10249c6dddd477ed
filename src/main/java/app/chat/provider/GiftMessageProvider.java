/*
 * Binds gift messages in the chat list as a square, rounded image. Each bind first updates the
 * send status, then, when the content is a gift, sets the image to a square 22% of the screen
 * width and loads the gift's image URL with a corner radius of screenWidth / 80. On a 1080-pixel
 * screen, for example, that gives a 237-pixel square with a 13-pixel radius. It reuses the image
 * message layout.
 */
package app.chat.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yuother.PyuContentHolderBean;

import app.chat.LayoutRes;
import app.chat.ViewIds;
import app.chat.message.ActionCallback;
import app.chat.message.BaseMessageProvider;
import app.chat.message.PyuMessageChatUtils;

import io.rong.imlib.model.Message;

/**
 * 礼物消息
 */
public class GiftMessageProvider extends BaseMessageProvider<GiftMessageProvider.GiftMessageHolder> {
    /**
     * Passed to the send-status update on every bind.
     */
    public ActionCallback clickListener;
    public GiftMessageProvider(String clientId, String conversationId, ActionCallback clickListener, String tkStd) {
        super(clientId, conversationId, true, tkStd);
        this.clickListener = clickListener;
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(LayoutRes.item_image_message, viewGroup, false);
        return new GiftMessageHolder(v);
    }

    @Override
    public void bindView(GiftMessageHolder viewHolder, Message message) {
        Context context = viewHolder.itemView.getContext();
        PyuMessageChatUtils.INSTANCE.updateSendStatus(viewHolder, message, clickListener);
        if (message.getContent() instanceof PyuGiftMessage) {
            ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
            // Width and height are set together, so the image is always square: 0.22 ×
            // screenWidth, truncated to whole pixels.
            layoutParams.height = layoutParams.width = (int) (PyuApp.screenWidth * 0.22);
            String str = ((PyuGiftMessage) message.getContent()).getImageUrl();
            PyuImageLoadUtil.loadRoundedImage(context, str, viewHolder.imageView, PyuApp.screenWidth / 80);
        }
    }

    /**
     * Keeps the single image view from the shared image layout.
     */
    public static class GiftMessageHolder extends PyuContentHolderBean {
        public ImageView imageView;

        public GiftMessageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(ViewIds.iv_content);
        }
    }
}
