/*
 * Shows another user's profile: header image, framed avatar, nickname, online badge, gender and
 * age, region, fan count, intro, follow button, latest feed post, photo album, gift wall and
 * interest topics. The screen is opened through launch with basic identity values in Intent
 * extras, and those values are read back from the saved Bundle when the activity is recreated. It
 * is painted first from a locally cached detail in initHeader and then refreshed by
 * loadUserDetail, whose encrypted response is decrypted and passed to showTopics, showUserDetail
 * and updateOnline before being cached again. The userDetail field is shared state: showUserDetail
 * sets it, while showFansNumber and the follow request read and update its fan count, so those
 * need a detail shown first. Follow toggling disables the follow button for the request and
 * redraws it, with a new click listener, after each success.
 */
package com.chat.smth.peryu.puact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.enums.PyuFollowEnum;
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.gift.PyuGiftWall;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean;
import com.chat.peryu.base.pbeanu.user.PyuInterestTopicBean;
import com.chat.peryu.base.pbeanu.user.PyuUserDetailBean;
import com.chat.peryu.base.pviewu.PyuViewGenderAge;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.pviewu.PyuViewMultiImage;
import com.chat.peryu.base.pviewu.PyuViewOnline;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;

import app.network.api.SocialService;
import app.ui.base.AesUtil;
import app.core.base.main.debug.FragUserUpdate;
import app.chat.base.common.dialog.UserActionDialog;
import app.dialog.MessageDialog;
import app.chat.common.core.user.AppLifecycleHelper;
import app.bootstrap.RouteNavigator;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.DateFormatter;
import app.chat.core.UserSession;
import app.discover.feed.GiftWallAdapter;
import app.discover.feed.ImageAdapter;
import app.discover.feed.InterestTopicAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;


/**
 * 用户资料页
 */
@Route(path = "/UserSelf/ActivityUrl_UserSelf")
public class PyuActUserIntro extends PyuBaseActivity {

    /**
     * Compared with 999 at the end of onCreate to decide whether enterDebugMode runs; the default
     * of 1 skips that branch.
     */
    public int pageType = 1;
    public AppBarLayout appBar;
    public ConstraintLayout titleBar;
    /**
     * Records whether the title bar is currently transparent, so onOffsetChanged restyles it only
     * when the scroll crosses the threshold and not on every offset callback.
     */
    public boolean titleTransparent = true;
    public TextView feedContent;
    public PyuViewOnline onlineView;
    public PyuViewMultiImage feedImages;
    public LinearLayout followLayout, chatButton, shareButton;
    public ImageView followIcon, backButton;
    public ConstraintLayout giftWallLayout, albumLayout, feedLayout;
    public TextView idText, followText, titleText;

    /**
     * Filled from the launch extras or the saved Bundle; nickName and countryCode are later
     * overwritten from the loaded detail by showNickName and showRegion, so onSaveInstanceState
     * stores the latest values shown.
     */
    public String nickName, avatarUrl, avatarFrameId, countryCode;
    /**
     * Boxed Long: onSaveInstanceState unboxes it with putLong, and onCreate turns it into a string
     * cache key with viewedUserId + "".
     */
    public Long viewedUserId;
    public int onlineStatus;
    public PyuUserDetailBean userDetail;

    // 礼物ID对应的图标资源
    public Map<String, Integer> frameResIds = new HashMap<>();
    /**
     * Created in onCreate from the shared Retrofit instance before loadUserDetail runs; both the
     * detail request and the follow request go through it.
     */
    public SocialService userService;

    /**
     * Starts the screen from the application context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed; a null or empty country is stored as "" so the extra read
     * back is never null.
     */
    public static void launch(long viewedId, int onlineStatus, String avatarUrl, String nickName, String country, String frameId) {
        Intent intent = new Intent(PyuApp.appContext, PyuActUserIntro.class);
        intent.putExtra("pr_user_viewedId", viewedId);
        intent.putExtra("pr_user_nickName", nickName);
        intent.putExtra("pr_user_onLine", onlineStatus);
        intent.putExtra("pr_user_avatar", avatarUrl);
        intent.putExtra("pr_user_avatarFrameId", frameId);
        intent.putExtra("pr_user_country", TextUtils.isEmpty(country) ? "" : country);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PyuApp.appContext.startActivity(intent);
    }

