/*
 * Displays VIP privileges as rows with a title, a subtitle and an icon, copying the three fields
 * straight from each PyuVipPrivilege. It keeps no state and attaches no tap handling.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.other.PyuVipPrivilege;
import com.chat.smth.peryu.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 会员权益展示列表适配器。
 */
public class VipPrivilegeAdapter extends ItemViewBinder<PyuVipPrivilege, VipPrivilegeAdapter.PrivilegeHolder> {

    @Override
    public void onBindViewHolder(PrivilegeHolder viewHolder, PyuVipPrivilege item) {
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.subtitleText.setText(item.getSubtitle());
        // getResourceId must be a drawable resource id, since it is passed to setImageResource.
        viewHolder.iconView.setImageResource(item.getResourceId());
    }

    @Override
    public PrivilegeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.hn, container, false);
        return new PrivilegeHolder(view);
    }

    public static class PrivilegeHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconView;
        public TextView subtitleText;

        /**
         * The views are looked up once per holder, so each bind only sets the two texts and the
         * image.
         */
        public PrivilegeHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.a5z);
            iconView = view.findViewById(R.id.o7);
            subtitleText = view.findViewById(R.id.a5p);
        }
    }
}
