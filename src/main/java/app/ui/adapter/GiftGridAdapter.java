/*
 * Shows one page of up to eight gifts in a grid, taking its page's slice of the shared gift list
 * by page number. Each bound cell checks whether the gift's file is already in the cache download
 * folder prepared by the constructor. That result, with the user's balance and total cost from
 * UserSession, decides whether the lock badge shows and whether a tap reaches the
 * GiftClickListener. Selection is a page-relative position applied as a background colour on bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public final List<PyuGiftResource> gifts;
    public final Context context;
    /**
     * Reused across getView calls; it always points at the holder of the cell bound most recently.
     */
    public GiftViewHolder holder = null;
    public int page;
    public int selectedIndex = -1;
    public GiftClickListener listener;
    /**
     * Ends with a file separator when built from a cache directory, so a gift name can be appended
     * directly to form its file path.
     */
    public String downloadDir = "";


    public GiftGridAdapter(Context context, List<PyuGiftResource> gifts, int page) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            downloadDir = "";
        } else {
            File downloadsDir = new File(cacheDir, "download");
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs();
            }
            downloadDir = downloadsDir.getAbsolutePath() + File.separator;
        }
    }

    /**
     * Forwards a cell tap only when the gift file exists locally, its diamond price exceeds the
     * user's balance, or the user's total cost is exactly zero; any other tap is dropped, as is
     * every tap while no listener is set.
     */
    private void dispatchGiftClick(boolean isExist, PyuGiftResource resource, int position, View view) {
        boolean isClickValid = isExist || resource.getDiamond() > UserSession.getInstance().getUserInfo().getBalance() || UserSession.getInstance().getUserInfo().getTotalCost() == 0;
        if (isClickValid && listener != null) {
            listener.onGiftClick(resource, position);
        }
    }

    @Override
    public int getCount() {
        // Counts the cells on this page: eight while later gifts still follow, otherwise the
        // remainder. With 20 gifts, page 0 gives 8 and page 2 gives 20 - 16 = 4.
        return gifts.size() <= (page + 1) * 8 ? (gifts.size() - page * 8) : 8;
    }

    @Override
    public PyuGiftResource getItem(int position) {
        // Maps a page-relative position to the full list, so on page 1 position 3 reads gift 11.
        return gifts.get(position + page * 8);
    }

    @Override
    public long getItemId(int position) {
        return position + page * 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell has its views looked up once and stored as its tag; a recycled cell reuses
        // that tag instead of searching the layout again.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes2.itemGift, parent, false);
            holder = new GiftViewHolder();
            holder.iconView = convertView.findViewById(ViewIdRes.giftIcon);
            holder.diamondView = convertView.findViewById(ViewIdRes.amount);
            holder.container = convertView.findViewById(ViewIdRes.giftLayout);
            holder.root = convertView.findViewById(ViewIdRes.giftBackground);
            holder.lockView = convertView.findViewById(ViewIdRes.giftLock);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        final PyuGiftResource resource = getItem(position);
        // Checked on every bind, so a gift downloaded since the last bind counts as present the
        // next time the grid redraws.
        final boolean isExist = new File(downloadDir + resource.getName()).exists();
        holder.container.setOnClickListener(view -> dispatchGiftClick(isExist, resource, position, view));
        bindClickListener(holder, resource);
        if (!TextUtils.isEmpty(resource.getIconUrl())) {
            PyuImageLoadUtil.loadImage(context, resource.getIconUrl(), holder.iconView);
        }
        holder.diamondView.setText(String.valueOf(resource.getDiamond()));
        // The lock stays hidden when the user has no recorded cost, cannot afford the gift, or
        // already has its file; it shows only for an affordable, not yet downloaded gift.
        boolean isSupport = UserSession.getInstance().getUserInfo().getTotalCost() <= 0
                || resource.getDiamond() > UserSession.getInstance().getUserInfo().getBalance()
                || isExist;
        holder.lockView.setVisibility(isSupport ? View.INVISIBLE : View.VISIBLE);
        holder.root.setBackgroundResource(position == this.selectedIndex ? ColorRes.giftCheckedBg : ColorRes.giftUncheckedBg);

        return convertView;
    }

    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only when cells are next bound through getView.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Sets the lock badge's tap action: VIP users start the download service for this gift, and
     * other users' taps do nothing.
     */
    public final void bindClickListener(GiftViewHolder holder, PyuGiftResource resource) {
        GiftViewHolder.getLockView(holder).setOnClickListener(view -> {
            if (UserSession.getInstance().isVip()) {
                CommonUtils.startDownloadService(GiftViewHolder.getLockView(holder).getContext(), resource);
            }
        });
    }

    public interface GiftClickListener {

        void onGiftClick(PyuGiftResource resource, int position);
    }

    public static class GiftViewHolder {

        public ImageView iconView;
        public TextView diamondView;
        public TextView lockView;
        public ConstraintLayout container;
        public View root;

        public static TextView getLockView(GiftViewHolder holder) {
            return holder.lockView;
        }

        public static TextView setLockView(GiftViewHolder holder, TextView v) {
            holder.lockView = v;
            return v;
        }

        public static ImageView getIconView(GiftViewHolder holder) {
            return holder.iconView;
        }

        public static ImageView setIconView(GiftViewHolder holder, ImageView v) {
            holder.iconView = v;
            return v;
        }

        public static TextView getDiamondView(GiftViewHolder holder) {
            return holder.diamondView;
        }

        public static TextView setDiamondView(GiftViewHolder holder, TextView v) {
            holder.diamondView = v;
            return v;
        }

        public static ConstraintLayout getContainer(GiftViewHolder holder) {
            return holder.container;
        }

        public static ConstraintLayout setContainer(GiftViewHolder holder, ConstraintLayout v) {
            holder.container = v;
            return v;
        }

        public static View getRoot(GiftViewHolder holder) {
            return holder.root;
        }

        public static View setRoot(GiftViewHolder holder, View v) {
            holder.root = v;
            return v;
        }
    }
}