    /**
     * These static forwarders let the anonymous observers in loadUserDetail and toggleFollow reach
     * this activity's methods and fields through an explicit instance.
     */
    public static void applyTopics(PyuActUserIntro pyuActUserIntro, List<String> topics) {
        pyuActUserIntro.showTopics(topics);
    }

    public static void applyUserDetail(PyuActUserIntro pyuActUserIntro, PyuUserDetailBean data) {
        pyuActUserIntro.showUserDetail(data);
    }

    public static void applyOnline(PyuActUserIntro pyuActUserIntro, int online) {
        pyuActUserIntro.updateOnline(online);
    }

    public static LinearLayout getFollowLayout(PyuActUserIntro pyuActUserIntro) {
        return pyuActUserIntro.followLayout;
    }

    public static PyuUserDetailBean getUserDetail(PyuActUserIntro pyuActUserIntro) {
        return pyuActUserIntro.userDetail;
    }

    public static void applyFollowState(PyuActUserIntro pyuActUserIntro, int follow, long viewedSelfId) {
        pyuActUserIntro.updateFollowButton(follow, viewedSelfId);
    }

    public static void applyFansNumber(PyuActUserIntro pyuActUserIntro) {
        pyuActUserIntro.showFansNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fj);
        // 设置FLAG_SECURE，防止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // A null Bundle means a fresh start, so values come from the launch Intent; after
        // recreation they come from the keys onSaveInstanceState wrote. A missing id falls back to
        // 0 and a missing online status to the offline value.
        if (savedInstanceState == null) {
            avatarUrl = getIntent().getStringExtra("pr_user_avatar");
            nickName = getIntent().getStringExtra("pr_user_nickName");
            avatarFrameId = getIntent().getStringExtra("pr_user_avatarFrameId");
            viewedUserId = getIntent().getLongExtra("pr_user_viewedId", 0);
            onlineStatus = getIntent().getIntExtra("pr_user_onLine", PyuOnlineEnum.OFFLINE.getValue());
            countryCode = getIntent().getStringExtra("pr_user_country");
        } else {
            avatarUrl = savedInstanceState.getString("pr_user_avatar");
            nickName = savedInstanceState.getString("pr_user_nickName");
            avatarFrameId = savedInstanceState.getString("pr_user_avatarFrameId");
            viewedUserId = savedInstanceState.getLong("pr_user_viewedId", 0);
            onlineStatus = savedInstanceState.getInt("pr_user_onLine", PyuOnlineEnum.OFFLINE.getValue());
            countryCode = savedInstanceState.getString("pr_user_country");
        }
        // Normalised to "" because the value is passed on to the head view, the user info cache
        // and the chat and call routes.
        if (avatarFrameId == null) {
            avatarFrameId = "";
        }
        // Only gift IDs present as keys here appear on the gift wall: showGiftWalls drops entries
        // whose ID is missing, and GiftWallAdapter receives this same map to look up each icon.
        frameResIds.put("10001", R.mipmap.b5);
        frameResIds.put("10002", R.mipmap.b6);
        frameResIds.put("10003", R.mipmap.b7);
        frameResIds.put("10004", R.mipmap.b8);
        frameResIds.put("10005", R.mipmap.b9);
        frameResIds.put("10006", R.mipmap.b_);
        frameResIds.put("10007", R.mipmap.ba);
        frameResIds.put("10008", R.mipmap.bb);
        frameResIds.put("10009", R.mipmap.bc);
        frameResIds.put("10010", R.mipmap.bd);
        frameResIds.put("10011", R.mipmap.be);
        frameResIds.put("10012", R.mipmap.bf);
        frameResIds.put("10013", R.mipmap.bg);
        frameResIds.put("10014", R.mipmap.bh);
        frameResIds.put("10015", R.mipmap.bi);

