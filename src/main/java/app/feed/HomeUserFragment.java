/*
 * Shows a paged grid of user cards, optionally headed by a banner row and always ended by either a
 * loading row or a footer row. initView gets the view model, sets up the banner, observers and
 * list, and initData calls load, which asks the view model for page currentPage of the selected
 * region type; load does nothing until presenter is set. Results return through LiveData to
 * onUserListLoaded, which replaces or extends users and rebuilds the rows in submitItems.
 * Pull-to-refresh, the empty-view retry, the scroll-end listener and a block event from the event
 * bus all lead back into load or submitItems.
 */
package app.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;
import com.chat.peryu.base.pbeanu.enums.PyuCountryEnum;
import com.chat.peryu.base.pbeanu.home.PyuBannersJson;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.adapter.BannerItemAdapter;
import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.LoadingAdapter;
import app.ui.adapter.UserListAdapter;
import app.ui.base.BaseFragment;
import app.ui.base.EndlessScrollListener;
import app.dialog.UserShowListUtil;
import app.chat.core.CommonUtils;
import app.chat.core.CountryManager;
import app.chat.core.ListDiffCallback;
import app.chat.core.UserSession;
import app.chat.core.AppConfig;
import app.chat.core.PyuToastKt;
import app.notify.RechargeHelper;
import app.popup.PopupHelper;
import app.viewmodel.HomeUserShowViewModel;

