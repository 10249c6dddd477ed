/*
 * Shows the paginated history of the user's diamond transactions with pull-to-refresh. onCreate
 * wires the title bar (which also fills the shared category map once), builds the list, shows the
 * spinner and loads the first page. Each response appends up to 20 flows, sets hasMore from the
 * page size and rebuilds the rows through refreshItems, which diffs them into the adapter's list.
 * When a loading row is bound its presenter calls loadNextPage, which uses the last flow's pageId
 * as the cursor; a refresh disposes the pending call and starts again from 0.
 */
package com.chat.smth.peryu.puact;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;
import com.chat.peryu.base.pbeanu.common.PyuPlaceholderBean;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.user.PyuDiamondFlow;
import com.chat.peryu.base.pbeanu.user.PyuDiamondFlowResult;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;

import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.network.api.UserService;
import app.ui.base.AesUtil;
import app.dialog.MessageDialog;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.discover.feed.FlowAdapter;
import app.discover.feed.LoadingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 账户明细
 */
public class PyuActDiamondDetail extends PyuBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Cursor sent to the server; 0 means the first page.
     */
    public long pageId = 0;
    /**
     * True while the last page came back full, which decides between a loading row and a footer.
     */
    public boolean hasMore = true;
    /**
     * The most recent request, kept so onRefresh can dispose it.
     */
    private DisposableObserver<PyuHttpBase<String>> pageCall;

    public static void start() {
        PyuApp.appContext.
                startActivity(new Intent(PyuApp.appContext, PyuActDiamondDetail.class).
                        // 加个新的任务栈
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // 视图状态
    public PyuEmptyViewBean emptyView = new PyuEmptyViewBean();
    public PyuLoadingBean loadingView = new PyuLoadingBean();
    /**
     * Put first in the list whenever there are flows; it is not added for the empty state.
     */
    public PyuPlaceholderBean placeholderView = new PyuPlaceholderBean(5);
    public PyuFooterTips footerView = new PyuFooterTips();

    /**
     * The exact list handed to the adapter; refreshItems mutates it in place rather than replacing
     * it.
     */
    public final Items items = new Items();

    /**
     * All flows loaded so far across pages; cleared only by onRefresh.
     */
    public final List<PyuDiamondFlow> flows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2);

        setupTitleBar();
        setupViews();
        // Must follow setupViews, which assigns refreshLayout; posting defers setRefreshing to the
        // view's message queue after the current setup.
        startRefreshingLater();

        loadPage(pageId);
    }

    @Override
    public void onRefresh() {
        // Disposing the pending call stops an older response from appending to the list after it
        // is cleared.
        if (pageCall != null) {
            pageCall.dispose();
        }
        pageId = 0;
        flows.clear();
        loadPage(pageId);
    }

    public final void startRefreshingLater() {
        refreshLayout.post(this::startRefreshing);
    }

    public final void stopRefreshingLater() {
        refreshLayout.post(this::stopRefreshing);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public final void setupViews() {
        refreshLayout = findViewById(R.id.x3);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(PyuPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PyuDiamondFlow.class, new FlowAdapter());
        adapter.register(PyuFooterTips.class, new FooterAdapter());
        // The empty-state button reloads from the start; binding the loading row requests the next
        // page.
        adapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(this::onRefresh));
        adapter.register(PyuLoadingBean.class, new LoadingAdapter(this::loadNextPage));

        RecyclerView recyclerView = findViewById(R.id.xo);
        recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.setAdapter(adapter);

    }

    public final GridLayoutManager createGridLayoutManager() {
        // One span per row, so every item spans the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    public final void loadPage(long pageId) {
        // 去拉取
        DisposableObserver<PyuHttpBase<String>> callback = new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> httpBase) {
                if (httpBase.yuSuccessOk()) {
                    // A null decrypt returns without rebuilding rows; onComplete still stops the
                    // spinner.
                    PyuDiamondFlowResult newAt = AesUtil.decrypt(httpBase.getData(), PyuDiamondFlowResult.class);
                    if (newAt == null) {
                        return;
                    }
                    List<PyuDiamondFlow> newFlows = newAt.getFlows();
                    if (CommonUtils.isListEmpty(newFlows)) {
                        hasMore = false;
                    } else {
                        // A full page means more may follow: 20 rows gives true and a loading row,
                        // 13 rows gives false and a footer.
                        hasMore = newFlows.size() >= 20;
                        flows.addAll(newFlows);
                    }
                    refreshItems();

                } else {
                    if (httpBase.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActDiamondDetail.this);
                        return;
                    }
                    CommonUtils.showToast(httpBase.getMsg());
                }
            }

            @Override
            public void onComplete() {

                // 停止刷新
                stopRefreshingLater();
            }

            @Override
            public void onError(Throwable e) {
                // 停止刷新
                stopRefreshingLater();
                // Rows are rebuilt even on failure so an empty list still shows the empty view
                // with its reload button.
                refreshItems();
            }
        };

        // Saved before subscribing so a refresh during the request can dispose this call.
        pageCall = callback;
        subscribeObserver(HttpClient.getRetrofit()
                .create(UserService.class)
                .fetchDiamondFlows(pageId, 20),
                callback);
    }

    private void loadNextPage() {
        long pageId = 0;
        if (!CommonUtils.isListEmpty(flows)) {
            // The last loaded flow's pageId is the cursor; if it is 987 the next request asks for
            // page 987, and with no flows it falls back to 0.
            pageId = flows.get(flows.size() - 1).getPageId();
        }
        this.pageId = pageId;
        loadPage(pageId);
    }

    public final void refreshItems() {
        Items newItems = new Items();
        // Empty shows only the empty view; otherwise the order is placeholder, flows, then a
        // loading row or a footer depending on hasMore.
        if (CommonUtils.isListEmpty(flows)) {
            newItems.add(emptyView);
        } else {
            newItems.add(placeholderView);
            newItems.addAll(flows);
            if (hasMore) {
                newItems.add(loadingView);
            } else {
                newItems.add(footerView);
            }
        }

        // The diff is computed against the current rows, then the new rows are copied into the
        // same list the adapter holds.
        ListDiffCallback.dispatchDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    public final void setupTitleBar() {
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        titleBar.setListener((v, action, extra) -> {
            if (action == 2) {
                onBackPressed();
            }
        });

        // Fills the shared category map during setup, before the first page is requested.
        loadCateMap();
    }

    public final void loadCateMap() {
        // The map is static, so it is built once per process and reused by later screens.
        if (PyuDiamondFlow.cateMap != null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        String[] infos = getResources().getStringArray(R.array.g);
        for (String info : infos) {
            // Each entry is split on '#', so "a#b" maps a to b; kv[1] is read unconditionally, so
            // every entry needs a '#', and a repeated key keeps the last value.
            String[] kv = info.split("#");
            map.put(kv[0], kv[1]);
        }

        PyuDiamondFlow.cateMap = map;
    }
}
