/*
 * Shows a footer-tips row whose visibility is fixed for each adapter instance. The no-argument
 * constructor hides it, and the boolean constructor lets the caller choose. The bound bean is
 * never read.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.common.PyuFooterTips;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

import me.drakeet.multitype.ItemViewBinder;

public class FooterAdapter extends ItemViewBinder<PyuFooterTips, FooterAdapter.FooterHolder> {
    public FooterAdapter(){
        this(false);
    }

    public FooterAdapter(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, PyuFooterTips bean) {
        // GONE, unlike INVISIBLE, frees the tips view's space in the layout, though the inflated
        // row itself stays in the list.
        holder.footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public FooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FooterHolder(
            inflater.inflate(
                LayoutRes2.layoutFooter,
                parent,
                false
            )
        );
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public View footerView;

        public FooterHolder(View view) {
            super(view);

            footerView = view.findViewById(ViewIdRes.footerTips);
        }
    }

    /**
     * Final, so every footer from one adapter looks the same. Changing it needs a new adapter
     * instance.
     */
    public final boolean visible;
}
