/*
 * Robolectric tests that drive the chat features end to end against a live server and IM client:
 * peers are created on the server, send IM messages to the logged-in user, and the tests then tap
 * through the home, conversation list and chat screens. Each check is made on the views, on the IM
 * store (conversations, history, unread count) or on the server balance. Every activity controller
 * built by home() and opened() goes into the shared controllers list, and tearDown closes them in
 * reverse order. A test calls home(nick) before a peer's says(me(), ...), because says targets the
 * user that home() waited to see connected; vipUser(nick) must run before home(nick) so the
 * session starts as a VIP.
 */
package com.chat.smth.peryu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuDownloadService;
import com.chat.peryu.base.pbeanu.common.PyuMockVideoMsg;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.msg.PyuCallVideoMessage;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.message.yucallee.PyuActMockCallee;
import com.chat.peryu.message.yumsg.PyuActMessageChat;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActPhotoView;
import com.chat.smth.peryu.puact.PyuActStart;
import com.chat.smth.peryu.puact.PyuActUserIntro;
import com.chat.smth.peryu.puview.PyuVideoNotifyView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.AppConfig;
import app.chat.core.HttpClient;
import app.chat.core.RongChatManager;
import app.chat.core.UserSession;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.MessageDialog;
import app.dialog.VipPrivilegeDialog;
import app.dialog2.PromoDialog;
import app.dialog2.RechargeDialog;
import app.network.api.UserService;
import app.storage.AuthTokenStore;
import app.ui.base.AesUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
/** Jobs J28–J31: the conversation list, the private chat, sending, and incoming messages. */
public class ChatJobsTest extends AppTest {
    /**
     * One password for every login, so home() and login() reach the same server user for the same
     * nickname; vipUser() and home() rely on this.
     */
    private static final String PW = "pw";
    /**
     * Robolectric's application, used for string lookups, the token store, permission grants and
     * the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller that home() or opened() builds, in creation order, so tearDown can close
     * them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // The store is initialised before it is cleared, so each test starts with no saved token
        // and home() saves a fresh one.
        AuthTokenStore.init(app);
        AuthTokenStore.clear();
    }

    @After
    public void tearDown() {
        // Newest first, so a chat or profile screen is closed before the home and splash screens
        // it was opened from.
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) {
            // An activity that already finished, such as the chat that closes itself after a
            // block, may throw here; the error is ignored so the remaining controllers still
            // close.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Removes the TestScheduler that the quick-reply test installs for computation work, so
        // later tests get the real scheduler.
        RxJavaPlugins.reset();
        // Resumes frame callbacks that the gift test paused, so later tests do not wait on frozen
        // animations.
        ShadowChoreographer.setPaused(false);
    }

    // --- J28 ---------------------------------------------------------------------------------------

    @Test
    public void J28_conversationList_showsUnreadCounts_marksAllReadAndDeletes() throws Exception {
        // Both peers are created on the server before home opens, so their profiles exist when
        // their messages arrive.
        Peer ann = peer(), ben = peer();
        PyuActHome home = home(nick());
        // Two messages from ann and one from ben, so the home badge should total 3 and the rows
        // should show 2 and 1.
        ann.says(me(), TextMessage.obtain("hi there"));
        ann.says(me(), TextMessage.obtain("are you there?"));
        ben.says(me(), TextMessage.obtain("hello"));
        TextView badge = home.findViewById(ViewIdRes.viewIdK0);
        // The badge is filled in asynchronously, so the test waits for both the text and the
        // visibility.
        until(() -> "3".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        RecyclerView list = conversations(home);
        View annRow = row(list, ann.nick);
        // The row's first two texts are the peer's nick and the newest message, which shows the
        // latest message replaces the earlier one.
        assertEquals(Arrays.asList(ann.nick, "are you there?"), texts(annRow).subList(0, 2));
        assertEquals("2", unread(annRow).getText().toString());
        assertEquals("1", unread(row(list, ben.nick)).getText().toString());
        // the official row and the notification row come first
        assertEquals(app.getString(R.string.official_account_name), texts(list.getChildAt(0)).get(0));

        // more -> mark all read
        home.findViewById(R.id.showDialogButton).performClick();
        // The "more" button opens a dialog; confirming it marks every conversation read.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // Marking read must hide every row's unread view and the home badge as well.
        until(() -> unread(row(list, ann.nick)).getVisibility() == View.GONE
                && unread(row(list, ben.nick)).getVisibility() == View.GONE && badge.getVisibility() != View.VISIBLE);

        // long press -> delete the conversation
        row(list, ann.nick).performLongClick();
        // A long press opens a delete dialog whose text is formatted with the peer's nick.
        assertEquals(app.getString(R.string.delete_message_format, ann.nick), dialogText());
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The row disappears, and the IM store afterwards lists only ben, so the delete reaches
        // the IM conversation and not just the view.
        until(() -> !texts(list).contains(ann.nick));
        assertTrue(texts(list).contains(ben.nick));
        assertEquals(Collections.singletonList(ben.uid), imConversations());
    }

    @Test
    public void J28_hiddenRows_aBlockedUserAndASenderWithoutProfile() throws Exception {
        // cid has a server account, but its message is sent below without a sender profile
        // attached.
        Peer ben = peer(), cid = peer();
        PyuActHome home = home(nick());
        ben.says(me(), TextMessage.obtain("hello"));
        RecyclerView list = conversations(home);
        row(list, ben.nick).performClick();
        // Tapping the row makes the app start the chat, which opened() then builds and keeps.
        PyuActMessageChat chat = opened(PyuActMessageChat.class);

        // from the chat: the peer's profile, "more", block
        chat.findViewById(R.id.headImage).performClick();
        PyuActUserIntro profile = opened(PyuActUserIntro.class);
        // The profile loads its details asynchronously, and the "more" button needs them first.
        until(() -> profile.userDetail != null);
        profile.findViewById(R.id.xd).performClick();
        // Confirming the first dialog shows a second one; the wait checks that a different dialog
        // is on top and showing before it is confirmed too.
        Dialog block = ShadowDialog.getLatestDialog();
        block.findViewById(ViewIdRes.btn_ok).performClick();
        until(() -> ShadowDialog.getLatestDialog() != block && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIdRes.btn_ok).performClick();
        // The blocked peer's row leaves the conversation list.
        until(() -> !texts(list).contains(ben.nick));

        // the chat closes when it comes back to the front
        ActivityController<?> chatScreen = controllers.stream().filter(c -> c.get() == chat).findFirst().get();
        // Pausing and resuming brings the chat back to the front, which is when it notices the
        // block and finishes.
        chatScreen.pause().resume();
        until(chat::isFinishing);

        // new messages from the blocked user, or from a sender whose profile never came, stay hidden
        ben.says(me(), TextMessage.obtain("still there?"));
        // Unlike Peer.says, nothing sets user info on this content, so the message carries no
        // sender profile.
        TextMessage anonymous = TextMessage.obtain("who am I?");
        RongIMClient.sendMessageFrom("global-yame" + cid.uid, "global-yame" + me(), anonymous);
        // Both conversations exist in the IM store, yet the unread count stays 0, so these
        // messages are stored but neither counted nor listed.
        until(() -> imConversations().containsAll(Arrays.asList(ben.uid, cid.uid)) && unreadIm() == 0);
        assertFalse(texts(list).contains(ben.nick));
        assertFalse(texts(list).contains("who am I?"));
    }

    // --- J29 ---------------------------------------------------------------------------------------

    @Test
    public void J29_privateChat_historyBubbles_readState_andLiveMessages() throws Exception {
        // The four messages cover the four bubble kinds checked below: text, picture, gift and
        // call status.
        Peer ann = peer();
        PyuActHome home = home(nick());
        ann.says(me(), TextMessage.obtain("hi"));
        ann.says(me(), picture(pictureUrl()));
        ann.says(me(), gift());
        ann.says(me(), callStatus(PyuVideoCallStatusMessage.Status.PICK_UP, "00:42"));
        // Waits until all four have reached the IM store before the chat is opened.
        until(() -> unreadIm() == 4);
        PyuActMessageChat chat = openChat(home, ann);
        TextView title = chat.findViewById(R.id.titleText);
        assertEquals(ann.nick, title.getText().toString());

        // the peer types: the title says so until the typing clears
        RongIMClient.sendTypingStatusFrom("global-yame" + ann.uid, Conversation.ConversationType.PRIVATE, "global-yame" + me(),
                TextMessage.class.getAnnotation(MessageTag.class).value());
        // A typing status for the text message type makes the title show the typing hint instead
        // of the nick.
        until(() -> app.getString(R.string.typing_hint).equals(title.getText().toString()));
        // After advance(6000) the title shows the nick again, so the hint is cleared after a delay
        // rather than by a later status.
        advance(6000);
        assertEquals(ann.nick, title.getText().toString());

        // the history, oldest first: text, picture, gift and call bubbles
        List<View> rows = bubbles(chat, 4);
        assertEquals(Collections.singletonList("hi"), texts(rows.get(0)));
        // The picture and the gift both render an image view in their bubble.
        assertNotNull(rows.get(1).findViewById(R.id.iv_content));
        assertNotNull(rows.get(2).findViewById(R.id.iv_content));
        // A picked-up call shows its duration through the call_duration format.
        assertEquals(Collections.singletonList(app.getString(R.string.call_duration, "00:42")), texts(rows.get(3)));
        // opening the chat read it
        assertEquals(0, unreadIm());

        // the picture opens in the photo viewer
        rows.get(1).findViewById(R.id.iv_content).performClick();
        // The photo viewer receives the picture's URL as a one-item list under the "pr_images"
        // extra.
        assertEquals(Collections.singletonList(pictureUrl()), nextStarted(PyuActPhotoView.class).getStringArrayListExtra("pr_images"));

        // live messages join the end and stay read while the chat is open
        ann.says(me(), TextMessage.obtain("one more"));
        // A call that was not picked up shows a fixed string instead of a duration.
        ann.says(me(), callStatus(PyuVideoCallStatusMessage.Status.NOT_PICK_UP, "00:00"));
        rows = bubbles(chat, 6);
        assertEquals(Collections.singletonList("one more"), texts(rows.get(4)));
        assertEquals(Collections.singletonList(app.getString(R.string.call_not_picked_up)), texts(rows.get(5)));
        // Messages that arrive while the chat is open are counted as read at once.
        assertEquals(0, unreadIm());
    }

    // --- J30 ---------------------------------------------------------------------------------------

    @Test
    public void J30_sendText_aVipsMessageGoesOutAndShowsAsSent() throws Exception {
        Peer ann = peer();
        String me = nick();
        // The VIP is bought before home opens, so the session loads the VIP status.
        vipUser(me);
        PyuActHome home = home(me);
        ann.says(me(), TextMessage.obtain("hi"));
        PyuActMessageChat chat = openChat(home, ann);
        // The mask over the input is hidden for a VIP; the non-VIP gate test expects it visible.
        assertEquals(View.GONE, chat.findViewById(R.id.maskView).getVisibility());

        EditText input = chat.findViewById(R.id.inputEdit);
        input.setText("hello Ann");
        chat.findViewById(R.id.sendButton).performClick();
        // The sent text appears at once as the second bubble, after ann's "hi".
        List<View> rows = bubbles(chat, 2);
        assertEquals(Collections.singletonList("hello Ann"), texts(rows.get(1)));
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());
        // The chat's items are IM Message objects, so direction and status can be read straight
        // from them.
        Message sent = (Message) chat.messageItems.get(1);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        // The sent status changes to SENT asynchronously, after the IM accepts the message.
        until(() -> sent.getSentStatus() == Message.SentStatus.SENT);
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.message_failed).getVisibility());
    }

    @Test
    public void J30_quickReply_isFreeAndTheRobotAnswersLater() throws Exception {
        Peer ann = peer();
        PyuActHome home = home(nick());                  // not a VIP
        TextMessage question = TextMessage.obtain("Do you like music?");
        // The extra turns the text into a question: answerNeeded is 1, and each answerItemN pairs
        // with the replyItemN the robot later sends; sid is ann's uid.
        question.setExtra("{\"msgId\":\"m1\",\"sid\":" + ann.uid + ",\"answerNeeded\":1,\"answerItem1\":\"Yes\","
                + "\"answerItem2\":\"Not really\",\"replyItem1\":\"Me too!\",\"replyItem2\":\"Oh, why?\"}");
        ann.says(me(), question);
        PyuActMessageChat chat = openChat(home, ann);
        // While the question is open the answer panel replaces the bottom input layout.
        until(() -> chat.answerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals("Yes", ((TextView) chat.findViewById(R.id.firstAnswer)).getText().toString());
        assertEquals("Not really", ((TextView) chat.findViewById(R.id.secondAnswer)).getText().toString());

        TestScheduler clock = new TestScheduler();
        // Installed after the chat opens and before the answer is tapped, so the robot's delayed
        // reply only fires when this clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Answering costs nothing even for this non-VIP: the answer goes out as a text bubble, the
        // panel hides and the input returns.
        chat.findViewById(R.id.firstAnswer).performClick();
        List<View> rows = bubbles(chat, 2);
        assertEquals(Collections.singletonList("Yes"), texts(rows.get(1)));
        assertEquals(View.GONE, chat.answerView.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bottomLayout).getVisibility());

        // the robot's reply comes 10 to 14 s later, as a message from Ann (a home screen other tests left open
        // schedules it too)
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        // Home screens left open by other tests may schedule their own copy of the reply, so at
        // least three items are awaited, not exactly three.
        until(() -> chat.messageItems.size() >= 3);
        // Gives duplicate replies time to arrive, so the last item read below is final.
        advance(500);
        int n = chat.messageItems.size();
        Message reply = (Message) chat.messageItems.get(n - 1);
        // The first answer "Yes" was chosen, so the reply is replyItem1, "Me too!".
        assertEquals("Me too!", ((TextMessage) reply.getContent()).getContent());
        assertEquals(Message.MessageDirection.RECEIVE, reply.getMessageDirection());
        assertEquals(Collections.singletonList("Me too!"), texts(bubbles(chat, n).get(n - 1)));
    }

    @Test
    public void J30_sendPicture_uploadsThenSends() throws Exception {
        // Granting the media permissions up front lets the picker start without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Peer ann = peer();
        String me = nick();
        vipUser(me);
        PyuActHome home = home(me);
        ann.says(me(), TextMessage.obtain("send me a photo"));
        PyuActMessageChat chat = openChat(home, ann);

        // This button starts the photo picker; pickPhoto checks that the started activity is the
        // picker.
        chat.findViewById(R.id.voiceButton).performClick();
        pickPhoto(chat, pictureFile());
        // The wait covers both the bubble appearing and the IM reporting the message as SENT.
        until(() -> chat.messageItems.size() == 2
                && ((Message) chat.messageItems.get(1)).getSentStatus() == Message.SentStatus.SENT);
        ImageMessage sent = (ImageMessage) ((Message) chat.messageItems.get(1)).getContent();
        // The remote URI points at the server's message-image path, so the file was uploaded
        // before the message was sent.
        assertTrue(sent.getRemoteUri().toString(), sent.getRemoteUri().toString().contains("/oss/message_image/"));
        assertNotNull(bubbles(chat, 2).get(1).findViewById(R.id.iv_content));
        // The conversation list shows the image label as the last message, not a URL.
        assertEquals(app.getString(R.string.image_message_label), lastMessageInList(home, ann));
    }

    @Test
    public void J30_sendGift_paysOnTheServerAndCombos() throws Exception {
        Peer ann = peer();
        String me = nick();
        vipUser(me);                                     // 160 diamonds, 10 $ spent
        PyuActHome home = home(me);
        ann.says(me(), TextMessage.obtain("hi"));
        PyuActMessageChat chat = openChat(home, ann);
        // The balance is read from the session after the chat opens, so the deductions below are
        // measured from the same starting point.
        long balance = UserSession.getInstance().getUserInfo().getBalance();

        // This button opens the gift selector.
        chat.findViewById(R.id.moreButton).performClick();
        assertEquals(View.VISIBLE, chat.giftSelectorLayout.getVisibility());
        chooseGift(chat.giftSelectorLayout, 10);
        ShadowChoreographer.setPaused(true);             // frames (the combo's 20 s ring) follow the clock
        chat.giftSelectorLayout.findViewById(ViewIdRes.btnSend).performClick();
        // The gift message joins as the second item after "hi".
        until(() -> chat.messageItems.size() == 2);
        assertTrue(((Message) chat.messageItems.get(1)).getContent() instanceof PyuGiftMessage);
        // The 10-diamond price is deducted both in the local session and on the server; starting
        // from 160, both read 150.
        assertEquals(balance - 10, (long) UserSession.getInstance().getUserInfo().getBalance());
        assertEquals(balance - 10, serverBalance());
        // After a send, the combo view is shown for repeating the same gift.
        assertEquals(View.VISIBLE, chat.sendGiftContinueView.getVisibility());

        // the combo button sends the same gift again
        chat.sendGiftContinueView.findViewById(ViewIdRes.btnSendGift).performClick();
        until(() -> chat.messageItems.size() == 3);
        // The second send deducts another 10 on the server, 20 in total, e.g. 160 becomes 140.
        assertEquals(balance - 20, serverBalance());
    }

    @Test
    public void J30_gates_nonVipTextAndPictureOpenTheVipDialog_emptyTextIsIgnored() throws Exception {
        Peer ann = peer();
        PyuActHome home = home(nick());
        ann.says(me(), TextMessage.obtain("hi"));
        PyuActMessageChat chat = openChat(home, ann);
        // A non-VIP sees the mask over the input.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.maskView).getVisibility());

        EditText input = chat.findViewById(R.id.inputEdit);
        input.setText("   ");
        chat.findViewById(R.id.sendButton).performClick();
        // Text made only of spaces is ignored before any gate, so no VIP dialog appears.
        assertNull(shown(VipPrivilegeDialog.class));

        input.setText("hello");
        chat.findViewById(R.id.sendButton).performClick();
        // Real text from a non-VIP opens the VIP dialog instead of sending.
        Dialog vip = shown(VipPrivilegeDialog.class);
        assertNotNull(vip);
        vip.dismiss();
        chat.findViewById(R.id.voiceButton).performClick();
        // The picture button is gated the same way.
        assertNotNull(shown(VipPrivilegeDialog.class));
        // Drains every activity started for a result and checks that none was the photo picker.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(chat).getNextStartedActivityForResult()) != null; )
            assertNotEquals(EasyPhotosActivity.class.getName(), r.intent.getComponent().getClassName());

        // The blocked text stays in the input, no bubble is added, and neither the IM store nor
        // the list gains a message.
        assertEquals("hello", input.getText().toString());
        assertEquals(1, chat.messageItems.size());
        assertEquals(Collections.singletonList(ann.uid), imConversations());
        assertEquals("hi", lastMessageInList(home, ann));
    }

    @Test
    public void J30_giftGates_tooFewDiamondsOrNothingSpentYet() throws Exception {
        Peer ann = peer();
        PyuActHome home = home(nick());                  // 60 diamonds, nothing spent
        ann.says(me(), TextMessage.obtain("hi"));
        PyuActMessageChat chat = openChat(home, ann);
        chat.findViewById(R.id.moreButton).performClick();

        // The 199-diamond gift costs more than the 60 diamonds held, so the purchase dialog opens.
        chooseGift(chat.giftSelectorLayout, 199);
        chat.giftSelectorLayout.findViewById(ViewIdRes.btnSend).performClick();
        assertNotNull(shown(DiamondPurchaseDialog.class));
        ShadowDialog.getLatestDialog().dismiss();

        chooseGift(chat.giftSelectorLayout, 10);
        chat.giftSelectorLayout.findViewById(ViewIdRes.btnSend).performClick();
        // The 10-diamond gift is affordable, but with nothing spent yet the cost-unavailable
        // message is shown.
        assertEquals(app.getString(StringIds.stringCostUnavailable), dialogText());

        // Gives any stray request time to land before the balance is checked.
        advance(500);
        // Neither attempt charged the server, and no gift message was added.
        assertEquals(60L, serverBalance());
        assertEquals(1, chat.messageItems.size());
    }

    // --- J31 ---------------------------------------------------------------------------------------

    @Test
    public void J31_incomingMessage_cachesTheSenderAndRaisesTheBadge() throws Exception {
        Peer ann = peer();
        PyuActHome home = home(nick());
        ann.says(me(), TextMessage.obtain("hi"));
        TextView badge = home.findViewById(ViewIdRes.viewIdK0);
        // The badge rises from the incoming message without any screen being opened.
        until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        // The sender's profile is cached under the uid string, taken from the user info that
        // Peer.says attaches, including the frame id from its extra JSON.
        PyuRemoteUserInfo cached = AppLifecycleHelper.getRemoteUserInfo(String.valueOf(ann.uid));
        assertEquals(ann.nick, cached.getNickName());
        assertEquals(ann.avatar, cached.getAvatar());
        assertEquals("avatar_frame_02", cached.getAvatarFrameId());
        ann.says(me(), TextMessage.obtain("hello?"));
        // A second message raises the badge to 2.
        until(() -> "2".equals(badge.getText().toString()));
    }

    @Test
    public void J31_mockCallMessage_opensTheMockCallAndLeavesNoTrace() throws Exception {
        Peer ann = peer();
        PyuActHome home = home(nick());
        // the app has been in front for a while (the pop-up waits 19 s); no offer or caller-video card is open
        PyuApp.foregroundSince = Math.min(PyuApp.foregroundSince, System.currentTimeMillis() - 20_000);
        // Clears the flags and dialogs that would otherwise stop the mock call from opening.
        PyuVideoNotifyView.isShow = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PromoDialog || d instanceof RechargeDialog) d.dismiss();
        PyuCallVideoMessage call = new PyuCallVideoMessage();
        // The resource URL is carried into the mock call.
        call.setResUrl(AppConfig.BASE_URL + "/oss/seed/video_100101.mp4");
        ann.says(me(), call);
        Intent mock = nextStarted(PyuActMockCallee.class);
        // The mock call receives the message as JSON under "Video_msg", parsed here into
        // PyuMockVideoMsg.
        PyuMockVideoMsg msg = new Gson().fromJson(mock.getStringExtra("Video_msg"), PyuMockVideoMsg.class);
        assertEquals(String.valueOf(ann.uid), msg.getUid());
        assertEquals(ann.nick, msg.getNickName());
        assertEquals(call.getResUrl(), msg.getResUrl());
        // the message itself is deleted: no conversation, nothing unread
        until(() -> history(ann).isEmpty());
        assertFalse(imConversations().contains(ann.uid));
        assertEquals(0, unreadIm());
    }

    @Test
    public void J31_robotMessageOutsideItsTimeWindowIsDropped() throws Exception {
        Peer ann = peer();
        PyuActHome home = home(nick());
        // Times are formatted as hours:minutes:seconds to build the "start#end" range the extra
        // uses.
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        long now = System.currentTimeMillis();
        TextMessage late = TextMessage.obtain("good night");
        late.setExtra("{\"msgId\":\"m2\",\"sid\":" + ann.uid + ",\"timeLimit\":1,\"timeRange\":\""
                + hms.format(new Date(now + 3_600_000)) + "#" + hms.format(new Date(now + 7_200_000)) + "\"}");
        ann.says(me(), late);
        ann.says(me(), TextMessage.obtain("hi"));
        // Only the plain "hi" is stored; the out-of-window message is dropped.
        until(() -> history(ann).size() == 1);
        assertEquals("hi", ((TextMessage) history(ann).get(0).getContent()).getContent());
        RecyclerView list = conversations(home);
        // The dropped message is not counted either, so the row's unread count is 1.
        assertEquals("1", unread(row(list, ann.nick)).getText().toString());
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Another user of the app, known to the server, who sends IM messages as their own client would. */
    private static final class Peer {
        /**
         * The peer's nickname, also the text used to find their row in lists.
         */
        final String nick;
        /**
         * Server uid; the IM id is this number with the "global-yame" prefix.
         */
        final long uid;
        /**
         * Every peer uses the same seeded avatar picture.
         */
        final String avatar = AppConfig.BASE_URL + "/oss/seed/album_100101_1.png";

