package com.chat.smth.peryu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuDownloadService;
import com.chat.peryu.base.pbeanu.msg.PyuCallVideoMessage;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuCallInvitation;
import com.chat.peryu.base.utils.PyuJzStdAssert;
import com.chat.peryu.message.yucallee.PyuActMockCallee;
import com.chat.peryu.message.yucallee.PyuActVideoCallee;
import com.chat.peryu.message.yucaller.PyuActVideoCaller;
import com.chat.peryu.message.yufinish.PyuActMocFinish;
import com.chat.peryu.message.yufinish.PyuActVideFinish;
import com.chat.peryu.message.yufinish.PyuActVideoFinishDiamondLack;
import com.chat.peryu.message.yumatch.PyuMatchCallerAct;
import com.chat.peryu.message.yumatch.PyuMatchingAct;
import com.chat.peryu.message.yumsg.PyuActMessageChat;
import com.chat.peryu.message.yuvideo.PyuActMockView;
import com.chat.peryu.message.yuvideo.PyuActVideoView;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActStart;
import com.chat.smth.peryu.puact.PyuActUserIntro;
import com.chat.smth.peryu.puview.PyuVideoNotifyView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.permissionx.guolindev.dialog.RationaleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.call.match.CallDialog;
import app.chat.StringRes;
import app.chat.ViewIds;
import app.chat.core.AppConfig;
import app.chat.core.CallEngineManager;
import app.chat.core.CommonUtils;
import app.chat.core.DialogQueueManager;
import app.chat.core.RtmCallController;
import app.chat.core.UserSession;
import app.dialog.AnimationDialog;
import app.dialog.ConfirmDialog;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.PayChannelDialog;
import app.dialog.RatingDialog;
import app.dialog.VipPrivilegeDialog;
import app.dialog2.BonusMessageDialog;
import app.storage.AuthTokenStore;
import app.ui.base.AesUtil;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Jobs J32–J38: outgoing and incoming calls, the call in progress, summaries, mock calls, matching, gift resources. */
public class CallJobsTest extends AppTest {
    private static final long LINA = 100101L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Peer> peers = new ArrayList<>();
    /** Calls the test made, ended on the server afterwards so that the anchors are free for the next test. */
    private final List<long[]> calls = new ArrayList<>();
    private final List<PyuActVideoCaller> callers = new ArrayList<>();
    /** The app's timers (RxJava's computation scheduler) run on this clock once a test takes it over. */
    private final TestScheduler clock = new TestScheduler();
    /** Lina's side of the video call made by connectedCall. */
    private CallEngineManager linaVideo;
    private ActivityController<PyuActHome> homeScreen;

    @Before
    public void setUp() {
        AuthTokenStore.init(app);
        AuthTokenStore.clear();
        RtmCallController.getInstance().logout();
        PyuVideoNotifyView.isShow = false; // a fresh process: no caller-video pop-up on screen
        PayChannelDialog.lastShowTime = 0L;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        for (PyuActVideoCaller c : callers) if (c.channelId != null) calls.add(new long[]{c.channelId, c.calleeId});
        for (long[] c : calls) {
            try {
                server(token(anchorName(c[1])), "GET", "/call/complete?channelId=" + c[0], null);
            } catch (IOException | RuntimeException ignored) {
                // already ended
            }
        }
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        for (Peer p : peers) p.client.release();
        if (linaVideo != null) linaVideo.leaveChannel();
        RxJavaPlugins.reset();
    }

    // --- J32 ---------------------------------------------------------------------------------------

