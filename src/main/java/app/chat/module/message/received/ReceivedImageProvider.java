/*
 * Renders received ImageMessage content in the receive frame and forwards taps to the chat screen
 * through ActionCallback. bindView uses the remote URI, or else the media URL. It takes the height
 * from the width and height numbers at the end of the file name, then loads the picture with
 * rounded corners.
 */
package app.chat.module.message.received;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yuother.PyuContentHolderBean;
import com.chat.smth.peryu.R;

import app.chat.message.ActionCallback;
import app.chat.message.BaseMessageProvider;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * A received picture, sized as the sent ones; a tap opens it in the photo viewer.
 */
public class ReceivedImageProvider extends BaseMessageProvider<ReceivedImageProvider.ImageHolder> {
    public final ActionCallback callback;

    public ReceivedImageProvider(String uid, String portrait, ActionCallback callback, String avatarFrameId) {
        super(uid, portrait, false, avatarFrameId);
        this.callback = callback;
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new ImageHolder(inflater.inflate(R.layout.item_image_message, viewGroup, false));
    }

    @Override
    public void bindView(ImageHolder holder, Message message) {
        if (!(message.getContent() instanceof ImageMessage)) {
            return;
        }
        ImageMessage image = (ImageMessage) message.getContent();
        // With neither URI set, the method returns before sizing, loading or setting the click
        // listener.
        Uri uri = image.getRemoteUri() != null ? image.getRemoteUri() : image.getMediaUrl();
        if (uri == null) {
            return;
        }
        // Same size rule as the sent picture: 40 % of the screen wide, height by the ratio at the
        // end of the file name, kept within 0.5 to 1.6.
        String url = uri.toString();
        double ratio = 1;
        try {
            // Example: ".../a_300_600.jpg" gives "600" / "300" = 2.0. A URL with no dot, fewer
            // than two "_" parts or non-numeric parts throws, and ratio stays 1.
            String[] split = url.substring(0, url.lastIndexOf(".")).split("_");
            ratio = Double.parseDouble(split[split.length - 1]) / Double.parseDouble(split[split.length - 2]);
        } catch (Exception ignored) {
        }
        // The 2.0 above is clamped to 1.6; on a 1080-pixel screen the width is 432 and the height
        // 691 (432 × 1.6 = 691.2, truncated).
        ratio = Math.min(Math.max(ratio, 0.5), 1.6);
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        lp.width = (int) (PyuApp.screenWidth * 0.4);
        lp.height = (int) (lp.width * ratio);
        PyuImageLoadUtil.loadRoundedImage(holder.itemView.getContext(), url, holder.imageView, PyuApp.screenWidth / 80);
        // The callback receives the chosen Uri, which is the remote one when both are set.
        holder.imageView.setOnClickListener(v -> callback.onImageClick(uri));
    }

    public static class ImageHolder extends PyuContentHolderBean {
        public final ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_content);
        }
    }
}
