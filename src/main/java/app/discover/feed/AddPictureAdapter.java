/*
 * Renders the trailing add-picture cell of an album grid and forwards its tap to the album
 * listener. On each bind it applies the stored layout params, hides the badge view and shows the
 * add text, so the cell shows only the add prompt. A tap anywhere on the cell goes through
 * onAddClick, which does nothing while no listener is set.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.common.PyuAddPictureBean;
import com.chat.smth.peryu.R;

import app.discover.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 相册末尾的「添加图片」项适配器，点击后通知{@link AlbumImageAdapter.AlbumListener#onAddClick()}。
 */
public final class AddPictureAdapter extends ItemViewBinder<PyuAddPictureBean, AddPictureAdapter.AddHolder> {

    /**
     * Receives add taps. It may be null, in which case taps are ignored.
     */
    public AlbumImageAdapter.AlbumListener listener;
    public ViewGroup.LayoutParams itemLayoutParams;

    public AddPictureAdapter() {
    }

    public AddPictureAdapter(AlbumImageAdapter.AlbumListener filter, ViewGroup.LayoutParams params) {
        this.listener = filter;
        this.itemLayoutParams = params;
    }

    public static final class AddHolder extends RecyclerView.ViewHolder {
        public AddHolder(View itemView) {
            super(itemView);
        }
    }

    public final ViewGroup.LayoutParams getItemLayoutParams() {
        return itemLayoutParams;
    }

    @Override
    public void onBindViewHolder(AddHolder viewHolder, PyuAddPictureBean item) {
        final View view = viewHolder.itemView;
        // Params are reapplied on every bind, so the cell takes the size given at construction
        // even when the reused view carried other params.
        view.setLayoutParams(getItemLayoutParams());
        view.setOnClickListener(v -> onAddClick(v));

        View badge = view.findViewById(ViewIds.badgeId);
        badge.setVisibility(View.GONE);
        TextView addText = view.findViewById(ViewIds.addTextId);
        addText.setVisibility(View.VISIBLE);
    }

    @Override
    public AddHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g8, parent, false);
        return new AddHolder(view);
    }

    private void onAddClick(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }
}
