/*
 * Supplies a ViewHolder whose item view is a FrameLayout built in code to fill its parent, serving
 * as an empty container for other views.
 */
package app.ui.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ContainerViewHolder extends RecyclerView.ViewHolder {
    public ContainerViewHolder(FrameLayout itemView) {
        super(itemView);
    }

    public static ContainerViewHolder create(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // -1 is MATCH_PARENT for both width and height.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Each container gets its own generated id, and saving of its own instance state is
        // switched off.
        container.setId(ViewCompat.generateViewId());
        container.setSaveEnabled(false);
        return new ContainerViewHolder(container);
    }

    public FrameLayout getContainer() {
        // The cast holds because the only constructor accepts a FrameLayout.
        return (FrameLayout) this.itemView;
    }
}
