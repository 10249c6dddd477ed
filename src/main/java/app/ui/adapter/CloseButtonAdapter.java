/*
 * Shows a single close-button row for a PyuEmptyViewBean item. The bean's contents are never read.
 * Tapping the button calls the OnCloseListener given to the constructor, so the host decides what
 * closing means.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;

import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

import me.drakeet.multitype.ItemViewBinder;

public class CloseButtonAdapter extends ItemViewBinder<PyuEmptyViewBean, CloseButtonAdapter.CloseButtonHolder> {
    public interface OnCloseListener{
        void onClose();
    }
    public CloseButtonAdapter(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * The listener may be null, in which case taps do nothing.
     */
    private void onCloseClick(View view){
        if(listener != null){
            listener.onClose();
        }
    }

    @Override
    public void onBindViewHolder(CloseButtonHolder holder, PyuEmptyViewBean pyuEmptyViewBean) {
        // The click handler is attached again on each bind because holders are recycled. It does
        // not depend on the bound item.
        bindCloseClick(holder);
    }

    @Override
    public CloseButtonHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CloseButtonHolder(
            inflater.inflate(
                LayoutRes2.layoutCloseButton,
                parent,
                false
            )
        );
    }

    public static class CloseButtonHolder extends RecyclerView.ViewHolder {

        public ImageView closeButton;

        public CloseButtonHolder(View view) {
            super(view);

            closeButton = (ImageView) view.findViewById(ViewIdRes.closeButton);
        }
    }

    public final void bindCloseClick(CloseButtonHolder holder){
        holder.closeButton.setOnClickListener(view-> onCloseClick(view));
    }

    /**
     * Set once at construction and never replaced, so every row of this adapter reports to the
     * same listener.
     */
    public final OnCloseListener listener;
}
