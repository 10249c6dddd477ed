/*
 * Shows a one-column grid of discover feeds and handles the delete, like and profile actions
 * raised by the feed adapter. loadFeeds fetches a page for the user's region, decrypts it and
 * keeps only type-0 feeds. It passes them through ContentHelper.getMomentListPt and appends them
 * to feeds, and renderList then diffs the rebuilt rows against dataList and records isLoadingMore.
 * A successful delete or like changes feeds in place instead of reloading. discoverApi is assigned
 * only inside loadFeeds, so deletes and likes depend on a load having run first.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;
import com.chat.peryu.base.pbeanu.common.PyuPlaceholderBean;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverResult;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puact.PyuActivityPublishFeed;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.chat.core.UserSession;
import app.demo.DemoActions;
import app.dialog.ContentHelper;
import app.dialog.MessageDialog;
import app.discover.feed.DiscoverOnlineFeedAdapter;
import app.discover.feed.DiscoverOnlineFeedAdapter.FeedActionListener;
import app.network.api.FeedService;
import app.network.api.SocialService;
import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.LoadingAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.ui.base.AesUtil;
import app.ui.base.ListFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.drakeet.multitype.Items;

public final class DiscoverFragment extends ListFragment implements FeedActionListener {

    private final PyuEmptyViewBean emptyBean = new PyuEmptyViewBean();
    private final PyuLoadingBean loadingBean = new PyuLoadingBean();
    private final PyuFooterTips footerTips = new PyuFooterTips();
    private final List<PyuDiscoverBean> feeds = new ArrayList<>();
    /**
     * Read from the session once, when the fragment is constructed, and sent with every feed
     * request.
     */
    private final String region = UserSession.getInstance().getCountryInfo().getRegion();
    private final PyuPlaceholderBean placeholderBean = new PyuPlaceholderBean(1);

    /**
     * Set when a like request starts and cleared by LikeCallback on completion or error, so taps
     * during a request are ignored.
     */
    private boolean likeInProgress;

    /**
     * Only compared in initView; it is separate from page, which drives paging.
     */
    private int pageIndex = 1;


    /**
     * Page number of the last feed request, starting at 1; reloadData resets it and loadNextPage
     * increments it before requesting.
     */
    private int page = 1;
    private FeedService discoverApi;
    private SocialService feedApi;

    private Map<Integer, View> viewCache = new LinkedHashMap();


    /**
     * A null block-list payload is ignored. Otherwise feeds is replaced by
     * ContentHelper.getMomentListPt's result over the current feeds, and the rows are rebuilt with
     * the current isLoadingMore.
     */
    public static void onBlackListChanged(DiscoverFragment discoverFragment, Object payload) {
        if (payload == null) {
            return;
        }
        List<PyuDiscoverBean> newList = ContentHelper.getMomentListPt(discoverFragment.feeds);
        discoverFragment.feeds.clear();
        discoverFragment.feeds.addAll(newList);
        discoverFragment.renderList(discoverFragment.isLoadingMore);
    }

    public static void deleteFeedById(DiscoverFragment discoverFragment, long feedId) {
        discoverFragment.deleteFeed(feedId);
    }

    public static void dismissDialogClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens the confirmation dialog, then dismisses the bottom sheet the confirm view belongs to.
     */
    public static void confirmDelete(DiscoverFragment discoverFragment, long feedId, BottomSheetDialog dialog, View view) {
        discoverFragment.showDeleteDialog(feedId);
        dialog.dismiss();
    }

    @Override
    public void initData() {
        feedApi = HttpClient.getRetrofit().create(SocialService.class);
        // The spinner is posted before the first load so it is showing while the request runs.
        startRefreshing();
        reloadData();
    }

    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        setupRecycler(view);
        // The fragment is the lifecycle owner of this observer, so block-list events are tied to
        // its lifecycle.
        LiveEventBus.get("yu_black_list_success").observe(this, o -> onBlackListChanged(this, o));
        if (getPageIndex() == 987) {
            openDemo();
        }
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.h7;
    }

    /**
     * Advances page before requesting, so page 1 is followed by page 2; page stays advanced even
     * if that request fails.
     */
    @Override
    public void loadNextPage() {
        int nextPage = this.page + 1;
        this.page = nextPage;
        loadFeeds(nextPage);
    }

    /**
     * Fetches up to 20 feeds for region and pageIndex, creating a FeedService on each call. That
     * service is stored in discoverApi for deleteFeed and onLikeClick.
     */
    public void loadFeeds(int pageIndex) {
        FeedService feedService = HttpClient.getRetrofit().create(FeedService.class);
        discoverApi = feedService;

        io.reactivex.observers.DisposableObserver<PyuHttpBase<String>> observer = new io.reactivex.observers.DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(@NonNull PyuHttpBase<String> t) {
                if (t.yuSuccessOk()) {
                    PyuDiscoverResult result = AesUtil.decrypt(t.getData(), PyuDiscoverResult.class);
                    if (result == null) {
                        return;
                    }
                    // An empty page returns before filtering and redraws the held feeds with the
                    // footer instead of the loading row.
                    if (CommonUtils.isListEmpty(result.getFeeds())) {
                        DiscoverFragment.this.renderList(false);
                        return;
                    }
                    List<PyuDiscoverBean> resultFeeds = result.getFeeds();
                    // size is captured before the loop below, because the iterator removes entries
                    // from resultFeeds itself.
                    int size = resultFeeds.size();
                    Iterator<PyuDiscoverBean> it = resultFeeds == null ? null : resultFeeds.iterator();
                    // keep only feeds of type 0
                    while (Objects.requireNonNull(it == null ? null : Boolean.valueOf(it.hasNext()))) {
                        PyuDiscoverBean next = it.next();
                        Integer type = next.getType();
                        if (type == null || type.intValue() != 0) {
                            it.remove();
                        }
                    }
                    List<PyuDiscoverBean> filtered = ContentHelper.getMomentListPt(resultFeeds);
                    DiscoverFragment.this.feeds.addAll(filtered);
                    // Fullness is judged from the count returned before the type filter. For
                    // example, if 20 come back and 8 are type 0, the loading row stays.
                    DiscoverFragment.this.renderList(size > 10);
                } else {
                    // A failure code only shows the message; rows and isLoadingMore stay as they
                    // were.
                    CommonUtils.showToast(t.getMsg());
                }
            }

            @Override
            public void onComplete() {
                DiscoverFragment.this.stopRefreshing();
            }

            // showNoMoreData comes from the base class and runs after the spinner is stopped.
            @Override
            public void onError(@NonNull Throwable e) {
                DiscoverFragment.this.stopRefreshing();
                DiscoverFragment.this.showNoMoreData();
            }
        };
        subscribe(feedService == null ? null : feedService.getRandomFeed(region, Integer.valueOf(pageIndex), Integer.valueOf(20)), observer);
    }

    /**
     * Asks the service to delete feedId. On a success code, the first held feed with that id is
     * removed, a toast is shown and the rows are rebuilt with the current isLoadingMore. A failure
     * code shows the server message and leaves feeds unchanged.
     */
    public void deleteFeed(long feedId) {
        FeedService feedService = discoverApi;
        io.reactivex.observers.DisposableObserver<PyuHttpBase<Boolean>> observer = new io.reactivex.observers.DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(@NonNull PyuHttpBase<Boolean> httpBaseBean) {
                if (!httpBaseBean.yuSuccessOk()) {
                    CommonUtils.showToast(httpBaseBean.getMsg());
                    return;
                }
                Iterator<PyuDiscoverBean> it = feeds.iterator();
                while (it.hasNext()) {
                    PyuDiscoverBean next = it.next();
                    Long id = next.getId();
                    // id is a boxed Long, so the null check comes first; id == feedId then unboxes
                    // and compares by value.
                    if (id != null && id == feedId) {
                        it.remove();
                        break;
                    }
                }
                CommonUtils.showToast(getString(R.string.it));
                DiscoverFragment.this.renderList(isLoadingMore);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network errors show a generic message and leave the list untouched.
                CommonUtils.showToastResId(R.string.unknown_error);
            }
        };
        subscribe(feedService == null ? null : feedService.deleteFeed(feedId), observer);
    }

    /**
     * Resets to page 1 and drops held feeds before the request, so the response rebuilds the list
     * from scratch.
     */
    @Override
    public void reloadData() {
        this.page = 1;
        this.feeds.clear();
        loadFeeds(this.page);
    }

    /**
     * Puts the empty row alone when feeds is empty, otherwise the placeholder, every feed and the
     * loading row or the footer. Storing hasMore in isLoadingMore lets later rebuilds from deletes
     * and block events keep the same trailing row. stopScroll halts any fling still running over
     * the changed rows.
     */
    public void renderList(boolean hasMore) {
        Items newItems = new Items();
        if (CommonUtils.isListEmpty(this.feeds)) {
            newItems.add(emptyBean);
        } else {
            newItems.add(placeholderBean);
            newItems.addAll(feeds);
            newItems.add(hasMore ? loadingBean : footerTips);
        }

        ListDiffCallback.dispatchDiff(dataList, newItems, adapter);
        this.dataList.clear();
        this.dataList.addAll(newItems);

        this.isLoadingMore = hasMore;
        this.recyclerView.stopScroll();
    }

    /**
     * Adds one to the liked count of every held feed with that id. The whole adapter is redrawn
     * because the feed objects are changed in place rather than replaced.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public void incrementLikes(long feedId) {
        int i = 0;
        int size = this.feeds.size();
        while (i < size) {
            int next = i + 1;
            Long id = this.feeds.get(i).getId();
            if (id != null && id.longValue() == feedId) {
                this.feeds.get(i).setLikedTimes(this.feeds.get(i).getLikedTimes() + 1);
            }
            i = next;
        }
        this.adapter.notifyDataSetChanged();
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Sets the title, content and button texts; the delete request is sent from the negative
     * button's callback.
     */
    public void showDeleteDialog(long feedId) {
        MessageDialog dialog = MessageDialog.create(getContext());
        dialog.setTitleRes(R.string.of);
        dialog.setContentRes(R.string.og);
        dialog.setPositiveRes(R.string.qf);
        dialog.setNegativeRes(R.string.ms);
        dialog.setNegativeCallback(() -> {
            deleteFeedById(this, feedId);
        });
    }

    /**
     * Registers one binder per row class, with this fragment as the feed binder's action listener.
     * It also installs the one-column grid and wires the publish button. The empty row's button
     * reloads from page 1.
     */
    public void setupRecycler(View view) {
        this.adapter.register(PyuPlaceholderBean.class, new PlaceholderAdapter());
        this.adapter.register(PyuFooterTips.class, new FooterAdapter());
        this.adapter.register(PyuLoadingBean.class, new LoadingAdapter());
        this.adapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(() -> refreshFromPlaceholder(this)));

        this.adapter.register(PyuDiscoverBean.class, new DiscoverOnlineFeedAdapter(this));
        this.recyclerView.setLayoutManager(createGridLayoutManager(view));
        ((ImageView) view.findViewById(R.id.np)).setOnClickListener(v -> openPublish(v));
    }

    /**
     * One span with every item taking one span, so the grid lays out rows like a vertical list.
     */
    public GridLayoutManager createGridLayoutManager(View view) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 1);
        gridLayoutManager.setSpanSizeLookup(new SingleSpanSizeLookup());
        return gridLayoutManager;
    }


    /**
     * Returns early when the fragment is detached or its activity is finishing or destroyed, so no
     * dialog is opened on a dead window. Otherwise a bottom sheet opens whose confirm view leads
     * to the delete dialog and whose cancel view closes it.
     */
    @Override
    public void onItemDelete(long feedId) {
        if (getActivity() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.gc);
        View confirmView = dialog.findViewById(R.id.a3q);
        // requireNonNull throws at once if the sheet layout lacks this view.
        Objects.requireNonNull(confirmView);
        confirmView.setOnClickListener(view -> confirmDelete(this, feedId, dialog, view));
        View cancelView = dialog.findViewById(R.id.a2n);
        Objects.requireNonNull(cancelView);
        cancelView.setOnClickListener(view -> dismissDialogClick(dialog, view));
        dialog.show();
    }

    @Override
    public void onUserClick(long uid) {
        ContentHelper.openUserProfile(getContext(), uid, null);
    }

    /**
     * Ignores taps while a like request is running, and refuses a feed already liked this session.
     * Likes are tracked by session keys, e.g. discover:feedLiked:42 for feed 42. Otherwise the
     * flag is set and the request is sent; LikeCallback stores the key and bumps the count on
     * success.
     */
    @Override
    public void onLikeClick(long feedId) {
        if (likeInProgress) {
            return;
        }
        String key = "discover:feedLiked:" + feedId;
        if (UserSession.getInstance().getAttributes().containsKey(key)) {
            CommonUtils.showToast(getString(R.string.ik));
            return;
        }
        likeInProgress = true;
        FeedService feedService = discoverApi;
        subscribe(feedService == null ? null : feedService.likeFeed(feedId), new LikeCallback(key, feedId, this));
    }

    public static void setLiking(DiscoverFragment discoverFragment, boolean liking) {
        discoverFragment.likeInProgress = liking;
    }

    public void openDemo() {
        setPageIndex(35);
        ViewGroup.combineMeasuredStates(1, 1);
        DemoActions demoActions = new DemoActions();
        demoActions.run(getActivity());
        demoActions.runExtra(getActivity());
    }

    /**
     * Throws if refreshLayout is null; called from the runnable posted by startRefreshing.
     */
    public static void showRefreshing(DiscoverFragment discoverFragment) {
        SwipeRefreshLayout refreshLayout = discoverFragment.refreshLayout;
        Objects.requireNonNull(refreshLayout);
        refreshLayout.setRefreshing(true);
    }

    public static void refreshFromPlaceholder(DiscoverFragment discoverFragment) {
        discoverFragment.reloadData();
    }

    public static void openPublish(View view) {
        PyuActivityPublishFeed.Companion.startActivity();
    }

    public static void applyLike(DiscoverFragment discoverFragment, long feedId) {
        discoverFragment.incrementLikes(feedId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        viewCache.clear();
    }

    /**
     * Posting defers setRefreshing(true) to the main thread once the layout's queue runs it, which
     * also works before the view is attached.
     */
    @Override
    public void startRefreshing() {
        Objects.requireNonNull(refreshLayout).post(() -> {
            showRefreshing(this);
        });
    }
}