import io.reactivex.disposables.Disposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class HomeUserFragment extends BaseFragment {

    /**
     * View model that performs the loads and publishes results, messages and loading state; null
     * until initView runs.
     */
    private HomeUserShowViewModel presenter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView bannerImage;

    private int page = 1;
    /**
     * Gate for endless scrolling: submitItems sets it from whether the last page was full, and the
     * scroll listener clears it as soon as it asks for the next page, so one scroll cannot send
     * two requests before a result arrives.
     */
    private boolean hasMore;
    /**
     * Built once on the first getAdapter call; the same instance is registered with the row types
     * and attached to the RecyclerView.
     */
    private final Lazy multiTypeAdapter = LazyKt.lazy(AdapterFactory.FACTORY);
    /**
     * Region read once when the fragment is constructed; setupViews passes it through selectType,
     * which can rewrite "id".
     */
    private final String defaultType = CountryManager.getInstance().getUserRegion();
    private Disposable disposable;

    /**
     * Lazy supplier for the user-card adapter; it is an inner class because it needs the
     * fragment's activity, which is read only when the value is first requested.
     */
    private final class UserAdapterSupplier extends Lambda<UserListAdapter> implements Function0<UserListAdapter> {
        UserAdapterSupplier() {
            super(0);
        }

        private final UserListAdapter create() {
            return new UserListAdapter(HomeUserFragment.this.getActivity(), 20);
        }

        @Override
        public final UserListAdapter invoke() {
            return create();
        }
    }

    /**
     * The first call builds the adapter, so the fragment should be attached to an activity by
     * then.
     */
    private final UserListAdapter getLoadMoreHelper() {
        return (UserListAdapter) this.loadMoreHelper.getValue();
    }

    private final Lazy loadMoreHelper = LazyKt.lazy(new UserAdapterSupplier());

    private final MultiTypeAdapter getAdapter() {
        return (MultiTypeAdapter) this.multiTypeAdapter.getValue();
    }
    /**
     * Backing list given to the adapter by setItems and held by UserSpanSizeLookup; submitItems
     * clears and refills this same instance so both keep seeing the current rows.
     */
    private Items items = new Items();
    /**
     * Users gathered across all loaded pages, without banner or trailing rows; the displayed rows
     * are derived from it.
     */
    private ArrayList<PyuUserShow> users = new ArrayList<>();
    /**
     * Starts empty so the first selectType call with a non-empty type passes the equality check.
     */
    private String selectedType = "";
    private final int firstPage = 1;
    private int currentPage = 1;
    /**
     * The same loading and footer objects are reused as the trailing row on every submitItems
     * call.
     */
    private final PyuLoadingBean loadingItem = new PyuLoadingBean();
    private final PyuFooterTips footerItem = new PyuFooterTips();
    /**
     * Banner reference taken from the session once, at construction.
     */
    private final PyuBannersJson banners = UserSession.getInstance().getBanners();

    // View缓存
    private Map<Integer, View> viewCache;

    public HomeUserFragment() {
        viewCache = new LinkedHashMap<Integer, View>();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fs;
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void initView(@Nullable View root) {
        // 初始化ViewModel
        presenter = getViewModel(HomeUserShowViewModel.class);
        // 初始化基础组件
        initBanner(root);
        observeViewModel();
        setupViews(root);
        // 观察事件
        observeBlackList();
        if (page == 890) {
            showPopup();
        }
    }

    private void observeBlackList() {
        // Bound to the fragment's lifecycle; the payload's string form must equal a user's uid in
        // decimal, e.g. a payload of 12345L or "12345" matches uid 12345.
        LiveEventBus.get("yu_black_list_success").observe(this, data -> {
            String interactUserId = data.toString();
            removeBlockedUser(interactUserId);
        });
    }

    private void removeBlockedUser(String userId) {
        // Removes only the first matching user, then rebuilds the rows with the current hasMore so
        // the trailing row stays the same kind.
        if (CommonUtils.isListEmpty(users)) return;
        int targetIndex = -1;
        for (int i = 0; i < users.size(); i++) {
            String uid = String.valueOf(users.get(i).getUid().longValue());
            if (uid.equals(userId)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex == -1) return;
        users.remove(targetIndex);
        submitItems(hasMore);
    }

    /**
     * 图片点击事件
     * @param view 点击的View
     */
    private void onAvatarClicked(View view) {
        // Clicks that the throttle rejects are dropped.
        if (!CommonUtils.isClickAllowed()) return;

        RechargeHelper.checkFirstRecharge(getActivity(), true);
    }


    private void initBanner(View root) {
        bannerImage = root == null ? null : root.findViewById(R.id.q_);
        PyuImageLoadUtil.loadResource(PyuApp.appContext, bannerImage, R.mipmap.ao);
        // The click listener is attached only when the banner view was found.
        if (bannerImage != null) {
            bannerImage.setOnClickListener(this::onAvatarClicked);
        }
    }

    private GridLayoutManager createLayoutManager(Items items, View view) {
        // The grid uses GRID_NUM columns, and the span lookup shares the items list so it sees
        // every later update.
        int SPAN_COUNT = PyuUserShow.GRID_NUM;
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new UserSpanSizeLookup(items, SPAN_COUNT));
        return layoutManager;
    }

    private static final class UserSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final int spanCount;
        private final Items items;

        UserSpanSizeLookup(Items items, int spanCount) {
            this.items = items;
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            Object item = items.get(position);
            // A user card takes spanCount / GRID_NUM spans, which is 1 because spanCount equals
            // GRID_NUM here, so GRID_NUM cards share a row; any other row spans the full width.
            // E.g. with GRID_NUM 2, a card takes 1 of 2 spans and the banner takes 2.
            int size = item instanceof PyuUserShow ? spanCount / PyuUserShow.GRID_NUM : spanCount;
            return size;
        }
    }

    private void setupViews(@Nullable View root) {
        // 注册适配器
        MultiTypeAdapter yuAdapter = getAdapter();
        yuAdapter.register(PyuUserShow.class, getLoadMoreHelper());
        // The empty-view row's callback goes to onEmptyRetry, which reloads from the first page.
        yuAdapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(this::onEmptyRetry));
        yuAdapter.register(PyuLoadingBean.class, new LoadingAdapter());
        yuAdapter.register(PyuFooterTips.class, new FooterAdapter());
        yuAdapter.register(PyuBannersJson.class, new BannerItemAdapter());
        yuAdapter.setItems(items);
        // 初始化下拉刷新
        if (root != null) {
            refreshLayout = root.findViewById(R.id.x3);
            if (refreshLayout != null) {
                refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
            }
            recyclerView = root.findViewById(R.id.xr);
            // Runs only when a root view exists, setting selectedType and the card adapter's
            // region before any load uses them.
            selectType(defaultType);
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager(items, recyclerView));
            recyclerView.setAdapter(getAdapter());
            // Starts at the top; rows already in items are shown at once because setItems was
            // called above.
            recyclerView.scrollToPosition(0);
            recyclerView.addOnScrollListener(new EndlessScrollListener() {
                        @Override
                        public void onLoadMore() {
                            // The flag is cleared right after requesting, so later scroll-end
                            // callbacks do nothing until submitItems sets it again from the new
                            // page's size.
                            if (HomeUserFragment.this.hasMore) {
                                loadMoreData();
                                HomeUserFragment.this.hasMore = false;
                            }
                        }
                    });
        }

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }
    }

    private void observeViewModel() {
        if (presenter != null) {
            // 提示信息
            LiveData<Integer> intLiveData = presenter.getIntLiveData();
            if (intLiveData != null) {
                // All observers are bound to the view's lifecycle, so they stop when the view is
                // destroyed and are added again when initView next runs.
                intLiveData.observe(getViewLifecycleOwner(), resId -> PyuToastKt.showToastResFragment(HomeUserFragment.this, resId));
            }
            // 提示信息
            LiveData<String> stringLiveData = presenter.getStringLiveData();
            if (stringLiveData != null) {
                stringLiveData.observe(getViewLifecycleOwner(), text -> PyuToastKt.showToastFragment(HomeUserFragment.this, text));
            }
            // 观察加载状态
            LiveData<Integer> loadingCount = presenter.getLoadingCount();
            if (loadingCount != null) {
                // Any emitted count stops the refresh spinner; the value itself is not used.
                loadingCount.observe(getViewLifecycleOwner(), this::onRefreshFinished);
            }
            // 清空列表
            LiveData<Boolean> boolLiveData = presenter.getBoolLiveData();
            if (boolLiveData != null) {
                // Any emission empties the list, whatever the Boolean holds.
                boolLiveData.observe(getViewLifecycleOwner(), this::onClearList);
            }
            // 用户列表
            LiveData<List<PyuUserShow>> userShowList = presenter.getUserShowList();
            if (userShowList != null) {
                userShowList.observe(getViewLifecycleOwner(), this::onUserListLoaded);
            }
        }
    }

    private void load() {
        if (presenter != null) {
            presenter.loadUserShows(selectedType, currentPage);
        }
    }

    private void reload() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // Returning to the first page makes onUserListLoaded replace the users instead of
        // appending to them.
        currentPage = firstPage;
        load();
    }

    private void loadMoreData() {
        // The page is advanced before the request, e.g. from page 2 it asks for page 3.
        currentPage += 1;
        load();
    }

    /**
     * 提交列表数据（核心列表更新方法）
     * @param shouldLoadMore 是否需要加载更多
     */
    private void submitItems(boolean shouldLoadMore) {
        // Rows are always built in this order: the banner if it has content, every user, then
        // exactly one trailing row.
        Items newItems = new Items();
        // 添加Banner数据（如果有）
        if (banners != null && !TextUtils.isEmpty(banners.getContent())) {
            newItems.add(banners);
        }
        // 添加用户数据
        newItems.addAll(users);
        // 添加底部加载状态
        newItems.add(shouldLoadMore ? this.loadingItem : this.footerItem);
        // 差异更新
        ListDiffCallback.dispatchDiff(items, newItems, getAdapter());
        // 更新数据集
        items.clear();
        items.addAll(newItems);
        // Sets the endless-scroll gate to match the trailing row just added.
        hasMore = shouldLoadMore;
    }

    /**
     * 空视图重试回调
     */
    private void onEmptyRetry() {
        reload();
    }

    /**
     * 刷新完成状态处理
     * @param refreshCount 刷新计数
     */
    private void onRefreshFinished(Integer refreshCount) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 清空列表处理
     */
    private void onClearList(Boolean clear) {
        users.clear();
        // Passing false shows the footer row and turns off endless loading until a new page
        // arrives.
        submitItems(false);
    }

    /**
     * 用户列表加载完成回调
     * @param yuUserShowList 新加载的用户数据
     */
    private void onUserListLoaded(List<PyuUserShow> yuUserShowList) {
        // 处理首页数据刷新
        if (currentPage == firstPage) {
            // Only a first-page result replaces the list and is stored in the session; later pages
            // append.
            users.clear();
            UserSession.getInstance().setUserShows(yuUserShowList);
            // 滚动到顶部
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }

        // 更新刷新状态
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // 合并用户数据
        users.addAll(UserShowListUtil.toUserShows(yuUserShowList));
        // 20 or more users means another page may exist: e.g. 20 adds the loading row and allows
        // the next scroll-end request, while 12 adds the footer and stops paging.
        boolean shouldLoadMore = yuUserShowList.size() >= 20;
        submitItems(shouldLoadMore);
    }

    /**
     * 类型选择处理
     * @param pyuType 用户类型
     */
    private void selectType(String pyuType) {
        // A repeated type changes nothing. "id" is split by country: the Malaysia code gives
        // "idm", any other country "idi".
        if (selectedType.equals(pyuType)) return;
        if (pyuType.equals("id")) {
            if (PyuCountryEnum.Malaysia.getCode().equals(UserSession.getInstance().getCountryInfo().getCountry())) {
                pyuType = "idm";
            } else {
                pyuType = "idi";
            }
        }
        selectedType = pyuType;
        // The card adapter receives the same region that load sends with each request.
        getLoadMoreHelper().setRegion(selectedType);

    }

    /**
     * 下拉刷新回调
     */
    private void onRefresh() {
        reload();
    }

    private void showPopup() {
        // Activity is set and attached before build and show, in this order.
        PopupHelper popup = new PopupHelper();
        popup.setActivity(getActivity());
        popup.attach(getActivity());
        popup.build();
        popup.show();
    }

    /**
     * Singleton supplier for the Lazy; each invoke makes a new MultiTypeAdapter, but the Lazy asks
     * only once per fragment.
     */
    private static final class AdapterFactory extends Lambda<MultiTypeAdapter> implements Function0<MultiTypeAdapter> {
        public static final AdapterFactory FACTORY;

        static {
            FACTORY = new AdapterFactory();
        }

        AdapterFactory() {
            super(0);
        }

        private MultiTypeAdapter create() {
            return new MultiTypeAdapter();
        }

        @Override
        public final MultiTypeAdapter invoke() {
            return create();
        }
    }

    /**
     * 清除view cache
     */
    public void clearViewCache() {
        // Called from onDestroyView so cached views do not outlive the view hierarchy they came
        // from.
        viewCache.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed only if a subscription was stored.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is intentionally not saved.
    }
}
