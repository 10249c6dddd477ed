/*
 * Robolectric tests drive the home activity against the server that HttpClient points to, and
 * check its tabs, lists, dialogs, heartbeat, notifications and push handling. Each test logs in
 * through openHome, which saves the auth token, builds the splash activity and then builds the
 * home activity from the intent waitForHome returns. Every controller it builds goes into
 * `opened`, so tearDown can close them newest first and toBackground can stop them all. Rx timers
 * are moved onto a TestScheduler by installClock and advanced with tick, while the app's
 * wall-clock throttles are waited out with real sleeps through pause. Server state is read back
 * through the app's own Retrofit services and AesUtil, so assertions confirm that a UI action
 * reached the backend, not just the screen.
 */
package com.chat.smth.peryu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuCommonDataBean;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.home.PyuBannersJson;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.http.PyuOrderParams;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuViewBottomNavigation;
import com.chat.peryu.message.yucaller.PyuActVideoCaller;
import com.chat.peryu.message.yumsg.PyuActMessageChat;
import com.chat.smth.peryu.puact.PyuActAboutUs;
import com.chat.smth.peryu.puact.PyuActBlackList;
import com.chat.smth.peryu.puact.PyuActCallHistory;
import com.chat.smth.peryu.puact.PyuActDecoration;
import com.chat.smth.peryu.puact.PyuActDiamondCenter;
import com.chat.smth.peryu.puact.PyuActDiscoverList;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActStart;
import com.chat.smth.peryu.puact.PyuActUserInfo;
import com.chat.smth.peryu.puact.PyuActUserIntro;
import com.chat.smth.peryu.puact.PyuActVipCenter;
import com.chat.smth.peryu.puact.PyuActivityPublishFeed;
import com.chat.smth.peryu.puother.PyuHeartService;
import com.chat.smth.peryu.puother.PyuRongyunReceiver;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.core.AppConfig;
import app.chat.core.BillingManager;
import app.chat.core.HttpClient;
import app.chat.core.RongChatManager;
import app.chat.core.RtmCallController;
import app.chat.core.UserSession;
import app.chat.main.discover.ViewIds;
import app.dialog.MessageDialog;
import app.dialog.PolicyDialog;
import app.dialog.RewardDialog;
import app.dialog.VipPrivilegeDialog;
import app.dialog2.BonusMessageDialog;
import app.dialog2.PromoDialog;
import app.dialog2.RechargeDialog;
import app.feed.ChannelTabsFragment;
import app.feed.DiscoverFragment;
import app.feed.FeedTabsFragment;
import app.feed.HomeTabsFragment;
import app.feed.MineFragment;
import app.network.api.FeedService;
import app.network.api.MiscService;
import app.network.api.PaymentService;
import app.network.api.SocialService;
import app.network.api.UserService;
import app.notify.NotifyHelper;
import app.storage.AuthTokenStore;
import app.ui.base.AesUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;
import me.drakeet.multitype.MultiTypeAdapter;

/** Jobs J07–J14: the home screen, its tabs and lists, the heartbeat, notifications and the push receiver. */
public class HomeJobsTest extends AppTest {
    /**
     * Bottom-bar view ids, indexed the way clickTab is called: the fragment array in the J07 test
     * puts HomeTabsFragment at 0, ChannelTabsFragment at 1, FeedTabsFragment at 2 and MineFragment
     * at 3, so clickTab(home, 3) opens the Mine tab.
     */
    private static final int[] TABS = {ViewIdRes.viewIdJ0, ViewIdRes.viewIdG0, ViewIdRes.viewIdI0, ViewIdRes.viewIdH0};
    private static final long LINA = 100101L, ELIF = 100105L; // an online and an offline anchor of the seed
    /**
     * Values of getOnline() as read back by onlineOnServer; the heartbeat tests wait for the
     * server to move between these two.
     */
    private static final int ONLINE = 0, OFFLINE = 2;

    /**
     * The Robolectric application shared by every helper; its shadow holds the queues of started
     * activities and services that started, nextStartedNow, drainStarted and runHeartService
     * consume.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in build order, so the splash comes before the home screen; a test that opens
     * screens by hand must add them here or they are never paused, stopped or destroyed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Most recent home controller, set by openHome and the push test; background tests bring it
     * back with start(), or deliver the recharge reminder's intent to it.
     */
    private ActivityController<PyuActHome> homeController;

    @Before
    public void setUp() {
        // The store is initialised with the application before it is cleared, so no token or saved
        // flag (policy agreement, recharge counter) carries over from an earlier test.
        AuthTokenStore.init(app);
        AuthTokenStore.clear();
        // state a fresh process starts with (statics outlive a test in this JVM)
        PromoDialog.showing = false;
        NotifyHelper.notificationManager = null;
        NotifyHelper.notifiedUsers.clear();
    }

