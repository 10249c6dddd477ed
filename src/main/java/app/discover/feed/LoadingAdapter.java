/*
 * Shows a loading placeholder row whose text asks a RetryListener to load again when tapped. No
 * data from the bound item is read; binding only attaches the tap handler.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;
import com.chat.smth.peryu.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 带点击重试的加载占位适配器。
 */
public class LoadingAdapter extends ItemViewBinder<PyuLoadingBean, LoadingAdapter.LoadingHolder> {

    public interface RetryListener {
        void onRetry();
    }

    public RetryListener listener;

    public LoadingAdapter(RetryListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener makes the tap a no-op.
     */
    private void onRetryClicked(View view) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    public void onBindViewHolder(LoadingHolder holder, PyuLoadingBean item) {
        bindClick(holder);
    }

    @Override
    public LoadingHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.he, container, false);
        return new LoadingHolder(view);
    }

    public final void bindClick(LoadingHolder viewHolder) {
        // Only the text view reacts, and taps elsewhere in the row do nothing. The handler is
        // reattached on each bind and replaces the previous one.
        viewHolder.textView.setOnClickListener(v -> onRetryClicked(v));
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LoadingHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.a4d);
        }
    }
}
