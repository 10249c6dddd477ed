package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ContainerViewAdapter extends RecyclerView.Adapter<ContainerViewHolder> {
    public ContainerViewAdapter(List<View> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(ContainerViewHolder containerViewHolder, int i) {
        // Replaces the container's content with the list's View for this position. A View that
        // already has a parent is detached from it first.
        containerViewHolder.getContainer().removeAllViews();
        View view = this.items.get(i);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        containerViewHolder.getContainer().addView(view);
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ContainerViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        List<View> list = this.items;
        // A null list counts as zero items.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public final List<View> items;
}
