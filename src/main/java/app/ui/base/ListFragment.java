/*
 * Base fragment for a pull-to-refresh list that shows dataList through a MultiTypeAdapter in a
 * RecyclerView inside a SwipeRefreshLayout, with an optional header layout. A pull at the top
 * calls reloadData. Reaching the end after a downward scroll calls loadNextPage, but only while
 * isLoadingMore allows it. Both loading methods are left to subclasses.
 */
package app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;

public abstract class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public me.drakeet.multitype.MultiTypeAdapter adapter;
    /**
     * Acts as a one-shot permit for the next page. It starts false, onLoadMore clears it before
     * calling loadNextPage, and showNoMoreData clears it too, so a subclass must set it true
     * whenever another page may be loaded.
     */
    public boolean isLoadingMore;
    public SwipeRefreshLayout refreshLayout;
    public me.drakeet.multitype.Items dataList;

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_refresh_list;
    }

    public abstract void reloadData();

    public abstract void loadNextPage();

    // layout added above the list, or -1 for none
    public abstract int getExtraLayoutId();

    public ListFragment() {
        isLoadingMore = false;
        dataList = new me.drakeet.multitype.Items();
    }

    @Override
    public void initView(View rootView) {
        int extraId = this.getExtraLayoutId();
        if (extraId != -1) {
            ((LinearLayout) rootView.findViewById(ViewIdRes.header_container))
                    .addView(LayoutInflater.from(getContext()).inflate(extraId, null));
        }
        // The adapter wraps dataList itself, so subclasses change that list and then notify the
        // adapter.
        adapter = new me.drakeet.multitype.MultiTypeAdapter(dataList);
        recyclerView = rootView.findViewById(ViewIdRes.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (isLoadingMore) {
                    isLoadingMore = false;
                    ListFragment.this.loadNextPage();
                }
            }
        });
        refreshLayout = rootView.findViewById(ViewIdRes.refresh_layout);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);
    }

    public void onRefresh() {
        if (recyclerView == null) {
            return;
        }
        // Assumes the RecyclerView uses a LinearLayoutManager; any other manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            startRefreshing();
            reloadData();
        } else {
            // Away from the top, the list first jumps to position 5 so that the smooth scroll to 0
            // covers only a few items. No reload happens in this branch.
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void startRefreshing() {
        if (refreshLayout != null) {
            // Posted to the view's queue rather than set directly, so the spinner changes on the
            // UI thread.
            refreshLayout.post(() -> showRefreshing());
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(() -> hideRefreshing());
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void showNoMoreData() {
        isLoadingMore = false;
        CommonUtils.showToastResId(StringIds.no_more_data);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void initData() {
    }

}
