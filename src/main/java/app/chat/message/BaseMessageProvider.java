/*
 * Builds chat rows for RecyclerView through the multitype ItemViewBinder, with the content view
 * supplied by each subclass. onCreateViewHolder inflates the send or receive frame, asks
 * createHolder for the content, places it inside the frame and links content and frame both ways.
 * onBindViewHolder sets the avatar and hands the message to bindView. Each provider instance is
 * fixed to one peer, one side and one avatar.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.message.yuother.PyuContentHolderBean;
import com.chat.smth.peryu.R;

import io.rong.imlib.model.Message;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One chat row: the sender's avatar and send-state marks around a content view that the subclass
 * builds and binds. Sent rows sit on the right, received rows on the left.
 */
public abstract class BaseMessageProvider<H extends PyuContentHolderBean>
        extends ItemViewBinder<Message, BaseMessageProvider.FrameHolder> {
    /**
     * Set once per provider: every row it binds shares this uid, avatar URL, side and frame.
     */
    public final String uid;
    public final String portrait;
    public final boolean isSend;
    public final String avatarFrameId;

    public BaseMessageProvider(String uid, String portrait, boolean isSend, String avatarFrameId) {
        this.uid = uid;
        this.portrait = portrait;
        this.isSend = isSend;
        this.avatarFrameId = avatarFrameId;
    }

    /**
     * Must return a view not yet attached (attachToRoot false), because the frame adds it to
     * contentLayout itself. The returned object must be an H, or the cast in onBindViewHolder
     * fails.
     */
    public abstract PyuContentHolderBean createHolder(LayoutInflater inflater, ViewGroup viewGroup);

    public abstract void bindView(H holder, Message message);

    @Override
    protected FrameHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View frame = inflater.inflate(isSend ? R.layout.item_message_send : R.layout.item_message_receive, parent, false);
        FrameHolder holder = new FrameHolder(frame);
        PyuContentHolderBean content = createHolder(inflater, holder.contentLayout);
        holder.contentLayout.addView(content.itemView);
        // Gives the content holder a way back to the frame's avatar and send-state views.
        content.frameHolder = holder;
        holder.content = content;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(FrameHolder holder, Message message) {
        holder.headImage.setAvatarWithFrame(portrait, avatarFrameId);
        if (!isSend) {
            // Received rows hide the sending and failed marks; for sent rows their visibility is
            // left to the subclass.
            holder.sendingView.setVisibility(View.GONE);
            holder.failedView.setVisibility(View.GONE);
        }
        bindView((H) holder.content, message);
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public final PyuViewHeadImage headImage;
        public final FrameLayout contentLayout;
        public final View sendingView;
        public final View failedView;
        public PyuContentHolderBean content;

        public FrameHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.message_avatar);
            contentLayout = itemView.findViewById(R.id.message_content);
            sendingView = itemView.findViewById(R.id.message_sending);
            failedView = itemView.findViewById(R.id.message_failed);
        }
    }
}