    @After
    public void tearDown() {
        // Reversing closes activities newest first, e.g. the home screen before the splash that
        // led to it.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            try {
                // Activities a test already destroyed are skipped; pause and stop run again on
                // ones toBackground left stopped, and if that throws the exception is swallowed so
                // the remaining controllers are still closed.
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity already stopped by the test
            }
        }
        // Removes the computation-scheduler handler installClock may have set, so the next test's
        // Rx timers run on real schedulers again.
        RxJavaPlugins.reset();
    }

    // --- J07 home screen ---------------------------------------------------------------------

    @Test
    public void J07_homeScreen_startsTheSessionShowsFourTabsBadgeAndExitsOnDoubleBack() throws Exception {
        // Call signalling, billing and the chat user are all taken down first, so the wait and
        // asserts below pass only if opening the home screen brings all three up again.
        RtmCallController.getInstance().logout();
        BillingManager.getInstance().release();
        RongChatManager.currentUser = null;
        // With the store cleared in setUp there is no saved agreement, so together with this flag
        // the policy dialog comes up on the first run.
        PolicyDialog.firstShow = true;
        PyuActHome home = openHome(fresh(), "pw");
        long uid = myUid();
        // Both logins finish asynchronously; the test waits up to 5000 ms for call signalling and
        // the chat user to be in place before checking the chat user's id against the logged-in
        // uid.
        idleUntil(() -> RtmCallController.getInstance().isLoggedIn() && RongChatManager.currentUser != null, 5000);
        assertEquals(String.valueOf(uid), RongChatManager.currentUser.getUserId());
        // Per the assert message, launchPurchase returning true here stands for Play billing
        // having connected during start-up.
        assertTrue("Play billing is connected", BillingManager.getInstance().launchPurchase(home, "diamond_60", "1"));

        // first run: the policy dialog; a new user (60 diamonds, nothing spent): the reward dialog
        Dialog policy = shown(PolicyDialog.class);
        // Agreeing stores 666 under the policy key, checked next; the start-up dialogs test writes
        // that same value in advance to stand for an agreement made on an earlier run.
        policy.findViewById(ViewIdRes.tv_agree).performClick();
        assertFalse(policy.isShowing());
        assertEquals(666L, AuthTokenStore.getLong(app, "yu_dialog_policy_read_and_agree"));
        // The reward dialog follows the policy dialog only because this user is new; its amount
        // text reads "+60", the new user's starting diamonds.
        Dialog reward = shown(RewardDialog.class);
        assertEquals("+60", ((TextView) reward.findViewById(ViewIdRes.tv_reward_amount)).getText().toString());
        reward.findViewById(ViewIdRes.btn_close).performClick();

        // four tabs, one fragment shown at a time
        Class<?>[] frags = {HomeTabsFragment.class, ChannelTabsFragment.class, FeedTabsFragment.class, MineFragment.class};
        // Order 1, 2, 3, 0 selects each tab once and ends on the home tab; after each click
        // exactly the fragment at frags[tab] must exist and be visible, and each other one must be
        // missing or hidden.
        for (int tab : new int[]{1, 2, 3, 0}) {
            clickTab(home, tab);
            for (Class<?> frag : frags) {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(frag.getName()); // made on first selection
                assertEquals(frag.getSimpleName(), frags[tab] == frag, f != null && !f.isHidden());
            }
        }

        // a message from another user shows on the unread badge
        TextView badge = home.findViewById(ViewIdRes.viewIdK0);
        // Chat user ids are "global-yame" followed by the numeric uid, for sender and receiver
        // alike; the message is delivered as if Lina had sent it to this user.
        RongIMClient.sendMessageFrom("global-yame" + LINA, "global-yame" + uid, TextMessage.obtain("hello"));
        // The badge is hidden until an unread message arrives, then shows the count, here 1.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("1", badge.getText().toString());

        // back once: a hint; back again within 2.2 s: the app exits
        home.onBackPressed();
        // The first back press only shows the R.string.mv toast; the activity must still be
        // running.
        assertEquals(app.getString(R.string.mv), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 1000 ms falls inside the 2.2 s window, so the next press finishes the activity instead
        // of showing the hint again.
        advance(1000);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void J07_startUpDialogs_onlyOnTheFirstRunAndForANewUser() throws Exception {
        PolicyDialog.firstShow = true;
        AuthTokenStore.putLong(app, "yu_dialog_policy_read_and_agree", 666L); // agreed on an earlier run
        openHome("Sam", "sam-pass");                                             // has spent: no new-user reward
        // Gives any delayed start-up dialog 10 s to appear, so the two null checks below show that
        // neither was scheduled, rather than just not shown yet.
        advance(10000);
        assertNull(shown(PolicyDialog.class));
        assertNull(shown(RewardDialog.class));
    }

    @Test
    public void J07_paymentBonusMessage_showsTheBonusAndRefreshesTheUser() throws Exception {
        PyuActHome home = openHome(fresh(), "pw");
        payOnServer("diamond_300"); // paid on the web page: 300 + 30 bonus
        // The official message is built from JSON the way it arrives: type 0, the product just
        // paid for, and a bonus of 30; posting it under "yu_update_user_info_local" is what
        // triggers the bonus dialog and the user refresh.
        PyuOfficialMessage paid = new com.google.gson.Gson().fromJson(
                "{\"type\":0,\"productId\":\"diamond_300\",\"bonus\":30}", PyuOfficialMessage.class);
        LiveEventBus.get("yu_update_user_info_local").post(paid);
        idleUntil(() -> shown(BonusMessageDialog.class) != null, 5000);
        List<String> shown = texts(shown(BonusMessageDialog.class).getWindow().getDecorView());
        // The dialog's texts must include R.string.m4 formatted with the bonus "30".
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.m4, "30")));
        long paidBalance = userOnServer().getBalance();
        // A new user starts with 60 diamonds, so a balance above 60 shows that the diamond_300
        // purchase reached the server.
        assertTrue(paidBalance > 60);
        // The session's copy of the user is refreshed from the server after the bonus message; the
        // wait passes once its balance matches the server's exactly.
        idleUntil(() -> UserSession.getInstance().getUserInfo().getBalance() == paidBalance, 5000);
        assertFalse(home.isFinishing());
    }

    // --- J08 home user grid ------------------------------------------------------------------

    @Test
    public void J08_homeUserGrid_listsUsersAndACardOpensProfileCallOrChat() throws Exception {
        PyuActHome home = openHome(fresh(), "pw");
        RecyclerView grid = home.findViewById(R.id.xr);
        // More than six items means the six seeded users plus at least one other row, such as the
        // banner carousel used below.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 6, 5000);
        // six anchors of the seed, own region (USA) first
        List<String> names = new ArrayList<>();
        for (Object o : items(grid)) if (o instanceof PyuUserShow) names.add(((PyuUserShow) o).getNickName());
        assertEquals("Maya", names.get(0));
        assertTrue(names.toString(), names.containsAll(List.of("Lina", "Aisha", "Dewi", "Elif", "Nora")));

        // avatar: the profile; call icon: a call for an online user, a chat for an offline one
        row(grid, o -> o instanceof PyuUserShow && ((PyuUserShow) o).getUid() == LINA).findViewById(ViewIdRes.avatar).performClick();
        assertEquals(LINA, started(PyuActUserIntro.class).getLongExtra("pr_user_viewedId", 0));
        // The grid's click handlers allow one click per 800 ms of wall-clock time, so without this
        // wait the call-icon click right after the avatar click would be dropped.
        waitOutClickThrottle();
        row(grid, o -> o instanceof PyuUserShow && ((PyuUserShow) o).getUid() == LINA).findViewById(ViewIdRes.callButton).performClick();
        assertEquals(LINA, started(PyuActVideoCaller.class).getLongExtra("pr_caller_calleeId", 0));
        // Elif is offline, so the same call icon opens the chat screen instead; note the chat
        // screen takes the uid as a string extra, not a long.
        row(grid, o -> o instanceof PyuUserShow && ((PyuUserShow) o).getUid() == ELIF).findViewById(ViewIdRes.callButton).performClick();
        assertEquals(String.valueOf(ELIF), started(PyuActMessageChat.class).getStringExtra("pr_msgChat_uid"));

        // the banner carousel's links: VIP centre, diamond centre, a user's profile
        View carousel = row(grid, o -> o instanceof PyuBannersJson).findViewById(ViewIdRes.banner);
        // The banner view's first child is its ViewPager2, and that pager's first child is the
        // RecyclerView holding the page views, which is where the clickable pages are found.
        ViewPager2 pager = (ViewPager2) ((ViewGroup) carousel).getChildAt(0);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        Class<?>[] targets = {PyuActVipCenter.class, PyuActDiamondCenter.class, PyuActUserIntro.class};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i + 1, false); // the carousel loops: its real pages start at 1
            idle();
            // Page positions are i + 1: i = 0 clicks position 1 (VIP centre), i = 1 position 2
            // (diamond centre), i = 2 position 3 (Lina's profile, checked by uid).
            pages.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            // This local `opened` hides the field of the same name inside the loop; it only holds
            // the intent of the page just clicked.
            Intent opened = started(targets[i]);
            if (i == 2) assertEquals(LINA, opened.getLongExtra("pr_user_viewedId", 0));
        }

        // the recharge banner: a new user gets the first-recharge offer
        waitOutClickThrottle();
        // R.id.q_ is the recharge banner; for a user who has bought nothing it brings up
        // PromoDialog.
        home.findViewById(R.id.q_).performClick();
        idleUntil(() -> shown(PromoDialog.class) != null, 5000);
        shown(PromoDialog.class).dismiss();
    }

    @Test
    public void J08_rechargeBanner_offersTheRegularRechargeOnceSomethingWasBought() throws Exception {
        // Sam is a seeded account that has already bought something, so the recharge banner takes
        // the regular path.
        PyuActHome home = openHome("Sam", "sam-pass");
        waitOutClickThrottle();
        home.findViewById(R.id.q_).performClick();
        idleUntil(() -> shown(RechargeDialog.class) != null, 5000);
        assertNull(shown(PromoDialog.class));
        // Opening the regular recharge dialog leaves 1 stored under "yu_home_diamond_recharge".
        assertEquals(1, AuthTokenStore.getInt(app, "yu_home_diamond_recharge"));
        shown(RechargeDialog.class).dismiss();
    }

    @Test
    public void J08_callIcon_refusesACallWhileCallSignallingIsLoggedOut() throws Exception {
        PyuActHome home = openHome(fresh(), "pw");
        RecyclerView grid = home.findViewById(R.id.xr);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 6, 5000);
        // Call signalling is logged out only after the grid has loaded, so the card is in place
        // and only the call path sees the logout.
        RtmCallController.getInstance().logout();
        // Empties the started-activity queue so nextStartedNow below can only find something
        // started by this click.
        drainStarted();
        waitOutClickThrottle();
        row(grid, o -> o instanceof PyuUserShow && ((PyuUserShow) o).getUid() == LINA).findViewById(ViewIdRes.callButton).performClick();
        idle();
        // No caller screen may start; instead a dialog shows the NEED_CHARGE_TIP text.
        assertNull(nextStartedNow(PyuActVideoCaller.class));
        assertEquals(app.getString(StringIds.NEED_CHARGE_TIP), dialogText());
    }

    // --- J09 discover feed -------------------------------------------------------------------

    @Test
    public void J09_discoverFeed_showsPostsLikesOnceAndOpensPublish() throws Exception {
        PyuActHome home = openHome(fresh(), "pw");
        DiscoverFragment discover = openDiscover(home);
        // Lina's post is picked and its like count read before tapping, so the test can compare
        // the count after one and two taps.
        PyuDiscoverBean post = firstPost(discover, p -> p.getUid() == LINA);
        int likes = post.getLikedTimes();
        View row = row(discover.recyclerView, o -> o == post);
        assertEquals(post.getContent(), ((TextView) row.findViewById(ViewIds.contentText)).getText().toString());

        waitOutClickThrottle();
        row.findViewById(ViewIds.likeLayout).performClick();
        // The local bean's count goes up by exactly one, and the server's count must match it.
        idleUntil(() -> post.getLikedTimes() == likes + 1, 5000);
        assertEquals(likes + 1, likesOnServer(post.getId()));
        waitOutClickThrottle();
        // The row is looked up again because the list may have rebound it after the first like;
        // the second tap only shows the R.string.ik toast and the server's count stays the same.
        row(discover.recyclerView, o -> o == post).findViewById(ViewIds.likeLayout).performClick();
        idle();
        assertEquals(app.getString(R.string.ik), ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, likesOnServer(post.getId()));

        // R.id.np on the discover page opens the publish screen.
        discover.getView().findViewById(R.id.np).performClick();
        assertNotNull(started(PyuActivityPublishFeed.class));
    }

    @Test
    public void J09_discoverFeed_deletesOnlyOwnPostsAfterConfirming() throws Exception {
        // nanoTime makes the text unique, so a match below finds this run's post and not one left
        // by an earlier run of the same test.
        String text = "mine " + System.nanoTime();
        PyuActHome home = openHome("Sam", "sam-pass");
        // The post is created before the discover page opens, so it only shows up after the
        // refresh below.
        publishOnServer(text);
        DiscoverFragment discover = openDiscover(home);
        discover.onRefresh(); // pulled down to refresh
        // Waits until the refreshed list holds the new post.
        idleUntil(() -> discover.dataList.stream().anyMatch(o -> o instanceof PyuDiscoverBean
                && text.equals(((PyuDiscoverBean) o).getContent())), 5000);
        PyuDiscoverBean mine = firstPost(discover, p -> text.equals(p.getContent()));
        // 100201 is Sam's uid (the own-feed test expects the same value), so this finds a post by
        // someone else.
        PyuDiscoverBean theirs = firstPost(discover, p -> p.getUid() != 100201L); // not Sam's
        // The delete control is hidden on posts by other users.
        assertEquals(View.GONE, row(discover.recyclerView, o -> o == theirs).findViewById(ViewIds.deleteLayout).getVisibility());

        row(discover.recyclerView, o -> o == mine).findViewById(ViewIds.deleteLayout).performClick();
        // Tapping delete opens a sheet; its R.id.a3q item then opens a MessageDialog asking
        // R.string.og.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.a3q).performClick();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.og), confirm.contentView.getText().toString());
        // In these tests the MessageDialog's cancelButton is the one that confirms: here it
        // deletes, elsewhere it turns on do-not-disturb or logs out.
        confirm.cancelButton.performClick();
        idleUntil(() -> !items(discover.recyclerView).contains(mine), 5000);
        assertEquals(app.getString(R.string.it), ShadowToast.getTextOfLatestToast());
        // The server's own feed for Sam no longer contains the text, so the post was deleted on
        // the server too.
        assertFalse(personalFeedOnServer().contains(text));
    }

    // --- J10 following list ------------------------------------------------------------------

    @Test
    public void J10_followingList_showsFollowedUsersWithCallChatAndProfile() throws Exception {
        PyuActHome home = openHome(fresh(), "pw");
        // Following goes straight through SocialService, as if done from Lina's profile; the call
        // must report success through yuSuccessOk.
        SocialService social = HttpClient.getRetrofit().create(SocialService.class);
        assertTrue(social.followUser(LINA, 0).blockingFirst().yuSuccessOk()); // followed from her profile
        clickTab(home, 2);
        // Inside the feed tab, R.id.a7e is a ViewPager whose page 1 holds the following list
        // R.id.wz.
        ViewPager feedPager = home.findViewById(R.id.a7e);
        feedPager.setCurrentItem(1, false);
        idle();
        RecyclerView list = feedPager.findViewById(R.id.wz);
        idleUntil(() -> names(list).contains("Lina"), 5000);
        // A new user follows only Lina, so the list must be exactly her.
        assertEquals(List.of("Lina"), names(list));

        View card = row(list, o -> o instanceof PyuUserShow);
        // On a followed user's card, R.id.q1 opens the chat, R.id.om the call and R.id.rc the
        // profile.
        card.findViewById(R.id.q1).performClick();
        assertEquals(String.valueOf(LINA), started(PyuActMessageChat.class).getStringExtra("pr_msgChat_uid"));
        waitOutClickThrottle();
        card.findViewById(R.id.om).performClick();
        assertEquals(LINA, started(PyuActVideoCaller.class).getLongExtra("pr_caller_calleeId", 0));
        card.findViewById(R.id.rc).performClick();
        assertEquals(LINA, started(PyuActUserIntro.class).getLongExtra("pr_user_viewedId", 0));
    }

    // --- J11 Mine tab ------------------------------------------------------------------------

    @Test
    public void J11_mineTab_showsTheUserSavesDoNotDisturbOpensEntriesAndLogsOut() throws Exception {
        String nick = fresh();
        PyuActHome home = openHome(nick, "pw");
        clickTab(home, 3);
        // The Mine tab shows the nickname, "ID：" (with a full-width colon) followed by the uid,
        // and the 60-diamond starting balance.
        assertEquals(nick, ((TextView) home.findViewById(R.id.a4n)).getText().toString());
        assertEquals("ID：" + myUid(), ((TextView) home.findViewById(R.id.a6a)).getText().toString());
        TextView balance = home.findViewById(R.id.a3f);
        assertEquals("60", balance.getText().toString());

        // paid elsewhere: the tab shows the server's balance when it is shown again
        payOnServer("diamond_60");
        // The server's new balance is read now so the tab's text can be compared with it after
        // switching back.
        String paid = String.valueOf(userOnServer().getBalance());
        clickTab(home, 0);
        pause(1000); // the tab refreshes at most once a second
        clickTab(home, 3);
        idleUntil(() -> paid.equals(balance.getText().toString()), 5000);

        // do not disturb: on after confirming, saved on the server; off at once
        Switch dnd = home.findViewById(R.id.gt);
        // R.id.i_ toggles do-not-disturb; turning it on first asks with R.string.gs, and the
        // switch only turns on after confirming.
        home.findViewById(R.id.i_).performClick();
        MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.gs), ask.contentView.getText().toString());
        ask.cancelButton.performClick();
        assertTrue(dnd.isChecked());
        // The switch's state must reach the server as "opened" in the basic data.
        idleUntil(() -> "opened".equals(dndOnServer()), 5000);
        // Empties the service queue so the next started service can only come from turning
        // do-not-disturb off.
        drainServices();
        home.findViewById(R.id.i_).performClick();
        assertFalse(dnd.isChecked());
        // Turning it off restarts PyuHeartService and is saved on the server as "closed".
        assertEquals(PyuHeartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idleUntil(() -> "closed".equals(dndOnServer()), 5000);

        // entries
        int[] rows = {R.id.r2, R.id.ri, R.id.qr, R.id.gs, R.id.r0, R.id.gu, R.id.r5};
        Class<?>[] screens = {PyuActBlackList.class, PyuActUserInfo.class, PyuActVipCenter.class, PyuActDiamondCenter.class,
                PyuActAboutUs.class, PyuActDecoration.class, PyuActCallHistory.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertNotNull(screens[i].getSimpleName(), started(screens[i]));
        }

        // log out after confirming: back to the splash, token gone
        home.findViewById(R.id.rb).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        idle();
        assertNotNull(started(PyuActStart.class));
        // After logout no auth token is left and the home screen is finishing.
        assertNull(AuthTokenStore.getAuthToken());
        assertTrue(home.isFinishing());
    }

    @Test
    public void J11_ownFeedEntry_isForVipMembersOnly() throws Exception {
        PyuActHome home = openHome(fresh(), "pw");
        clickTab(home, 3);
        // Clears earlier intents so the null check below sees only what this click opened.
        drainStarted();
        // R.id.gl is the own-feed entry; a non-VIP user gets VipPrivilegeDialog and no feed list.
        home.findViewById(R.id.gl).performClick();
        assertNotNull(shown(VipPrivilegeDialog.class));
        assertNull(nextStartedNow(PyuActDiscoverList.class));
        shown(VipPrivilegeDialog.class).dismiss();

        // The new user's screens are closed and dropped from the list before logging in as Sam, so
        // only Sam's home screen is open and tearDown doesn't close them twice.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        PyuActHome vip = openHome("Sam", "sam-pass");
        clickTab(vip, 3);
        vip.findViewById(R.id.gl).performClick();
        // Sam, a VIP, gets the feed list opened with his uid 100201 as a long extra.
        assertEquals(100201L, started(PyuActDiscoverList.class).getLongExtra("intent_data_uid", 0));
    }

    @Test
    public void J11_doNotDisturbOn_silencesTheHeartbeat() throws Exception {
        // The started-activity counter is static and may carry a value from an earlier test;
        // starting from 0 lets toBackground's check of 0 hold once this test's screens are
        // stopped.
        PyuApp.startedActivityCount.set(0);
        PyuActHome home = openHome(fresh(), "pw");
        // The clock is installed after the home screen opens but before the service is created, so
        // the heartbeat's interval is built on the TestScheduler.
        TestScheduler clock = installClock();
        ServiceController<PyuHeartService> heart = runHeartService();
        clickTab(home, 3);
        home.findViewById(R.id.i_).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        idleUntil(() -> "opened".equals(dndOnServer()), 5000);

        tick(clock, 60);              // a tick in the foreground
        toBackground();
        lastReportLongAgo(heart);
        tick(clock, 60);              // in the background: would report offline, but is silent
        pause(300);                   // time for a report to land, were one sent
        // Do-not-disturb keeps the background tick silent, so the server still has the user
        // online.
        assertEquals(ONLINE, onlineOnServer());
        heart.destroy();
    }

    // --- J12 heartbeat -----------------------------------------------------------------------

    @Test
    public void J12_heartbeat_reportsTheOnlineStateEverySixtySeconds() throws Exception {
        PyuApp.startedActivityCount.set(0);
        openHome(fresh(), "pw");
        TestScheduler clock = installClock();
        // The service is only asked for by the home screen; runHeartService finds that request in
        // the queue and creates the service from it.
        ServiceController<PyuHeartService> heart = runHeartService(); // started by the home screen
        tick(clock, 60);              // first tick: online while a screen is started
        toBackground();
        lastReportLongAgo(heart);
        // Only 30 s have passed since the first tick, so the interval has not fired and the server
        // still says online.
        tick(clock, 30);              // no tick yet
        assertEquals(ONLINE, onlineOnServer());
        // At 60 s the interval fires with no screen started, so the report is offline.
        tick(clock, 30);              // next tick, 60 s after the last: offline
        idleUntil(() -> onlineOnServer() == OFFLINE, 15000);
        // Starting the home controller again counts a screen as started, so the next report is
        // online.
        homeController.start();       // back in front
        // The offline report was just sent, so without moving its time back the 30 s wall-clock
        // guard would drop the next report.
        lastReportLongAgo(heart);
        tick(clock, 60);
        idleUntil(() -> onlineOnServer() == ONLINE, 15000);
        heart.destroy();
    }

    // --- J13 notifications -------------------------------------------------------------------

    @Test
    public void J13_messageNotification_postedWhileTheAppIsInTheBackground() throws Exception {
        PyuApp.startedActivityCount.set(0);
        openHome(fresh(), "pw");
        long uid = myUid();
        // Waiting for the grid ensures the session's user list is loaded, since avatarOf reads
        // Lina's avatar from it.
        RecyclerView grid = homeController.get().findViewById(R.id.xr);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 6, 5000);
        toBackground();

        TextMessage text = TextMessage.obtain("are you there?");
        // The user info on the message supplies the notification's title "Lina" and her avatar.
        text.setUserInfo(new UserInfo("global-yame" + LINA, "Lina", Uri.parse(avatarOf(LINA))));
        RongIMClient.sendMessageFrom("global-yame" + LINA, "global-yame" + uid, text);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under Lina's uid cast to int; 100101 fits in an int, so the
        // cast keeps the value.
        idleUntil(() -> shadowOf(nm).getNotification((int) LINA) != null, 10000);
        Notification n = shadowOf(nm).getNotification((int) LINA);
        assertEquals("Lina", shadowOf(n).getContentTitle().toString());
        assertEquals("are you there?", shadowOf(n).getContentText().toString());
        // The notification's pending intent must open the chat screen with Lina's uid as a string
        // extra.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PyuActMessageChat.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(LINA), tap.getStringExtra("pr_msgChat_uid"));
    }

    @Test
    public void J13_reminders_inTheBackgroundAndTheRechargeOneOpensTheOffer() throws Exception {
        PyuApp.startedActivityCount.set(0);
        PyuActHome home = openHome(fresh(), "pw");
        TestScheduler clock = installClock();
        clickTab(home, 3);
        toBackground();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> titles = new HashSet<>();
        Notification recharge = null;
        // Sixty one-second steps of the Rx clock, idling after each; the reminders share
        // notification id 33 and replace each other, so each step records whichever title is
        // posted then.
        for (int s = 0; s < 60; s++) { // three reminders within a minute, in random order
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            Notification n = shadowOf(nm).getNotification(33);
            if (n == null) continue;
            String title = shadowOf(n).getContentTitle().toString();
            titles.add(title);
            // The recharge reminder, titled R.string.pt, is kept so its tap intent can be replayed
            // below.
            if (title.equals(app.getString(R.string.pt))) recharge = n;
        }
        // Both the recharge reminder (R.string.pt) and the R.string.pr reminder must have been
        // posted during the minute.
        assertTrue(titles.toString(), titles.containsAll(List.of(app.getString(R.string.pt), app.getString(R.string.pr))));
        // The third reminder opens a user's profile; it is searched for across all notifications
        // by its intent's target rather than read from id 33.
        idleUntil(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> PyuActUserIntro.class.getName()
                .equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())), 5000); // a user to meet

        // tapping the recharge reminder brings the home screen back on its first tab with the offer
        Intent tap = shadowOf(recharge.contentIntent).getSavedIntent();
        pause(110); // the tab bar drops a switch within 100 ms of the last
        // The tap's intent is delivered to the existing home screen, which is then started and
        // resumed to bring it back to the foreground.
        homeController.newIntent(tap).start().resume();
        idleUntil(() -> shown(PromoDialog.class) != null, 5000);
        // The tap puts the bottom bar back on its first tab, index 0.
        assertEquals(0, ((PyuViewBottomNavigation) home.findViewById(R.id.g6)).currentIndex);
        shown(PromoDialog.class).dismiss();
    }

    @Test
    public void J13_notificationPermission_promptOpensTheSettingsWhenOff() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off before the home screen opens, since the prompt is raised
        // during start-up.
        shadowOf(nm).setNotificationsEnabled(false);
        openHome(fresh(), "pw");
        MessageDialog prompt = null;
        // Every shown dialog is scanned because other start-up dialogs may have been shown after
        // the prompt; it is matched by its R.string.qa text.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MessageDialog && app.getString(R.string.qa).equals(((MessageDialog) d).contentView.getText().toString()))
                prompt = (MessageDialog) d;
        assertNotNull(prompt);
        prompt.cancelButton.performClick();
        // Earlier start-up intents are skipped until the app notification settings intent turns
        // up, or the queue runs out.
        Intent settings = shadowOf(app).getNextStartedActivity();
        while (settings != null && !"android.settings.APP_NOTIFICATION_SETTINGS".equals(settings.getAction()))
            settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        // The settings intent names this app's package in the APP_PACKAGE extra.
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    // --- J14 push click ----------------------------------------------------------------------

    @Test
    public void J14_pushClick_opensTheAppOnItsHomeTabAndClearsNotifications() throws Exception {
        // Only a token is saved, with no screen opened, so the push click arrives while the app
        // has nothing on screen.
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + fresh()
                + "\",\"password\":\"pw\"}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted in advance lets the test check that the click clears every
        // notification.
        nm.notify(7, new Notification.Builder(app, "push").setSmallIcon(R.mipmap.bs).setContentTitle("Lina").build());
        // Clears earlier intents so started() below finds the launch intent made by the receiver.
        drainStarted();

        // The receiver is called directly as the push SDK would call it for a Rong notification
        // click from Lina.
        new PyuRongyunReceiver().onNotificationMessageClicked(app, PushType.RONG,
                new PushNotificationMessage("Lina", "are you there?", "global-yame" + LINA));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // The click starts the splash; its intent is used to build the splash, and the home screen
        // is then built from the intent waitForHome returns.
        Intent launch = started(PyuActStart.class);
        opened.add(Robolectric.buildActivity(PyuActStart.class, launch).setup());
        homeController = Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup();
        opened.add(homeController);
        Fragment shownTab = null;
        // The last fragment that isn't hidden wins; after a push click it must be the home tab's
        // fragment.
        for (Fragment f : homeController.get().getSupportFragmentManager().getFragments()) if (!f.isHidden()) shownTab = f;
        assertTrue(shownTab instanceof HomeTabsFragment);
    }

    // --- helpers -------------------------------------------------------------------------------

    private static String fresh() {
        // "t" plus the nanosecond counter gives a nickname no earlier run has used, so logging in
        // with it creates a new user with the starting balance.
        return "t" + System.nanoTime();
    }

    private static long myUid() {
        return UserSession.getInstance().getUserInfo().getUid();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks stay queued until the clock
        // moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in (a new nickname creates a user), runs the splash and opens the home screen, keeping both to close later. */
    private PyuActHome openHome(String nick, String pw) throws IOException {
        // The login body carries source 3, a fixed token string and the nickname and password; the
        // token the server returns is saved before any screen opens.
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick
                + "\",\"password\":\"" + pw + "\"}"));
        opened.add(Robolectric.buildActivity(PyuActStart.class).setup());
        // The splash must run first, since waitForHome gets the intent the splash uses to open the
        // home screen.
        homeController = Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup();
        opened.add(homeController);
        return homeController.get();
    }

    /** Every screen opened here leaves the foreground. */
    private void toBackground() {
        for (ActivityController<?> c : opened) c.pause().stop();
        // Every opened screen is stopped, so the app's started-activity counter must be 0; tests
        // that use this reset the counter at their start.
        assertEquals(0, PyuApp.startedActivityCount.get());
    }

    private static void clickTab(PyuActHome home, int tab) {
        pause(110); // the bar drops a second switch within 100 ms
        home.findViewById(TABS[tab]).performClick();
        idle();
    }

    /** The app's click throttles read the wall clock (CommonUtils.isClickAllowed: one click per 800 ms). */
    private static void waitOutClickThrottle() {
        // 850 ms is just over the 800 ms throttle window, with a small margin.
        pause(850);
    }

    private static void pause(long ms) {
        try {
            // A real sleep is needed because the throttles read the wall clock, which neither the
            // Rx test clock nor idling moves.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static DiscoverFragment openDiscover(PyuActHome home) {
        // R.id.a04 is the home tab's TabLayout; tab 1 holds the discover page.
        TabLayout tabs = home.findViewById(R.id.a04);
        tabs.getTabAt(1).view.performClick();
        idle();
        DiscoverFragment discover = null;
        // DiscoverFragment is a child of HomeTabsFragment, so it is looked up in that fragment's
        // child manager, not the activity's.
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag(HomeTabsFragment.class.getName())
                .getChildFragmentManager().getFragments())
            if (f instanceof DiscoverFragment) discover = (DiscoverFragment) f;
        DiscoverFragment d = discover;
        // The copy to an effectively final local lets the lambda use it; the page counts as loaded
        // once it holds more than two items.
        idleUntil(() -> d.dataList.size() > 2, 5000);
        return d;
    }

    private static PyuDiscoverBean firstPost(DiscoverFragment discover, Predicate<PyuDiscoverBean> which) {
        // Returns the first matching post in list order; if none matches, the AssertionError lists
        // the whole data list to show what was loaded.
        for (Object o : discover.dataList) if (o instanceof PyuDiscoverBean && which.test((PyuDiscoverBean) o)) return (PyuDiscoverBean) o;
        throw new AssertionError("no such post in " + discover.dataList);
    }

    private static List<?> items(RecyclerView list) {
        // Every list checked here uses a MultiTypeAdapter; any other adapter would fail with a
        // ClassCastException.
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives an empty list instead of failing, so the J10 wait can
        // poll before the following list is bound.
        if (list.getAdapter() != null) for (Object o : items(list)) if (o instanceof PyuUserShow) out.add(((PyuUserShow) o).getNickName());
        return out;
    }

    /** The row view of the first item that matches, scrolled into view. */
    private static View row(RecyclerView list, Predicate<Object> which) {
        List<?> items = items(list);
        for (int i = 0; i < items.size(); i++) {
            if (!which.test(items.get(i))) continue;
            // Scrolling alone only requests a layout; measuring and laying out at the list's
            // current size makes the holder at position i exist, so
            // findViewHolderForAdapterPosition doesn't return null.
            list.scrollToPosition(i);
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no such row");
    }

    /**
     * Discards every queued started-activity intent, so later checks only see what the next action
     * starts.
     */
    private void drainStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Discards every queued started-service intent.
     */
    private void drainServices() {
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    /**
     * Returns the first queued intent that targets the given screen, removing it and every earlier
     * one from the queue; intents with no component are skipped, and null means none is queued.
     */
    private Intent nextStartedNow(Class<?> screen) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        return null;
    }

    /**
     * Like nextStartedNow but fails with the screen's name when nothing matching was started.
     */
    private Intent started(Class<?> screen) {
        Intent i = nextStartedNow(screen);
        assertNotNull(screen.getSimpleName() + " was not opened", i);
        return i;
    }

    /** Rx timers run on this clock from now on (the heartbeat's interval, the reminders' timers). */
    private static TestScheduler installClock() {
        TestScheduler clock = new TestScheduler();
        // The handler returns the same clock for every computation scheduler, so every Rx timer
        // created from now on uses it until tearDown resets the plugins.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return clock;
    }

    private static void tick(TestScheduler clock, int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Idling after the clock moves runs the main-thread work the fired timers posted.
        idle();
    }

    /**
     * The service sends at most one report per 30 s of wall-clock time, which a test can't move
     * forward: the last report is made to lie a minute back instead of waiting.
     */
    private static void lastReportLongAgo(ServiceController<PyuHeartService> heart) {
        // 60 000 ms back is twice the 30 s guard, so the next tick's report goes out.
        heart.get().lastReportTime = System.currentTimeMillis() - 60_000;
    }

    /** Runs the heartbeat service the home screen asked for, as the system would. */
    private ServiceController<PyuHeartService> runHeartService() {
        Intent svc;
        // Skips other queued services until PyuHeartService's intent is found or the queue is
        // empty.
        do svc = shadowOf(app).getNextStartedService();
        while (svc != null && !svc.getComponent().getClassName().equals(PyuHeartService.class.getName()));
        assertNotNull("the home screen starts the heartbeat", svc);
        // The service is created from the intent the home screen sent, then given one start
        // command with flags 0 and start id 1.
        return Robolectric.buildService(PyuHeartService.class, svc).create().startCommand(0, 1);
    }

    // the server's state, read back through the app's own services

    private static PyuUserInfo userOnServer() {
        // Responses carry the user as an encrypted string in data, decrypted into PyuUserInfo with
        // AesUtil.
        PyuHttpBase<String> r = HttpClient.getRetrofit().create(UserService.class).getUserBasic().blockingFirst();
        return AesUtil.decrypt(r.getData(), PyuUserInfo.class);
    }

    private static int onlineOnServer() {
        return userOnServer().getOnline();
    }

    private static String dndOnServer() {
        // Do-not-disturb is read from the basic data for language "en"; the tests expect "opened"
        // or "closed".
        PyuHttpBase<String> r = HttpClient.getRetrofit().create(MiscService.class).getBasicData("en").blockingFirst();
        return AesUtil.decrypt(r.getData(), PyuCommonDataBean.class).getBasicData().getDontDisturbMode();
    }

    private static int likesOnServer(long feedId) {
        PyuHttpBase<String> r = HttpClient.getRetrofit().create(FeedService.class)
                .getRandomFeed("en", 1, 100).blockingFirst();
        for (PyuDiscoverBean b : AesUtil.decrypt(r.getData(), com.chat.peryu.base.pbeanu.other.PyuDiscoverResult.class).getFeeds())
            if (b.getId() == feedId) return b.getLikedTimes();
        throw new AssertionError("no post " + feedId);
    }

    private static String personalFeedOnServer() {
        PyuHttpBase<String> r = HttpClient.getRetrofit().create(FeedService.class)
                .getPersonalFeed(0L, 0L, 100).blockingFirst();
        StringBuilder out = new StringBuilder();
        for (PyuDiscoverBean b : AesUtil.decrypt(r.getData(), com.chat.peryu.base.pbeanu.other.PyuDiscoverResult.class).getFeeds())
            out.append(b.getContent()).append('\n');
        return out.toString();
    }

    private static String avatarOf(long uid) {
        // Looks up the avatar in the session's loaded user list and fails if the uid is not there.
        for (PyuUserShow u : UserSession.getInstance().getUserShows()) if (u.getUid() == uid) return u.getAvatar();
        throw new AssertionError("no user " + uid);
    }

    /** A purchase paid outside the app (the payment page): order, then the paid trade reported. */
    private static void payOnServer(String productId) {
        PaymentService pay = HttpClient.getRetrofit().create(PaymentService.class);
        PyuOrderParams order = new PyuOrderParams();
        // A card payment from the USA for the given product creates the order; reporting its trade
        // marks it paid.
        order.setChannelId("card");
        order.setCountry("USA");
        order.setProductId(productId);
        // The order id arrives as a string and is parsed to a Long for reportTrade, which must
        // return true.
        String orderId = pay.createOrder(order).blockingFirst().getData().getOrderId();
        assertTrue(pay.reportTrade(Long.valueOf(orderId)).blockingFirst().getData());
    }

    /** A post published from another device of the logged-in user. */
    private static void publishOnServer(String text) throws IOException {
        com.chat.peryu.base.pbeanu.http.PyuFeedParams p = new com.chat.peryu.base.pbeanu.http.PyuFeedParams();
        p.setContent(text);
        p.setType(0);
        p.setResUrl(AppConfig.BASE_URL + "/oss/seed/feed_mine_1.png#"); // the app posts 1 to 3 pictures
        // execute runs the request synchronously, so the post exists on the server before the test
        // refreshes the feed.
        assertTrue(HttpClient.getRetrofit().create(FeedService.class).publishFeed(p).execute().isSuccessful());
    }
}
