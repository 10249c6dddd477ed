/*
 * Shows the summary page after a video call: the other user's avatar, id and nickname, plus
 * diamonds, duration and balance when a call detail is passed. onCreate reads the launch extras,
 * copies the call's balance into the session user and fills the views. It then starts two
 * requests, one loading recommended anchors into a two-column grid and one deciding whether the
 * follow button shows. When isCaller is set, the ended call is reported, and with a call detail a
 * rating dialog may be scheduled after a short delay. Request failures reaching onError are
 * ignored without any message.
 */
package com.chat.peryu.message.yufinish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuFollowEnum;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.user.PyuRecomdAnchorVo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuCallDetail;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.ui.adapter.UserShowAdapter;
import app.network.api.SocialService;
import app.ui.base.AesUtil;
import app.dialog.RatingDialog;
import app.dialog.ProfileDialog;
import app.storage.AuthTokenStore;
import app.auth.StatusBarHelper;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;
import app.chat.core.GsonUtil;
import app.chat.core.CallStatusReporter;
import app.chat.core.HttpClient;
import app.chat.core.DateFormatter;
import app.chat.ViewIds;
import app.chat.LayoutRes;
import app.chat.StringRes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

public class PyuActVideFinish extends PyuBaseActivity {
    /**
     * Taken from the launch extras in onCreate; viewedId falls back to 0 and isCaller to false
     * when they are absent.
     */
    public boolean isCaller = false;
    public String nickName;
    public String avatar;
    public Long viewedId;
    public String avatarFrameId;
    /**
     * Null when no call detail JSON was passed; onCreate then hides the detail block and skips the
     * status report and the rating dialog.
     */
    public PyuCallDetail callDetail;

    /**
     * Created at the start of onCreate, so followUser and loadFollowStatus can only run after
     * that; loadRecommendedAnchors builds its own service instance instead.
     */
    public SocialService anchorService;
    public ImageView followButton;
    public LinearLayout recommendLayout;
    public TextView emptyText;
    public TextView titleText;
    public RecyclerView recommendList;



    private void onFollowClick(View v) {
        followUser();
    }

    /**
     * The action button and the back button both just finish the page, through onBackClick and
     * onCloseClick.
     */
    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onProfileClick(View v) {
        ProfileDialog.open(this, viewedId, null);
    }

