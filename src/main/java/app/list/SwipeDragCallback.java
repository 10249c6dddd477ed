/*
 * Drives RecyclerView drag and swipe gestures through ItemTouchHelper. The constructor flags
 * decide whether a long press starts a drag and whether swipes are allowed, getMovementFlags picks
 * directions from the layout manager, and a finished swipe removes the item from the adapter's
 * list. The adapter must be a MultiTypeAdapter for swipes to work, because onSwiped casts it.
 */
package app.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import me.drakeet.multitype.MultiTypeAdapter;

public class SwipeDragCallback extends ItemTouchHelper.Callback {
    public RecyclerView.Adapter adapter;
    public boolean longPressDragEnabled;
    public boolean swipeDisabled;

    public SwipeDragCallback(RecyclerView.Adapter adapter, boolean longPressDragEnabled, boolean swipeDisabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeDisabled = swipeDisabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // The flag is inverted: passing swipeDisabled false lets ItemTouchHelper accept swipes,
        // though getMovementFlags still gives grids no swipe directions.
        return !swipeDisabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        int dragFlags = 0;

        // Grids get all four drag directions (1+2+4+8 = 15) and no swipe. Any other layout,
        // including a null layout manager, gets vertical drag (1+2 = 3) and start/end swipe (16+32
        // = 48).
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right
            dragFlags = 15;
        } else {
            // drag up and down, swipe to start and end
            dragFlags = 3;
            swipeFlags = 48;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Every target is accepted, and this method does not reorder the adapter's items.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The same position serves as both the change notice and the list index, so both refer to
        // the swiped row.
        int pos = viewHolder.getAdapterPosition();
        adapter.notifyItemRemoved(pos);
        ((MultiTypeAdapter) adapter).getItems().remove(pos);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
