/*
 * Binds PyuMessageConversationBean items into conversation rows for the multitype list. Each bind
 * fills the avatar, name, last-message text, time and unread badge from the bean. It then sets a
 * click listener that opens the chat through RouteNavigator, and a long-press listener that asks
 * the owning ConversationListFragment to confirm deletion.
 */
package app.chat.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.msg.PyuMessageConversationBean;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.smth.peryu.R;

import app.bootstrap.RouteNavigator;
import app.chat.ConversationListFragment;
import app.chat.core.DateFormatter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A conversation row: avatar, name, last message, time and unread count. A tap opens the chat, a
 * long press offers to delete the conversation.
 */
public class ConversationItemBinder
        extends ItemViewBinder<PyuMessageConversationBean, ConversationItemBinder.Holder> {
    /**
     * The list screen whose confirmDelete handles a long press.
     */
    private final ConversationListFragment fragment;

    public ConversationItemBinder(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull PyuMessageConversationBean bean) {
        // The uid "100001" and rows without a uid get the default avatar instead of the bean's
        // portrait and frame.
        boolean official = "100001".equals(bean.getUid());
        if (official || TextUtils.isEmpty(bean.getUid())) {
            holder.avatar.setAvatar(R.drawable.default_avatar);
        } else {
            holder.avatar.setAvatarWithFrame(bean.getPortrait(), bean.getAvatarFrameId());
        }
        holder.name.setText(bean.getNickname());
        holder.message.setText(bean.getMessage());
        Long time = bean.getSendTime();
        // A missing or zero send time leaves the time empty rather than formatting the epoch.
        holder.time.setText(time == null || time == 0L ? "" : DateFormatter.formatTimeOrDate(time));
        int unread = bean.getUnreadMessageCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The badge is hidden at 0 or below, and its text is capped: 5 shows "5", 150 shows "99+".
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setOnClickListener(v -> {
            // Rows without a uid open no chat; otherwise the uid is parsed as a long for the
            // route.
            if (TextUtils.isEmpty(bean.getUid())) {
                return;
            }
            RouteNavigator.INSTANCE.openMessageChat(Long.parseLong(bean.getUid()), bean.getNickname(),
                    bean.getPortrait(), bean.getAvatarFrameId());
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Without a uid the long press is not consumed (false is returned); otherwise both
            // targetId and uid go to the fragment.
            if (TextUtils.isEmpty(bean.getUid())) {
                return false;
            }
            fragment.confirmDelete(bean.getTargetId(), bean.getUid(), bean.getNickname());
            return true;
        });
    }

    /**
     * Looks up the row's five views once for each inflated layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final PyuViewHeadImage avatar;
        public final TextView name;
        public final TextView message;
        public final TextView time;
        public final TextView unread;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.conversation_avatar);
            name = itemView.findViewById(R.id.conversation_name);
            message = itemView.findViewById(R.id.conversation_message);
            time = itemView.findViewById(R.id.conversation_time);
            unread = itemView.findViewById(R.id.conversation_unread);
        }
    }
}