        userService = HttpClient.getRetrofit().create(SocialService.class);
        ImageView headerBackground = (ImageView) findViewById(R.id.hd);
        // The header background uses the avatar URL from the extras, so it shows before the detail
        // request returns.
        PyuImageLoadUtil.loadImage(PyuActUserIntro.this, avatarUrl, headerBackground);
        appBar = findViewById(R.id.r1);
        titleBar = findViewById(R.id.a1r);
        findViewById(R.id.oh).setOnClickListener(this::onBackClick);
        titleText = findViewById(R.id.n7);
        backButton = findViewById(R.id.xd);
        backButton.setOnClickListener(this::onMessageClick);
        // Collapsing the app bar drives the title bar restyling in onOffsetChanged.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        onlineView = findViewById(R.id.gc);
        followLayout = findViewById(R.id.ru);
        followIcon = findViewById(R.id.pe);
        followText = findViewById(R.id.a3t);
        giftWallLayout = findViewById(R.id.i5);
        albumLayout = findViewById(R.id.i4);
        feedLayout = findViewById(R.id.i7);
        feedImages = findViewById(R.id.ut);
        feedContent = findViewById(R.id.a4h);
        // initHeader must run before the share button line: it assigns shareButton and idText, and
        // setOnClickListener on a still-null shareButton would throw. A cached detail may be
        // rendered inside it, which uses onlineView and the section layouts found just above.
        initHeader();
        chatButton = findViewById(R.id.se);
        chatButton.setOnClickListener(this::onChatButtonClick);
        shareButton.setOnClickListener(this::onShareClick);
        // The request starts after the cached render, so a cached profile shows at once and is
        // then replaced by the server copy.
        loadUserDetail();

        // Caches the basic identity under the id as a string key.
        AppLifecycleHelper.cacheUserInfo(viewedUserId + "", nickName, avatarUrl, avatarFrameId);