    /**
     * A null or empty avatarFrameId is stored as "", so onCreate never reads a null frame id from
     * an intent built here.
     */
    public static void start(String callDetailBean, Long userId,  String avatar, String nickName, boolean isCaller,String avatarFrameId) {
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActVideFinish.class).putExtra("callDetailBean", callDetailBean)
                .putExtra("viewedId", userId).putExtra("avatar", avatar).putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller).putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 设置关注按钮可见性
     */
    public final void updateFollowVisibility(Integer unfollow) {
        // Shows the button only for a value of 0 and hides it for any other value;
        // loadFollowStatus passes the server's value, and followUser passes
        // PyuFollowEnum.UNFOLLOW's value after a successful follow.
        followButton.setVisibility(unfollow == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * 关注用户
     */
    public final void followUser() {
        // Sends the FOLLOW value for viewedId; a successful response updates the button and shows
        // the success string, a failed one shows the server's message, and a transport error shows
        // nothing.
        subscribe(anchorService.followUser(viewedId, PyuFollowEnum.FOLLOW.getValue()), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(PyuHttpBase<Boolean> response) {
                String toast;
                if (response.yuSuccessOk()) {
                    updateFollowVisibility(PyuFollowEnum.UNFOLLOW.getValue());
                    toast = getString(StringRes.followSuccess);
                } else {
                    toast = response.getMsg();
                }
                CommonUtils.showToast(toast);
            }
        });
    }

    /**
     * 检查关注状态
     */
    public final void loadFollowStatus() {
        // Because this runs at the end of onCreate, its answer decides the button's final
        // visibility and overrides what the call-detail branch set; a reply of 0 makes the button
        // visible even when no call detail was passed.
        subscribe(anchorService.checkFollow(this.viewedId), new DisposableObserver<PyuHttpBase<Integer>>() {
            @Override
            public void onNext(PyuHttpBase<Integer> response) {
                if (!response.yuSuccessOk()) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                updateFollowVisibility(response.getData());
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
     * 加载推荐主播
     */
    public final void loadRecommendedAnchors() {
        // Hidden up front so the block appears only after a non-empty anchor list arrives.
        recommendLayout.setVisibility(View.GONE);
        subscribe(HttpClient.getRetrofit().create(SocialService.class).getRecommendAnchors(),
                new DisposableObserver<PyuHttpBase<String>>() {
                    @Override
                    public void onNext(PyuHttpBase<String> response) {
                        // The payload arrives as an encrypted string and is decoded into
                        // PyuRecomdAnchorVo; a null result leaves the block hidden and the hint
                        // text unchanged.
                        PyuRecomdAnchorVo vo = AesUtil.decrypt(response.getData(), PyuRecomdAnchorVo.class);
                        if (vo == null) return;
                        // An empty list keeps the block hidden and puts the empty-state string
                        // into the hint text.
                        if (CommonUtils.isListEmpty(vo.getAnchors())) {
                            recommendLayout.setVisibility(View.GONE);
                            emptyText.setText(StringRes.recommendEmpty);
                            return;
                        }
                        recommendLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(StringRes.recommendHint);
                        titleText.setText(StringRes.recommendTitle);

                        MultiTypeAdapter adapter = new MultiTypeAdapter(vo.getAnchors());
                        GridLayoutManager layoutManager = new GridLayoutManager(PyuActVideFinish.this, 2);

                        UserShowAdapter showAdapter = new UserShowAdapter(PyuActVideFinish.this, 20);
                        // Any event that UserShowAdapter reports through this listener closes this
                        // page.
                        showAdapter.setListener(PyuActVideFinish.this::finish);
                        adapter.register(PyuUserShow.class, showAdapter);

                        recommendList.setAdapter(adapter);
                        recommendList.setLayoutManager(layoutManager);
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
     * The timer's tick value is unused; the throws clause lets this be called from the RxJava
     * consumer lambda, and RatingDialog.showIfNeeded makes the final decision using the call
     * duration.
     */
    private void showRatingDialog(long time, Long tick) throws Exception {
        RatingDialog.showIfNeeded(this, time);
    }

    /**
     * Returns early when the stored dialog count is above 0 or the last pop day is today;
     * otherwise it waits 1500 ms, switches to the main thread and shows the dialog. For a count of
     * 0 and a pop day of yesterday, the dialog is attempted 1.5 s after this page opens. The
     * subscription is added to disposables along with the page's other work.
     */
    public final void scheduleRatingDialog(long time) {
        int ratingDialogCount = AuthTokenStore.getInt(this, "yu_rating_dialog_count");
        if (ratingDialogCount > 0) {
            return;
        }
        // RatingDialog stores this day as a long (putLong), so it is read as one.
        long lastPopTime = AuthTokenStore.getLong(this, "yu_rating_dialog_pop_today");
        if (DateFormatter.isToday(lastPopTime)) {
            return;
        }
        Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> showRatingDialog(time, tick));
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityVideoFinish);

        anchorService = HttpClient.getRetrofit().create(SocialService.class);

        nickName = getIntent().getStringExtra("nickName");
        avatar = getIntent().getStringExtra("avatar");
        viewedId = getIntent().getLongExtra("viewedId", 0);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        // An empty or missing callDetailBean leaves callDetail null; otherwise the JSON is parsed
        // and its balance is written into the session's user info, so later readers of the session
        // get the post-call balance.
        if (TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))) {
            // 没有通话详情时不显示通话数据
            callDetail = null;
        } else {
            callDetail = GsonUtil.getInstance()
                    .fromJson(getIntent().getStringExtra("callDetailBean"), PyuCallDetail.class);
            PyuUserInfo userInfo = UserSession.getInstance().getUserInfo();
            userInfo.setBalance(callDetail.getBalance());
            UserSession.getInstance().setUserInfo(userInfo);
        }

        findViewById(ViewIds.actionButton).setOnClickListener(this::onBackClick);
        findViewById(ViewIds.backButton).setOnClickListener(this::onCloseClick);
        findViewById(ViewIds.profileButton).setOnClickListener(this::onProfileClick);
        followButton = findViewById(ViewIds.followButton);
        recommendLayout = findViewById(ViewIds.recommendLayout);
        titleText = findViewById(ViewIds.titleText);
        recommendList = findViewById(ViewIds.recyclerView);
        emptyText = findViewById(ViewIds.hintText);

        ((PyuViewHeadImage) findViewById(ViewIds.headImage))
                .setAvatarWithFrame(avatar, avatarFrameId);
        PyuImageLoadUtil.loadImage(this, avatar, (ImageView) findViewById(ViewIds.avatarImage));
        ((TextView) findViewById(ViewIds.idText))
                .setText("ID：" + viewedId);
        ((TextView) findViewById(ViewIds.nickNameText))
                .setText(nickName);

        ConstraintLayout callDetailLayout = findViewById(ViewIds.callDetailLayout);
        // Without a call detail, only the hint text stays visible, in place of the detail block
        // and the follow button.
        if (callDetail == null) {
            callDetailLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            callDetailLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            ((TextView) findViewById(ViewIds.giftDiamondText))
                    .setText(String.valueOf(callDetail.getGiftDiamond()));

            ((TextView) findViewById(ViewIds.callDiamondText))
                    .setText(String.valueOf(callDetail.getCallDiamond()));

            ((TextView) findViewById(ViewIds.durationText))
                    .setText(CommonUtils.formatDuration(callDetail.getDuration()));

            ((TextView) findViewById(ViewIds.balanceText))
                    .setText(String.valueOf(callDetail.getBalance()));

            // Only the caller side reports the ended call, using the same formatted duration shown
            // on screen together with the pick-up status.
            if (isCaller) {
                CallStatusReporter.reportCallEnded(String.valueOf(viewedId), CommonUtils.formatDuration(callDetail.getDuration()), PyuVideoCallStatusMessage.Status.PICK_UP.getStatus());
            }
            scheduleRatingDialog(callDetail.getDuration());
        }

        followButton.setOnClickListener(this::onFollowClick);
        // Both requests start after every view field above is assigned, because their callbacks
        // write to followButton, recommendLayout, emptyText, titleText and recommendList.
        loadRecommendedAnchors();
        loadFollowStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.apply(this);
    }

}
