/*
 * Shows a list of block reasons and, when OK is tapped, asks the server to block the given user.
 * With a null userId it skips the request and goes straight to a ResultDialog. Otherwise blockUser
 * checks the local blocked list and sends updateBlackList through subscribeRequest. On success it
 * records the user locally, posts a bus event and shows a ResultDialog whose confirm callback
 * reaches the BlockListener. Pending requests sit in a CompositeDisposable that dismiss clears,
 * and dismiss also drops the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bootstrap.LayoutRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.network.api.SocialService;
import app.ui.adapter.TextItemAdapter;
import app.chat.common.core.user.AppLifecycleHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BlockUserDialog extends Dialog {

    /**
     * Holds every request started by subscribeRequest so that dismiss can cancel them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Long userId;

    public BlockListener listener;

    public SocialService blockService;

    public BlockUserDialog(Context context, Long userId, BlockListener listener) {
        super(context, StyleRes.baseDialog);
        this.userId = userId;
        this.listener = listener;
        this.blockService = HttpClient.getRetrofit().create(SocialService.class);
        this.initView();
    }

    public final void initView() {
        this.setContentView(LayoutRes2.dialogBlockUser);
        // The rows come from a string-array resource and are shown as text items in a vertical
        // list.
        List<String> blockList = Arrays.asList(this.getContext().getResources().getStringArray(LayoutRes.layoutIdFirst));

        RecyclerView rlvBlockList = this.findViewById(ViewIdRes.rv_block_list);

        MultiTypeAdapter adapter = new MultiTypeAdapter(blockList);
        adapter.register(String.class, new TextItemAdapter(adapter::notifyDataSetChanged));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rlvBlockList.setLayoutManager(layoutManager);
        rlvBlockList.setAdapter(adapter);

        this.findViewById(ViewIdRes.iv_close).setOnClickListener(this::onCloseClick);
        this.findViewById(ViewIdRes.btn_ok).setOnClickListener(this::onBlockClick);
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onBlockClick(View view) {
        // With no user id there is nothing to send, so the result dialog is shown directly.
        if (this.userId == null) {
            new ResultDialog(this.getContext(), this::notifyConfirmed).show();
            return;
        }
        this.blockUser();
    }

    @Override
    public void dismiss() {
        // Clearing the disposables cancels requests still in flight. Nulling the listener means
        // any later confirm path notifies nobody.
        super.dismiss();
        if (this.disposables != null) {
            this.disposables.clear();
        }
        this.listener = null;
    }

    public <T> void subscribeRequest(Observable<T> flowable, DisposableObserver<T> subclass) {
        // Network work runs on the io scheduler and results arrive on the main thread. retry(2)
        // resubscribes up to two more times, so onError fires only after three failed attempts.
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(subclass);
        // The cast holds because DisposableObserver implements Disposable.
        this.disposables.add((Disposable) subclass);
    }

    public final synchronized void blockUser() {
        // A user already in the local blocked list gets a toast and a closed dialog, with no
        // request sent.
        if (AppLifecycleHelper.findBlocked(this.userId.toString()) != null) {
            CommonUtils.showToast(this.getContext().getString(StringIds.alreadyBlocked));
            this.dismiss();
            return;
        }
        this.subscribeRequest(this.blockService.updateBlackList(this.userId, 0), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> callback) {
                // Results that arrive after the dialog has closed are ignored, so no follow-up
                // dialog opens over a dismissed one.
                if (BlockUserDialog.this.isShowing() && BlockUserDialog.this.getContext() != null) {
                    if (callback.yuSuccessOk()) {
                        // On success the user is added locally and then announced on the
                        // yu_black_list_success channel, with the id as the payload.
                        AppLifecycleHelper.addBlocked(BlockUserDialog.this.userId);
                        LiveEventBus.get("yu_black_list_success").post(BlockUserDialog.this.userId);
                        new ResultDialog(BlockUserDialog.this.getContext(), this::onConfirmed).show();
                    } else {
                        // A non-success response shows the failure message, and closing that
                        // message dismisses this dialog.
                        MessageDialog.showMessage(BlockUserDialog.this.getContext(), StringIds.requestFailed, this::dismissOnFailure);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (BlockUserDialog.this.isShowing() && BlockUserDialog.this.getContext() != null) {
                    MessageDialog.showMessage(BlockUserDialog.this.getContext(), StringIds.requestFailed, this::dismissOnError);
                }
            }

            @Override
            public void onComplete() {

            }

            // The listener is called before dismiss because dismiss sets it to null.
            private void onConfirmed() {
                if (BlockUserDialog.this.listener != null) {
                    BlockUserDialog.this.listener.onBlocked();
                }
                BlockUserDialog.this.dismiss();
            }

            private void dismissOnError() {
                BlockUserDialog.this.dismiss();
            }

            private void dismissOnFailure() {
                BlockUserDialog.this.dismiss();
            }
        });
    }

    /**
     * Same order as the success path: notify first, because dismiss clears the listener.
     */
    private void notifyConfirmed() {
        if (this.listener != null) {
            this.listener.onBlocked();
        }
        this.dismiss();
    }

    public interface BlockListener {
        void onBlocked();
    }
}
