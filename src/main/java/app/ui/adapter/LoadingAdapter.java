/*
 * Shows a loading row with an indeterminate progress bar, tinted on each bind with the app's
 * primary color. The bean is never read.
 */
package app.ui.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;
import app.chat.core.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<PyuLoadingBean, LoadingAdapter.LoadingHolder> {
    @Override
    public void onBindViewHolder(LoadingHolder holder, PyuLoadingBean bean) {
        // SRC_IN keeps the spinner drawable's shape, taken from its alpha, and paints it entirely
        // in the primary color.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(AppConfig.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public LoadingHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LoadingHolder(
            inflater.inflate(
                LayoutRes2.layoutLoading,
                parent,
                false
            )
        );
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingHolder(View view) {
            super(view);

            // Cached once so the tint step does not search the view tree on every bind.
            progressBar = (ProgressBar) view.findViewById(ViewIdRes.loadingProgress);
        }
    }
}
