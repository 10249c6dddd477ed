/*
 * Shows an after-call screen with the other user's avatar, ID and nickname, the call's gift and
 * call diamonds, its duration and the remaining balance. It also offers up to three recharge
 * products plus follow, chat, back and close actions. launch packs the call detail as a JSON
 * string, together with the other user's profile, into an Intent. onCreate reads these back,
 * copies the detail's balance into the session user, fills the views, wires the buttons, then
 * builds the product list and asks the server for the follow status. When a detail is present it
 * also reports the call status (caller only) and schedules the rating dialog.
 */
package com.chat.peryu.message.yufinish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVo;
import com.chat.peryu.base.pbeanu.enums.PyuFollowEnum;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuCallDetail;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.storage.AuthTokenStore;
import app.auth.StatusBarHelper;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.core.CallStatusReporter;
import app.chat.core.CommonUtils;
import app.chat.core.DateFormatter;
import app.chat.core.GsonUtil;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.dialog.ChatLauncher;
import app.dialog.PayChannelDialog;
import app.dialog.RatingDialog;
import app.network.api.SocialService;
import app.ui.adapter.ProductListAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

public class PyuActVideoFinishDiamondLack extends PyuBaseActivity {

    public SocialService dataService;
    public ImageView followButton;
    public RecyclerView productRecycler;

    /**
     * ID of the other user; it is shown in the ID label and is the target of follow, follow check,
     * chat and the status report.
     */
    public Long viewedId;
    public String nickName;
    public String avatarUrl;
    public String avatarFrameId;

    /**
     * Null when the Intent carries no or an empty detail string; onCreate reads it only inside
     * that null check, which also decides whether the consumption panel and follow button start
     * visible.
     */
    public PyuCallDetail callDetail;
    public boolean isCaller = false;

    /**
     * Created in setupProductList and holds the selected row index that onBuyClick reads, so it
     * exists only after onCreate has run.
     */
    public ProductListAdapter diamondSelector = null;
    /**
     * Receives at most three entries picked from the session's diamond list; the MultiTypeAdapter
     * is built on this list.
     */
    public List<PyuProductInfo> products = new ArrayList<>();