        Peer(String nick, long uid) {
            this.nick = nick;
            this.uid = uid;
        }

        /**
         * Attaches the peer's profile to the content and sends it through the IM as if from the
         * peer's own client; to is the recipient's uid.
         */
        void says(long to, MessageContent content) {
            UserInfo me = new UserInfo(String.valueOf(uid), nick, Uri.parse(avatar));
            // The extra JSON carries the avatar frame id that the app caches with the sender.
            me.setExtra("{\"avatarFrameId\":\"avatar_frame_02\"}");
            content.setUserInfo(me);
            try {
                Thread.sleep(2);                        // the IM orders messages by their send time (ms)
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Both ends are IM ids: the uid with the same prefix the other helpers strip.
            RongIMClient.sendMessageFrom("global-yame" + uid, "global-yame" + to, content);
        }
    }

    /**
     * Logging in with a new nickname creates the user; the uid then comes from the decrypted
     * user-basic response.
     */
    private static Peer peer() throws IOException {
        String nick = nick();
        String token = login(nick);
        JsonObject info = decrypted(server(token, "GET", "/strong/user-basic", null));
        return new Peer(nick, info.get("uid").getAsLong());
    }

    private static String nick() {
        // nanoTime makes each call's nickname unique, so every test works with fresh users.
        return "t" + System.nanoTime();
    }

