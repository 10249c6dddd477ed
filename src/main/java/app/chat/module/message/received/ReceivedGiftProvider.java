/*
 * Renders received gift messages inside the receive frame of BaseMessageProvider. It reuses the
 * image row layout, sizes the picture from the screen width and loads the gift's image URL with
 * rounded corners.
 */
package app.chat.module.message.received;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yuother.PyuContentHolderBean;
import com.chat.smth.peryu.R;

import app.chat.message.BaseMessageProvider;

import io.rong.imlib.model.Message;

/**
 * A received gift, shown as its picture, a square 22 % of the screen wide.
 */
public class ReceivedGiftProvider extends BaseMessageProvider<ReceivedGiftProvider.GiftHolder> {

    public ReceivedGiftProvider(String uid, String portrait, String avatarFrameId) {
        // false places the row on the receive side and hides its send-state marks.
        super(uid, portrait, false, avatarFrameId);
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new GiftHolder(inflater.inflate(R.layout.item_image_message, viewGroup, false));
    }

    @Override
    public void bindView(GiftHolder holder, Message message) {
        // Content of any other type leaves the row as inflated, with no image loaded.
        if (!(message.getContent() instanceof PyuGiftMessage)) {
            return;
        }
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        // On a 1080-pixel screen the square is 237 px (1080 × 0.22 = 237.6, truncated), and the
        // corner radius is 1080 / 80 = 13.
        lp.height = lp.width = (int) (PyuApp.screenWidth * 0.22);
        PyuImageLoadUtil.loadRoundedImage(holder.itemView.getContext(),
                ((PyuGiftMessage) message.getContent()).getImageUrl(), holder.imageView, PyuApp.screenWidth / 80);
    }

    public static class GiftHolder extends PyuContentHolderBean {
        public final ImageView imageView;

        public GiftHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_content);
        }
    }
}