    @Test
    public void J32_outgoingCall_createsTheCallRingsThePeerAndHangsUp() throws Exception {
        Peer lina = peer(LINA);
        PyuActHome home = openHome(fresh());
        PyuActVideoCaller caller = callFromHome(home, "Lina");
        assertEquals("Lina", ((TextView) caller.findViewById(ViewIds.nickNameText)).getText().toString());

        // the server made the call and the peer's phone rings with the caller's card
        until(() -> !lina.invitations.isEmpty());
        RemoteInvitation ring = lina.invitations.get(0);
        assertEquals(String.valueOf(me()), ring.getCallerId());
        assertEquals(CommonUtils.buildRoomKey(caller.channelId), ring.getChannelId());
        PyuCallInvitation card = new Gson().fromJson(ring.getContent(), PyuCallInvitation.class);
        assertEquals(UserSession.getInstance().getUserInfo().getNickName(), card.getNickName());
        assertEquals("rtc-" + caller.channelId + "-" + LINA, card.getCalleeToken());
        assertTrue(caller.hangUpButton.isEnabled());

        // hang up: the invitation is withdrawn, the server cancels the call, the screen closes
        caller.hangUpButton.performClick();
        until(() -> lina.events.contains("canceled"));
        until(() -> app.getString(StringRes.callCanceled).equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(caller::isFinishing, 3000);
        assertEquals("canceled", callState(caller.channelId, token("Lina")));
        assertEquals("MY_HANG_UP 00:00", lastCallStatus(LINA)); // the chat with Lina tells of the call
    }

    @Test
    public void J32_outgoingCall_refusedOpensTheSummaryAndUnansweredIsWithdrawnAt30s() throws Exception {
        Peer lina = peer(LINA);
        PyuActHome home = openHome(fresh());
        holdTimers();
        // the peer refuses: the caller tells so, closes and opens the summary without call figures
        PyuActVideoCaller caller = callFromHome(home, "Lina");
        until(() -> !lina.invitations.isEmpty());
        server(token("Lina"), "GET", "/call/reject?channelId=" + caller.channelId, null);
        lina.client.getRtmCallManager().refuseRemoteInvitation(lina.invitations.get(0), null);
        until(() -> app.getString(StringRes.otherHangUp).equals(ShadowToast.getTextOfLatestToast()));
        Intent summary = nextStarted(PyuActVideFinish.class);
        assertEquals(LINA, summary.getLongExtra("viewedId", 0));
        assertEquals("", summary.getStringExtra("callDetailBean"));
        later(600);
        assertTrue(caller.isFinishing());
        assertEquals("OTHER_HANG_UP 00:00", lastCallStatus(LINA));

        // nobody answers: a hint at 20 s, the invitation is withdrawn at 30 s and the server cancels the call
        PyuActVideoCaller unanswered = callFromHome(home, "Lina");
        until(() -> lina.invitations.size() == 2);
        later(20000);
        assertEquals(app.getString(StringRes.ringTimeout), ShadowToast.getTextOfLatestToast());
        assertFalse(lina.events.contains("canceled"));
        later(10000);
        until(() -> lina.events.contains("canceled"));
        until(() -> app.getString(StringRes.callCanceled).equals(ShadowToast.getTextOfLatestToast()));
        later(600);
        assertTrue(unanswered.isFinishing());
        assertEquals("canceled", callState(unanswered.channelId, token("Lina")));
    }

    @Test
    public void J32_createCallRefusals_shortBalanceOffersDiamondsBusyPeerOpensTheSummary() throws Exception {
        Peer aisha = peer(100102L);
        PyuActHome home = openHome(fresh());
        // 60 diamonds do not pay for a minute with Aisha (120 a minute): 5102, the diamond offer, no ringing
        PyuActVideoCaller caller = callFromHome(home, "Aisha");
        until(() -> shown(DiamondPurchaseDialog.class) != null);
        assertEquals(StringRes.balanceNotEnough, shown(DiamondPurchaseDialog.class).titleResId);
        assertNull(caller.channelId);
        assertTrue(aisha.invitations.isEmpty());
        shown(DiamondPurchaseDialog.class).dismiss();

        // Dewi is busy: 5104, and 2 s later the summary for her
        holdTimers();
        callFromHome(home, "Dewi");
        Intent[] summary = new Intent[1];
        idleUntil(() -> {
            later(100);
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(PyuActVideFinish.class.getName())) summary[0] = i;
            return summary[0] != null;
        }, 10000);
        assertEquals(100104L, summary[0].getLongExtra("viewedId", 0));
    }

