/*
 * RecyclerView scroll listener that calls onLoadMore when scrolling stops with the last item fully
 * visible after a downward scroll. It acts only when the layout manager is a LinearLayoutManager
 * or a subclass of it.
 */
package app.ui.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public boolean isScrollingDown;

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView
                .getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)
                    recyclerView.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // This is the index of the last item. With 20 items it is 19, and onLoadMore fires
                // only when findLastCompletelyVisibleItemPosition also returns 19 and the last
                // delta was downward.
                int totalItemCount = layoutManager.getItemCount() - 1;
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                if (this.isScrollingDown && lastVisible == totalItemCount) {
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the latest delta counts, so a small upward scroll just before stopping suppresses
        // the load.
        isScrollingDown = dy > 0;
    }

    public EndlessScrollListener() {
        isScrollingDown = false;
    }
}
