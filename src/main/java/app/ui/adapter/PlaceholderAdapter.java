/*
 * Renders a blank spacer row whose height comes from the bean in dp and is converted to pixels on
 * every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.common.PyuPlaceholderBean;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceholderAdapter extends ItemViewBinder<PyuPlaceholderBean, PlaceholderAdapter.PlaceholderHolder> {
    @Override
    public void onBindViewHolder(PlaceholderHolder holder, PyuPlaceholderBean bean) {
        Context context = holder.itemView.getContext();

        // The height is set on each bind, so a recycled spacer always takes the current bean's
        // height rather than a previous one.
        holder.placeholderView.getLayoutParams().height = CommonUtils.dipToPx(context, bean.getHeight());
    }

    @Override
    public PlaceholderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PlaceholderHolder(
            inflater.inflate(
                LayoutRes2.layoutPlaceholder,
                parent,
                false
            )
        );
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {

        /**
         * This TextView only acts as a sized spacer, and no text is set on it here.
         */
        public TextView placeholderView;

        public PlaceholderHolder(View view) {
            super(view);

            placeholderView = (TextView) view.findViewById(ViewIdRes.placeholder);
        }
    }
}