    public static void launch(String callDetailInfo, Long avatarId,
                              String avatar, String nodeUrl,
                              boolean caller, String avatarFrameId) {
        // The Activity is started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; the nickname extra is filled from the nodeUrl
        // parameter.
        Intent intent = new Intent(PyuApp.appContext, PyuActVideoFinishDiamondLack.class)
                .putExtra("callDetailBean", callDetailInfo)
                .putExtra("viewedId", avatarId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nodeUrl)
                .putExtra("isCaller", caller);
        // A null or empty frame ID is stored as an empty string, so onCreate reads a non-null
        // avatarFrameId.
        if (TextUtils.isEmpty(avatarFrameId)) {
            avatarFrameId = "";
        }
        intent.putExtra("avatarFrameId", avatarFrameId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PyuApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityVideoFinishDiamondLack);
        dataService = HttpClient.getRetrofit().create(SocialService.class);

        nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        viewedId = getIntent().getLongExtra("viewedId", 0L);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");

        // 通话详情可能为空
        if (TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))) {
            callDetail = null;
        } else {
            callDetail = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"),
                    PyuCallDetail.class);
            // 刷新余额
            PyuUserInfo user = UserSession.getInstance().getUserInfo();
            user.setBalance(callDetail.getBalance());
            UserSession.getInstance().setUserInfo(user);
        }

        followButton = findViewById(ViewIds.followButton);
        productRecycler = findViewById(ViewIds.productList);

        PyuViewHeadImage avatarView = findViewById(ViewIds.headAvatar);
        avatarView.setAvatarWithFrame(avatarUrl, avatarFrameId);
        ImageView guardianIcon=findViewById(ViewIds.avatarImage);
        PyuImageLoadUtil.loadImage(this,avatarUrl,guardianIcon);
        TextView idTextView=findViewById(ViewIds.userIdText);
        idTextView.setText("ID：" + viewedId);
        TextView nicknameTextView=findViewById(ViewIds.nickNameText);
        nicknameTextView.setText(nickName);
        ConstraintLayout callConsumeLayout=findViewById(ViewIds.callConsumeLayout);
        if (callDetail == null) {
            // 如果没有通话详情，隐藏相关视图
            callConsumeLayout.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else {
            callConsumeLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);

            ((TextView) findViewById(ViewIds.giftDiamondText))
                    .setText(String.valueOf(callDetail.getGiftDiamond()));
            ((TextView) findViewById(ViewIds.callDiamondText))
                    .setText(String.valueOf(callDetail.getCallDiamond()));
            ((TextView) findViewById(ViewIds.durationText))
                    .setText(CommonUtils.formatDuration(callDetail.getDuration()));
            ((TextView) findViewById(ViewIds.balanceText))
                    .setText(String.valueOf(callDetail.getBalance()));

            // 上报通话状态（仅主叫上报）
            if (isCaller) {
                // Sends the PICK_UP status with the duration in the same format as the duration
                // label.
                CallStatusReporter.report(String.valueOf(viewedId),
                        CommonUtils.formatDuration(callDetail.getDuration()),
                        PyuVideoCallStatusMessage.Status.PICK_UP.getStatus());
            }
            // The rating dialog is scheduled only when a call detail exists, and the call's
            // duration is passed through to it.
            scheduleRating(callDetail.getDuration());
        }

        followButton.setOnClickListener(v -> onFollowClick(v));
        // 立即充值
        findViewById(ViewIds.buyButton).setOnClickListener(v -> onBuyClick(v));
        // 返回
        findViewById(ViewIds.backButton).setOnClickListener(v -> onBackClick(v));
        // 关闭
        findViewById(ViewIds.closeButton).setOnClickListener(v -> onCloseClick(v));
        // 立即私聊
        findViewById(ViewIds.chatButton).setOnClickListener(v -> onChatClick(v));

        // setupProductList must run before any buy click; loadFollowStatus replies later and its
        // result replaces the follow-button visibility set above.
        setupProductList();
        loadFollowStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.apply(this);
    }

    private void onFollowClick(View v) {
        followUser();
    }

    /**
     * 立即充值
     */
    private void onBuyClick(View v) {
        // position starts at 1. The bounds check rejects it when the list is too short, for
        // example an empty list when the session has no diamonds, and then the click does nothing.
        int position = diamondSelector.getPosition();
        if (position < 0 || position >= products.size()) {
            return;
        }
        // The selected product is handed to the payment-channel dialog.
        PayChannelDialog.newInstance().show(PyuActVideoFinishDiamondLack.this,
                products.get(position), false);
    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 关闭
     */
    private void onCloseClick(View v) {
        finish();
    }

    /**
     * 立即私聊
     */
    private void onChatClick(View v) {
        // 跳转聊天页
        ChatLauncher.startChat(this, viewedId, null);
    }

    /**
     * Stores the tapped row and redraws the whole list so both the old and the new selection
     * update.
     */
    private void onProductSelected(MultiTypeAdapter adapter, int position) {
        diamondSelector.setPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called on the main thread after the 1.5 s timer fires; the timer value is unused and only
     * the duration is passed on.
     */
    private void showRatingDialog(long duration, Long tick) throws Exception {
        // 弹出评分弹窗
        RatingDialog.showIfNeeded(this, duration);
    }

    /**
     * 关注状态为 0 时显示关注按钮，否则隐藏
     *
     * @param type 关注状态
     */
    public final void setFollowVisibility(Integer type) {
        // Status 0 shows the button and any other value hides it; type is unboxed, so it must not
        // be null.
        followButton.setVisibility(type.intValue() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 关注用户
     */
    public final void followUser() {
        // Sends FOLLOW for viewedId. Network errors are ignored, which leaves the button
        // unchanged.
        subscribeHttp(dataService.followUser(viewedId, PyuFollowEnum.FOLLOW.getValue()), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                String msg = "";

                if (response.yuSuccessOk()) {
                    // 关注成功后更新关注按钮
                    setFollowVisibility(PyuFollowEnum.UNFOLLOW.getValue());
                    // This is the follow reply, so it tells the follow succeeded.
                    msg = getString(StringRes.followSuccess);
                } else {
                    // On failure the server's own message is shown in the toast instead.
                    msg = response.getMsg();
                }
                CommonUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 查询是否已关注
     */
    public final void loadFollowStatus() {
        // A successful reply's data decides the button's visibility, a failed reply only shows its
        // message, and network errors change nothing.
        subscribeHttp(dataService.checkFollow(viewedId), new DisposableObserver<PyuHttpBase<Integer>>() {
            @Override
            public void onNext(PyuHttpBase<Integer> base) {
                if (base.yuSuccessOk()) {
                    setFollowVisibility(base.getData());
                } else {
                    CommonUtils.showToast(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void setupProductList() {
        // 根据国家不同展示不同的充值档位
        PyuCountryInfoVo country = UserSession.getInstance().getCountryInfo();
        // A null or empty diamond list leaves products empty, and the adapter then shows no rows.
        List<PyuProductInfo> productList = UserSession.getInstance().getProductInfo().getDiamonds();
        if (productList != null && productList.size() > 0) {
            try {
                // Region "ar" takes entries 1, 5 and 6, and any other region takes 0, 1 and 4, so
                // the list needs at least 7 or 5 entries respectively.
                if (TextUtils.equals(country.getRegion(), "ar")) {
                    products.add(productList.get(1));
                    products.add(productList.get(5));
                    products.add(productList.get(6));
                } else {
                    products.add(productList.get(0));
                    products.add(productList.get(1));
                    products.add(productList.get(4));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Replaces the field with a new empty list; the adapter below is created afterwards,
            // so it wraps this new list.
            products = new ArrayList<>();
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(products);
        // Row taps are routed through onProductSelected together with the adapter created just
        // above.
        diamondSelector = new ProductListAdapter(pos -> onProductSelected(adapter, pos), 1);
        // Preselects index 1, the middle of three products; onBuyClick ignores it when fewer than
        // two products were added.
        diamondSelector.setPosition(1);
        adapter.register(PyuProductInfo.class, diamondSelector);
        productRecycler.setAdapter(adapter);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns early when the stored count is above 0 or the stored day is today; otherwise it
     * waits 1.5 s and shows the dialog on the main thread.
     */
    public final void scheduleRating(long duration) {
        // 评分弹窗已弹过则不再弹
        int count = AuthTokenStore.getInt(this, "yu_rating_dialog_count");
        if (count > 0) {
            return;
        }
        // 今天已弹过不弹
        // RatingDialog stores this day as a long (putLong), so it is read as one.
        long lastDate = AuthTokenStore.getLong(this, "yu_rating_dialog_pop_today");
        if (DateFormatter.isToday(lastDate)) {
            return;
        }
        Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> showRatingDialog(duration, tick));
        // The pending timer is kept in the activity's shared disposables alongside its other
        // subscriptions.
        disposables.add(disposable);
    }
}
