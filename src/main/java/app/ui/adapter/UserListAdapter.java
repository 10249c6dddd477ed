/*
 * Binds user cards for a multi-type RecyclerView grid. The constructor sizes every card once from
 * the screen width and grid count, and all cards share that one layout-params object. Each bind
 * fills name, per-minute price and avatar, and maps the user's online state to icons and to what
 * the call button opens. A country flag shows only when the region set through setRegion is "all"
 * or "es".
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserListAdapter extends ItemViewBinder<PyuUserShow, UserListAdapter.UserViewHolder> {

    /**
     * One instance is set on every item view, so changing it resizes all cards.
     */
    public final RecyclerView.LayoutParams itemParams;
    /**
     * Has no default; setRegion must run before any card is bound, since setFlag calls equals on
     * it.
     */
    public String region;
    public final int itemWidth;

    public UserListAdapter(Context context, int padding) {
        // The padding argument is in dip; 20 more dip are added before converting to pixels and
        // subtracting from the screen width.
        int totalPadding = CommonUtils.dipToPx(context, padding + 20);
        itemWidth = (PyuApp.screenWidth - totalPadding) / PyuUserShow.GRID_NUM;
        // Height is 1.32 times the width with integer division, e.g. a width of 300 px gives 300 *
        // 132 / 100 = 396 px.
        int itemHeight = itemWidth * 132 / 100;
        itemParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        itemParams.setMarginEnd(CommonUtils.dipToPx(context, 10));
        // The bottom margin copies the 10 dip end margin, giving equal horizontal and vertical
        // gaps between cards.
        itemParams.bottomMargin = itemParams.getMarginEnd();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final PyuUserShow item) {
        Context context = holder.itemView.getContext();
        holder.nicknameView.setText(item.getNickName());
        bindOnlineStatus(context, holder, item);
        holder.priceView.setText(String.valueOf(item.getChargePerMin()));
        // Reapplied on every bind so recycled views carry the shared card size.
        holder.itemView.setLayoutParams(itemParams);
        PyuImageLoadUtil.loadImage(context, item.getAvatar(), holder.avatarView);
        // Tapping the avatar opens the user's profile with the card's identity, online state,
        // country and frame.
        holder.avatarView.setOnClickListener(view -> RouteNavigator.INSTANCE.openUserSelf(
                item.getUid(), item.getOnline(), item.getAvatar(),
                item.getNickName(), item.getCountryCode(), item.getAvatarFrameId()));
        setFlag(context, region, item.getCountryCode(), holder.flagContainer, holder.flagIcon, holder.flagText);
    }

    @Override
    public UserViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutRes2.itemUser, parent, false);
        return new UserViewHolder(view);
    }

    public final void bindOnlineStatus(Context context, UserViewHolder holder, PyuUserShow item) {
        // ONLINE and BUSY both get the active call icon through the image loader, differing only
        // in the status dot; every other state gets the offline dot and the disabled call icon.
        PyuOnlineEnum state = PyuOnlineEnum.valueOf(item.getOnline());
        if (state == PyuOnlineEnum.ONLINE) {
            holder.onlineIcon.setImageResource(DrawableRes.onlineStateOnline);
            PyuImageLoadUtil.loadResource(context, holder.statusIcon, DrawableRes.callActive);
        } else if (state == PyuOnlineEnum.BUSY) {
            holder.onlineIcon.setImageResource(DrawableRes.onlineStateBusy);
            PyuImageLoadUtil.loadResource(context, holder.statusIcon, DrawableRes.callActive);
        } else {
            holder.onlineIcon.setImageResource(DrawableRes.onlineStateOffline);
            holder.statusIcon.setImageResource(DrawableRes.callDisabled);
        }

        // The tap acts on the state captured at bind time: anything other than OFFLINE starts a
        // video call, while OFFLINE opens a text chat instead.
        holder.statusIcon.setOnClickListener(view -> {
            if (state != PyuOnlineEnum.OFFLINE) {
                RouteNavigator.INSTANCE.openVideoCaller(context, item.getOnline(), item.getUid(),
                        item.getAvatar(), item.getNickName(), item.getAvatarFrameId());
            } else {
                RouteNavigator.INSTANCE.openMessageChat(item.getUid(), item.getNickName(),
                        item.getAvatar(), item.getAvatarFrameId());
            }
        });
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public final void setFlag(Context context, String region,
                         String country,
                         View container, ImageView icon, TextView textView) {
        // Outside the "all" and "es" regions the flag is hidden with INVISIBLE, so its space in
        // the card stays reserved.
        if (region.equals("all") || region.equals("es")) {
            container.setVisibility(View.VISIBLE);
            // A null or empty country becomes "" because a switch on a null String throws; the
            // empty string then falls to the default branch.
            if (TextUtils.isEmpty(country)) {
                country = "";
            }
            // Nine three-letter country codes have their own flag and name; any other code, such
            // as "BRA" in region "all", falls to the default and shows the USA.
            switch (country) {
                case "VNM":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagVnm);
                    textView.setText(StringIds.countryVnm);
                    break;
                case "THA":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagTha);
                    textView.setText(StringIds.countryTha);
                    break;
                case "PHL":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagPhl);
                    textView.setText(StringIds.countryPhl);
                    break;
                case "PER":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagPer);
                    textView.setText(StringIds.countryPer);
                    break;
                case "COL":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagCol);
                    textView.setText(StringIds.countryCol);
                    break;
                case "ARG":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagArg);
                    textView.setText(StringIds.countryArg);
                    break;
                case "USA":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagUsa);
                    textView.setText(StringIds.countryUsa);
                    break;
                case "VEN":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagVen);
                    textView.setText(StringIds.countryVen);
                    break;
                case "ESP":
                    PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagEsp);
                    textView.setText(StringIds.countryEsp);
                    break;
                default:
                    // Unknown countries show Spain in the "es" region and the USA otherwise
                    if (region.equals("es")) {
                        PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagEsp);
                        textView.setText(StringIds.countryEsp);
                    } else {
                        PyuImageLoadUtil.loadResource(context, icon, DrawableRes.flagUsa);
                        textView.setText(StringIds.countryUsa);
                    }
                    break;
            }
        } else {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds all card views once, when the holder is created.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView onlineIcon;
        public TextView nicknameView;
        public ImageView avatarView;
        public ImageView statusIcon;
        public TextView priceView;
        public View flagContainer;
        public ImageView flagIcon;
        public TextView flagText;

        public UserViewHolder(View itemView) {
            super(itemView);
            onlineIcon = itemView.findViewById(ViewIdRes.onlineState);
            nicknameView = itemView.findViewById(ViewIdRes.nickname);
            flagContainer = itemView.findViewById(ViewIdRes.countryLayout);
            flagIcon = itemView.findViewById(ViewIdRes.countryFlag);
            flagText = itemView.findViewById(ViewIdRes.countryName);
            avatarView = itemView.findViewById(ViewIdRes.avatar);
            statusIcon = itemView.findViewById(ViewIdRes.callButton);
            priceView = itemView.findViewById(ViewIdRes.callPrice);
        }
    }
}
