/*
 * Shows seven avatar frame levels in a two-column grid and lets the user pick one. loadDecorations
 * fetches the user's total spend, avatar and selected frame, rebuilds the frames list from them
 * and redraws the grid. Choosing a frame in AvatarFrameAdapter calls setAvatarFrame, which saves
 * the choice on the server; on success it updates UserSession, broadcasts the id on the event bus
 * and marks the frame as selected. Both requests show a LoadingDialog that is dismissed on
 * completion or on error. frameService and both adapters are set in onCreate and must exist before
 * either request runs.
 */
package com.chat.smth.peryu.puact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.api.SocialService;
import app.dialog.LoadingDialog;
import app.chat.base.common.dummy.DummyMarker;
import app.chat.base.common.dummy.DummyToken;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.discover.feed.AvatarFrameAdapter;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.other.PyuUserDecorationResult;
import com.chat.peryu.base.pbeanu.user.PyuAvatarFrame;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;
import io.reactivex.observers.DisposableObserver;


public class PyuActDecoration extends PyuBaseActivity {
    public MultiTypeAdapter adapter;
    public AvatarFrameAdapter decorationAdapter;
    public SocialService frameService;
    /**
     * Backing list of adapter. It holds only PyuAvatarFrame items, which loadDecorations rebuilds.
     */
    public final Items frames = new Items();
    public int mode = 1;

    /**
     * Static accessors that the observer callbacks use to reach the activity's adapters and list.
     */
    public static AvatarFrameAdapter getDecorationAdapterOf(PyuActDecoration decoration) {
        return decoration.decorationAdapter;
    }

    public static MultiTypeAdapter getAdapterOf(PyuActDecoration decoration) {
        return decoration.adapter;
    }

    public static Items getFramesOf(PyuActDecoration decoration) {
        return decoration.frames;
    }

    public static PyuAvatarFrame buildFrame(PyuActDecoration decoration, String avatar, int level, Long costSum) {
        return decoration.buildAvatarFrame(avatar, level, costSum);
    }

    public static void launch() {
        // Launched from the application context, so the NEW_TASK flag is needed.
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActDecoration.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * level must be 1 to 7, because it indexes costRangeMax at level - 1 and at level. costSum
     * must be non-null because it is unboxed for the comparison. For level 3 the label is "lv.2",
     * the id is "avatar_frame_03", costMin is 58 and costMax is 138, and the level counts as
     * reached when costSum is at least 58. Level 7 has both min and max at 588.
     */
    public final PyuAvatarFrame buildAvatarFrame(String avatar, int level, Long costSum) {
        PyuAvatarFrame pyuAvatarFrame = new PyuAvatarFrame();
        // Cost bounds per level: level n spans costRangeMax[n - 1] to costRangeMax[n].
        long[] costRangeMax = {0, 10, 58, 138, 208, 388, 588, 588};
        pyuAvatarFrame.setLV("lv." + (level - 1));
        pyuAvatarFrame.setAvatar(avatar);
        pyuAvatarFrame.setAvatarFrameId("avatar_frame_0" + level);
        pyuAvatarFrame.setCostMin(costRangeMax[level - 1]);
        pyuAvatarFrame.setCostMax(costRangeMax[level]);
        pyuAvatarFrame.setArrive(costSum >= pyuAvatarFrame.getCostMin());
        return pyuAvatarFrame;
    }

    public final GridLayoutManager createGridLayoutManager() {
        // Two columns, and every item takes one span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return gridLayoutManager;
    }

    public final void loadDecorations() {
        LoadingDialog yuDialog = new LoadingDialog(this);
        yuDialog.show();
        subscribeObserver(this.frameService.loadUserDecoration(), new DisposableObserver<PyuHttpBase<PyuUserDecorationResult>>() {
            @Override
            public void onNext(PyuHttpBase<PyuUserDecorationResult> response) {
                // A response that is not successful leaves the current list and selection
                // unchanged; onComplete still closes the dialog.
                if (response.yuSuccessOk()) {
                    PyuUserDecorationResult data = response.getData();
                    // Built from two string resources followed by the total cost and a "$" sign.
                    String totalCostText = PyuActDecoration.this.getString(R.string.jt) + PyuActDecoration.this.getString(R.string.kk) + data.getTotalCost() + "$";
                    ((TextView) PyuActDecoration.this.findViewById(R.id.j8)).setText(totalCostText);
                    PyuActDecoration.this.frames.clear();
                    // The selection is set before the rows are rebuilt, so the redraw below marks
                    // the right frame.
                    PyuActDecoration.getDecorationAdapterOf(PyuActDecoration.this).setCurrentFrameId(data.getAvatarFrameSelected());
                    // One frame per level from 1 to 7, all with the same avatar and total cost.
                    // Each frame differs only in its cost range and reached state.
                    for (int level = 1; level <= 7; level++) {
                        PyuActDecoration.this.frames.add(PyuActDecoration.buildFrame(PyuActDecoration.this, data.getAvatarUrl(), level, data.getTotalCost()));
                    }
                    PyuActDecoration.getAdapterOf(PyuActDecoration.this).notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                CommonUtils.dismissDialog(yuDialog);
            }

            @Override
            public void onError(Throwable throwable) {
                CommonUtils.dismissDialog(yuDialog);
            }
        });
    }

    public final void setAvatarFrame(String frameId) {
        // An empty or null id shows a toast and sends no request.
        if (TextUtils.isEmpty(frameId)) {
            CommonUtils.showToastResId(R.string.h0);
            return;
        }
        LoadingDialog yuDialog = new LoadingDialog(this);
        yuDialog.show();
        subscribeObserver(this.frameService.updateUserDecoration(frameId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onComplete() {
                CommonUtils.dismissDialog(yuDialog);
            }

            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                // Nothing changes unless the call succeeded and the server returned true.
                if (!response.yuSuccessOk() || !response.getData().booleanValue()) {
                    return;
                }
                CommonUtils.showToastResId(R.string.j9);
                UserSession.getInstance().updateAvatarFrame(frameId);
                // Screens listening on this channel receive the new frame id.
                LiveEventBus.get("yu_setting_avatar_frame_success").post(frameId);
                PyuActDecoration.getDecorationAdapterOf(PyuActDecoration.this).setCurrentFrameId(frameId);
                PyuActDecoration.getAdapterOf(PyuActDecoration.this).notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                CommonUtils.dismissDialog(yuDialog);
            }
        });
    }

    private void onTitleBarClick(View view, int type, String title) {
        if (type == 2) {
            onBackPressed();
        }
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void triggerEasterEgg() {
        setMode(65);
        new DummyMarker().toString();
        new DummyToken().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_);
        // Created before loadDecorations runs below, which uses it at once.
        this.frameService = HttpClient.getInstance().create(SocialService.class);
        ((PyuTitleBar) findViewById(R.id.a1h)).setListener((view, type, title) -> onTitleBarClick(view, type, title));
        MultiTypeAdapter itemAdapter = new MultiTypeAdapter(this.frames);
        this.adapter = itemAdapter;
        // A click on a frame row passes its id to setAvatarFrame.
        this.decorationAdapter = new AvatarFrameAdapter(frameId -> setAvatarFrame(frameId));
        itemAdapter.register(PyuAvatarFrame.class, this.decorationAdapter);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wx);
        recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.setAdapter(this.adapter);
        loadDecorations();
        if (getMode() == 99) {
            triggerEasterEgg();
        }
    }
}
