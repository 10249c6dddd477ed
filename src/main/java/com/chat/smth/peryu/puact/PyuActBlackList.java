/*
 * Lists the user's blocked accounts in a pull-to-refresh RecyclerView backed by
 * BlackListViewModel. onCreate registers one row type per item class, then observes three LiveData
 * streams: loaded results are appended to blacklist, deletion confirmations remove one entry, and
 * loading changes drive the refresh indicator. Every change to blacklist is followed by
 * refreshList, which turns it into display items and diffs them into the adapter. A refresh, from
 * the swipe gesture or from the empty view's button, clears blacklist before reloading so results
 * are not appended twice.
 */
package com.chat.smth.peryu.puact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.ListDiffCallback;
import app.chat.home.ui.ViewIds;
import app.discover.feed.BlackListAdapter;
import app.viewmodel.BlackListViewModel;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuPlaceholderBean;
import com.chat.peryu.base.pbeanu.user.PyuBlackListInfo;
import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class PyuActBlackList extends PyuBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final Companion companion = new Companion(null);
    public BlackListViewModel viewModel;
    public MultiTypeAdapter adapter;
    public int mode = 1;
    /**
     * Source of truth for the users shown; itemList is derived from it on every refreshList call.
     */
    public final List<PyuBlackListInfo> blacklist = new ArrayList<>();
    public final PyuEmptyViewBean emptyView = new PyuEmptyViewBean();
    public final PyuPlaceholderBean placeholder = new PyuPlaceholderBean(5);
    public final PyuFooterTips footerTips = new PyuFooterTips();
    /**
     * Backing list of the adapter, so it is changed only through refreshList.
     */
    public final Items itemList = new Items();
    /**
     * Lookup cache for findCachedView, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch() {
            // Launched from the application context, so the NEW_TASK flag is needed.
            PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActBlackList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static final BlackListViewModel getViewModelOf(PyuActBlackList activity) {
        return activity.viewModel;
    }

    public final LinearLayoutManager createLinearLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    // Rebuilds the items (header placeholder, users, footer or empty view) and diffs them into the adapter.
    public final void refreshList() {
        Object lastItem;
        Items items = new Items();
        if (!this.blacklist.isEmpty()) {
            // With three users the items are placeholder, the three users and footerTips, which
            // makes five rows. With no users the only row is emptyView.
            items.add(this.placeholder);
            items.addAll(this.blacklist);
            lastItem = this.footerTips;
        } else {
            lastItem = this.emptyView;
        }
        items.add(lastItem);
        // The diff runs while itemList still holds the previous rows. itemList, which the adapter
        // reads, is replaced only afterwards.
        ListDiffCallback.dispatchDiff(this.itemList, items, this.adapter);
        this.itemList.clear();
        this.itemList.addAll(items);
    }

    public final void resetMode() {
        this.mode = 24;
    }

    public static final void onTitleBarClick(PyuActBlackList activity, View view, int type, String title) {
        if (type == 2) {
            activity.onBackPressed();
        }
    }

    public final void startRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.refreshLayout);
        // Posting defers setRefreshing to the view's message queue, so it runs after the layout
        // pass started in onCreate.
        swipeRefreshLayout.post(() -> showRefreshing(swipeRefreshLayout));
    }

    public static final void showRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
    }

    public final void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.refreshLayout);
        swipeRefreshLayout.post(() -> hideRefreshing(swipeRefreshLayout));
    }

    public static final void hideRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public static final void onUserRemoved(PyuActBlackList activity, Long uid) {
        // In the deletion flow, a row's delete button calls viewModel.blockUser, and the uid that
        // getBlockUserData then emits arrives here. Only the first entry whose blackUid equals uid
        // is removed. A null or unknown uid changes nothing.
        for (PyuBlackListInfo user : activity.blacklist) {
            if (user.getBlackUid().equals(uid)) {
                CommonUtils.showToastResId(R.string.it);
                AppLifecycleHelper.removeBlocked(uid);
                // Returning right after the removal stops the for-each iterator from advancing
                // over a modified list, which would throw ConcurrentModificationException.
                activity.blacklist.remove(user);
                activity.refreshList();
                return;
            }
        }
    }

    public static final void onBlackListLoaded(PyuActBlackList activity, PyuBlackListResult result) {
        // Results are appended, not swapped in: onRefresh clears blacklist first, and at the first
        // load it is still empty. An empty result still reaches refreshList, so the empty view
        // appears.
        Collection<PyuBlackListInfo> users = result.getBlacklists();
        if (!users.isEmpty()) {
            activity.blacklist.addAll(users);
        }
        activity.refreshList();
    }

    public static final void onLoadingChanged(PyuActBlackList activity, Boolean loading) {
        // Intrinsics.areEqual compares null safely; a null or FALSE value leaves the indicator as
        // it is.
        if (Intrinsics.areEqual(loading, Boolean.TRUE)) {
            activity.stopRefreshing();
        }
    }

    public static final void onEmptyViewClick(PyuActBlackList activity) {
        activity.onRefresh();
    }

    public View findCachedView(int id) {
        // Misses are not cached, so an absent view is looked up again on the next call, and null
        // is returned to the caller.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView != null) {
                map.put(Integer.valueOf(id), foundView);
                return foundView;
            }
            return null;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2);
        // The view model must exist before the delete listener and the observers below use it.
        this.viewModel = getViewModel(BlackListViewModel.class);
        ((PyuTitleBar) findCachedView(ViewIds.titleBar)).setListener((view, type, title) -> onTitleBarClick(this, view, type, title));
        ((PyuTitleBar) findCachedView(ViewIds.titleBar)).getTitle_bar_center_text().setText(R.string.hw);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.refreshLayout);
        swipeRefreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        MultiTypeAdapter itemAdapter = new MultiTypeAdapter(this.itemList);
        this.adapter = itemAdapter;
        itemAdapter.register(PyuPlaceholderBean.class, new PlaceholderAdapter());
        BlackListAdapter blackListAdapter = new BlackListAdapter();
        blackListAdapter.setListener(new BlackListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(long uid) {
                PyuActBlackList.getViewModelOf(PyuActBlackList.this).blockUser(uid);
            }
        });
        itemAdapter.register(PyuBlackListInfo.class, blackListAdapter);
        itemAdapter.register(PyuFooterTips.class, new FooterAdapter());
        // Tapping the empty view's button reloads through onRefresh.
        itemAdapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(() -> onEmptyViewClick(this)));
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView.setLayoutManager(createLinearLayoutManager());
        recyclerView.setAdapter(this.adapter);
        // Shows the indicator for the first load, which loadBlackList below starts.
        startRefreshing();
        this.viewModel.getBlackListData().observe(this, result -> onBlackListLoaded(this, result));
        this.viewModel.getLoadingData().observe(this, loading -> onLoadingChanged(this, loading));
        this.viewModel.getBlockUserData().observe(this, uid -> onUserRemoved(this, uid));
        this.viewModel.loadBlackList();
        if (this.mode == 587) {
            resetMode();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps onBlackListLoaded from appending the reloaded users to the old
        // ones.
        this.blacklist.clear();
        this.viewModel.loadBlackList();
    }
}
