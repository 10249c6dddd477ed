/*
 * Shows interests as toggleable chips and stores the checked flag on each PyuSettingInterest
 * itself, so the state survives rebinding. A tap on the chip text flips the flag, redraws that one
 * holder through bindState and then calls the SelectionListener. The listener is not told which
 * item changed.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.user.PyuSettingInterest;
import com.chat.smth.peryu.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 兴趣选择列表适配器，点击切换选中状态。
 */
public class InterestSelectAdapter extends ItemViewBinder<PyuSettingInterest, InterestSelectAdapter.InterestHolder> {

    /**
     * 选中状态变化时回调。
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    public SelectionListener listener;

    public InterestSelectAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The holder is redrawn directly rather than through an adapter notify, so the chip updates at
     * once. The listener therefore runs only after the model and the view already agree.
     */
    private void onItemClick(PyuSettingInterest item, InterestHolder holder, View view) {
        item.setCheck(!item.isCheck());
        bindState(holder, item);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public void onBindViewHolder(InterestHolder viewHolder, PyuSettingInterest item) {
        bindState(viewHolder, item);
        viewHolder.interestText.setText(item.getInterest());
        bindClick(viewHolder, item);
    }

    @Override
    public InterestHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.hb, container, false);
        return new InterestHolder(view);
    }

    public static class InterestHolder extends RecyclerView.ViewHolder {
        public TextView interestText;

        public InterestHolder(View view) {
            super(view);
            interestText = view.findViewById(R.id.a2x);
        }
    }

    /**
     * The checked flag picks the background: the choose icon when checked, the normal icon
     * otherwise.
     */
    public final void bindState(InterestHolder viewHolder, PyuSettingInterest item) {
        if (item.isCheck()) {
            viewHolder.interestText.setTextColor(
                    viewHolder.itemView.getContext().getResources().getColor(item.getNormalColor()));
            viewHolder.interestText.setBackgroundResource(item.getChooseIcon());
        } else {
            viewHolder.interestText.setTextColor(
                    viewHolder.itemView.getContext().getResources().getColor(item.getNormalColor()));
            viewHolder.interestText.setBackgroundResource(item.getNormalIcon());
        }
    }

    public final void bindClick(InterestHolder viewHolder, PyuSettingInterest item) {
        // Only the text view takes taps. The handler is rebound on each bind so that it captures
        // the current item and holder.
        viewHolder.interestText.setOnClickListener(v -> onItemClick(item, viewHolder, v));
    }
}
