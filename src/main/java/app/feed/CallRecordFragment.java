/*
 * Shows a paged list of call records: each response is decrypted with AesUtil, appended to
 * callRecords, and the whole list is rebuilt into rows and diffed against dataList. initData
 * creates callService before reloadData sends the first request, so initRecordApi has to run
 * before any load. hasMore is shared by the scroll listener and the response handlers. The
 * listener clears it before requesting, and the handlers set it again, so scrolling starts at most
 * one next-page load at a time. Paging continues from the pageId of the last record held.
 */
package app.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuEmptyViewBean;
import com.chat.peryu.base.pbeanu.common.PyuFooterTips;
import com.chat.peryu.base.pbeanu.common.PyuLoadingBean;
import com.chat.peryu.base.pbeanu.common.PyuPlaceholderBean;
import com.chat.peryu.base.pbeanu.vcall.PyuCallRecord;
import com.chat.peryu.base.pbeanu.vcall.PyuCallRecordList;

import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ListDiffCallback;
import app.demo.DemoActions;
import app.demo.DemoTask;
import app.discover.feed.CallRecordAdapter;
import app.network.api.CallService;
import app.ui.adapter.CloseButtonAdapter;
import app.ui.adapter.FooterAdapter;
import app.ui.adapter.LoadingAdapter;
import app.ui.adapter.PlaceholderAdapter;
import app.ui.base.AesUtil;
import app.ui.base.EndlessScrollListener;
import app.ui.base.ListFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class CallRecordFragment extends ListFragment {

    /**
     * Cursor of the latest request: reset to 0 by reloadData, set to the last record's pageId by
     * loadNextPage.
     */
    private long pageId = 0L;
    /**
     * Gates the scroll listener and picks the trailing row: true shows loadingBean, false shows
     * footerTips.
     */
    private boolean hasMore = true;

    private final List<PyuCallRecord> callRecords = new ArrayList<>();
    private final PyuLoadingBean loadingBean = new PyuLoadingBean();
    private final PyuEmptyViewBean emptyBean = new PyuEmptyViewBean();


    private final PyuFooterTips footerTips = new PyuFooterTips();
    private final PyuPlaceholderBean placeholderBean = new PyuPlaceholderBean(5);
    private CallService callService;

    public static CallRecordFragment newInstance() {
        return new CallRecordFragment();
    }

    /**
     * Maps each row bean class to its binder, uses a vertical linear layout, and adds the
     * endless-scroll listener. It needs adapter and recyclerView to exist, which is why initView
     * calls it after super.initView. The empty row's button calls onRefresh.
     */
    public final void registerItemTypes() {
        adapter.register(PyuCallRecord.class, new CallRecordAdapter());
        adapter.register(PyuPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(PyuFooterTips.class, new FooterAdapter(false));
        adapter.register(PyuLoadingBean.class, new LoadingAdapter());
        adapter.register(PyuEmptyViewBean.class, new CloseButtonAdapter(this::onRefresh));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Clearing hasMore before loading stops repeated scroll callbacks from sending
                // duplicate requests until a response decides whether more pages exist.
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });
    }

    public final void initRecordApi() {
        callService = HttpClient.getRetrofit().create(CallService.class);
    }


    /**
     * Requests 20 records from pageId. On a success code, a null decryption is ignored and an
     * empty page ends paging. A non-empty page is appended and keeps paging only when full: 20
     * records keep the loading row, 13 switch to the footer.
     */
    public final void loadCallRecords(long pageId) {
        io.reactivex.observers.DisposableObserver<PyuHttpBase<String>> callback = new io.reactivex.observers.DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(@NonNull PyuHttpBase<String> yuResult) {
                if (yuResult.yuSuccessOk()) {
                    PyuCallRecordList recordList = AesUtil.decrypt(yuResult.getData(), PyuCallRecordList.class);
                    if (recordList == null) {
                        return;
                    }
                    List<PyuCallRecord> callRecords = recordList.getCallRecords();
                    if (CommonUtils.isListEmpty(callRecords)) {
                        hasMore = false;
                    } else {
                        hasMore = callRecords.size() >= 20;
                        CallRecordFragment.this.callRecords.addAll(callRecords);
                    }
                    rebuildItems();
                } else {
                    // A failure code re-arms paging and shows the server message without touching
                    // the rows.
                    hasMore = true;
                    CommonUtils.showToast(yuResult.getMsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error re-arms paging, so the next scroll retries from the same last-record
                // cursor.
                hasMore = true;
                stopRefreshing();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }
        };
        subscribe(callService.getCallRecords(pageId, 20, null), callback);
    }

    /**
     * Puts the empty row alone when there are no records, otherwise the placeholder, every record,
     * then the loading row or the footer. dispatchDiff receives the old dataList before it is
     * overwritten.
     */
    public final void rebuildItems() {
        Items newItems = new Items();
        if (CommonUtils.isListEmpty(callRecords)) {
            newItems.add(emptyBean);
        } else {
            newItems.add(placeholderBean);
            newItems.addAll(callRecords);
            if (!CommonUtils.isListEmpty(callRecords)) {
                newItems.add(hasMore ? loadingBean : footerTips);
            }
        }
        ListDiffCallback.dispatchDiff(dataList, newItems, adapter);
        dataList.clear();
        dataList.addAll(newItems);
    }

    @Override
    public int getExtraLayoutId() {
        return -1;
    }

    /**
     * The service is created first because reloadData immediately calls loadCallRecords, which
     * uses callService.
     */
    @Override
    public void initData() {
        initRecordApi();
        startRefreshing();
        reloadData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        registerItemTypes();
        if (getPage() == 789) {
            openDemo();
        }
    }
    private int page = 1;
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public final void openDemo() {
        setPage(45);
        DemoTask demoTask = new DemoTask();
        demoTask.execute(null);
        ViewGroup.combineMeasuredStates(1, 1);
        DemoActions demoActions = new DemoActions();
        Activity activity = getActivity();
        demoActions.run(activity);
    }

    /**
     * Resets the cursor and drops held records before fetching, so the response rebuilds the list
     * instead of extending it.
     */
    @Override
    public void reloadData() {
        pageId = 0;
        callRecords.clear();
        loadCallRecords(pageId);
    }

    /**
     * Uses the last held record's pageId as the cursor. With no records it falls back to 0, like a
     * reload but without clearing.
     */
    @Override
    public void loadNextPage() {
        long pageId = 0;
        if (!CommonUtils.isListEmpty(callRecords)) {
            pageId = callRecords.get(callRecords.size() - 1).getPageId();
        }
        this.pageId = pageId;
        loadCallRecords(pageId);
    }

}
