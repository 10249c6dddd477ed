/*
 * Hosts the main screen: a bottom navigation bar switches between four lazily created tab
 * fragments that share one container and are shown or hidden rather than replaced. onCreate
 * connects chat, the RTM call controller and billing, then registers LiveEventBus and
 * NotificationViewModel observers that turn app-wide events into dialogs, badge updates, tab
 * changes and server reports. Pending Google orders and receipts are kept by AppLifecycleHelper
 * and retried here until the server accepts them. onNewIntent only records flags, and onResume
 * acts on them; onDestroy logs out and releases the shared singletons.
 */
package com.chat.smth.peryu.puact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.billingclient.api.Purchase;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuChangeDisturb;
import com.chat.peryu.base.pbeanu.common.PyuMockVideoMsg;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuVideoNotifyInfo;
import com.chat.peryu.base.pviewu.PyuViewBottomNavigation;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puother.PyuHeartService;
import com.chat.smth.peryu.puview.PyuVideoNotifyView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.chat.common.core.user.AppLifecycleHelper;
import app.storage.AuthTokenStore;
import app.chat.base.core.analytics.AnalyticsHelper;
import app.debug.DebugInfo;
import app.debug.DebugTools;
import app.bootstrap.RouteNavigator;
import app.chat.core.BillingManager;
import app.chat.core.ChatHistoryManager;
import app.chat.core.ChatSessionManager;
import app.chat.core.CommonUtils;
import app.chat.core.GsonUtil;
import app.chat.core.HttpClient;
import app.chat.core.RongChatManager;
import app.chat.core.RtmCallController;
import app.chat.core.SoundPlayer;
import app.chat.core.UserSession;
import app.dialog.MessageDialog;
import app.dialog.PolicyDialog;
import app.dialog.RewardDialog;
import app.dialog2.BonusMessageDialog;
import app.dialog2.PromoDialog;
import app.feed.ChannelTabsFragment;
import app.feed.FeedTabsFragment;
import app.feed.HomeTabsFragment;
import app.feed.MineFragment;
import app.network.api.PaymentService;
import app.network.api.UserService;
import app.notify.NotifyHelper;
import app.notify.RechargeHelper;
import app.ui.base.AesUtil;
import app.viewmodel.NotificationViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/Main/ActivityUrl_Main")
public class PyuActHome extends PyuBaseActivity implements PurchasesUpdatedListener {
    public HomeTabsFragment homeFragment;
    public FeedTabsFragment messageFragment;
    public ChannelTabsFragment contactFragment;
    public MineFragment mineFragment;
    public long lastBackPressTime = 0;
    public PyuViewBottomNavigation bottomNavigation;
    /**
     * Read once when the activity is constructed; later updates in UserSession do not replace this
     * reference, and a null value makes onCreate stop before any setup.
     */
    public final PyuUserInfo userInfo = UserSession.getInstance().getUserInfo();
    /**
     * Defaults to 1; onCreate enters initDebugMode only when this equals 888.
     */
    public int currentTab = 1;

    public PyuVideoNotifyView videoNotifyView;

    /**
     * Holds the retry interval from scheduleSoundTimer so a tick can cancel the rest once loading
     * succeeds; null if the pool was ready at the first check.
     */
    public Disposable soundTimer;

    /**
     * Created in onCreate, so report methods must not run before it.
     */
    public PaymentService reportService;

    public UserService userService = HttpClient.getInstance().create(UserService.class);

    /**
     * Set from the intent in onNewIntent and cleared in onResume after it is acted on.
     */
    public boolean showRechargeDialog = false;

    public boolean selectHomeFragment = false;

    // Accessor used by the unread-count callback
    public static PyuViewBottomNavigation getBottomNavigation(PyuActHome home) {
        return home.bottomNavigation;
    }