    /** Logs in (a new nickname creates a user), runs the splash, opens home (both kept to close later) and waits
     *  until the IM client is connected as that user. */
    private PyuActHome home(String nick) throws IOException {
        // Logs in with the shared password and saves the token, so the app's own calls run as this
        // user.
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick
                + "\",\"password\":\"" + PW + "\"}"));
        // The splash screen runs first and is kept so tearDown closes it.
        controllers.add(Robolectric.buildActivity(PyuActStart.class).setup());
        // Home is built with the intent waitForHome() supplies, then kept for teardown.
        ActivityController<PyuActHome> home = Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup();
        controllers.add(home);
        // Messages a peer sends before this point could reach no connected user, so the wait ends
        // only when the IM user id matches me().
        until(() -> RongChatManager.currentUser != null && String.valueOf(me()).equals(RongChatManager.currentUser.getUserId()));
        return home.get();
    }

    /** The Messages page of home's third tab. */
    private static RecyclerView conversations(PyuActHome home) throws InterruptedException {
        Thread.sleep(110);
        // Taps the home tab that shows the Messages page.
        home.findViewById(ViewIdRes.viewIdI0).performClick();
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda pass out the list once it exists in the window.
        until(() -> (list[0] = byId(home.getWindow().getDecorView(), R.id.recyclerViewId)) != null);
        return list[0];
    }

    private static String pictureUrl() {
        return AppConfig.BASE_URL + "/oss/seed/album_100101_1.png";
    }

    private static ImageMessage picture(String url) {
        // The same URL serves as local and thumbnail URI, and as remote URI below, so the bubble
        // can load it from the server.
        ImageMessage image = ImageMessage.obtain(Uri.parse(url), Uri.parse(url));
        image.setRemoteUri(Uri.parse(url));
        return image;
    }

    private static PyuGiftMessage gift() {
        // A 10-diamond rose gift with its seeded image.
        PyuGiftMessage gift = new PyuGiftMessage();
        gift.setGiftId("g_rose");
        gift.setGiftName("rose");
        gift.setImageUrl(AppConfig.BASE_URL + "/oss/seed/gift_rose.png");
        gift.setDiamond(10);
        return gift;
    }

    private static PyuVideoCallStatusMessage callStatus(PyuVideoCallStatusMessage.Status status, String duration) {
        PyuVideoCallStatusMessage call = new PyuVideoCallStatusMessage();
        // The status enum's own value is stored along with the duration text.
        call.setCallStatus(status.getStatus());
        call.setDuration(duration);
        return call;
    }

    private PyuActMessageChat openChat(PyuActHome home, Peer peer) throws InterruptedException {
        // The conversation list is opened and the peer's row tapped; the chat the app starts is
        // then built.
        row(conversations(home), peer.nick).performClick();
        return opened(PyuActMessageChat.class);
    }

    /** The chat's bubbles by position once it holds that many messages (null: scrolled out of sight). */
    private static List<View> bubbles(PyuActMessageChat chat, int count) {
        RecyclerView list = chat.findViewById(R.id.messageList);
        // Waiting for the last position to have a view holder ensures the list has laid out every
        // new item, not just counted it.
        until(() -> chat.messageItems.size() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position without a bound holder gives null, keeping each index matched to its
            // position.
            out.add(holder == null ? null : holder.itemView);
        }
        return out;
    }

    /** The last-message text of the peer's row in the conversation list. */
    private static String lastMessageInList(PyuActHome home, Peer peer) throws InterruptedException {
        View row = row(conversations(home), peer.nick);
        // The row's last-message view, read after the list is reopened.
        return ((TextView) row.findViewById(R.id.conversation_message)).getText().toString();
    }

    /** The connected user's stored messages with the peer, newest first. */
    private static List<Message> history(Peer peer) {
        // The callback fills this list, so an empty list means no answer yet.
        List<List<Message>> box = new ArrayList<>();
        // Fetches up to 50 messages with the peer, using the peer's uid as the target.
        RongChatManager.getHistoryMessages(String.valueOf(peer.uid), -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                box.add(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An IM error fails the test from inside the callback.
                throw new AssertionError(e);
            }
        });
        // Waits at most 5000 for the callback before the first result is read.
        idleUntil(() -> !box.isEmpty(), 5000);
        return box.get(0);
    }

    /** Taps the gift of that price in the open gift panel; a locked one (its animation not yet downloaded) is
     *  unlocked first, and the download the app starts then is run. */
    private void chooseGift(View panel, int diamonds) {
        View[] cell = new View[1];
        // The panel fills in asynchronously, so the test waits for a view showing the price.
        until(() -> (cell[0] = withText(panel, String.valueOf(diamonds))) != null);
        View v = cell[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The lock icon is looked up beside the clickable cell, in its parent.
        View lock = ((View) v.getParent()).findViewById(ViewIdRes.giftLock);
        if (lock != null && lock.getVisibility() == View.VISIBLE) {
            lock.performClick();
            // The lock starts a download, which is run here by the gift's name.
            runDownloads(giftName(diamonds));
            View unlocked = v;
            // Ends once the lock hides or the old cell is detached because the panel rebuilt it.
            until(() -> lock.getVisibility() != View.VISIBLE || unlocked.getParent() == null);
            // The cell is found again, since the old view may no longer be in the panel.
            until(() -> (cell[0] = withText(panel, String.valueOf(diamonds))) != null);
            v = cell[0];
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        }
        v.performClick();
    }

    private static String giftName(int diamonds) {
        // The first gift in the session's list with this price is used; if none matches, the test
        // fails.
        for (PyuGiftResource g : UserSession.getInstance().getGiftList()) if (g.getDiamond() == diamonds) return g.getName();
        throw new AssertionError("no gift of " + diamonds);
    }

    private File pictureFile() throws IOException {
        // A unique name in the cache directory keeps files from separate runs apart.
        File f = new File(app.getCacheDir(), System.nanoTime() + "chat.png");
        // A 48 by 48 solid-colour bitmap, written out as a PNG.
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The picker the screen started: the system picker inside it answers with the file. */
    private static void pickPhoto(Activity screen, File file) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Waits at most 5000 for the screen to start an activity for a result.
        idleUntil(() -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null, 5000);
        assertEquals(EasyPhotosActivity.class.getName(), request[0].intent.getComponent().getClassName());
        // The picker is built from the exact intent the screen sent, so it sees the same options.
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, request[0].intent).setup().get();
        // The picker in turn starts the system picker, whose intent is answered below.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent chosen = new Intent();
        // The chosen file is delivered as a raw URI in the clip data.
        chosen.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
        // The system picker's answer is delivered to the picker first.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, chosen);
        // Then the picker's result code and intent are forwarded to the screen, completing the
        // round trip.
        shadowOf(screen).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The user's balance as the server counts it. */
    private static long serverBalance() {
        // Uses the app's own Retrofit client, so the request runs with the token home() saved.
        String data = HttpClient.getRetrofit().create(UserService.class).getUserBasic().blockingFirst().getData();
        // The response data is encrypted; it is decrypted into PyuUserInfo to read the balance.
        return AesUtil.decrypt(data, PyuUserInfo.class).getBalance();
    }

    /** The user buys 30 days of VIP (9.99 $, with 100 bonus diamonds) by card, the way the payment page reports it. */
    private static void vipUser(String nick) throws IOException {
        String t = login(nick);
        // Creates a card order for the 30-day VIP product.
        JsonObject order = server(t, "POST", "/create/order", "{\"channelId\":\"card\",\"country\":\"USA\",\"productId\":\"vip_30\"}");
        String orderId = order.getAsJsonObject("data").get("orderId").getAsString();
        // Reporting the trade with the order id completes the payment, and the server must answer
        // with code 200.
        assertEquals(200, server(t, "GET", "/report/trade?tradeId=" + orderId, null).get("code").getAsInt());
    }

    private static TextView unread(View row) {
        // The row's unread-count view, also checked for visibility.
        return row.findViewById(R.id.conversation_unread);
    }

    /** The peers of the IM conversations listed for the connected user. */
    private static List<Long> imConversations() {
        // The callback fills this list, so an empty list means no answer yet.
        List<List<Conversation>> box = new ArrayList<>();
        RongChatManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                box.add(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                throw new AssertionError(e);
            }
        });
        idleUntil(() -> !box.isEmpty(), 5000);
        List<Long> out = new ArrayList<>();
        // The prefix is stripped from each target id, and the rest is parsed as the peer's uid.
        for (Conversation c : box.get(0)) out.add(Long.parseLong(RongChatManager.stripPrefix(c.getTargetId())));
        return out;
    }

    /** The connected user's unread IM messages. */
    private static int unreadIm() {
        // -1 marks "no answer yet", since a real count is never negative.
        int[] n = {-1};
        RongChatManager.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                n[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                throw new AssertionError(e);
            }
        });
        // Waits at most 5000 for the count.
        idleUntil(() -> n[0] >= 0, 5000);
        return n[0];
    }

    /** Builds the activity the app has just started, as the system would, and keeps it to close later. */
    private <T extends Activity> T opened(Class<T> cls) {
        // The next intent the app started for this class is turned into a set-up activity.
        ActivityController<T> c = Robolectric.buildActivity(cls, nextStarted(cls)).setup();
        // Kept so tearDown closes it.
        controllers.add(c);
        return c.get();
    }

    /** The laid-out row of the list that shows the text; waits for it. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        until(() -> {
            // Cleared on each poll, so a row that scrolled away is not kept.
            found[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only laid-out children are checked; if several match, the last one found wins.
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String login(String nick) throws IOException {
        // Same login body as home() but only returns the access token; nothing is saved.
        return loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick + "\",\"password\":\"" + PW + "\"}")
                .getAccessToken();
    }

}
