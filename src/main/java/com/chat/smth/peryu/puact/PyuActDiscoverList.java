/*
 * Shows one user's posts in a pull-to-refresh list that pages by cursor and lets the viewer like
 * and delete posts. The user id comes from the launching intent. loadFeeds asks for 20 posts after
 * a given post id, decrypts the reply, appends it to feeds, and refreshList rebuilds the adapter's
 * items from feeds. onRefresh clears feeds and restarts from id 0, while the scroll listener calls
 * loadMore with the id of the last loaded post. The hasMore flag is shared by the scroll listener
 * and the load callback, so scrolling starts no new page request until the previous reply has
 * reported a full page.
 */
package com.chat.smth.peryu.puact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverResult;
import com.chat.peryu.base.pro.ProBaseFoldingLayout;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;

import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.LoadingAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.network.api.FeedService;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.chat.core.UserSession;
import app.chat.base.common.dialog.UserActionDialog;
import app.dialog.ContentHelper;
import app.dialog.ProfileDialog;
import app.dialog.MessageDialog;
import app.chat.base.core.extra.ExtraData;
import app.ui.base.AesUtil;
import app.ui.base.EndlessScrollListener;
import app.discover.feed.DiscoverFeedAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements the feed adapter's listener, so user, like and delete taps on a post row are handled
 * by the methods below.
 */
public class PyuActDiscoverList  extends PyuBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        DiscoverFeedAdapter.FeedActionListener{
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public long userId;
    public FeedService feedService;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int page = 1;
    /**
     * Loaded posts in server order; the id of the last element is the cursor for the next page,
     * and refreshList puts these same bean objects into items.
     */
    public final List<PyuDiscoverBean> feeds = new ArrayList<>();
    /**
     * Cleared before each request and set again only from a successful reply, so a failed or empty
     * reply stops endless scrolling until the next refresh.
     */
    public boolean hasMore = true;
    /**
     * Cursor passed to the server; 0 asks for the first page.
     */
    public long lastFeedId = 0;

    /**
     * The adapter was built over this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    public Items items = new Items();
    public PyuPlaceholderBean placeholderBean = new PyuPlaceholderBean(5);
    public PyuEmptyViewBean emptyViewBean = new PyuEmptyViewBean();
    public PyuLoadingBean loadingBean = new PyuLoadingBean();
    public PyuFooterTips footerTips = new PyuFooterTips();

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; Android
     * needs it when no activity starts the screen.
     */
    public static void start(long uid) {
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActDiscoverList.class)
                .putExtra("intent_data_uid", uid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f3);
        // Must run before the title bar setup, which compares userId with the signed-in user's id.
        readUidFromIntent();
        feedService = HttpClient.getRetrofit().create(FeedService.class);
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        long currentUid = userId;
        long myUid = UserSession.getInstance().getUserInfo().getUid();
        TextView centerText = titleBar.getTitle_bar_center_text();
        // Another user's posts get title oi and no right button; the signed-in user's own list
        // gets title lu and a visible right button that leads to publishing.
        if (currentUid != myUid) {
            centerText.setText(getString(R.string.oi));
            titleBar.getTitle_bar_right_img().setVisibility(View.GONE);
        } else {
            centerText.setText(getString(R.string.lu));
            titleBar.getTitle_bar_right_img().setVisibility(View.VISIBLE);
        }
        titleBar.setListener((view, action, extra) -> onTitleBarAction(view, action, extra));

