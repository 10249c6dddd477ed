/*
 * Renders a grid card for a PyuUserShow: nickname, per-minute charge, avatar, status icon, and an
 * action button whose image and behaviour follow the online status. The constructor computes the
 * card size from screen width once, and every bound card shares that one layout-params object.
 * Avatar taps open the profile. Action taps open chat for offline users and otherwise try a video
 * call. The optional listener hears about a profile open or a call that started.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.RouteNavigator;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserShowAdapter extends ItemViewBinder<PyuUserShow, UserShowAdapter.UserShowHolder> {
    public interface OnUserActionListener{
        void onAction();
    }

    public UserShowAdapter(final Context context, int paddingWidth) {
        // Removes the caller's padding plus 20 dp from the screen width before splitting it into
        // GRID_NUM columns.
        int appWidth = PyuApp.screenWidth - CommonUtils.dipToPx(context, paddingWidth + 20);
        itemWidth = appWidth / PyuUserShow.GRID_NUM;
        // Height is 1.32 times width in integer math. With 990 px left and GRID_NUM of 3, width is
        // 330 and height is 330*132/100 = 435, truncated from 435.6.
        itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemWidth * 132 / 100);
        itemLayoutParams.setMarginEnd(CommonUtils.dipToPx(context, 10));
        // The bottom margin copies the 10 dp end margin, so horizontal and vertical gaps match.
        itemLayoutParams.bottomMargin = itemLayoutParams.getMarginEnd();
    }

    public void setListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    private void openProfile(PyuUserShow user, View view){
        RouteNavigator.INSTANCE.openUserSelf(
            user.getUid(),
            user.getOnline(),
            user.getAvatar(),
            user.getNickName(),
            user.getCountryCode(),
            user.getAvatarFrameId()
        );
        // The listener is told after the profile is requested, without any success check.
        if(listener != null){
            listener.onAction();
        }
    }

    private void onActionClick(PyuOnlineEnum onlineEnum, Context context, PyuUserShow user, View view){
        // Uses the status captured at bind time, not a fresh value read at tap time.
        if(onlineEnum == PyuOnlineEnum.OFFLINE){
            RouteNavigator.INSTANCE.openMessageChat(
                user.getUid(),
                user.getNickName(),
                user.getAvatar(),
                user.getAvatarFrameId()
            );
        }else{
            boolean voip = RouteNavigator.INSTANCE.openVideoCaller(
                context,
                user.getOnline(),
                user.getUid(),
                user.getAvatar(),
                user.getNickName(),
                user.getAvatarFrameId()
            );
            // The listener is notified only when openVideoCaller returns true, so a call that
            // fails to start produces no callback.
            if(voip && listener != null){
                listener.onAction();
            }
        }
    }

    @Override
    public void onBindViewHolder(UserShowAdapter.UserShowHolder holder, PyuUserShow user) {
        Context context = holder.itemView.getContext();
        bindName(holder, user);
        bindStatus(holder, user, context);
        bindInfo(holder, user, context);
        bindAvatarClick(holder, user);
    }

    @Override
    public UserShowAdapter.UserShowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new UserShowAdapter.UserShowHolder(
            inflater.inflate(
                LayoutRes2.layoutUserShow,
                parent,
                false
            )
        );
    }

    public final void bindAvatarClick(UserShowHolder holder, PyuUserShow user){
        holder.avatarView.setOnClickListener(view -> openProfile(user, view));
    }

    public final void bindName(UserShowHolder holder, PyuUserShow user){
        holder.nameText.setText(user.getNickName());
    }

    public final void bindStatus(UserShowHolder holder, PyuUserShow user, Context context){
        // getOnline must be non-null, because intValue unboxes it. ONLINE and BUSY both show the
        // call button, and every other status shows the fallback image.
        PyuOnlineEnum onlineEnum = PyuOnlineEnum.valueOf(user.getOnline().intValue());
        if(onlineEnum == PyuOnlineEnum.ONLINE){
            holder.statusIcon.setImageResource(DrawableRes.drawableStatusOnline);
            PyuImageLoadUtil.loadResource(context, holder.actionButton, DrawableRes.drawableCallButton);
        }else if(onlineEnum == PyuOnlineEnum.BUSY){
            holder.statusIcon.setImageResource(DrawableRes.drawableStatusBusy);
            PyuImageLoadUtil.loadResource(context, holder.actionButton, DrawableRes.drawableCallButton);
        }else{
            holder.statusIcon.setImageResource(DrawableRes.drawableStatusOffline);
            holder.actionButton.setImageResource(DrawableRes.drawableAvatarFallback);
        }

        // The click lambda captures this bind's status, context and user, and each rebind replaces
        // it.
        holder.actionButton.setOnClickListener(view -> onActionClick(onlineEnum, context, user, view));
    }

    public final void bindInfo(UserShowHolder holder, PyuUserShow user, Context context){
        holder.priceText.setText(String.valueOf(user.getChargePerMin()));
        // The shared params are applied on every bind, so each recycled card takes the grid size
        // computed in the constructor.
        holder.itemView.setLayoutParams(itemLayoutParams);

        PyuImageLoadUtil.loadImage(context, user.getAvatar(), holder.avatarView);
    }

    public static class UserShowHolder extends RecyclerView.ViewHolder {
        public TextView priceText;
        public TextView nameText;
        public ImageView avatarView;
        public View container;

        public ImageView statusIcon;
        public ImageView actionButton;

        public UserShowHolder(View view) {
            super(view);

            container = view.findViewById(ViewIdRes.userContainer);

            ImageView avatarFrame = (ImageView) view.findViewById(ViewIdRes.iconImage);
            priceText = (TextView) view.findViewById(ViewIdRes.chargePerMin);
            statusIcon = (ImageView) view.findViewById(ViewIdRes.onlineStatus);
            nameText = (TextView) view.findViewById(ViewIdRes.nickName);
            TextView priceLabel = (TextView) view.findViewById(ViewIdRes.priceLabel);
            avatarView = (ImageView) view.findViewById(ViewIdRes.avatar);
            actionButton = (ImageView) view.findViewById(ViewIdRes.callButton);
        }
    }

    public final int itemWidth;
    /**
     * One instance shared by all cards, so changing it resizes every card bound afterward.
     */
    public final RecyclerView.LayoutParams itemLayoutParams;

    public OnUserActionListener listener;
}
