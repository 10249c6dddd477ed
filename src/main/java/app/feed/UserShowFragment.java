/*
 * Shows a paged, pull-to-refresh list of user shows, using its own refresh layout, recycler view
 * and MultiTypeAdapter over items. Each response is decrypted by the observer from createCallback
 * and handed to appendShows. appendShows adds the shows that ContentHelper keeps and calls
 * refreshItems to diff and replace the rows. The scroll listener clears hasMore before loading the
 * next page from the last show's pageId, and refreshItems sets it from whether the page came back
 * full. setupViews has to run before any response arrives, because refreshItems diffs into the
 * adapter it creates.
 */
package app.feed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;
import com.chat.peryu.base.pbeanu.common.PyuPlaceholderBean;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.home.PyuUserShowResult;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.demo.DemoActions;
import app.dialog.ContentHelper;
import app.discover.feed.UserShowAdapter;
import app.network.api.SocialService;
import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.LoadingAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.ui.base.AesUtil;
import app.ui.base.BaseFragment;
import app.ui.base.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserShowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;

    private SocialService feedApi;
    private int page = 1;

    private final List<PyuUserShow> userShows = new ArrayList<>();
    private final PyuLoadingBean loadingBean = new PyuLoadingBean();
    private final PyuEmptyViewBean emptyBean = new PyuEmptyViewBean();
    private final PyuFooterTips footerTips = new PyuFooterTips();
    private final PyuPlaceholderBean placeholderBean = new PyuPlaceholderBean(5);

    /**
     * Cursor of the latest request: 0 for the first page, otherwise the last held show's pageId.
     */
    private long lastPageId = 0L;
    /**
     * Starts false and is set by refreshItems. It is cleared before each next-page load, on a
     * first-page refresh and on a load error.
     */
    private boolean hasMore = false;
    /**
     * Observer of the latest request; refreshFirstPage disposes it before resetting, so an older
     * in-flight response does not append to the cleared list.
     */
    @Nullable
    private io.reactivex.observers.DisposableObserver<PyuHttpBase<String>> pendingLoad;
    /**
     * Backing list shared with the adapter; refreshItems diffs against it and then replaces its
     * contents in place, so it is never reassigned.
     */
    private Items items = new Items();

    public final void initFeedApi() {
        feedApi = HttpClient.getRetrofit().create(SocialService.class);
    }


    /**
     * Loads user shows for the given pageId.
     */
    public final void loadUserShows(long pageId) {
        // Each call replaces pendingLoad, so only the newest request can be disposed; 20 is the
        // page size.
        pendingLoad = createCallback(this::appendShows);
        subscribe(feedApi.getUserFollowing(pageId, 20), pendingLoad);
    }

    /**
     * When both the page and the held list are empty, it shows the empty row. Otherwise the kept
     * shows are appended and paging follows the unfiltered page size. So 20 returned keeps the
     * loading row even if fewer are kept, while 12 ends paging.
     */
    private void appendShows(PyuUserShowResult data) {
        if (CommonUtils.isListEmpty(data.getUserShows()) && CommonUtils.isListEmpty(userShows)) {
            refreshItems(false);
            return;
        }
        userShows.addAll(ContentHelper.filterUserShows(data.getUserShows()));
        refreshItems(data.getUserShows().size() == 20);
    }

    public interface ResultCallback {
        void onResult(PyuUserShowResult data);
    }

    /**
     * The caller supplies only what to do with a decrypted result. Failure codes show the server
     * message and a null decryption is dropped. Error and completion both stop the spinner, and
     * errors also end paging through showLoadError.
     */
    public io.reactivex.observers.DisposableObserver<PyuHttpBase<String>> createCallback(ResultCallback cb) {
        return new io.reactivex.observers.DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(@NonNull PyuHttpBase<String> yuResult) {
                if (yuResult.yuSuccessOk()) {
                    PyuUserShowResult result = AesUtil.decrypt(yuResult.getData(), PyuUserShowResult.class);
                    if (result == null) {
                        return;
                    }
                    cb.onResult(result);
                } else {
                    CommonUtils.showToast(yuResult.getMsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                postStopRefreshing();
                showLoadError();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                postStopRefreshing();
            }
        };
    }

    /**
     * Puts the empty row alone, or the placeholder, every show and the loading row or the footer.
     * The diff runs against the old items before they are replaced, and the flag is kept so
     * removeUser can rebuild with the same trailing row.
     */
    public final void refreshItems(boolean showLoadingBean) {
        Items newItems = new Items();
        if (CommonUtils.isListEmpty(userShows)) {
            newItems.add(emptyBean);
        } else {
            newItems.add(placeholderBean);
            newItems.addAll(userShows);
            newItems.add(showLoadingBean ? loadingBean : footerTips);
        }
        ListDiffCallback.dispatchDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
        this.hasMore = showLoadingBean;
    }


    @Override
    public int getLayoutId() {
        return R.layout.h9;
    }

    @Override
    public void initData() {
        initFeedApi();
        postStopRefreshingOnLayout();
        refreshFirstPage();
    }

    @Override
    public void initView(View root) {
        setupViews(root);
        observeBlackList();
    }

    public final void observeBlackList() {
        LiveEventBus.get("yu_black_list_success").observe(this, this::onUserBlocked);
    }

    /**
     * The payload's text is compared with each uid's text, so any payload whose string form
     * matches works; null is ignored.
     */
    private void onUserBlocked(@Nullable Object t) {
        if (t == null) {
            return;
        }
        removeUser(String.valueOf(t));
    }

    /**
     * Removes only the first show whose uid text equals uid and rebuilds with the current hasMore;
     * no match leaves the list untouched.
     */
    public void removeUser(String uid) {
        if (CommonUtils.isListEmpty(userShows)) {
            return;
        }
        int idx = -1;
        for (int i = 0, sz = userShows.size(); i < sz; i++) {
            if (String.valueOf(userShows.get(i).getUid()).equals(uid)) {
                idx = i;
                break;
            }
        }
        if (idx == -1) {
            return;
        }
        userShows.remove(idx);
        refreshItems(hasMore);
    }
    /**
     * Creates the adapter over the shared items list and registers one binder per row class. The
     * scroll listener is gated on hasMore, so at most one next-page request starts until
     * refreshItems sets it again.
     */
    public final void setupViews(@NonNull View root) {
        refreshLayout = root.findViewById(R.id.x3);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        recyclerView = root.findViewById(R.id.wz);
        adapter = new MultiTypeAdapter(items);
        adapter.register(PyuUserShow.class, new UserShowAdapter());
        adapter.register(PyuLoadingBean.class, new LoadingAdapter());
        adapter.register(PyuPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(this::refreshFirstPage));
        adapter.register(PyuFooterTips.class, new FooterAdapter());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });

        if (getPage() == 874) {
            openDemo();
        }
    }

    public int getPage() {
        return this.page;
    }

    public final void openDemo() {
        setPage(36);
        DemoActions demoActions = new DemoActions();
        demoActions.toString();
        DemoActions demoActions2 = new DemoActions();
        demoActions2.run(getActivity());
    }

    @Override
    public void onRefresh() {
        refreshFirstPage();
    }

    /**
     * Clears hasMore so scrolling cannot start a next-page load during the reset. It then disposes
     * the previous request, clears the shows and requests with cursor 0.
     */
    public void refreshFirstPage() {
        hasMore = false;
        if (pendingLoad != null) {
            pendingLoad.dispose();
        }
        lastPageId = 0;
        userShows.clear();
        loadUserShows(lastPageId);
    }

    public void showLoadError() {
        hasMore = false;
        CommonUtils.showToastResId(R.string.n2);
    }

    /**
     * Continues from the last held show's pageId; with nothing held it uses 0 without clearing.
     */
    public void loadNextPage() {
        long pageId = 0;
        if (!CommonUtils.isListEmpty(userShows)) {
            pageId = userShows.get(userShows.size() - 1).getPageId();
        }
        lastPageId = pageId;
        loadUserShows(pageId);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void stopRefreshingOnLayout() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Skips when setupViews has not yet assigned refreshLayout; otherwise it posts the stop to run
     * on the main thread.
     */
    public void postStopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(this::stopRefreshing);
        }
    }

    public void postStopRefreshingOnLayout() {
        if (refreshLayout != null) {
            refreshLayout.post(this::stopRefreshingOnLayout);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }
}