    @Test
    public void J32_callGate_anOfflinePeerOrMissingSignallingOpensNoCallScreen() throws Exception {
        PyuActHome home = openHome(fresh());
        // Elif is offline: her profile's call button only tells so and notes the missed call in her chat
        View card = row(grid(home), "Elif");
        card.findViewById(ViewIdRes.avatar).performClick();
        PyuActUserIntro profile = opened(PyuActUserIntro.class);
        until(() -> profile.userDetail != null);
        throttle();
        profile.findViewById(R.id.se).performClick();
        assertEquals(app.getString(StringIds.USER_OFFLINE), ShadowToast.getTextOfLatestToast());
        assertEquals("MY_HANG_UP 00:00", lastCallStatus(100105L));
        // call signalling is not logged in: a message instead of a call
        RtmCallController.getInstance().logout();
        throttle();
        row(grid(home), "Lina").findViewById(ViewIdRes.callButton).performClick();
        assertEquals(app.getString(StringIds.NEED_CHARGE_TIP), dialogText());
        advance(500);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(PyuActVideoCaller.class.getName(), i.getComponent().getClassName());
        }
    }

    // --- J33 ---------------------------------------------------------------------------------------

    @Test
    public void J33_incomingCall_ringsWithTheCallersCardAndIsAnswered() throws Exception {
        Peer lina = peer(LINA);
        openHome(fresh());
        long channelId = ring(lina, "Lina");
        PyuActVideoCallee callee = opened(PyuActVideoCallee.class);
        assertEquals("Lina", ((TextView) callee.findViewById(R.id.caller_name)).getText().toString());
        throttle();
        callee.answerButton.performClick();
        until(() -> lina.events.contains("accepted"));
        Intent chat = nextStarted(PyuActVideoView.class);
        assertEquals(channelId, chat.getLongExtra("pr_chat_channelId", 0));
        assertEquals(LINA, chat.getLongExtra("pr_chat_viewedId", 0));
        assertFalse(chat.getBooleanExtra("pr_chat_isCaller", true));
        assertEquals("rtc-" + channelId + "-" + me(), chat.getStringExtra("pr_chat_token"));
        idleUntil(callee::isFinishing, 3000);
        assertEquals("completed", callState(channelId, token("Lina")));
    }

    @Test
    public void J33_incomingCall_rejectedCanceledOrUnaffordable() throws Exception {
        Peer lina = peer(LINA);
        String nick = fresh();
        openHome(nick);
        // hang up: the server rejects the call, the caller hears the refusal, the screen closes
        long first = ring(lina, "Lina");
        PyuActVideoCallee callee = opened(PyuActVideoCallee.class);
        throttle();
        callee.hangUpButton.performClick();
        until(() -> lina.events.contains("refused"));
        assertEquals(app.getString(R.string.call_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", callState(first, token("Lina")));
        idleUntil(callee::isFinishing, 3000);

        // the caller gives up: the screen tells so and closes
        long second = ring(lina, "Lina");
        PyuActVideoCallee again = opened(PyuActVideoCallee.class);
        server(token("Lina"), "GET", "/call/cancel?channelId=" + second, null);
        lina.client.getRtmCallManager().cancelLocalInvitation(lina.outgoing, null);
        until(() -> app.getString(R.string.room_cancel_invite).equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(again::isFinishing, 3000);

        // under 60 diamonds the answer button offers diamonds instead of answering
        sendGiftOnServer(AuthTokenStore.getAuthToken().getAccessToken(), LINA, "g_rose");
        openHome(nick);
        long third = ring(lina, "Lina");
        PyuActVideoCallee poor = opened(PyuActVideoCallee.class);
        throttle();
        poor.answerButton.performClick();
        assertEquals(R.string.rational_diamond_text, shown(DiamondPurchaseDialog.class).titleResId);
        advance(500);
        assertFalse(lina.events.contains("accepted"));
        server(token("Lina"), "GET", "/call/cancel?channelId=" + third, null);
    }

    // --- J34 ---------------------------------------------------------------------------------------

    @Test
    public void J34_callInProgress_timerGiftsFollowTokenRenewalAndHangUp() throws Exception {
        String nick = fresh();
        buyDiamonds(nick, "diamond_300");
        PyuActVideoView call = connectedCall(nick);
        long balance = UserSession.getInstance().getUserInfo().getBalance();
        assertTrue(balance >= 300);
        later(3000);
        assertEquals("00:03", call.callTimer.getText().toString());
        assertEquals(View.INVISIBLE, call.countdownText.getVisibility());

        // follow the anchor
        assertEquals(View.VISIBLE, call.followIcon.getVisibility());
        call.followIcon.performClick();
        until(() -> call.followIcon.getVisibility() == View.GONE);
        assertEquals(app.getString(StringRes.followSuccess), ShadowToast.getTextOfLatestToast());

        // a ring (199) and a heart (30) from the gift panel: paid on the server, the balance goes down
        call.giftButton.performClick();
        runDownloads("ring", "heart");
        sendGift(call.giftSelector, 199);
        until(() -> UserSession.getInstance().getUserInfo().getBalance() == balance - 199);
        assertTrue(ShadowDialog.getShownDialogs().stream().filter(AnimationDialog.class::isInstance).map(AnimationDialog.class::cast)
                .reduce((a, b) -> b).get().filePath.endsWith("download/ring"));
        call.giftButton.performClick();
        sendGift(call.giftSelector, 30);
        until(() -> UserSession.getInstance().getUserInfo().getBalance() == balance - 229);

        // the token is renewed every minute: what is left now pays for under two minutes, so the countdown starts
        later(60000);
        until(() -> call.countdownText.getVisibility() == View.VISIBLE);

        // hang up asks first; confirmed, the call completes and the summary opens
        Intent summary = hangUp(call);
        assertEquals(PyuActVideFinish.class.getName(), summary.getComponent().getClassName());
        assertTrue(summary.getStringExtra("callDetailBean").contains("\"giftDiamond\":229"));
        assertEquals("completed", callState(call.channelId, token("Lina")));
    }

    @Test
    public void J34_lowBalance_countdownOffersDiamondsAt30sAPaymentStopsItAndGiftsKeepAMinuteInReserve() throws Exception {
        String nick = fresh();
        PyuActVideoView call = connectedCall(nick);
        // 60 diamonds pay for one minute with Lina: the countdown starts at once, from what the server says is left of it
        // (the seconds since the answer, in real time, are gone)
        until(() -> call.countdownText.getVisibility() == View.VISIBLE);
        int left = Integer.parseInt(call.countdownText.getText().toString());
        assertTrue(left > 30 && left <= 60);
        later((left - 29) * 1000L + 500);
        assertEquals("30", call.countdownText.getText().toString());
        DiamondPurchaseDialog offer = shown(DiamondPurchaseDialog.class);
        assertEquals(StringRes.rechargeHint, offer.titleResId);
        offer.dismiss();

        // a gift must leave the current minute paid: 60 - 60 leaves nothing for a rose (10)
        call.giftButton.performClick();
        sendGift(call.giftSelector, 10);
        assertEquals(StringIds.stringNotEnoughDiamond, shown(DiamondPurchaseDialog.class).titleResId);
        assertEquals(60L, (long) UserSession.getInstance().getUserInfo().getBalance());

        // a payment (on the payment page): the server's official notice stops the countdown
        buyDiamonds(nick, "diamond_60");
        until(() -> call.countdownText.getVisibility() == View.INVISIBLE);
        later(5000);
        assertEquals("", call.countdownText.getText().toString());

        // the anchor hangs up: the call ends on its own and, the balance covering a minute again, the summary opens
        linaVideo.leaveChannel();
        until(() -> app.getString(StringRes.callEnded).equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(PyuActVideFinish.class);
        assertEquals("completed", callState(call.channelId, token("Lina")));
    }

    // --- J35 ---------------------------------------------------------------------------------------

    @Test
    public void J35_callSummary_showsTheFiguresFollowRecommendationsAndRating() throws Exception {
        String nick = fresh();
        buyDiamonds(nick, "diamond_300");
        PyuActVideoView call = connectedCall(nick);
        later(2000);
        PyuActVideFinish summary = opened(PyuActVideFinish.class, hangUp(call));
        long balance = serverBalance();
        assertEquals("60", text(summary, ViewIds.callDiamondText));
        assertEquals("0", text(summary, ViewIds.giftDiamondText));
        assertEquals(String.valueOf(balance), text(summary, ViewIds.balanceText));
        assertEquals("Lina", text(summary, ViewIds.nickNameText));
        assertEquals(balance, (long) UserSession.getInstance().getUserInfo().getBalance());
        assertEquals("PICK_UP " + text(summary, ViewIds.durationText), lastCallStatus(LINA));

        // the first call asks for a rating 1.5 s later
        later(1500);
        assertNotNull(shown(RatingDialog.class));
        shown(RatingDialog.class).dismiss();

        // follow from the summary
        until(() -> summary.followButton.getVisibility() == View.VISIBLE);
        summary.followButton.performClick();
        until(() -> summary.followButton.getVisibility() == View.GONE);
        assertEquals(app.getString(StringRes.followSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server(AuthTokenStore.getAuthToken().getAccessToken(), "GET", "/user-info/check-follow?followUid=" + LINA, null)
                .get("data").getAsInt());

        // online anchors are recommended; opening one closes the summary
        until(() -> summary.recommendLayout.getVisibility() == View.VISIBLE);
        View card = row(summary.recommendList, "Maya");
        card.findViewById(ViewIdRes.avatar).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone screen tall enough for the tiers
    public void J35_lowBalanceSummary_offersRechargeTiersAndChat() throws Exception {
        PyuActVideoView call = connectedCall(fresh());
        PyuActVideoFinishDiamondLack summary = opened(PyuActVideoFinishDiamondLack.class, hangUp(call));
        assertEquals("0", text(summary, ViewIds.balanceText));
        assertEquals("60", text(summary, ViewIds.callDiamondText));
        // three tiers (first, second and fifth of the diamond products), the second chosen
        List<PyuProductInfo> all = UserSession.getInstance().getProductInfo().getDiamonds();
        assertEquals(List.of(all.get(0), all.get(1), all.get(4)), summary.products);
        assertEquals(1, summary.diamondSelector.getPosition());
        until(() -> summary.productRecycler.getChildCount() >= 2);
        summary.productRecycler.getChildAt(0).findViewById(ViewIdRes.productLayout).performClick();
        assertEquals(0, summary.diamondSelector.getPosition());
        // buy: the pay-channel dialog for that tier shows once its channels have loaded
        summary.findViewById(ViewIds.buyButton).performClick();
        until(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(ViewIdRes.productTitle) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(all.get(0).getTitle(), ((TextView) pay.findViewById(ViewIdRes.productTitle)).getText().toString());
        pay.dismiss();
        // chat now opens the chat with the anchor
        summary.findViewById(ViewIds.chatButton).performClick();
        assertEquals(String.valueOf(LINA), nextStarted(PyuActMessageChat.class).getStringExtra("pr_msgChat_uid"));
    }

    // --- J36 ---------------------------------------------------------------------------------------

    @Test
    public void J36_mockCall_ringsFromAnIMMessagePlaysTheVideoAndShowsTheSummary() throws Exception {
        openHome(fresh());
        PyuApp.foregroundSince = System.currentTimeMillis() - 20000; // the app has been in front for 20 s
        String video = AppConfig.BASE_URL + "/oss/seed/video_" + LINA + ".mp4";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(4000, 0);
        media.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), media);
        mockCallFromLina("{\"age\":\"24\",\"playVoice\":0}");

        // the mock call rings with the sender's card
        PyuActMockCallee ringing = opened(PyuActMockCallee.class);
        assertEquals("Lina", ((TextView) ringing.findViewById(R.id.caller_name)).getText().toString());
        throttle();
        ringing.answerView.performClick();

        // answered: the 4 s video plays as a call, with a timer from the moment it shows
        holdTimers();
        PyuActMockView playing = opened(PyuActMockView.class);
        assertEquals("Lina", text(playing, ViewIds.nickName));
        PyuJzStdAssert player = playing.findViewById(ViewIds.videoPlayer);
        until(() -> player.textureView != null);
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        until(() -> playing.introStarted);
        later(500);
        assertEquals(View.GONE, playing.coverImage.getVisibility());
        later(2000);
        assertEquals("00:02", playing.timerView.getText().toString());

        // the video ends: 1.5 s later the summary shows the length and the sender
        idleUntil(() -> {
            later(100);
            return playing.isFinishing();
        }, 10000);
        PyuActMocFinish summary = opened(PyuActMocFinish.class);
        assertEquals("Lina", text(summary, ViewIds.nickNameText));
        assertEquals("ID：" + LINA, text(summary, ViewIds.idText));
        assertEquals(CommonUtils.formatDuration(playing.timerView.getTimeCount()), text(summary, ViewIds.durationText));
        assertEquals(3, summary.diamondProducts.size());
        assertEquals("PICK_UP " + text(summary, ViewIds.durationText), lastCallStatus(LINA));
    }

    @Test
    public void J36_mockCall_unansweredTellsTheSenderAndARealCallTakesOver() throws Exception {
        Peer lina = peer(LINA);
        openHome(fresh());
        PyuApp.foregroundSince = System.currentTimeMillis() - 20000;
        holdTimers();
        // nobody answers for 30 s: the screen closes, the sender's chat tells of it and, 10-14 s later, gets her reply
        mockCallFromLina("{\"age\":\"24\",\"answerNeeded\":1,\"answerItem2\":\"Sorry, I missed it\",\"replyItem2\":\"Call me later!\"}");
        PyuActMockCallee ringing = opened(PyuActMockCallee.class);
        later(30000);
        assertEquals(app.getString(R.string.call_cancel), ShadowToast.getTextOfLatestToast());
        later(600);
        assertTrue(ringing.isFinishing());
        assertEquals("NOT_PICK_UP 0", lastCallStatus(LINA));
        later(14000);
        until(() -> "Call me later!".equals(lastText(LINA)));

        // back on the home screen (its caller-video pop-up closed) a second one rings, then Lina really calls: the
        // real call takes over
        homeScreen.pause().resume();
        PyuVideoNotifyView popUp = byClass(homeScreen.get().getWindow().getDecorView(), PyuVideoNotifyView.class);
        if (popUp.getVisibility() == View.VISIBLE) popUp.closeIv.performClick();
        mockCallFromLina("{\"age\":\"24\"}");
        PyuActMockCallee second = opened(PyuActMockCallee.class);
        ring(lina, "Lina");
        until(second::isFinishing);
        later(400);
        opened(PyuActVideoCallee.class);
    }

    @Test
    public void J36_callerVideoPopUp_showsAnOnlineAnchorsVideoOnHomeAndCallsHer() throws Exception {
        Peer lina = peer(LINA);
        PyuActHome home = openHome(fresh());
        PyuVideoNotifyView popUp = byClass(home.getWindow().getDecorView(), PyuVideoNotifyView.class);
        assertNotEquals(View.VISIBLE, popUp.getVisibility());
        advance(30000); // the first pop-up comes 30 s after the home screen opens
        until(() -> popUp.getVisibility() == View.VISIBLE);
        String name = popUp.nicknameTv.getText().toString();
        assertTrue(List.of("Maya", "Lina", "Aisha", "Nora").contains(name));
        assertEquals(app.getString(R.string.kl), popUp.tvConnectTip.getText().toString());
        throttle();
        popUp.avatarImg.performClick();
        PyuActVideoCaller caller = opened(PyuActVideoCaller.class);
        callers.add(caller);
        assertEquals(name, text(caller, ViewIds.nickNameText));
        until(() -> caller.channelId != null);
    }

    // --- J37 ---------------------------------------------------------------------------------------

    @Test
    public void J37_matching_firstVisitConfirmsMatchesAVideoCardAndCallsIt() throws Exception {
        PyuActHome home = openHome(fresh());
        holdTimers();
        matchTab(home);
        // a first-time user (nothing spent, 60 diamonds) is asked first, with the hint
        app.call.match.ConfirmDialog ask = shown(app.call.match.ConfirmDialog.class);
        assertEquals(View.VISIBLE, ask.findViewById(ViewIds.hintView).getVisibility());
        throttle();
        ask.findViewById(ViewIds.confirmButton).performClick();
        PyuMatchingAct matching = opened(PyuMatchingAct.class);
        assertEquals("60", ((TextView) matching.findViewById(R.id.tv_balance)).getText().toString());

        // 5 to 11 s later a match: a video card of an anchor
        CallDialog card = nextMatch();
        assertEquals(card.userInfo.getNickName(), ((TextView) card.findViewById(ViewIds.tv_nickname)).getText().toString());

        // call her: the match caller screen creates the call and rings her
        Peer anchor = peer(card.userInfo.getUid());
        throttle();
        card.findViewById(ViewIds.tv_primary_action).performClick();
        assertEquals(1, AuthTokenStore.readMatchType(app)); // matches seen, kept for the free quota
        PyuMatchCallerAct caller = opened(PyuMatchCallerAct.class);
        until(() -> !anchor.invitations.isEmpty());
        calls.add(new long[]{caller.channelId, card.userInfo.getUid()});
        server(token(card.userInfo.getNickName()), "GET", "/call/accept?channelId=" + caller.channelId, null);
        anchor.client.getRtmCallManager().acceptRemoteInvitation(anchor.invitations.get(0), null);
        Intent chat = nextStarted(PyuActVideoView.class);
        assertEquals((long) card.userInfo.getUid(), chat.getLongExtra("pr_chat_viewedId", 0));
        assertTrue(chat.getBooleanExtra("pr_chat_isMatch", false));
        assertEquals("completed", callState(caller.channelId, token(card.userInfo.getNickName())));
    }

    @Test
    public void J37_freeMatchQuota_after25MatchesOnlyVipMayMatch() throws Exception {
        // a non-VIP user who has seen 24 matches gets one more; asking for the next offers VIP, and closing it ends matching
        PyuActHome home = openHome(fresh());
        holdTimers();
        AuthTokenStore.writeMatchType(app, 24);
        matchTab(home);
        shown(app.call.match.ConfirmDialog.class).findViewById(ViewIds.cancelButton).performClick();
        throttle();
        byId(home.getWindow().getDecorView(), ViewIds.tv_start_match).performClick();
        PyuMatchingAct matching = opened(PyuMatchingAct.class);
        CallDialog last = nextMatch();
        throttle();
        last.findViewById(ViewIds.ll_secondary_action).performClick(); // "next"
        VipPrivilegeDialog vip = shown(VipPrivilegeDialog.class);
        vip.findViewById(ViewIdRes.closeButton).performClick();
        assertTrue(matching.isFinishing());
        assertEquals(25, AuthTokenStore.readMatchType(app));

        // now the start button offers VIP instead of matching
        throttle();
        byId(home.getWindow().getDecorView(), ViewIds.tv_start_match).performClick();
        assertNotNull(shown(VipPrivilegeDialog.class));
        advance(500);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(PyuMatchingAct.class.getName(), i.getComponent().getClassName());
        }

        // a VIP (who has paid, so no first-visit question) still matches on this phone
        String vipUser = fresh();
        buyDiamonds(vipUser, "vip_30");
        PyuActHome vipHome = openHome(vipUser);
        matchTab(vipHome);
        assertNull(shown(app.call.match.ConfirmDialog.class));
        throttle();
        byId(vipHome.getWindow().getDecorView(), ViewIds.tv_start_match).performClick();
        nextStarted(PyuMatchingAct.class);
    }

    @Test
    public void J37_refusedCameraAndMicrophone_areAskedForOnceAndHangUpCloses() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // once refused, the phone explains them, naming their groups in the reason dialog
        for (String p : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        for (String group : new String[]{"android.permission-group.CAMERA", "android.permission-group.MICROPHONE"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group;
            info.labelRes = android.R.string.untitled;
            shadowOf(app.getPackageManager()).addPermissionGroupInfo(info);
        }
        Peer lina = peer(LINA);
        PyuActHome home = openHome(fresh());
        // an outgoing call: no call is made, and hang up closes the screen
        PyuActVideoCaller caller = callFromHome(home, "Lina");
        refuse(caller);
        assertNull(caller.channelId);
        caller.hangUpButton.performClick();
        idleUntil(caller::isFinishing, 3000);

        // an incoming call: hang up refuses it
        ring(lina, "Lina");
        PyuActVideoCallee callee = opened(PyuActVideoCallee.class);
        refuse(callee);
        throttle();
        callee.hangUpButton.performClick();
        until(() -> lina.events.contains("refused"));

        // matching: refused once, it does not start, and nothing asks again
        matchTab(home);
        throttle();
        shown(app.call.match.ConfirmDialog.class).findViewById(ViewIds.confirmButton).performClick();
        refuse(home);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains(PyuMatchingAct.class.getName()));
        }
    }

    /** The user refuses camera and microphone, then cancels the screen's reason for them: no new request follows. */
    private static void refuse(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        shown(RationaleDialog.class).getNegativeButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, shadow.getLastRequestedPermission());
    }

    // --- J38 ---------------------------------------------------------------------------------------

    @Test
    public void J38_giftResources_downloadWhatThePayingUserCanAffordAndPlayOneAtATime() throws Exception {
        String nick = fresh();
        buyDiamonds(nick, "diamond_300");
        PyuActHome home = openHome(nick);
        long balance = UserSession.getInstance().getUserInfo().getBalance();
        // the official account tells of the payment: the home screen shows the bonus, reads the user again and starts
        // the download service, which fetches the gifts the balance covers
        until(() -> shown(BonusMessageDialog.class) != null);
        runDownloads("rose", "heart", "kiss", "ring");
        for (String g : new String[]{"car", "castle"}) assertFalse(g, new File(app.getCacheDir(), "download/" + g).exists());
        assertTrue(balance < 520);

        // the animation queue plays gifts one after another; one not downloaded plays nothing
        int before = ShadowDialog.getShownDialogs().size();
        DialogQueueManager.getInstance().enqueue(home, "rose");
        DialogQueueManager.getInstance().enqueue(home, "heart");
        DialogQueueManager.getInstance().enqueue(home, "car");
        AnimationDialog first = (AnimationDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing() && first.filePath.endsWith("download/rose"));
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        until(() -> !first.isShowing());
        AnimationDialog second = (AnimationDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.filePath.endsWith("download/heart"));
        until(() -> !second.isShowing());
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
    }

    // --- helpers: people and screens -----------------------------------------------------------------

    private static String fresh() {
        return "t" + System.nanoTime();
    }

    /** Logs in (a new nickname creates a user), runs the splash and opens the home screen; waits for call signalling. */
    private PyuActHome openHome(String nick) throws IOException {
        RxJavaPlugins.setComputationSchedulerHandler(null); // the splash runs on real time
        RtmCallController.getInstance().logout();
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick
                + "\",\"password\":\"pw\"}"));
        opened.add(Robolectric.buildActivity(PyuActStart.class).setup());
        ActivityController<PyuActHome> home = Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup();
        opened.add(home);
        homeScreen = home;
        until(() -> RtmCallController.getInstance().isLoggedIn());
        return home.get();
    }

    /** Taps the call icon on the user's card in the home grid and opens the caller screen it starts. */
    private PyuActVideoCaller callFromHome(PyuActHome home, String name) throws InterruptedException {
        View card = row(grid(home), name);
        throttle();
        card.findViewById(ViewIdRes.callButton).performClick();
        PyuActVideoCaller caller = opened(PyuActVideoCaller.class);
        callers.add(caller);
        return caller;
    }

    /** The user grid of the home screen's first tab. */
    private static RecyclerView grid(PyuActHome home) {
        RecyclerView[] grid = new RecyclerView[1];
        until(() -> (grid[0] = byId(home.getWindow().getDecorView(), R.id.xr)) != null);
        return grid[0];
    }

    /** Calls Lina from the home grid; she answers on the server and her phone, and her video joins the call. */
    private PyuActVideoView connectedCall(String nick) throws Exception {
        Peer lina = peer(LINA);
        PyuActHome home = openHome(nick);
        holdTimers();
        PyuActVideoCaller caller = callFromHome(home, "Lina");
        until(() -> !lina.invitations.isEmpty());
        server(token("Lina"), "GET", "/call/accept?channelId=" + caller.channelId, null);
        lina.client.getRtmCallManager().acceptRemoteInvitation(lina.invitations.get(0), null);
        PyuActVideoView call = opened(PyuActVideoView.class);
        linaVideo = new CallEngineManager();
        linaVideo.joinChannel("rtc-" + caller.channelId + "-" + LINA, caller.channelId, LINA);
        until(() -> call.videoContainer.getChildCount() > 0);
        return call;
    }

    /** Lina calls the signed-in user: the server makes the call, her phone sends the invitation; answers the channel. */
    private long ring(Peer lina, String name) throws IOException {
        JsonObject c = server(token(name), "POST", "/call/create", "{\"calleeId\":" + me() + ",\"callType\":0}").getAsJsonObject("data");
        assertEquals(0, c.get("errorCode").getAsInt());
        long channelId = c.get("channelId").getAsLong();
        calls.add(new long[]{channelId, LINA});
        PyuCallInvitation card = new PyuCallInvitation();
        card.setNickName(name);
        card.setAge(24);
        card.setGender(0);
        card.setCalleeToken(c.get("calleeToken").getAsString());
        lina.outgoing = lina.client.getRtmCallManager().createLocalInvitation(String.valueOf(me()));
        lina.outgoing.setContent(new Gson().toJson(card));
        lina.outgoing.setChannelId(CommonUtils.buildRoomKey(channelId));
        lina.client.getRtmCallManager().sendLocalInvitation(lina.outgoing, null);
        return channelId;
    }

    /** Lina's robot sends the user a video message: the app's mock call (extra: the robot's settings). */
    private static void mockCallFromLina(String extra) {
        PyuCallVideoMessage msg = new PyuCallVideoMessage();
        msg.setResUrl(AppConfig.BASE_URL + "/oss/seed/video_" + LINA + ".mp4");
        msg.setExtra(extra);
        msg.setUserInfo(new UserInfo("global-yame" + LINA, "Lina", Uri.parse(AppConfig.BASE_URL + "/oss/seed/avatar_100101.png")));
        RongIMClient.sendMessageFrom("global-yame" + LINA, "global-yame" + me(), msg);
    }

    /** Taps the gift that costs that many diamonds in the open gift panel once it is unlocked (downloaded), then Send. */
    private static void sendGift(View panel, int diamonds) {
        View[] item = new View[1];
        until(() -> {
            View v = withText(panel, String.valueOf(diamonds));
            while (v != null && v.findViewById(ViewIdRes.giftLock) == null) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            item[0] = v;
            return v != null && v.findViewById(ViewIdRes.giftLock).getVisibility() != View.VISIBLE;
        });
        item[0].findViewById(ViewIdRes.giftLayout).performClick();
        panel.findViewById(ViewIdRes.btnSend).performClick();
    }

    /** Ends the call from its screen (asked first, then confirmed); answers the summary screen it opens. */
    private Intent hangUp(PyuActVideoView call) {
        call.endCallButton.performClick();
        shown(ConfirmDialog.class).findViewById(ViewIdRes.btn_confirm).performClick();
        Intent[] summary = new Intent[1];
        until(() -> {
            for (Intent i; summary[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                String cls = i.getComponent().getClassName();
                if (cls.equals(PyuActVideFinish.class.getName()) || cls.equals(PyuActVideoFinishDiamondLack.class.getName())) summary[0] = i;
            }
            return summary[0] != null;
        });
        return summary[0];
    }

    /** The chat with uid, newest first, as the chat screen would load it. */
    private static List<Message> history(long uid) {
        List<Message> history = new ArrayList<>();
        boolean[] done = new boolean[1];
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "global-yame" + uid, -1, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override public void onSuccess(List<Message> messages) { history.addAll(messages); done[0] = true; }
                    @Override public void onError(RongIMClient.ErrorCode e) { done[0] = true; }
                });
        until(() -> done[0]);
        return history;
    }

    /** The newest call-status bubble in the chat with uid: its status and duration. */
    private static String lastCallStatus(long uid) {
        for (Message m : history(uid)) {
            if (m.getContent() instanceof PyuVideoCallStatusMessage) {
                PyuVideoCallStatusMessage status = (PyuVideoCallStatusMessage) m.getContent();
                return PyuVideoCallStatusMessage.Status.values()[status.getCallStatus()] + " " + status.getDuration();
            }
        }
        return null;
    }

    /** The newest text in the chat with uid. */
    private static String lastText(long uid) {
        for (Message m : history(uid)) if (m.getContent() instanceof TextMessage) return ((TextMessage) m.getContent()).getContent();
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the matching screen's 5-11 s wait pass; answers the video card of the match it shows. */
    private CallDialog nextMatch() {
        later(11000);
        until(() -> shown(CallDialog.class) != null);
        return shown(CallDialog.class);
    }

    /** Opens the home screen's match tab (the bottom bar drops a switch within 100 ms, of real time, of the last one). */
    private static void matchTab(PyuActHome home) throws InterruptedException {
        Thread.sleep(110);
        home.findViewById(ViewIdRes.viewIdG0).performClick();
        advance(500);
        until(() -> byId(home.getWindow().getDecorView(), ViewIds.tv_start_match) != null);
    }

    private static <T extends View> T byClass(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = byClass(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Builds the activity the app has just started, as the system would. */
    private <T extends Activity> T opened(Class<T> cls) {
        return opened(cls, nextStarted(cls));
    }

    private <T extends Activity> T opened(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Takes over the app's timers: from now on they run only as later() moves their clock. */
    private void holdTimers() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    /** Lets ms pass on the app's timers and on the looper. */
    private void later(long ms) {
        for (long t = 0; t < ms; t += 100) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            advance(100);
        }
    }

    /** The laid-out row that shows the text, scrolling the list through to it; waits for it. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            if (found[0] == null && list.getChildCount() > 0) {
                if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 3);
                else list.scrollToPosition(0);
            }
            return found[0] != null;
        });
        return found[0];
    }

    // --- helpers: the other party ------------------------------------------------------------------

    /** The other party's phone: an RTM client logged in as uid that records what reaches it. */
    private Peer peer(long uid) throws Exception {
        Peer p = new Peer(app, String.valueOf(uid));
        peers.add(p);
        return p;
    }

    private static final class Peer implements RtmCallEventListener {
        final RtmClient client;
        final List<RemoteInvitation> invitations = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        LocalInvitation outgoing;

        Peer(Application app, String uid) throws Exception {
            client = RtmClient.createInstance(app, "peer-app", new RtmClientListener() {
                @Override public void onConnectionStateChanged(int state, int reason) { }
                @Override public void onMessageReceived(RtmMessage message, String peerId) { }
                @Override public void onTokenExpired() { }
                @Override public void onPeersOnlineStatusChanged(Map<String, Integer> status) { }
                @Override public void onTokenPrivilegeWillExpire() { }
            });
            client.getRtmCallManager().setEventListener(this);
            client.login("peer-token", uid, null);
        }

        @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) { events.add("ringing"); }
        @Override public void onLocalInvitationAccepted(LocalInvitation i, String response) { events.add("accepted"); }
        @Override public void onLocalInvitationRefused(LocalInvitation i, String response) { events.add("refused"); }
        @Override public void onLocalInvitationCanceled(LocalInvitation i) { events.add("canceled"); }
        @Override public void onLocalInvitationFailure(LocalInvitation i, int error) { events.add("failed " + error); }
        @Override public void onRemoteInvitationReceived(RemoteInvitation i) { invitations.add(i); }
        @Override public void onRemoteInvitationAccepted(RemoteInvitation i) { events.add("accepted"); }
        @Override public void onRemoteInvitationRefused(RemoteInvitation i) { events.add("refused"); }
        @Override public void onRemoteInvitationCanceled(RemoteInvitation i) { events.add("canceled"); }
        @Override public void onRemoteInvitationFailure(RemoteInvitation i, int error) { events.add("failed " + error); }
    }

    // --- helpers: the server -------------------------------------------------------------------------

    private static final String[] ANCHORS = {"Lina", "Aisha", "Maya", "Dewi", "Elif", "Nora"};

    private static String anchorName(long uid) {
        return ANCHORS[(int) (uid - LINA)];
    }

    private static String token(String anchor) throws IOException {
        return loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + anchor + "\",\"password\":\""
                + anchor.toLowerCase() + "-pass\"}").getAccessToken();
    }

    /** The call's state as the server keeps it (completing a call asks it without changing a finished one). */
    private static String callState(long channelId, String token) throws IOException {
        return server(token, "GET", "/call/complete?channelId=" + channelId, null).getAsJsonObject("data").get("remark").getAsString();
    }

    /** The user buys the product by card, the way the payment page reports it. */
    private static void buyDiamonds(String nick, String productId) throws IOException {
        String t = loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick + "\",\"password\":\"pw\"}").getAccessToken();
        JsonObject order = server(t, "POST", "/create/order", "{\"channelId\":\"card\",\"country\":\"USA\",\"productId\":\"" + productId + "\"}");
        String orderId = order.getAsJsonObject("data").get("orderId").getAsString();
        assertEquals(200, server(t, "GET", "/report/trade?tradeId=" + orderId, null).get("code").getAsInt());
    }

    private static long serverBalance() throws IOException {
        String data = server(AuthTokenStore.getAuthToken().getAccessToken(), "GET", "/strong/user-basic", null).get("data").getAsString();
        return AesUtil.decrypt(data, PyuUserInfo.class).getBalance();
    }

    private static void sendGiftOnServer(String token, long to, String giftId) throws IOException {
        String sign = CommonUtils.md5(to + AppConfig.stripSuffix("SIGN_SALT_PLACEHOLDER") + giftId);
        JsonObject r = server(token, "POST", "/gift/send", "{\"recvId\":" + to + ",\"giftId\":\"" + giftId + "\",\"sign\":\"" + sign + "\"}");
        assertEquals(200, r.get("code").getAsInt());
    }

}
