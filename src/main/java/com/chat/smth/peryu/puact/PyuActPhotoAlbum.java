/*
 * Shows a user's album as a grid. onCreate reads viewedId, builds a MultiTypeAdapter over items
 * and starts loadMedia. loadMedia decrypts the response into PyuUserAlbumBean, keeps type-0
 * entries in mediaList and their urls in the static PyuUserMedia.globalResUrls, then calls
 * updateItems. updateItems rebuilds the rows as either the empty view or the media plus a footer,
 * and diffs them into the same items instance that the adapter and the span lookup read. The
 * refresh indicator is switched on at start and switched off when the request ends or fails.
 */
package com.chat.smth.peryu.puact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.user.PyuUserAlbumBean;
import com.chat.peryu.base.pbeanu.user.PyuUserMedia;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;

import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.network.api.SocialService;
import app.chat.base.common.bootstrap.BridgeInitializer;
import app.chat.base.common.bootstrap.CommonInitializer;
import app.ui.base.AesUtil;
import app.chat.base.common.dialog.UserActionDialog;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.discover.feed.MediaAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;

public class PyuActPhotoAlbum extends PyuBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Whose album is shown; 0 when the extra is missing. It is also passed to MediaAdapter and to
     * the resume check.
     */
    public long viewedId;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    public SocialService albumApi;
    /**
     * Single list instance shared by the adapter and the span lookup. updateItems changes it in
     * place so both always read the current rows.
     */
    public final Items items = new Items();
    public final PyuFooterTips footerTips = new PyuFooterTips();
    public final PyuEmptyViewBean emptyView = new PyuEmptyViewBean();
    /**
     * Filtered media from successful loads. loadMedia appends to it and never clears it, so
     * earlier entries stay.
     */
    public final List<PyuUserMedia> mediaList = new ArrayList<>();
    public int mode = 1;

    public static void launch(long viewedId) {
        PyuApp.appContext.startActivity(
                new Intent(PyuApp.appContext, PyuActPhotoAlbum.class)
                        .putExtra("viewedId", viewedId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Only id 2, the back action, is handled; other title ids do nothing.
     */
    private void onTitleAction(View view, int id, String params) {
        if (id == 2) {
            onBackPressed();
        }
    }

    /**
     * Retry callback handed to the empty view's adapter; it reloads the same user's album.
     */
    private void onRetryLoad() {
        loadMedia(viewedId);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback given here closes the page through refreshOnResume.
        UserActionDialog.checkOnResume(this, viewedId, this::refreshOnResume);
    }

    private void refreshOnResume() {
        closePage();
    }

    public final GridLayoutManager createLayoutManager(Items items) {
        // The span count equals GRID_NUM, so the grid has GRID_NUM columns.
        final int spanCount = PyuUserMedia.GRID_NUM;
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof PyuUserMedia) {
                    // This is always 1, since spanCount is GRID_NUM. For example, with a GRID_NUM
                    // of 3, media fill three cells per row, while the footer or empty view takes
                    // all 3 spans.
                    return spanCount / PyuUserMedia.GRID_NUM;
                }
                return spanCount;
            }
        });
        return manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fa);
        // Falls back to 0 when no id was passed.
        viewedId = getIntent().getLongExtra("viewedId", 0L);
        albumApi = HttpClient.getRetrofit().create(SocialService.class);
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        titleBar.getTitle_bar_center_text().setText(getString(R.string.mj));
        titleBar.setListener(this::onTitleAction);
        refreshLayout = findViewById(R.id.x3);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(PyuUserMedia.class, new MediaAdapter(viewedId));
        adapter.register(PyuFooterTips.class, new FooterAdapter());
        // The empty view carries the retry callback, so tapping it calls loadMedia again.
        adapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(this::onRetryLoad));
        RecyclerView listView = findViewById(R.id.xx);
        // Receives this.items itself, not a copy, because the span lookup must see the rows that
        // updateItems writes later.
        listView.setLayoutManager(createLayoutManager(items));
        listView.setAdapter(adapter);
        // Posted to the view's queue so the indicator is switched on after the current setup work,
        // then loading starts at once.
        refreshLayout.post(this::showRefreshing);
        loadMedia(viewedId);
        if(getMode() == 458){
            initAds();

        }
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public void onRefresh() {
        // A pull gesture only posts the indicator off; data is loaded in onCreate and by the empty
        // view's retry.
        refreshLayout.post(this::hideRefreshing);
    }

    public final void loadMedia(long viewedId) {
        // The static url list is cleared before each request, so after a successful load it holds
        // only urls from the newest response.
        PyuUserMedia.globalResUrls.clear();
        subscribeObserver(albumApi.getAlbum(viewedId, 0L, 20), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> data) {
                if (data.yuSuccessOk()) {
                    // If decryption yields null, the method returns before updateItems, leaving
                    // the rows unchanged; onComplete still stops the indicator.
                    PyuUserAlbumBean albumBean = AesUtil.decrypt(data.getData(), PyuUserAlbumBean.class);
                    if (albumBean == null) {
                        return;
                    }
                    List<PyuUserMedia> mediaItems = albumBean.getMedia();
                    Iterator<PyuUserMedia> iterator = mediaItems.iterator();
                    // Keeps only images (type 0) and collects their urls
                    while (iterator.hasNext()) {
                        PyuUserMedia media = iterator.next();
                        if (media.getType() != 0) {
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that a list removal during iteration
                            // would throw.
                            iterator.remove();
                        } else {
                            PyuUserMedia.globalResUrls.add(media.getResUrl());
                        }
                    }
                    // Appended after filtering, so mediaList and globalResUrls gain the same
                    // images in the same order.
                    mediaList.addAll(mediaItems);
                } else {
                    CommonUtils.showToast(data.getMsg());
                }
                // Also reached on a failed response, so an album that never loaded shows the empty
                // view with its retry.
                updateItems();
            }

            @Override
            public void onError(Throwable t) {
                // Both callbacks post the indicator off, so it stops whether the request fails or
                // completes.
                refreshLayout.post(this::stopRefreshingOnError);
            }

            @Override
            public void onComplete() {
                refreshLayout.post(this::stopRefreshingOnComplete);
            }

            private void stopRefreshingOnError() {
                refreshLayout.setRefreshing(false);
            }

            private void stopRefreshingOnComplete() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // Shows the empty view when there is no media, otherwise the media followed by the footer.
    public final void updateItems() {
        // A fresh list is built first so the diff below can compare it with the current rows.
        Items items = new Items();
        if (CommonUtils.isListEmpty(mediaList)) {
            items.add(emptyView);
        } else {
            items.addAll(mediaList);
            items.add(footerTips);
        }
        // The diff runs against the old contents before they are replaced; copying into the same
        // instance afterwards makes the adapter's list match the changes it was just notified of.
        ListDiffCallback.dispatchDiff(this.items, items, adapter);
        this.items.clear();
        this.items.addAll(items);
    }

    public void setMode(int value) {
        this.mode = value;
    }
    public final void initAds() {
        // Sets mode to 25, then runs the common and bridge initializers with this activity.
        this.setMode(25);
        CommonInitializer adCommonInit = new CommonInitializer();
        adCommonInit.init(this);
        adCommonInit.register(this);
        BridgeInitializer utilsBridge = new BridgeInitializer();
        utilsBridge.bind(null);
        utilsBridge.init(this);


    }

}
