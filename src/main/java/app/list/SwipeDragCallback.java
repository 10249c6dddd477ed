package app.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.v.e.i_2;

import l.a.a.h_2;

/**
 * The adapter given to the constructor must be an h_2, because B casts it to one.
 */
public class SwipeDragCallback extends i_2.f_2 {
    public RecyclerView.h_2 adapter;
    public boolean longPressDragEnabled;
    public boolean swipeDisabled;

    public SwipeDragCallback(RecyclerView.h_2 adapter, boolean longPressDragEnabled, boolean swipeDisabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeDisabled = swipeDisabled;
    }

    @Override
    public boolean q() {
        return longPressDragEnabled;
    }

    @Override
    public boolean r() {
        return !swipeDisabled;
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        int swipeFlags = 0;
        int dragFlags = 0;

        // Grid layouts get no swipe flags, so swiping is possible only with other layout managers.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right
            dragFlags = 15;
        } else {
            // drag up and down, swipe to start and end
            dragFlags = 3;
            swipeFlags = 48;
        }

        return i_2.f_2.t(dragFlags, swipeFlags);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        // Returns true for every pair of holders and changes no data.
        return true;
    }

    @Override
    public void B(RecyclerView.d0 viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Removal is notified before the item leaves the backing list of the h_2 cast. Both calls
        // use the position read before either change.
        adapter.notifyItemRemoved(pos);
        ((h_2) adapter).b().remove(pos);
    }

    @Override
    public void A(RecyclerView.d0 viewHolder, int actionState) {
        super.A(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.c(recyclerView, viewHolder);
    }
}
