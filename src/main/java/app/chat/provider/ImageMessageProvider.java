/*
 * Binds image messages as rounded thumbnails whose shape comes from the width and height in the
 * file name; tapping one opens the image full screen. While a message is sending, its local media
 * URI is used; for any other status, its remote URI is used. Every bind updates the send status
 * first, and non-image content is left untouched after that.
 */
package app.chat.provider;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yuother.PyuContentHolderBean;

import app.bootstrap.RouteNavigator;
import app.chat.LayoutRes;
import app.chat.ViewIds;
import app.chat.message.ActionCallback;
import app.chat.message.BaseMessageProvider;
import app.chat.message.PyuMessageChatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

/**
 * 图片消息
 */
public class ImageMessageProvider extends BaseMessageProvider<ImageMessageProvider.ImageMessageHolder> {
    /**
     * Passed to the send-status update on every bind.
     */
    public ActionCallback clickListener;
    public ImageMessageProvider(String clientId, String conversationId, ActionCallback clickListener, String tkStd) {
        super(clientId, conversationId, true, tkStd);
        this.clickListener = clickListener;
    }

    @Override
    public PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(LayoutRes.item_image_message, viewGroup, false);
        return new ImageMessageHolder(v);
    }

    @Override
    public void bindView(ImageMessageHolder pyuContentHolderBean, Message message) {
        Context context = pyuContentHolderBean.itemView.getContext();
        PyuMessageChatUtils.INSTANCE.updateSendStatus(pyuContentHolderBean, message, clickListener);
        if (message.getContent() instanceof ImageMessage) {
            Uri uri;
            // Sending messages use the local media URI; any other status uses the remote URI.
            if (message.getSentStatus().getValue() == Message.SentStatus.SENDING.getValue()) {
                  uri = ((ImageMessage) message.getContent()).getMediaUrl();
            } else {
                uri = ((ImageMessage) message.getContent()).getRemoteUri();
            }
            // A null URI returns after the status update, with the image and preview click cleared
            // from the last binding.
            if (uri == null) {
                pyuContentHolderBean.imageView.setImageDrawable(null);
                pyuContentHolderBean.imageView.setOnClickListener(null);
                return;
            }
            String url = uri.toString();
            // 文件名最后两段为宽和高，用于计算宽高比
            int dot = url.lastIndexOf(".");
            String[] split = (dot < 0 ? url : url.substring(0, dot)).split("_");
            double size = 1;
            try {
                size = Double.parseDouble(split[split.length - 1]) / Double.parseDouble(split[split.length - 2]);

            } catch (Exception e) {
            }

            // The ratio is clamped to 0.5–1.6. On a 1080-pixel screen the width is 432, so a ratio
            // of 1.6 gives a height of 691.
            size = size < 0.5 ? 0.5 : size;
            size = Math.min(size, 1.6);
            ViewGroup.LayoutParams layoutParams = pyuContentHolderBean.imageView.getLayoutParams();
            layoutParams.width = (int) (PyuApp.screenWidth * 0.4);
            layoutParams.height = (int) (layoutParams.width * size);
            PyuImageLoadUtil.loadRoundedImage(context, url, pyuContentHolderBean.imageView, PyuApp.screenWidth / 80);
            bindPreviewClick(pyuContentHolderBean, uri);
        }
    }

    /**
     * Opens the viewer with a one-item list holding this URI at index 0.
     */
    public final void bindPreviewClick(ImageMessageHolder holder, Uri uri) {
        holder.imageView.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>(1);
            list.add(uri.toString());
            RouteNavigator.INSTANCE.openPhotoView(list, 0, 0);
        });
    }

    /**
     * Keeps the single image view from the shared image layout.
     */
    public static class ImageMessageHolder extends PyuContentHolderBean {
        public ImageView imageView;

        public ImageMessageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.iv_content);
        }
    }
}
