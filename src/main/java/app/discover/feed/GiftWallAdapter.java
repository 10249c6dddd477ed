/*
 * Renders gift wall entries as an icon and a count, looking up each gift id's drawable resource in
 * a map supplied at construction.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.gift.PyuGiftWall;
import com.chat.smth.peryu.R;

import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 礼物墙列表适配器，展示礼物图标与数量。
 */
public class GiftWallAdapter extends ItemViewBinder<PyuGiftWall, GiftWallAdapter.GiftHolder> {
    /**
     * Maps gift id to drawable resource id. When it is null, onBindViewHolder leaves the holder's
     * views as they were.
     */
    public Map<String, Integer> iconMap;

    public GiftWallAdapter(Map<String, Integer> iconMap) {
        this.iconMap = iconMap;
    }

    @Override
    public void onBindViewHolder(GiftHolder giftHolder, PyuGiftWall giftWall) {
        if (iconMap != null) {
            Integer iconRes = iconMap.get(giftWall.getGiftId());
            // A gift id missing from the map falls back to resource 0 rather than failing.
            giftHolder.iconView.setImageResource(iconRes != null ? iconRes : 0);
            // The count gets an x prefix, so a count of 3 shows as "x3".
            giftHolder.countView.setText("x" + giftWall.getCount());
        }
    }

    @Override
    public GiftHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.gi, container, false);
        return new GiftHolder(view);
    }

    public static class GiftHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public ImageView iconView;

        public GiftHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.mt);
            iconView = view.findViewById(R.id.mr);
        }
    }
}
