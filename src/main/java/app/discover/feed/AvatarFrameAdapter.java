/*
 * Shows selectable avatar frames, each with its level, minimum cost, a preview of the avatar in
 * that frame and a status badge, and reports a chosen frame id to a FrameSelectListener.
 * currentFrameId is the shared state: bindState uses it to mark the frame in use, and
 * onFrameClicked uses it to ignore taps on that frame. The adapter never changes currentFrameId
 * itself, so a new selection shows only after the caller calls setCurrentFrameId and the list is
 * rebound.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.user.PyuAvatarFrame;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.smth.peryu.R;

import app.chat.core.CommonUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 头像框选择渲染适配器。
 */
public class AvatarFrameAdapter extends ItemViewBinder<PyuAvatarFrame, AvatarFrameAdapter.FrameHolder> {

    public interface FrameSelectListener {
        void onSelect(String frameId);
    }

    public FrameSelectListener listener;
    /**
     * Id of the frame in use. It starts empty and must stay non-null, because onFrameClicked calls
     * equals on it.
     */
    public String currentFrameId = "";

    public AvatarFrameAdapter(FrameSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The checks run in order. A tap on the frame already in use is dropped, and a frame whose
     * isArrive is false shows a toast instead of selecting. Only after both checks is the listener
     * told, if one is set.
     */
    private void onFrameClicked(PyuAvatarFrame item, View view) {
        if (currentFrameId.equals(item.getAvatarFrameId())) {
            return;
        }
        if (!item.isArrive()) {
            CommonUtils.showToastResId(R.string.m7);
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onSelect(item.getAvatarFrameId());
    }

    @Override
    public void onBindViewHolder(FrameHolder viewHolder, PyuAvatarFrame item) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.levelText.setText(item.getLV());
        // The minimum cost is shown with a trailing dollar sign, so a cost of 50 appears as "50$".
        viewHolder.priceText.setText(item.getCostMin() + "$");
        viewHolder.avatarView.setAvatarWithFrame(item.getAvatar(), item.getAvatarFrameId());
        viewHolder.container.setBackgroundResource(item.isArrive() ? R.drawable.me : R.drawable.mf);
        bindState(context, viewHolder, item);
        bindClick(viewHolder, item);
    }

    @Override
    public FrameHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.g1, container, false);
        return new FrameHolder(view);
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public LinearLayout statusContainer;
        public TextView levelText;
        public PyuViewHeadImage avatarView;
        public TextView statusText;
        public TextView priceText;

        public FrameHolder(View view) {
            super(view);
            container = view.findViewById(R.id.nz);
            statusContainer = view.findViewById(R.id.zu);
            levelText = view.findViewById(R.id.ro);
            avatarView = view.findViewById(R.id.rn);
            statusText = view.findViewById(R.id.x5);
            priceText = view.findViewById(R.id.a54);
        }
    }

    public void setCurrentFrameId(String frameId) {
        this.currentFrameId = frameId;
    }

    /**
     * Picks one of three looks. The frame in use wins even over the arrive flag; otherwise an
     * arrived frame and a locked frame each get their own background, text and color.
     */
    public final void bindState(Context context, FrameHolder viewHolder, PyuAvatarFrame item) {
        if (item.getAvatarFrameId().equals(currentFrameId)) {
            viewHolder.statusContainer.setBackgroundResource(R.drawable.m6);
            viewHolder.statusText.setText(R.string.l5);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.td));
            return;
        }
        if (item.isArrive()) {
            viewHolder.statusContainer.setBackgroundResource(R.drawable.ne);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.tj));
            viewHolder.statusText.setText(R.string.l4);
        } else {
            viewHolder.statusContainer.setBackgroundResource(R.drawable.m5);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.td));
            viewHolder.statusText.setText(R.string.p6);
        }
    }

    public final void bindClick(FrameHolder viewHolder, PyuAvatarFrame item) {
        viewHolder.itemView.setOnClickListener(v -> onFrameClicked(item, v));
    }
}