        swipeRefreshLayout = findViewById(R.id.x3);
        swipeRefreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(PyuPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PyuFooterTips.class, new FooterAdapter());
        adapter.register(PyuLoadingBean.class, new LoadingAdapter());
        // The empty-state row's button reloads from the first page.
        adapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(() -> refreshFromStart()));
        adapter.register(PyuDiscoverBean.class, new DiscoverFeedAdapter(this));
        recyclerView = findViewById(R.id.xw);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag before loading means repeated scroll events during one request
                // trigger only one loadMore.
                if (hasMore) {
                    hasMore = false;
                    loadMore();
                }
            }
        });
        // Posting the spinner start to the view's queue lets it show once the layout is attached,
        // while onRefresh starts the request at once.
        postStartRefreshing();
        onRefresh();


        final int mPage = this.getPage();
        if (mPage == 876) {
             openFoldingLayout();
        }
    }

    private void onTitleBarAction(View view, int action, String extra) {
        // Action 2 is the back button; action 4 is the right button, which opens the publish
        // screen.
        if (action == 2) {
            onBackPressed();
        } else if (action == 4) {
            PyuActivityPublishFeed.restartActivity();
        }
    }

    public final void loadMore() {
        // With no posts loaded the cursor stays 0, so loadMore then fetches the first page again.
        long lastId = 0;
        if (!CommonUtils.isListEmpty(feeds)) {
            lastId = feeds.get(feeds.size() - 1).getId();
        }
        lastFeedId = lastId;
        loadFeeds(lastFeedId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloadData is handed over as the callback for UserActionDialog's resume check.
        UserActionDialog.checkOnResume(this, userId, this::onResumeRefresh);
    }

    private void onResumeRefresh() {
        reloadData();
    }

    @Override
    public void onRefresh() {
        lastFeedId = 0;
        // Setting hasMore false during a refresh keeps the scroll listener from requesting a page
        // with a stale cursor.
        hasMore = false;
        feeds.clear();
        loadFeeds(lastFeedId);
    }

    private void refreshIfAlive() {
        // Callbacks from the profile dialog may arrive after the screen is closing, when no reload
        // should start.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        reloadData();
    }

    /**
     * Reloads the posts from the first page, as a pull-to-refresh does.
     */
    private void reloadData() {
        onRefresh();
    }

    public final void readUidFromIntent() {
        // Falls back to 0 when the extra is missing.
        userId = getIntent().getLongExtra("intent_data_uid", 0);
    }

    public final void loadFeeds(long lastFeedId) {


        // Requests at most 20 posts after the given post id for userId.
        subscribeObserver(feedService.getPersonalFeed(userId, lastFeedId, 20), new DisposableObserver<PyuHttpBase<String>>() {

            @Override
            public void onNext(PyuHttpBase<String> baseResponse) {
                if (baseResponse.yuSuccessOk()) {
                    PyuDiscoverResult data = AesUtil.decrypt(baseResponse.getData(), PyuDiscoverResult.class);
                    // A reply that cannot be decrypted is dropped without touching the list;
                    // hasMore stays false, so only a refresh loads more.
                    if (data == null) {
                        return;
                    }
                    List<PyuDiscoverBean> rows = data.getFeeds();
                    if (CommonUtils.isListEmpty(rows)) {
                        hasMore = false;
                    } else {
                        // A full page means more may follow: 20 rows give true and a loading row,
                        // 7 rows give false and the end-of-list footer.
                        hasMore = rows.size() >= 20;
                        feeds.addAll(ContentHelper.getMomentListPt(rows));
                    }
                    refreshList();
                } else {
                    // An invalid token opens the re-login dialog instead of showing the server
                    // message.
                    if (baseResponse.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActDiscoverList.this);
                        return;
                    }
                    CommonUtils.showToast(baseResponse.getMsg());

                }
            }

            @Override
            public void onComplete() {
                // The spinner is stopped on both completion and error, so it never stays on after
                // a request ends.
                postStopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                postStopRefreshing();
            }

        });
    }

    public final GridLayoutManager createLayoutManager() {
        // One span with every item taking that span makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return gridLayoutManager;
    }

    private void refreshFromStart() {
        onRefresh();
    }

    public final void refreshList() {
        // Builds the new list from feeds: just the empty view when there are no posts, otherwise a
        // placeholder row, the posts, and a loading or end footer chosen by hasMore.
        Items newItems = new Items();
        if (CommonUtils.isListEmpty(feeds)) {
            newItems.add(emptyViewBean);
        } else {
            newItems.add(placeholderBean);
            newItems.addAll(feeds);
            newItems.add(hasMore ? loadingBean : footerTips);
        }
        // The diff is computed against the old contents before items is overwritten, since the
        // adapter reads from items.
        ListDiffCallback.dispatchDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
        recyclerView.stopScroll();
    }

    public final void postStopRefreshing() {
        // Posted to the view's queue so the spinner change happens on the UI thread after any
        // pending layout.
        swipeRefreshLayout.post(() -> stopRefreshing());
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void postStartRefreshing() {
        swipeRefreshLayout.post(() -> startRefreshing());
    }

    private void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onUserClick(long uid) {
        // After the profile dialog ends, the list reloads only if this screen is still alive.
        ProfileDialog.open(this, uid, (Runnable) this::refreshIfAlive);
    }

    @Override
    public void onLikeClick(long feedId) {
        // a feed can only be liked once per session
        final String flagKey = "discover:feedLiked:" + feedId;
        // The per-post key lives in the session attributes, so a second tap on the same post only
        // shows a toast and sends no request.
        if (UserSession.getInstance().getAttributes().containsKey(flagKey)) {
            CommonUtils.showToast(getString(R.string.ik));
            return;
        }
        subscribeObserver(feedService.likeFeed(feedId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> baseResponse) {
                if (baseResponse.yuSuccessOk()) {
                    // The key is stored only after the server accepts the like, so a failed like
                    // can be retried.
                    UserSession.getInstance().getAttributes().put(flagKey, feedId);
                    updateLikeCount(feedId);
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public final void updateLikeCount(long feedId) {
        // Raises the count on every post with a matching id; items holds the same beans, so the
        // full rebind below shows the new count.
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId() == feedId) {
                feeds.get(i).setLikedTimes(feeds.get(i).getLikedTimes() + 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDelete(long feedId) {
        if (!isFinishing() && !isDestroyed()) {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.gc);
            // The first option leads to the delete confirmation; the second only closes the sheet.
            bottomSheetDialog.findViewById(R.id.a3q).setOnClickListener(v -> {
                showDeleteDialog(feedId);
                bottomSheetDialog.dismiss();
            });
            bottomSheetDialog.findViewById(R.id.a2n).setOnClickListener(v -> bottomSheetDialog.dismiss());
            bottomSheetDialog.show();
        }
    }

    public final void showDeleteDialog(long feedId) {
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleRes(R.string.of);
        dialog.setContentRes(R.string.og);
        dialog.setPositiveRes(R.string.ms);
        dialog.setNegativeRes(R.string.qf);
        // Confirming runs deleteFeedAction, which sends the delete request for this post id.
        dialog.setPositiveCallback(() -> deleteFeedAction(feedId));
    }

    private void deleteFeedAction(long feedId) {
        deleteFeed(feedId);
    }

    public final void deleteFeed(long feedId) {
        subscribeObserver(feedService.deleteFeed(feedId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> baseResponse) {
                if (baseResponse.yuSuccessOk()) {
                    // local remove
                    for (PyuDiscoverBean f : feeds) {
                        if (f.getId().equals(feedId)) {
                            feeds.remove(f);
                            break;
                        }
                    }
                    CommonUtils.showToast(getString(R.string.it));
                    // Rebuilding the list shows the empty view if the last post was removed.
                    refreshList();
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Network failures show a generic error toast, whereas server refusals show the
                // server's message.
                CommonUtils.showToastResId(R.string.unknown_error);
            }
        });
    }

    public final void openFoldingLayout() {

        this.setPage(144);

        ProBaseFoldingLayout test = new ProBaseFoldingLayout(null);
        test.setup(this, null);

        ExtraData tr = new ExtraData();
        tr.toString();

    }


}
