/*
 * Binds album photo paths into grid cells, loading each path into the photo view with Glide and
 * sending taps back to an AlbumListener. The same AlbumListener type is used by the add-picture
 * cell, so one listener can handle photo taps, long presses and add taps. Each bind resets the
 * layout params, shows the badge, hides the add text and reattaches the click handlers through
 * bindClicks.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.smth.peryu.R;

import app.discover.ViewIds;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 相册图片网格适配器。
 */
public final class AlbumImageAdapter extends ItemViewBinder<String, AlbumImageAdapter.ImageHolder> {
    /**
     * Callback for the album grid. onPhotoClick gets the cell's layout position, onPhotoLongClick
     * gets the holder itself, and onAddClick comes from the add-picture cell.
     */
    public interface AlbumListener {
        void onPhotoClick(int index);

        void onPhotoLongClick(ImageHolder holder);

        void onAddClick();
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
        }
    }

    public ViewGroup.LayoutParams itemLayoutParams;
    public AlbumListener listener;

    public AlbumImageAdapter() {
    }

    public AlbumImageAdapter(AlbumListener listener, ViewGroup.LayoutParams itemLayoutParams) {
        this.listener = listener;
        this.itemLayoutParams = itemLayoutParams;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, String path) {
        Context context = holder.itemView.getContext();
        final View itemView = holder.itemView;
        itemView.setLayoutParams(itemLayoutParams);

        ImageView photo = itemView.findViewById(ViewIds.photoId);
        com.bumptech.glide.Glide.with(context).load(path).into(photo);

        View badge = itemView.findViewById(ViewIds.badgeId);
        badge.setVisibility(View.VISIBLE);
        TextView addText = itemView.findViewById(ViewIds.addTextId);
        addText.setVisibility(View.GONE);

        bindClicks(itemView, holder);
    }

    @Override
    public ImageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g9, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Only the badge view reports a tap, while the long press covers the whole cell. The position
     * is read when the tap happens, not at bind time, so it follows later moves of the cell.
     */
    public final void bindClicks(View itemView, ImageHolder holder) {
        View badge = itemView.findViewById(ViewIds.badgeId);
        badge.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPhotoClick(holder.getLayoutPosition());
            }
        });

        itemView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onPhotoLongClick(holder);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }
}
