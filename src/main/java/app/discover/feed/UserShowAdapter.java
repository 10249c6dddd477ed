/*
 * Renders user cards with an avatar, name, gender and age, country and an online status icon, and
 * wires three tap targets. The status icon starts a video call through RouteNavigator, the action
 * button opens a message chat, and a tap on the card root opens the user intro screen. bindInfo,
 * bindClicks, bindCountry and bindOnlineStatus each set different views or properties, so their
 * order in onBindViewHolder does not change the result.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.enums.PyuCountryEnum;
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pviewu.PyuViewGenderAge;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puact.PyuActUserIntro;

import app.bootstrap.RouteNavigator;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户卡片渲染适配器。
 */
public class UserShowAdapter extends ItemViewBinder<PyuUserShow, UserShowAdapter.UserShowHolder> {

    @Override
    public void onBindViewHolder(UserShowHolder viewHolder, PyuUserShow item) {
        Context context = viewHolder.itemView.getContext();
        bindInfo(viewHolder, item);
        bindClicks(context, item, viewHolder);
        bindCountry(viewHolder, item);
        bindOnlineStatus(context, viewHolder, item);
    }

    @Override
    public UserShowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.g7, container, false);
        return new UserShowHolder(view);
    }

    public static class UserShowHolder extends RecyclerView.ViewHolder {
        public ImageView statusIcon;
        public ImageView actionButton;
        public ConstraintLayout root;
        public PyuViewGenderAge genderAge;
        public PyuViewHeadImage avatar;
        public TextView nameText;
        public TextView countryText;

        public UserShowHolder(View view) {
            super(view);
            countryText = view.findViewById(R.id.a5c);
            root = view.findViewById(R.id.rc);
            statusIcon = view.findViewById(R.id.om);
            avatar = view.findViewById(R.id.oe);
            actionButton = view.findViewById(R.id.q1);
            genderAge = view.findViewById(R.id.xp);
            nameText = view.findViewById(R.id.a4n);
        }
    }

    /**
     * Each listener captures the item and context given at bind time, so a reused card sends the
     * data of the user it was last bound to.
     */
    public final void bindClicks(Context context, PyuUserShow item, UserShowHolder holder) {
        holder.statusIcon.setOnClickListener(v ->
                RouteNavigator.INSTANCE.openVideoCaller(context, item.getOnline(), item.getUid(), item.getAvatar(), item.getNickName(),
                        item.getAvatarFrameId()));
        holder.actionButton.setOnClickListener(v ->
                RouteNavigator.INSTANCE.openMessageChat(item.getUid(), item.getNickName(),
                        item.getAvatar(), item.getAvatarFrameId())
        );
        // The card root passes the country code along with the identity and online data, which the
        // call and chat routes do not receive.
        holder.root.setOnClickListener(v -> PyuActUserIntro.launch(item.getUid(), item.getOnline(), item.getAvatar(),
                item.getNickName(), item.getCountryCode(), item.getAvatarFrameId()));
    }

    public final void bindInfo(UserShowHolder holder, PyuUserShow item) {
        holder.nameText.setText(item.getNickName());
        holder.genderAge.setGenderAge(item.getGender(), item.getAge());
        holder.avatar.setAvatarWithFrameAndStatus(item.getAvatar(), item.getAvatarFrameId(), item.getOnline());
    }

    public final void bindOnlineStatus(Context cxt, UserShowHolder holder, PyuUserShow item) {
        // getOnline is unboxed here, so a null online value throws. Any value other than the
        // offline value counts as online and loads the online icon through PyuImageLoadUtil, while
        // offline sets its resource directly.
        if (item.getOnline().intValue() != PyuOnlineEnum.OFFLINE.getValue()) {
            PyuImageLoadUtil.loadResource(cxt, holder.statusIcon, R.mipmap.e6);
        } else {
            holder.statusIcon.setImageResource(R.mipmap.bn);
        }
    }

    public final void bindCountry(UserShowHolder holder, PyuUserShow item) {
        // The country code is mapped through PyuCountryEnum, and the enum's language text is what
        // appears in the country field.
        holder.countryText.setText(PyuCountryEnum.codeOf(item.getCountryCode()).getLanguage());
    }
}