    /**
     * Runs on each interval tick: once the pool is initialized it loads the sound and disposes the
     * timer so no further ticks fire; otherwise it initializes the pool and waits for the next
     * tick.
     */
    private void playSoundTick(Long tick) throws Exception {
        if (SoundPlayer.getInstance().isInitialized()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.a);
            soundTimer.dispose();
        } else {
            SoundPlayer.getInstance().initSoundPool();
        }
    }

    private void scheduleUserPrompt() {
        showNewUserPrompt();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    private void onGoogleOrderReported(Object o) {
        reportGoogleOrders();
    }

    /**
     * Loads the sound at once if the pool is ready; otherwise ticks start after 1008 ms and repeat
     * every 1009 ms, at most three times, ending near 3 s. soundTimer is assigned long before the
     * first tick, so playSoundTick can safely dispose it.
     */
    public final void scheduleSoundTimer() {
        if (SoundPlayer.getInstance().isInitialized()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.a);
        } else {
            // Retries up to three times until the sound pool is ready
            soundTimer = Observable
                    .interval(1008L, 1009L, TimeUnit.MILLISECONDS)
                    .take(3L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> playSoundTick(t));
        }
    }

    public final void observeReportEvents() {
        LiveEventBus
                .get("yu_af_fb_event_reported", Long.class)
                .observe(this, this::reportAppsFlyerEvent);
        LiveEventBus
                .get("yu_google_order_reported")
                .observe(this, this::onGoogleOrderReported);
    }

    /**
     * Requires videoNotifyView and NotificationViewModel.instance to be set, which onCreate does
     * before initObservers.
     */
    public final void observeHomeEvents() {
        LiveEventBus.get("yu_open_home_fragment")
                .observe(this, o -> NotificationViewModel.instance.getShowDialog().postValue(true));
        NotificationViewModel.instance.getShowBadge().observe(this, this::onOpenStateChanged);
        NotificationViewModel.instance.getVideoNotifyInfo().observe(this, this::showVideoNotify);
        NotificationViewModel.instance.getShowDialog().observe(this, this::clearBottomBadge);
        videoNotifyView.scheduleImmediate();
        NotificationViewModel.instance.getOfficialMessage().observe(this, this::showOfficialMessage);
        // Any posted text, including "show" and "normal", ends in RewardDialog.show, because
        // onTopicStatus ignores the value.
        NotificationViewModel.instance.getNotificationText().observe(this, this::onTopicStatus);
    }

    @SuppressLint("WrongConstant")
    public final void initObservers() {
        // Starts the chat session before any observer is registered; onReLogin stops it again.
        ChatSessionManager
                .getInstance()
                .start();
        observeGoogleEvents();
        observeReportEvents();
        LiveEventBus
                .get("yu_notification_state_change", Boolean.class)
                .observe(this, NotifyHelper::resetReminders);
        observeUserInfoUpdate();
        LiveEventBus
                .get("yu_agora_rtm_login_failure", Boolean.class)
                .observe(this, this::onRtmLoginFailure);
        LiveEventBus
                .get("yu_re_login_event")
                .observe(this, this::onReLogin);
        observeInsertResponse();
        observeMockVideo();
        observeHomeEvents();
    }

    public final void observeInsertResponse() {
        LiveEventBus.get("yu_insert_a_response_message")
                .observe(this, this::onInsertResponseMessage);
    }

    public final void observeMockVideo() {
        // Opens the mock video screen only for a payload with a non-empty resource URL, when
        // notifications may be shown and the sender is not blocked; getUid must parse as a long or
        // parseLong throws.
        LiveEventBus
                .get("yu_message_download_virtual_video_success", PyuMockVideoMsg.class)
                .observe(this, t -> {
                    if (t != null && !TextUtils.isEmpty(t.getResUrl()) &&
                            PyuVideoNotifyView.canShowNotify() &&
                            !AppLifecycleHelper.isBlocked(Long.parseLong(t.getUid()))) {
                        RouteNavigator.openVideoMock(GsonUtil.getInstance().toJson(t));
                    }
                });
        LiveEventBus
                .get("yu_mock_video_finish_close_btn")
                .observe(this, o -> {
                    // Skipped while a PromoDialog is showing; otherwise showBadge false leads to
                    // RechargeHelper.checkFirstRecharge with false.
                    if (!PromoDialog.showing) {
                        NotificationViewModel.instance.getShowBadge().postValue(false);
                    }
                });
    }

    private void onOpenStateChanged(Boolean showDialog) {
        RechargeHelper.checkFirstRecharge(this, showDialog);
    }

    private void showVideoNotify(PyuVideoNotifyInfo info) {
        videoNotifyView.show(info);
    }

    /**
     * Ignores the flag value: every post on showDialog, true or false, selects tab 0.
     */
    private void clearBottomBadge(Boolean showDialog) {
        bottomNavigation.selectTab(0);
    }

    private void showOfficialMessage(PyuOfficialMessage officialMessage) {
        BonusMessageDialog.show(this, officialMessage);
    }

    private void onTopicStatus(String s) {
        RewardDialog.show(this);
    }

    private void onRtmLoginFailure(Boolean aBoolean) {
        MessageDialog.showMessage(this, R.string.mq, PyuActHome.this::finish);
    }

    /**
     * Stops the chat session and clears the stored token before opening the splash screen in a new
     * task, then logs out of Rong and closes this screen.
     */
    private void onReLogin(Object o) {
        ChatSessionManager.getInstance().stop();
        AuthTokenStore.clear();

        ARouter.getInstance()
                .build("/Splash/ActivityUrl_Splash")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();

        RongChatManager.logout();
        finish();
    }


    /**
     * Drops null and any payload that is not a PyuMessageExtraResponse.
     */
    private void onInsertResponseMessage(Object o) {
        if (o == null || !(o instanceof PyuMessageExtraResponse))
            return;
        insertResponseMessage((PyuMessageExtraResponse) o);
    }

    /**
     * The robot's answer is put into the chat 10-14 s later (PyuBaseActivity.scheduleAnswer).
     */
    private void insertResponseMessage(PyuMessageExtraResponse response) {
        scheduleAnswer(response);
    }

    public final void observeGoogleEvents() {
        LiveEventBus
                .get("yu_google_play_reconnect_msg")
                .observe(this, this::onGooglePlayReconnect);
        LiveEventBus
                .get("yu_google_billing_consume_success")
                .observe(this, this::onConsumeSuccess);
        LiveEventBus
                .get("yu_r_yun_login_success")
                .observe(this, this::onYunLoginSuccess);
        LiveEventBus.get("yu_change_disturb_mode", PyuChangeDisturb.class)
                .observe(this, this::onChangeDisturbMode);
        LiveEventBus
                .get("yu_message_clear_status_success")
                .observe(this, this::onMessageClearSuccess);

        LiveEventBus.get("yu_message_receive")
                .observe(this, this::onMessageReceive);
        LiveEventBus.get("yu_message_insert_receive_success")
                .observe(this, this::onMessageInsertSuccess);
    }

    private void onGooglePlayReconnect(Object o) {
        // This activity is passed as the purchases-updated listener as well as the context.
        BillingManager.getInstance().connect(this, this);
    }

    private void onConsumeSuccess(Object o) {
        reportReceipts();
    }

    private void onYunLoginSuccess(Object o) {
        refreshUnreadCount();
    }

    private void onMessageInsertSuccess(Object o) {
        refreshUnreadCount();
    }

    private void onMessageReceive(Object o) {
        refreshUnreadCount();
        // The payload is cast to a Rong Message; any other type fails here.
        NotifyHelper.notifyIfNeeded(PyuApp.appContext, (Message) o);
    }

    private void onMessageClearSuccess(Object o) {
        refreshUnreadCount();
    }

    private void onChangeDisturbMode(PyuChangeDisturb changeDisturb) {
        updateDisturbStatus(changeDisturb.getType(), changeDisturb.getStatus());
    }

    public final void observeUserInfoUpdate() {
        LiveEventBus.get("yu_update_user_info_local")
                .observe(this, this::onUserInfoUpdated);
    }

    /**
     * The payload must be a PyuOfficialMessage; only type 0 is forwarded to the official-message
     * dialog. The profile is then always refetched and decrypted, and a null result leaves the
     * session unchanged.
     */
    private void onUserInfoUpdated(Object o) {
        PyuOfficialMessage pyuOfficialMessage = (PyuOfficialMessage) o;
        if (pyuOfficialMessage.getType().intValue() == 0) {
            NotificationViewModel.instance
                    .getOfficialMessage()
                    .postValue(pyuOfficialMessage);
        }
        subscribeObserver(userService.getUserBasic(), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PyuHttpBase<String> stringHttpBase) {
                if (stringHttpBase.yuSuccessOk()) {
                    PyuUserInfo info = AesUtil.decrypt(stringHttpBase.getData(), PyuUserInfo.class);
                    if (info == null) return;
                    CommonUtils.startDownloadService(PyuActHome.this, null);
                    UserSession.getInstance().setUserInfo(info);
                    // Stores the fresh profile in UserSession and tells listeners that membership
                    // data changed; the userInfo field still holds the earlier object.
                    LiveEventBus.get("yu_update_user_vip_member").post("yu report payment successful");
                } else {
                    CommonUtils.showToast(stringHttpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public final void showNewUserPrompt() {
        subscribeObserver(userService.getUserBasic(), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PyuHttpBase<String> stringHttpBase) {
                if (stringHttpBase.yuSuccessOk()) {
                    PyuUserInfo info = AesUtil.decrypt(stringHttpBase.getData(), PyuUserInfo.class);
                    if (info == null) return;
                    // Posts the prompt only for a user with zero total cost and a balance of
                    // exactly 60; onCreate calls this 9 s after start for zero-cost users whose
                    // balance was not 60 at launch.
                    if (info.getTotalCost() == 0 && info.getBalance() == 60) {
                        NotificationViewModel.instance.getNotificationText().postValue("show");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public final void reportAppsFlyerEvent(long userId) {
        // Fire-and-forget report: the response and any error are ignored.
        subscribeObserver(reportService.reportTrade(userId), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PyuHttpBase<Boolean> booleanHttpBase) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Does nothing for an empty list. Otherwise it posts consume-success after 3002 ms, which
     * triggers reportReceipts, and walks the orders: already reported ones are removed once older
     * than 1,200,000 ms, and unreported ones are sent. Example: reported at T and checked at T+25
     * min gives 1,500,000 > 1,200,000, so the order is removed.
     */
    public final void reportGoogleOrders() {
        List<PyuGooglePaymentOrder> orders = AppLifecycleHelper.getPendingOrders();
        if (CommonUtils.isListEmpty(orders)) return;
        LiveEventBus.get("yu_google_billing_consume_success").postDelay("yu report consume success", 3002L);
        for (PyuGooglePaymentOrder order : orders) {
            if (order.getReported() > 0) {
                // Reported orders are dropped after 20 minutes
                if (System.currentTimeMillis() - order.getCreatedTime() > 20 * 60 * 1000) {
                    AppLifecycleHelper.removeOrder(order);
                }
            } else {
                subscribeObserver(reportService.reportGoogleOrder(order), new DisposableObserver<PyuHttpBase<Boolean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(PyuHttpBase<Boolean> booleanHttpBase) {
                        // Any response marks the order reported, without checking the success
                        // flag; a network error leaves it unreported for the next call.
                        order.setReported(1);
                        AppLifecycleHelper.updateOrder(order);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
    }

    /**
     * Each pending receipt is submitted separately and removed only on a success response; a
     * failure shows the server message, and an error keeps the receipt, so both are retried on the
     * next call from onCreate or consume-success.
     */
    public final void reportReceipts() {
        List<PyuReceiptParams> receipts = AppLifecycleHelper.getPendingReceipts();
        if (CommonUtils.isListEmpty(receipts))
            return;

        for (PyuReceiptParams receipt : receipts) {
            subscribeObserver(reportService.submitGoogleReceipt(receipt), new DisposableObserver<PyuHttpBase<Boolean>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(PyuHttpBase<Boolean> booleanHttpBase) {
                    if (booleanHttpBase.yuSuccessOk()) {
                        AppLifecycleHelper.removeReceipt(receipt);
                    } else {
                        CommonUtils.showToast(booleanHttpBase.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    public void updateDisturbStatus(final int businessType, final int doNotDisturbFlag) {
        // Result and errors are ignored; the server call is not retried.
        subscribeObserver(userService.changeDoNotDisturb(businessType, doNotDisturbFlag), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PyuHttpBase<Boolean> booleanHttpBase) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public final void refreshUnreadCount() {
        // A null count or any error sets the badge to 0, so a failed query clears rather than
        // keeps the old badge.
        RongChatManager.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                getBottomNavigation(PyuActHome.this)
                        .setBadgeCount(count == null ? 0 : count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                getBottomNavigation(PyuActHome.this).setBadgeCount(0);
            }
        });
    }

    public final void initDebugMode() {
        setCurrentTab(145);
        new DebugInfo().toString();
        new DebugTools().toString();
    }

    /**
     * Hides every fragment created so far, then shows or creates the requested one in the same
     * transaction, so at most one tab is visible.
     */
    public final void switchTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (contactFragment != null)
            transaction.hide(contactFragment);
        if (messageFragment != null)
            transaction.hide(messageFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);

        showTabFragment(position, transaction);
    }

    public final void showTabFragment(int position, FragmentTransaction transaction) {
        // Fragments are created on first selection and added to R.id.iv tagged with their class
        // name. Positions outside 0–3 add nothing, so the commit leaves every tab hidden.
        switch (position) {
            case 0:
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = new HomeTabsFragment();
                    transaction.add(R.id.iv, homeFragment, HomeTabsFragment.class.getName());
                }
                break;
            case 1:
                if (contactFragment != null) {
                    transaction.show(contactFragment);
                } else {
                    contactFragment = new ChannelTabsFragment();
                    transaction.add(R.id.iv, contactFragment, ChannelTabsFragment.class.getName());
                }
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = FeedTabsFragment.newInstance();
                    transaction.add(R.id.iv, messageFragment, FeedTabsFragment.class.getName());
                } else {
                    transaction.show(messageFragment);
                }
                // Posted on every selection of position 2, whether the fragment is new or reused.
                LiveEventBus.get("yu_tab_select").post("");
                break;
            case 3:
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.iv, mineFragment, MineFragment.class.getName());
                }
                break;
        }
        transaction.commit();
    }

    public final void checkUserLoaded() {
        // Without a session user, the token is cleared and the screen closes once the message is
        // confirmed.
        if (userInfo == null) {
            AuthTokenStore.clear();
            MessageDialog.showMessage(this, R.string.mq, () -> {
                finish();
            });
        }
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Exits only when two presses fall within 2222 ms. Example: a press at 0 ms shows the
        // toast, a press at 1500 ms exits, and a press at 3000 ms would instead show the toast
        // again and restart the window.
        if (currentTimeMillis - lastBackPressTime < 2222L) {
            super.onBackPressed();
        } else {
            CommonUtils.showToastResId(R.string.mv);
            lastBackPressTime = currentTimeMillis;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f4);
        // FLAG_SECURE stops screenshots and keeps the window out of screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        checkUserLoaded();
        // Skips all connections and observers, since they assume a logged-in user.
        if (userInfo == null) {
            return; // the rest of setup needs the user
        }

        reportService = HttpClient.getInstance().create(PaymentService.class);
        NotificationViewModel.initInstance(this);
        bottomNavigation = findViewById(R.id.g6);
        // Tab positions from the bar go straight to switchTab.
        bottomNavigation.setPyFilter((pos) -> {
            switchTab(pos);
        });
        bottomNavigation.selectTab(0);
        videoNotifyView = findViewById(R.id.a7j);

        RongChatManager.connect();
        RtmCallController.getInstance().login();
        BillingManager.getInstance().connect(this, this);
        initObservers();
        scheduleSoundTimer();
        reportReceipts();
        // Zero-cost users with a balance of exactly 60 get the notification text at once; other
        // zero-cost users get a fresh profile check after 9 s through scheduleUserPrompt.
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0) {
            if (UserSession.getInstance().getUserInfo().getBalance() == 60) {
                NotificationViewModel.instance.getNotificationText().postValue("normal");
            } else {
                bottomNavigation.postDelayed(() -> {
                    scheduleUserPrompt();
                }, 9000L);
            }
        }
        PolicyDialog.showIfFirstTime(this);
        NotifyHelper.checkNotificationPermission(this);
        if (getCurrentTab() == 888) {
            initDebugMode();
        }
    }

    /**
     * Releases both SoundPlayer singletons, the one in app.chat.core and the one in app.notify.
     */
    public final void releaseResources() {
        ChatHistoryManager.getInstance().release();
        RtmCallController.getInstance().logout();
        SoundPlayer.getInstance().release();
        app.notify.SoundPlayer.getInstance().release();
        BillingManager.getInstance().release();
    }

    // Instance state is not saved
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongChatManager.logout();
        releaseResources();
        Intent serviceIntent = new Intent(this, PyuHeartService.class);
        stopService(serviceIntent);
        if (soundTimer != null) {
            soundTimer.dispose();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; missing extras read as false.
        setIntent(intent);

        selectHomeFragment = getIntent().getBooleanExtra("yuSelectedHomeFrg", false);
        showRechargeDialog = getIntent().getBooleanExtra("yuShowRechargeDialog", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackSession(this);
        BillingManager.getInstance().queryPurchases();
        AnalyticsHelper.trackSession(this);

        // The heartbeat service is started only while the app is in the foreground.
        if (CommonUtils.isAppInForeground(this)) {
            Intent serviceIntent = new Intent(this, PyuHeartService.class);
            startService(serviceIntent);
        }

        // Each flag is cleared before it is acted on, so a later resume does not repeat the
        // action.
        if (selectHomeFragment) {
            selectHomeFragment = false;
            NotificationViewModel.instance.getShowDialog().postValue(true);
        }
        if (showRechargeDialog) {
            showRechargeDialog = false;
            if (!PromoDialog.showing) {
                NotificationViewModel.instance.getShowBadge().postValue(false);
            }
        }
    }

    // Purchases-updated callback from the billing client
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Response code 0 is the billing library's OK code; other results and empty lists are
        // ignored.
        if (billingResult.getResponseCode() == 0 && !CommonUtils.isListEmpty(purchases)) {
            for (Purchase purchase : purchases) {
                BillingManager.getInstance().handlePurchase(purchase);
            }
        }

    }
}