        // Runs only when pageType equals 999 at this point.
        if (getPageType() == 999) {
            enterDebugMode();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onMessageClick(View view) {
        openChat(viewedUserId);
    }

    /**
     * The title bar turns opaque once the bar has scrolled past a twentieth of its range. Example:
     * a range of 400 gives a threshold of 20; an offset of -15 keeps the bar transparent with the
     * title hidden, while -25 paints it white and shows the nickname. The titleTransparent flag
     * makes each branch act only on the change of state.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBar.getTotalScrollRange();
        int percentToHideTitle = totalScrollRange / 20;
        if (Math.abs(verticalOffset) < percentToHideTitle) {
            if (!titleTransparent) {
                titleBar.setBackgroundColor(Color.parseColor("#00000000"));
                titleText.setVisibility(View.INVISIBLE);
                titleTransparent = true;
            }
        } else {
            if (titleTransparent) {
                titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(String.valueOf(nickName));
                titleTransparent = false;
            }
        }
    }

    private void onChatButtonClick(View view) {
        // Passes the current onlineStatus, which updateOnline keeps in step with the latest
        // detail.
        RouteNavigator.openVideoCaller(this, onlineStatus, viewedUserId, avatarUrl, nickName, avatarFrameId);
    }

    /**
     * This button opens the message chat with the viewed user through RouteNavigator.
     */
    private void onShareClick(View view) {
        RouteNavigator.openMessageChat(viewedUserId, nickName, avatarUrl, avatarFrameId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback passed here closes the page through onCheckPassed.
        UserActionDialog.checkOnResume(this, viewedUserId, this::onResumeCheckPassed);
    }

    private void onResumeCheckPassed() {
        onCheckPassed();
    }

    /**
     * Checks again that the activity is alive, because the dialog callback can arrive after the
     * page has started finishing.
     */
    private void onLoginCheckPassed() {
        if (!isDestroyed() && !isFinishing()) {
            onCheckPassed();
        }
    }

    /**
     * The viewed user is blocked (found on resume, or just blocked from the "more" action): the
     * profile closes.
     */
    private void onCheckPassed() {
        closePage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read in the restore branch of onCreate; an empty country is saved as ""
        // so the restore gets a non-null string.
        outState.putLong("pr_user_viewedId", viewedUserId);
        outState.putInt("pr_user_onLine", onlineStatus);
        outState.putString("pr_user_avatar", avatarUrl);
        outState.putString("pr_user_nickName", nickName);
        outState.putString("pr_user_avatarFrameId", avatarFrameId);
        outState.putString("pr_user_country", TextUtils.isEmpty(countryCode) ? "" : countryCode);
        super.onSaveInstanceState(outState);
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Returns early for a finishing or destroyed activity, since a dialog needs a live window; the
     * callback closes the page via onLoginCheckPassed.
     */
    public final void openChat(Long viewUserId) {
        // 检查 Activity 是否仍然存活
        if (isFinishing() || isDestroyed()) {
            return;
        }

        UserActionDialog.showMoreOptions(this, viewUserId, this::onLoginCheckPassed);
    }

    private void onFeedMessageClick(long viewedSelfId, View view) {
        openChat(viewedSelfId);
    }

    /**
     * Renders what is known before any request: rounded avatar, framed head, nickname, online
     * badge and the id text, then a cached detail for this id when AppLifecycleHelper has one.
     * Example: id 12345 is shown as "ID:12345".
     */
    public final void initHeader() {
        shareButton = findViewById(R.id.sd);
        ImageView avatar = findViewById(R.id.pv);
        PyuImageLoadUtil.loadRoundedImage(PyuActUserIntro.this, avatarUrl, avatar, CommonUtils.dipToPx(PyuActUserIntro.this, 20));
        PyuViewHeadImage head = findViewById(R.id.oe);
        head.setAvatarWithFrame(avatarUrl, avatarFrameId);
        idText = findViewById(R.id.a59);
        PyuUserDetailBean userDetailBean = AppLifecycleHelper.getCachedUserDetail(viewedUserId);
        showNickName(nickName);
        updateOnline(onlineStatus);
        String id = "ID:" + viewedUserId;
        TextView textView = (TextView) findViewById(R.id.a6a);
        textView.setText(id);
        if (userDetailBean != null) {
            showUserDetail(userDetailBean);
        }
    }

    /**
     * Stored in the field so the collapsed title bar and the unfollow dialog use the latest name;
     * the same name is written to two text views.
     */
    public final void showNickName(String nickName) {
        this.nickName = nickName;
        TextView textView = (TextView) findViewById(R.id.a4n);
        textView.setText(nickName);
        textView = (TextView) findViewById(R.id.a4p);
        textView.setText(nickName);
    }

    /**
     * Used for both the cached and the freshly loaded detail. The shared userDetail is set first
     * because showFansNumber reads it, and an empty intro falls back to a string resource. The
     * album, feed and gift wall sections each hide themselves when their data is empty.
     */
    public final void showUserDetail(PyuUserDetailBean userDetail) {
        this.userDetail = userDetail;
        showNickName(userDetail.getNickName());
        PyuViewGenderAge viewGenderAge = (PyuViewGenderAge) findViewById(R.id.g2);
        PyuViewGenderAge viewGenderAge2 = (PyuViewGenderAge) findViewById(R.id.g1);
        viewGenderAge.setGenderAge(userDetail.getGender(), userDetail.getAge());
        viewGenderAge2.setGenderAge(userDetail.getGender(), userDetail.getAge());
        showRegion(userDetail.getCountryCode(), userDetail.getRegion());
        showFansNumber();
        TextView textView = findViewById(R.id.a5i);
        textView.setText(TextUtils.isEmpty(userDetail.getIntro()) ? getString(R.string.lv) : userDetail.getIntro());
        updateFollowButton(userDetail.getFollowed(), viewedUserId);
        showAlbum(viewedUserId, userDetail.getAlbumResUrls());
        showFeed(viewedUserId, userDetail);
        showGiftWalls(userDetail.getGiftWalls());
    }

    /**
     * Only the first feed entry is shown. A null content hides the text, while an empty one keeps
     * it visible. Image URLs are joined by '#': "a.jpg#b.jpg" becomes two images, and tapping one
     * opens the photo viewer at that position. The publish time is written into idText as a
     * relative date.
     */
    public final void showFeed(long viewedSelfId, PyuUserDetailBean userDetail) {
        if (CommonUtils.isListEmpty(userDetail.getFeeds())) {
            feedLayout.setVisibility(View.GONE);
        } else {
            feedLayout.setVisibility(View.VISIBLE);
            PyuDiscoverBean feed = userDetail.getFeeds().get(0);
            if (feed.getContent() == null) {
                feedContent.setVisibility(View.GONE);
            } else {
                feedContent.setVisibility(View.VISIBLE);
                feedContent.setText(feed.getContent());
            }
            if (TextUtils.isEmpty(feed.getResUrl())) {
                feedImages.setVisibility(View.GONE);
            } else {
                feedImages.setVisibility(View.VISIBLE);
                ArrayList<String> strings = new ArrayList<>(Arrays.asList(feed.getResUrl().split("#")));
                feedImages.setPyuImageList(strings);
                feedImages.setOnItemClickListener((view, imageList, position) -> {
                    RouteNavigator.openPhotoView(imageList, position, viewedSelfId);
                });
            }
            // The more link opens PyuActDiscoverList for this user, and the R.id.rg view runs the
            // same openChat flow as the title bar button.
            findViewById(R.id.a4k).setOnClickListener(v -> PyuActDiscoverList.start(viewedSelfId));
            findViewById(R.id.rg).setOnClickListener(v -> onFeedMessageClick(viewedSelfId, v));
            idText.setText(DateFormatter.formatRelativeDate(this, feed.getPublishTime()));
        }
    }

    /**
     * Hidden when there are no walls or when the viewed id equals the signed-in user's uid.
     * Otherwise entries whose gift ID has no key in frameResIds are removed through the iterator,
     * which allows deleting while looping without a ConcurrentModificationException; the list
     * belongs to userDetail, so the removal stays in that detail.
     */
    public final void showGiftWalls(List<PyuGiftWall> giftWalls) {
        if (CommonUtils.isListEmpty(giftWalls)
                || UserSession.getInstance().getUserInfo().getUid().equals(viewedUserId)) {
            giftWallLayout.setVisibility(View.GONE);
        } else {
            Iterator<PyuGiftWall> iterator = giftWalls.iterator();
            while (iterator.hasNext()) {
                PyuGiftWall giftWall = iterator.next();
                Integer drawable = frameResIds.get(giftWall.getGiftId());
                if (drawable == null) {
                    iterator.remove();
                }
            }

            giftWallLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = findViewById(R.id.x2);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off so the horizontal list does not pass its scrolling to the
            // enclosing scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            MultiTypeAdapter multiAdapter = new MultiTypeAdapter(giftWalls);
            multiAdapter.register(PyuGiftWall.class, new GiftWallAdapter(frameResIds));
            recyclerView.setAdapter(multiAdapter);
        }
    }

    /**
     * Shows the album URLs as a horizontal list. Tapping the header opens PyuActPhotoAlbum, and
     * tapping an image opens the photo viewer with the full list at that index.
     */
    public final void showAlbum(long viewedSelfId, List<String> albumResUrls) {
        if (CommonUtils.isListEmpty(albumResUrls)) {
            albumLayout.setVisibility(View.GONE);
        } else {
            albumLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.a4j).setOnClickListener((v) -> {
                PyuActPhotoAlbum.launch(viewedSelfId);
            });
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.x1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            MultiTypeAdapter multiAdapter = new MultiTypeAdapter(albumResUrls);
            multiAdapter.register(String.class, new ImageAdapter((position) -> {
                RouteNavigator.openPhotoView((ArrayList<String>) albumResUrls, position, viewedSelfId);
            }));
            recyclerView.setAdapter(multiAdapter);
        }
    }

    /**
     * countryCode is kept for the saved state and the next detail request, while the label shows
     * CommonUtils' language display name for the region value.
     */
    public final void showRegion(String countryCode, String region) {
        this.countryCode = countryCode;
        TextView textView = (TextView) findViewById(R.id.a36);
        textView.setText(CommonUtils.getLanguageDisplayName(region));
    }

    /**
     * Requires userDetail to be set already; it is read without a null check.
     */
    public final void showFansNumber() {
        TextView textView = findViewById(R.id.a3p);
        textView.setText(String.valueOf(userDetail.getFansNumber()));
    }

    /**
     * Requests the detail by id and country code. The response data is an encrypted string that
     * AesUtil turns into a PyuUserDetailBean; if that yields null, nothing changes. On success,
     * topics, detail and online state are applied in that order, then the detail is cached for the
     * next initHeader. A TOKEN_INVALID code opens the re-login dialog, other failures show the
     * server message, and a transport error leaves the cached screen as it is.
     */
    public final void loadUserDetail() {
        subscribeObserver(userService.getDetailMain(viewedUserId, countryCode), new DisposableObserver<PyuHttpBase<String>>() {

            @Override
            public void onNext(PyuHttpBase<String> res) {
                if (res.yuSuccessOk()) {
                    PyuUserDetailBean data = AesUtil.decrypt(res.getData(), PyuUserDetailBean.class);
                    if (data == null) {
                        return;
                    }
                    applyTopics(PyuActUserIntro.this, data.getTopics());
                    applyUserDetail(PyuActUserIntro.this, data);
                    applyOnline(PyuActUserIntro.this, data.getOnline());
                    AppLifecycleHelper.cacheUserDetail(data);
                } else {
                    if (res.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActUserIntro.this);
                    } else {
                        CommonUtils.showToast(res.getMsg());
                    }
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

    /**
     * When followed equals the FOLLOW value, the button uses drawable p3, the icon is shown and
     * the text is m1; any other value uses p4, hides the icon and shows m2. The click listener is
     * rebuilt on every call and captures this followed value, so a click always acts on the state
     * last drawn.
     */
    public final void updateFollowButton(int followed, long viewedSelfId) {
        if (followed == PyuFollowEnum.FOLLOW.getValue()) {
            followLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.p3));
            followIcon.setVisibility(View.VISIBLE);
            followText.setText(getResources().getString(R.string.m1));
            followText.setTextColor(getResources().getColor(R.color.qt));
        } else {
            followLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.p4));
            followIcon.setVisibility(View.GONE);
            followText.setText(getResources().getString(R.string.m2));
            followText.setTextColor(getResources().getColor(R.color.tj));
        }
        followLayout.setOnClickListener((v) -> onFollowClick(followed, viewedSelfId, v));
    }

    /**
     * With the FOLLOW value the button is disabled and the request is sent at once; any other
     * value goes through the confirmation dialog first.
     */
    private void onFollowClick(int followed, long viewedSelfId, View v) {
        if (followed == PyuFollowEnum.FOLLOW.getValue()) {
            followLayout.setEnabled(false);
            toggleFollow(viewedSelfId, PyuFollowEnum.FOLLOW.getValue());
        } else {
            showUnfollowDialog(viewedSelfId, nickName);
        }
    }

    /**
     * The content string is formatted with the nickname; the negative button's callback runs
     * unfollowUser, and no callback is set for the positive button.
     */
    public void showUnfollowDialog(long viewedSelfId, String nickName) {
        String content = getString(R.string.iq);
        String cancel = getString(R.string.ms);
        String confirm = getString(R.string.qf);
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setContentText(String.format(content, nickName));
        dialog.setPositiveText(confirm);
        dialog.setNegativeText(cancel);
        dialog.setNegativeCallback(() -> unfollowUser(viewedSelfId));
    }

    private void unfollowUser(long viewedSelfId) {
        toggleFollow(viewedSelfId, PyuFollowEnum.UNFOLLOW.getValue());
    }

    /**
     * On success, a request sent with the FOLLOW value redraws the button with the UNFOLLOW value
     * and adds one fan; any other value redraws with FOLLOW and removes one. The count is clamped
     * at zero: 0 fans minus one gives -1, stored as 0. It reads userDetail, so a detail must have
     * been shown first.
     */
    public final void toggleFollow(long viewedSelfId, int followed) {
        subscribeObserver(userService.followUser(viewedSelfId, followed), new DisposableObserver<PyuHttpBase<Boolean>>() {

            @Override
            public void onNext(PyuHttpBase<Boolean> res) {
                // Re-enabled in onNext, onError and onComplete, so whichever callback the request ends
                // with, the button does not stay locked.
                getFollowLayout(PyuActUserIntro.this).setEnabled(true);
                if (res.yuSuccessOk()) {
                    long fansNumber = getUserDetail(PyuActUserIntro.this).getFansNumber();
                    if (followed == PyuFollowEnum.FOLLOW.getValue()) {
                        applyFollowState(PyuActUserIntro.this, PyuFollowEnum.UNFOLLOW.getValue(), viewedSelfId);
                        fansNumber += 1;
                        CommonUtils.showToast(PyuActUserIntro.this.getString(R.string.is));
                    } else {
                        applyFollowState(PyuActUserIntro.this, PyuFollowEnum.FOLLOW.getValue(), viewedSelfId);
                        fansNumber -= 1;
                        CommonUtils.showToast(PyuActUserIntro.this.getString(R.string.it));
                    }
                    getUserDetail(PyuActUserIntro.this).setFansNumber(fansNumber < 0 ? 0 : fansNumber);
                    applyFansNumber(PyuActUserIntro.this);
                } else {
                    if (res.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(PyuActUserIntro.this);
                    } else {
                        CommonUtils.showToast(res.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                getFollowLayout(PyuActUserIntro.this).setEnabled(true);
            }

            @Override
            public void onComplete() {
                getFollowLayout(PyuActUserIntro.this).setEnabled(true);
            }
        });
    }

    /**
     * Called only from onCreate when pageType is 999, and sets pageType to 54.
     */
    public final void enterDebugMode() {
        setPageType(54);
        ViewGroup.generateViewId();
        new FragUserUpdate().setUser(null);
    }

    /**
     * A null or empty list falls back to a string resource split on '#'. Each topic is wrapped in
     * a PyuInterestTopicBean that carries its index in the list.
     */
    public final void showTopics(List<String> topics) {
        if (CommonUtils.isListEmpty(topics)) {   // 在这里进行默认值赋值
            String[] split = getString(R.string.lr).split("#");
            topics = new ArrayList<>(Arrays.asList(split));
        }
        RecyclerView recyclerView = findViewById(R.id.xq);
        recyclerView.setLayoutManager(createTopicLayoutManager(PyuActUserIntro.this));
        recyclerView.setNestedScrollingEnabled(false);
        List<Object> data = new ArrayList<>(topics.size());
        for (int i = 0; i < topics.size(); i++) {
            PyuInterestTopicBean topic = new PyuInterestTopicBean();
            topic.setIndex(i);
            topic.setContent(topics.get(i));
            data.add(topic);
        }
        MultiTypeAdapter multiAdapter = new MultiTypeAdapter(data);
        multiAdapter.register(PyuInterestTopicBean.class, new InterestTopicAdapter());
        recyclerView.setAdapter(multiAdapter);
    }

    /**
     * Row direction with wrapping and start alignment, so topic items fill a row and continue on
     * the next one when the width runs out.
     */
    public final FlexboxLayoutManager createTopicLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * The status is stored for the video call route and passed to onlineView. Any value other than
     * the OFFLINE one counts as online and loads mipmap e0 through the image loader; offline sets
     * e1 directly.
     */
    public final void updateOnline(int online) {
        onlineStatus = online;
        onlineView.setYuOnline(online);
        if (online != PyuOnlineEnum.OFFLINE.getValue()) {
            ImageView onlineIcon = (ImageView) findViewById(R.id.oa);
            PyuImageLoadUtil.loadResource(this, onlineIcon, R.mipmap.e0);
        } else {
            ((ImageView) findViewById(R.id.oa))
                    .setImageResource(R.mipmap.e1);
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on this activity's back stack are popped one per back press before the press
        // closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // 回退栈为空时走默认行为
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
