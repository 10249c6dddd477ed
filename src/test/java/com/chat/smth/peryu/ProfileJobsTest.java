/*
 * Drives the chat app's profile, album, my-info, feed, black-list, call-history, avatar-frame and
 * about screens under Robolectric, one test per user journey, and checks each outcome both on
 * screen and on the server. Each test signs in a fresh user named by nick() and walks from the
 * home screen through the navigation helpers. opened() builds each screen the app starts from the
 * intent it fired. Server state is read back through the app's Retrofit services, decrypted with
 * AesUtil, or through raw requests carrying the session token. Every test first resets the call
 * signalling singleton, and the update test restores UserSession's version when it ends.
 */
package com.chat.smth.peryu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.chat.peryu.base.pbeanu.user.PyuUserExtraBean;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.peryu.message.yucaller.PyuActVideoCaller;
import com.chat.peryu.message.yumsg.PyuActMessageChat;
import com.chat.smth.peryu.puact.PyuActAboutUs;
import com.chat.smth.peryu.puact.PyuActBlackList;
import com.chat.smth.peryu.puact.PyuActCallHistory;
import com.chat.smth.peryu.puact.PyuActDecoration;
import com.chat.smth.peryu.puact.PyuActDiscoverList;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActInterest;
import com.chat.smth.peryu.puact.PyuActIntroduction;
import com.chat.smth.peryu.puact.PyuActNickname;
import com.chat.smth.peryu.puact.PyuActPhotoAlbum;
import com.chat.smth.peryu.puact.PyuActPhotoView;
import com.chat.smth.peryu.puact.PyuActUserInfo;
import com.chat.smth.peryu.puact.PyuActUserIntro;
import com.chat.smth.peryu.puact.PyuActVipCenter;
import com.chat.smth.peryu.puact.PyuActWebView;
import com.chat.smth.peryu.puact.PyuActivityPublishFeed;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.chat.core.AppConfig;
import app.chat.core.HttpClient;
import app.chat.core.RtmCallController;
import app.chat.core.UserSession;
import app.dialog.MessageDialog;
import app.chat.main.discover.ViewIds;
import app.network.api.SocialService;
import app.network.api.UserService;
import app.storage.AuthTokenStore;
import app.ui.base.AesUtil;

/** Jobs J15–J23: other users' profiles, album and photos, my info, feeds and publishing, black list, call history, frames, about. */
public class ProfileJobsTest extends AppTest {
    /**
     * Password for every test user. startHome and login() both send it, so the session the UI
     * opens and the one the server helpers open belong to the same user.
     */
    private static final String PW = "pw";
    /**
     * Id of the seeded user Lina. openLinaFromHome asserts that the profile it opens has this id,
     * and callAndCancelOnServer tries the ids LINA to LINA+5 in the order of its names array.
     */
    private static final long LINA = 100101L;
    /**
     * The Robolectric application, fetched again in each setUp. It supplies string resources, the
     * shadow's queue of started activities and the cache directory for test pictures.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the camera and storage checks on the picture flows
        // find the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RtmCallController.getInstance().logout();   // a fresh process: the call signalling client of an earlier test is gone
    }

    // --- J15 ---------------------------------------------------------------------------------------

    @Test
    public void J15_otherUsersProfile_showsDetailsAlbumAndOnlineState_followsThenUnfollows() throws Exception {
        // The profile must show the seeded intro text, the name and a visible album of four
        // pictures before the follow steps run.
        PyuActUserIntro profile = openLinaFromHome(startHome(nick(), PW));
        assertTrue(texts(profile.findViewById(android.R.id.content)).contains("Music, sunsets and long talks."));
        assertEquals("Lina", ((TextView) profile.findViewById(R.id.a4n)).getText().toString());
        RecyclerView album = profile.findViewById(R.id.x1);
        assertEquals(View.VISIBLE, profile.albumLayout.getVisibility());
        assertEquals(4, album.getAdapter().getItemCount());
        // Indexed by the server's online value, so 0 maps to online, 1 to busy and 2 to offline.
        // The expected label is taken from a fresh server read rather than from the screen's own
        // data.
        int[] states = {StringIds.yu_common_user_online_state_online, StringIds.yu_common_user_online_state_busy,
                StringIds.yu_common_user_online_state_offline};
        assertEquals(app.getString(states[reloadDetail(profile).getOnline()]), profile.onlineView.statusText.getText().toString());

        // The fan count is read before the tap, so the shown count must be exactly one higher once
        // the button label has switched to the followed text.
        long fans = profile.userDetail.getFansNumber();
        assertEquals(app.getString(R.string.m1), profile.followText.getText().toString());
        profile.followLayout.performClick();
        until(() -> app.getString(R.string.m2).equals(profile.followText.getText().toString()));
        assertEquals(String.valueOf(fans + 1), ((TextView) profile.findViewById(R.id.a3p)).getText().toString());
        assertEquals(1, (int) reloadDetail(profile).getFollowed());   // the server now counts the follow

        // Unfollowing asks for confirmation first: the dialog names the user, and only its confirm
        // button sends the unfollow that the server read then checks.
        profile.followLayout.performClick();
        assertEquals(app.getString(R.string.iq, "Lina"), dialogText());
        clickDialog(app.getString(R.string.ms));
        until(() -> app.getString(R.string.m1).equals(profile.followText.getText().toString()));
        assertEquals(0, (int) reloadDetail(profile).getFollowed());
    }

    @Test
    public void J15_profileButtons_openTheCallTheChatAndTheirFeed() throws Exception {
        PyuActUserIntro profile = openLinaFromHome(startHome(nick(), PW));
        // The buttons are tapped only after this view is visible, so the taps reach a fully loaded
        // profile.
        until(() -> profile.findViewById(R.id.i7).getVisibility() == View.VISIBLE);
        throttle();
        profile.findViewById(R.id.se).performClick();
        // The call screen must carry the viewed user's numeric id, while the chat screen below
        // receives the same id as a string.
        Intent call = nextStarted(PyuActVideoCaller.class);
        assertEquals(LINA, call.getLongExtra("pr_caller_calleeId", 0));
        profile.findViewById(R.id.sd).performClick();
        Intent chat = nextStarted(PyuActMessageChat.class);
        assertEquals(String.valueOf(LINA), chat.getStringExtra("pr_msgChat_uid"));
        profile.findViewById(R.id.a4k).performClick();
        PyuActDiscoverList feed = opened(PyuActDiscoverList.class);
        assertEquals(app.getString(R.string.oi), titleBar(feed).getTitle_bar_center_text().getText().toString());
        View post = row(list(feed), "Guitar practice.");
        // On another user's feed the row's delete control is hidden; J18 checks that it works on
        // the user's own posts.
        assertEquals(View.GONE, post.findViewById(ViewIds.deleteLayout).getVisibility());
    }

    // --- J16 ---------------------------------------------------------------------------------------

    @Test
    public void J16_photoAlbumAndViewer_zoomAndSwipe() throws Exception {
        PyuActUserIntro profile = openLinaFromHome(startHome(nick(), PW));
        profile.findViewById(R.id.a4j).performClick();
        PyuActPhotoAlbum album = opened(PyuActPhotoAlbum.class);
        RecyclerView grid = list(album);
        // The album adapter counts a footer after the pictures, so four pictures give five items.
        // The second wait makes sure row 1 is laid out before it is tapped.
        until(() -> grid.getAdapter().getItemCount() == 5);        // 4 pictures and the footer
        until(() -> grid.getChildCount() >= 2);
        // Tapping adapter row 1 opens the viewer on that picture, and the counter is 1-based,
        // which gives "2/4".
        grid.getChildAt(1).findViewById(R.id.pv).performClick();
        PyuActPhotoView viewer = opened(PyuActPhotoView.class);
        TextView counter = viewer.findViewById(R.id.a4z);
        assertEquals("2/4", counter.getText().toString());

        ViewPager pager = viewer.findViewById(R.id.a7d);
        // A fake drag of 70 % of the width to the left pages forward by one, so the counter moves
        // from 2/4 to 3/4 once the pager settles.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        until(() -> "3/4".equals(counter.getText().toString()));

        PhotoView photo = currentPhoto(pager);
        until(() -> photo.getDrawable() != null);                  // the picture has loaded
        // The fitted scale is taken after the drawable loads. The zoom is then compared as a
        // multiple of it, so the check holds for any view size.
        float fitted = scaleOf(photo);
        pinch(photo, 180, 640);                                    // fingers 3.5x apart: zoom stops at 2.5x
        assertEquals(android.widget.ImageView.ScaleType.MATRIX, photo.getScaleType());
        assertEquals(2.5f * fitted, scaleOf(photo), 0.01f);
        // A single tap on the photo closes the viewer.
        photo.performClick();
        assertTrue(viewer.isFinishing());
    }

    // --- J17 ---------------------------------------------------------------------------------------

    @Test
    public void J17_editMyInfo_avatarFromThePickerUploadedAndBirthdaySaved() throws Exception {
        PyuActUserInfo info = openMyInfo(startHome(nick(), PW));
        assertEquals(app.getString(R.string.iy), ((TextView) info.findViewById(R.id.a3x)).getText().toString());

        // Opens the picture source sheet; its option starts the picker that pickPhotos answers
        // with one generated PNG.
        info.findViewById(R.id.a4a).performClick();
        Dialog sheet = latestDialog();
        sheet.findViewById(R.id.a50).performClick();
        pickPhotos(info, picture("me.png"));
        // The avatar counts as uploaded once the server's URL carries the avatar storage path. The
        // session copy must then equal the server's exact URL.
        until(() -> serverMe().getAvatar().contains("/oss/user_avatar/"));
        until(() -> UserSession.getInstance().getUserInfo().getAvatar().contains("/oss/user_avatar/"));
        assertEquals(serverMe().getAvatar(), UserSession.getInstance().getUserInfo().getAvatar());

        info.findViewById(R.id.a46).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // Calendar months are 0-based, so MAY is 4. The saved epoch value is turned back into a
        // Calendar in the default zone before its fields are compared.
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> app.getString(R.string.ja).equals(ShadowToast.getTextOfLatestToast()));
        Calendar saved = Calendar.getInstance();
        // the avatar's save told the same: wait for the birthday's own answer
        until(() -> {
            // Polled until the year matches, because the server may still hold the old birthday
            // when the success toast shows.
            saved.setTimeInMillis(serverExtra().getBirthday());
            return saved.get(Calendar.YEAR) == 1990;
        });
        assertEquals(Calendar.MAY, saved.get(Calendar.MONTH));
        assertEquals(17, saved.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void J17_editNickname_emptyRefused_duplicateTold_thenSaved() throws Exception {
        // The nickname is kept so the test can check that the edit screen starts with it and that
        // the refused duplicate leaves it unchanged on the server.
        String me = nick();
        PyuActUserInfo info = openMyInfo(startHome(me, PW));
        info.findViewById(R.id.a4_).performClick();
        PyuActNickname edit = opened(PyuActNickname.class);
        assertEquals(me, edit.nickInput.getText().toString());
        edit.findViewById(R.id.q9).performClick();              // the clear button
        // After the clear button, whitespace alone is set; the save is refused with a toast, so
        // blank names are treated as empty.
        edit.nickInput.setText("   ");
        edit.rightText.performClick();
        assertEquals(app.getString(R.string.j4), ShadowToast.getTextOfLatestToast());

        // Saving a name another user already holds brings up a dialog, and the server keeps the
        // old name; "ok" only closes the dialog.
        edit.nickInput.setText("Lina");
        edit.rightText.performClick();
        until(() -> app.getString(R.string.iu).equals(dialogText()));
        assertEquals(me, serverMe().getNickName());
        clickDialog(app.getString(StringIds.ok));

        // nanoTime modulo 10^8 gives at most eight digits, so the new name is "r" plus up to eight
        // digits and differs between runs.
        String renamed = "r" + System.nanoTime() % 100000000;
        edit.nickInput.setText(renamed);
        edit.rightText.performClick();
        // A successful save closes the edit screen; the info screen must then show the new name
        // without being reopened.
        until(edit::isFinishing);
        assertEquals(renamed, serverMe().getNickName());
        until(() -> renamed.equals(info.nickNameView.getText().toString()));
    }

    @Test
    public void J17_editIntro_emptyRefused_thenSaved() throws Exception {
        PyuActUserInfo info = openMyInfo(startHome(nick(), PW));
        info.findViewById(R.id.a49).performClick();
        PyuActIntroduction edit = opened(PyuActIntroduction.class);
        EditText input = edit.findViewById(R.id.l3);
        TextView save = titleBar(edit).getTitle_bar_right_text();
        // Spaces alone are refused with the same toast as an empty nickname, and the server's
        // intro stays the empty string.
        input.setText("  ");
        save.performClick();
        assertEquals(app.getString(R.string.j4), ShadowToast.getTextOfLatestToast());
        assertEquals("", serverExtra().getIntro());

        input.setText("Hiking and board games.");
        save.performClick();
        until(edit::isFinishing);
        assertEquals("Hiking and board games.", serverExtra().getIntro());
        until(() -> "Hiking and board games.".equals(info.introView.getText().toString()));
    }

    @Test
    public void J17_interests_chosenTopicsAreSaved() throws Exception {
        PyuActUserInfo info = openMyInfo(startHome(nick(), PW));
        info.findViewById(R.id.a48).performClick();
        PyuActInterest choose = opened(PyuActInterest.class);
        // Save starts disabled and is enabled by choosing topics; chips are matched by their exact
        // text.
        assertFalse(choose.saveButton.isEnabled());
        RecyclerView chips = choose.findViewById(R.id.wy);
        until(() -> chips.getChildCount() >= 2);
        // The first two entries of the topic string array are chosen, and the server must return
        // them as a list in the same order.
        String first = app.getResources().getStringArray(R.array.f)[0];
        String second = app.getResources().getStringArray(R.array.f)[1];
        clickText(chips, first);
        clickText(chips, second);
        assertTrue(choose.saveButton.isEnabled());
        choose.saveButton.performClick();
        until(choose::isFinishing);
        assertEquals(List.of(first, second), serverExtra().getTopics());
    }

    // --- J18 ---------------------------------------------------------------------------------------

    @Test
    public void J18_myFeedList_likeOnceThenDeleteMyPost() throws Exception {
        String me = nick();
        // The VIP purchase and the seed post go straight to the server before the UI signs in, so
        // the feed loads them when first opened.
        vipUser(me);
        publishOnServer(me, "My first post");
        PyuActHome home = startHome(me, PW);
        mine(home).findViewById(R.id.gl).performClick();
        PyuActDiscoverList feed = opened(PyuActDiscoverList.class);
        assertEquals(app.getString(R.string.lu), titleBar(feed).getTitle_bar_center_text().getText().toString());
        View post = row(list(feed), "My first post");
        TextView likes = post.findViewById(ViewIds.likedTimes);
        assertEquals("0", likes.getText().toString());
        // throttle() is called before each like tap. The second like on the same post is refused
        // with a toast, and the count stays at 1.
        throttle();
        post.findViewById(ViewIds.likeLayout).performClick();
        // The row is looked up again on each poll because the list may rebind its views after the
        // like.
        until(() -> "1".equals(((TextView) row(list(feed), "My first post")
                .findViewById(ViewIds.likedTimes)).getText().toString()));
        throttle();
        row(list(feed), "My first post").findViewById(ViewIds.likeLayout).performClick();
        assertEquals(app.getString(R.string.ik), ShadowToast.getTextOfLatestToast());

        row(list(feed), "My first post").findViewById(ViewIds.deleteLayout).performClick();
        // The delete sheet's option leads to a confirm dialog. After confirming, the server feed
        // must be empty before the row is waited out of the list.
        latestDialog().findViewById(R.id.a3q).performClick();
        assertEquals(app.getString(R.string.og), dialogText());
        clickDialog(app.getString(R.string.ms));
        until(() -> app.getString(R.string.it).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myFeedOnServer().isEmpty());
        until(() -> !texts(list(feed)).contains("My first post"));
    }

    @Test
    public void J18_myFeedListIsForVipOnly() throws Exception {
        PyuActHome home = startHome(nick(), PW);
        mine(home).findViewById(R.id.gl).performClick();
        // Nothing is expected to arrive, so the looper simply runs for 300 ms before the started
        // activities are drained.
        settle(300);
        // Drains every activity started so far and fails if any of them is the feed list, so a
        // non-VIP must not reach the list at all.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(PyuActDiscoverList.class.getName().equals(i.getComponent().getClassName()));
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        // The VIP prompt is matched by its class name and must be showing.
        assertEquals("app.dialog.VipPrivilegeDialog", shown.getClass().getName());
    }

    // --- J19 ---------------------------------------------------------------------------------------

    @Test
    public void J19_publishPost_vipUploadsPicturesThenTheListShowsIt() throws Exception {
        String me = nick();
        vipUser(me);
        PyuActHome home = startHome(me, PW);
        mine(home).findViewById(R.id.gl).performClick();
        PyuActDiscoverList feed = opened(PyuActDiscoverList.class);
        // The title bar's right image opens the publish screen from the user's own feed list; as a
        // VIP the user sees no prompt there.
        titleBar(feed).getTitle_bar_right_img().performClick();
        PyuActivityPublishFeed publish = opened(PyuActivityPublishFeed.class);
        assertNull(dialogText());                                  // a VIP is not stopped

        ((EditText) publish.findViewById(R.id.pryu_id_content)).setText("Two pictures from today");
        addPictures(publish, picture("a.png"), picture("b.png"));
        publish.rightText.performClick();
        until(publish::isFinishing);
        assertEquals(app.getString(R.string.i_), ShadowToast.getTextOfLatestToast());

        JsonObject post = myFeedOnServer().get(0);
        assertEquals("Two pictures from today", post.get("content").getAsString());
        // resUrl holds the picture URLs joined by "#". Two uploads split into two parts; a
        // trailing "#" adds nothing, because String.split drops trailing empty strings.
        String[] urls = post.get("resUrl").getAsString().split("#");
        assertEquals(2, urls.length);
        assertTrue(urls[0].contains("/oss/feed_image/"));
        // onRefresh is called directly, standing in for a pull gesture, and row() then waits for
        // the new post.
        feed.onRefresh();                                          // pull to refresh
        row(list(feed), "Two pictures from today");
    }

    @Test
    public void J19_publishRules_nonVipSentToVip_over99CharactersAndNoPictureRefused() throws Exception {
        PyuActHome home = startHome(nick(), PW);
        View discover = discoverTab(home);
        discover.findViewById(R.id.np).performClick();
        PyuActivityPublishFeed publish = opened(PyuActivityPublishFeed.class);
        // A non-VIP opening the publish screen gets the VIP dialog at once. Its button starts the
        // VIP centre, and the publish screen stays open.
        assertEquals(app.getString(R.string.id), dialogText());
        clickDialog(app.getString(R.string.mr));
        nextStarted(PyuActVipCenter.class);
        // text over 99 characters, then no picture: each refused before any upload
        EditText text = publish.findViewById(R.id.pryu_id_content);
        // The order of the checks matters here: 100 characters are refused first with one message,
        // then 99 characters without a picture with another. Only text and a picture together
        // reach the VIP check.
        text.setText("x".repeat(100));
        publish.rightText.performClick();
        assertEquals(app.getString(R.string.i8), dialogText());
        clickDialog(app.getString(StringIds.ok));
        text.setText("x".repeat(99));
        publish.rightText.performClick();
        assertEquals(app.getString(R.string.i9), dialogText());
        clickDialog(app.getString(StringIds.ok));
        // a non-VIP with text and a picture is sent to the VIP centre again, and nothing is published
        addPictures(publish, picture("c.png"));
        publish.rightText.performClick();
        assertEquals(app.getString(R.string.id), dialogText());
        // Since the VIP check stops the publish, the user's feed on the server stays empty.
        assertTrue(myFeedOnServer().isEmpty());
    }

    // --- J20 ---------------------------------------------------------------------------------------

    @Test
    public void J20_blackList_blockFromProfileThenRemoveFromTheList() throws Exception {
        PyuActHome home = startHome(nick(), PW);
        PyuActUserIntro profile = openProfile(home, "Maya");
        // The id comes from the opened profile, so the server check does not depend on the seed
        // data.
        long maya = profile.viewedUserId;
        profile.findViewById(R.id.xd).performClick();
        Dialog block = latestDialog();
        block.findViewById(ViewIdRes.btn_ok).performClick();
        // Confirming the block brings up a second dialog. The wait is for a showing dialog other
        // than the first before its ok button is pressed, and the profile then closes.
        until(() -> ShadowDialog.getLatestDialog() != block && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIdRes.btn_ok).performClick();
        until(profile::isFinishing);
        assertTrue(blockedOnServer().contains(maya));

        mine(home).findViewById(R.id.r2).performClick();
        PyuActBlackList blackList = opened(PyuActBlackList.class);
        View entry = row(list(blackList), "Maya");
        // Removing an entry from the list must also clear it on the server before the row
        // disappears from the list.
        entry.findViewById(R.id.oz).performClick();
        until(() -> app.getString(R.string.it).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(blockedOnServer().contains(maya));
        until(() -> !texts(list(blackList)).contains("Maya"));
    }

    @Test
    public void J20_blockDialog_closeLeavesTheUserUnblocked() throws Exception {
        PyuActUserIntro profile = openLinaFromHome(startHome(nick(), PW));
        profile.findViewById(R.id.xd).performClick();
        Dialog block = latestDialog();
        // Closing the dialog with its close icon leaves both the profile and the server black list
        // untouched.
        block.findViewById(ViewIdRes.iv_close).performClick();
        assertFalse(block.isShowing());
        assertFalse(profile.isFinishing());
        assertTrue(blockedOnServer().isEmpty());
    }

    // --- J21 ---------------------------------------------------------------------------------------

    @Test
    public void J21_callHistory_listsMyCallsAndOpensTheProfile() throws Exception {
        String me = nick();
        // The call record is made on the server before the UI signs in, so the history loads it.
        // callee is the nickname the row is found by.
        String callee = callAndCancelOnServer(me);
        PyuActHome home = startHome(me, PW);
        mine(home).findViewById(R.id.r5).performClick();
        PyuActCallHistory history = opened(PyuActCallHistory.class);
        View record = row(list(history), callee);
        // The record must carry a line starting with "Duration". Tapping its control opens the
        // other user's profile with the nickname as an extra.
        assertTrue(texts(record).stream().anyMatch(t -> t.startsWith("Duration")));
        record.findViewById(R.id.rc).performClick();
        Intent profile = nextStarted(PyuActUserIntro.class);
        assertEquals(callee, profile.getStringExtra("pr_user_nickName"));
    }

    // --- J22 ---------------------------------------------------------------------------------------

    @Test
    public void J22_avatarFrames_chooseAnUnlockedFrame_lockedOneRefused() throws Exception {
        String me = nick();
        vipUser(me);                                              // spends 9.99 $: total 10 $
        PyuActHome home = startHome(me, PW);
        mine(home).findViewById(R.id.gu).performClick();
        PyuActDecoration frames = opened(PyuActDecoration.class);
        // All seven frames must be loaded before the grid is read. The spent total is shown at the
        // end of a text view, and the VIP purchase makes it 10$.
        until(() -> frames.frames.size() == 7);
        assertTrue(((TextView) frames.findViewById(R.id.j8)).getText().toString().endsWith("10$"));
        RecyclerView grid = list(frames);
        until(() -> grid.getChildCount() >= 3);

        grid.getChildAt(2).performClick();                         // lv.2, unlocked at 58 $
        // The locked frame is refused with a toast, and the server keeps the frame it had before.
        assertEquals(app.getString(R.string.m7), ShadowToast.getTextOfLatestToast());
        assertEquals("avatar_frame_01", serverMe().getAvatarFrameId());

        grid.getChildAt(1).performClick();                         // lv.1, unlocked at 10 $
        // Choosing an unlocked frame updates both the server and the session copy. The row then
        // shows the chosen label once it rebinds.
        until(() -> app.getString(R.string.j9).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("avatar_frame_02", serverMe().getAvatarFrameId());
        assertEquals("avatar_frame_02", UserSession.getInstance().getUserInfo().getAvatarFrameId());
        until(() -> texts(list(frames).getChildAt(1)).contains(app.getString(R.string.l5)));
    }

    // --- J23 ---------------------------------------------------------------------------------------

    @Test
    public void J23_aboutUs_termsPrivacyAndUpdateCheck() throws Exception {
        PyuActHome home = startHome(nick(), PW);
        mine(home).findViewById(R.id.r0).performClick();
        PyuActAboutUs about = opened(PyuActAboutUs.class);
        // The version label is the formatted string filled with "1.0.0", the version the session
        // holds when this test runs.
        assertEquals(app.getString(R.string.oq, "1.0.0"), ((TextView) about.findViewById(R.id.a6b)).getText().toString());
        about.findViewById(R.id.a5s).performClick();
        // The terms and privacy screens receive their URL under the "MainActivity_UserId" extra
        // key.
        assertEquals(AppConfig.TERMS_URL, nextStarted(PyuActWebView.class).getStringExtra("MainActivity_UserId"));
        about.findViewById(R.id.a4y).performClick();
        assertEquals(AppConfig.PRIVACY_POLICY_URL, nextStarted(PyuActWebView.class).getStringExtra("MainActivity_UserId"));
        about.findViewById(R.id.a68).performClick();
        assertEquals(app.getString(StringIds.LATEST_VERSION), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void J23_updateCheck_anOlderAppIsOfferedTheStore() throws Exception {
        PyuActHome home = startHome(nick(), PW);
        // UserSession is shared by every test, so the finally block puts the version back to
        // "1.0.0" even when an assertion fails.
        UserSession.getInstance().appVersion = "0.9.0";           // installed build older than the server's 1.0.0
        android.content.pm.ResolveInfo playStore = new android.content.pm.ResolveInfo();
        playStore.activityInfo = new android.content.pm.ActivityInfo();
        playStore.activityInfo.packageName = "com.android.vending";
        playStore.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Registers an activity for the store's view intent, with the package set, so that the
        // update button's start resolves under Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + app.getPackageName())).setPackage("com.android.vending"), playStore);
        try {
            mine(home).findViewById(R.id.r0).performClick();
            PyuActAboutUs about = opened(PyuActAboutUs.class);
            about.findViewById(R.id.a68).performClick();
            assertEquals(app.getString(StringIds.UPDATE_TITLE), dialogText());
            clickDialog(app.getString(StringIds.UPDATE_BUTTON));
            // The update button must start a view intent whose data carries this app's package
            // name.
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().contains(app.getPackageName()));
        } finally {
            UserSession.getInstance().appVersion = "1.0.0";
        }
    }

    // --- helpers: navigation -------------------------------------------------------------------------

    private static String nick() {
        // A nanoTime-based name gives each test its own user, so follows, posts, blocks and frames
        // left by another test do not interfere.
        return "t" + System.nanoTime();
    }

    /** Runs the looper for a while (for answers that should not come). */
    private static void settle(long ms) {
        // idleUntil is given the wait plus a second, so the time-based condition ends the wait
        // before the limit does; 300 ms gives a limit of 1300 ms.
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    /** The Mine tab's view (the bottom bar drops taps within 100 ms of the last switch). */
    private static View mine(PyuActHome home) throws InterruptedException {
        // Sleeping 110 ms keeps the tab tap outside the 100 ms window. The fragment's view is then
        // waited for, since the fragment is created lazily.
        Thread.sleep(110);
        home.findViewById(ViewIdRes.viewIdH0).performClick();
        until(() -> home.mineFragment != null && home.mineFragment.getView() != null);
        return home.mineFragment.getView();
    }

    /** The Discover page of the home tab (the second tab of its top bar). */
    private static View discoverTab(PyuActHome home) {
        // One-element arrays hold values assigned inside the lambdas. The wait needs the tab bar
        // to exist with at least two tabs before the second is tapped.
        com.google.android.material.tabs.TabLayout[] tabs = new com.google.android.material.tabs.TabLayout[1];
        until(() -> (tabs[0] = byId(home.getWindow().getDecorView(), R.id.a04)) != null && tabs[0].getTabCount() > 1);
        tabs[0].getTabAt(1).view.performClick();
        View[] publish = new View[1];
        // The publish button shows up only after the Discover page is attached; its parent is
        // returned as that page's root.
        until(() -> (publish[0] = byId(home.getWindow().getDecorView(), R.id.np)) != null);
        return (View) publish[0].getParent();
    }

    private PyuActUserInfo openMyInfo(PyuActHome home) throws InterruptedException {
        mine(home).findViewById(R.id.ri).performClick();
        PyuActUserInfo info = opened(PyuActUserInfo.class);
        // The info screen loads the user's data asynchronously, so callers read its views only
        // after loaded is set.
        until(() -> info.loaded);
        return info;
    }

    private PyuActUserIntro openLinaFromHome(PyuActHome home) {
        PyuActUserIntro profile = openProfile(home, "Lina");
        // Guards the tests that assume the seeded user by checking that the profile opened is for
        // id LINA.
        assertEquals(LINA, (long) profile.viewedUserId);
        return profile;
    }

    /** Taps the user's card in the home grid and opens the profile it starts; waits for its details. */
    private PyuActUserIntro openProfile(PyuActHome home, String name) {
        RecyclerView[] grid = new RecyclerView[1];
        // The home grid is found anywhere in the decor view once attached. The card is located by
        // its name text, and its avatar is the tap target.
        until(() -> (grid[0] = byId(home.getWindow().getDecorView(), R.id.xr)) != null);
        row(grid[0], name).findViewById(ViewIdRes.avatar).performClick();
        PyuActUserIntro profile = opened(PyuActUserIntro.class);
        // userDetail is set when the profile's details arrive, and the follow and album tests read
        // it straight away.
        until(() -> profile.userDetail != null);
        return profile;
    }

    /** Builds the activity the app has just started, as the system would. */
    private <T extends Activity> T opened(Class<T> cls) {
        // Takes the next started intent, which must be for this class, and builds the activity
        // from it; setup() runs it through create, start and resume.
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    private static PyuTitleBar titleBar(Activity a) {
        // Returns the first visible title bar found depth-first in the decor view, or null if none
        // is visible.
        return byClass(a.getWindow().getDecorView(), PyuTitleBar.class);
    }

    private static RecyclerView list(Activity a) {
        // Returns the first visible RecyclerView depth-first, so on screens with several lists it
        // is the earliest one in the tree.
        return byClass(a.getWindow().getDecorView(), RecyclerView.class);
    }

    /** The laid-out row of the list that shows the text; waits for it, scrolling down as a person would. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        until(() -> {
            // Every laid-out row is scanned and the last one showing the text wins. If none does
            // and the list can scroll further down, it moves half a height and the wait polls
            // again.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            if (found[0] == null && list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
            return found[0] != null;
        });
        return found[0];
    }

    private static void clickText(View root, String text) {
        // Finds the first TextView in pre-order whose whole text equals the label and fails if
        // none does. Partial matches do not count.
        for (TextView t : all(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static <T extends View> List<T> all(View v, Class<T> cls) {
        // Pre-order walk that includes the root itself, so a root of the wanted type comes first
        // in the list.
        List<T> out = new ArrayList<>();
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), cls));
        }
        return out;
    }

    private static Dialog latestDialog() {
        // Waits for a dialog that is both created and showing, so one that was dismissed earlier
        // is not returned.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the message dialog on screen that shows the label. */
    private static void clickDialog(String label) {
        // The cancel button is chosen when its label matches and the confirm button otherwise. The
        // assert then fails if the label is on neither button.
        MessageDialog d = (MessageDialog) ShadowDialog.getLatestDialog();
        TextView button = label.equals(d.cancelButton.getText().toString()) ? d.cancelButton : d.confirmButton;
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    private static <T extends View> T byClass(View v, Class<T> cls) {
        // Only the node's own visibility is checked, so a match can be returned from inside a
        // hidden parent. A hidden match is skipped, but its children are still searched.
        if (cls.isInstance(v) && v.getVisibility() == View.VISIBLE) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = byClass(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    // --- helpers: pictures, gestures -----------------------------------------------------------------

    private File picture(String name) throws IOException {
        // The nanoTime prefix keeps repeated names such as "me.png" from overwriting each other in
        // the cache directory.
        File f = new File(app.getCacheDir(), System.nanoTime() + name);
        // A 48×48 bitmap of one solid colour, saved as a lossless PNG, gives the upload tests a
        // small real image file.
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The picker the screen started: the system picker inside it answers with the files. */
    private static void pickPhotos(Activity screen, File... files) {
        // The screen starts the photo library for a result. The picker is built from that request,
        // and it in turn starts the system picker.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), request.intent.getComponent().getClassName());
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, request.intent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent chosen = new Intent();
        // The first file becomes the clip's raw URI item and any further files are added as items,
        // so one call returns several pictures. At least one file must be given.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        chosen.setClipData(clip);
        // The system picker's answer goes to the photo library first; whatever result it sets is
        // then forwarded to the screen that asked.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, chosen);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the publish screen's add-picture tile and picks the files. */
    private static void addPictures(PyuActivityPublishFeed publish, File... files) {
        RecyclerView grid = publish.findViewById(R.id.pryu_id_rview);
        until(() -> grid.getChildCount() > 0);
        // The last grid child is taken as the add tile. The wait ends once exactly as many paths
        // have been added as files were picked.
        int before = publish.selectedPaths.size();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        latestDialog().findViewById(R.id.a50).performClick();
        pickPhotos(publish, files);
        until(() -> publish.selectedPaths.size() == before + files.length);
    }

    /** The page on screen once the pager's scroll has settled (a drawn frame would run computeScroll). */
    private static PhotoView currentPhoto(ViewPager pager) {
        View[] page = new View[1];
        until(() -> {
            // computeScroll is called by hand because no frames are drawn. The page whose left
            // edge equals the pager's scrollX is the one on screen.
            pager.computeScroll();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        });
        return (PhotoView) page[0];
    }

    private static float scaleOf(PhotoView photo) {
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        // Reads the horizontal scale entry of the image matrix; the tests compare it with the
        // fitted value.
        return m[Matrix.MSCALE_X];
    }

    /** Two fingers moving apart from spanFrom to spanTo pixels around the view's centre. */
    private static void pinch(View v, float spanFrom, float spanTo) {
        // Both fingers sit on the centre line, half the span either side. The second finger's
        // pointer-down and pointer-up carry index 1, shifted into the action.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx, cy, spanFrom, 1));
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, spanFrom, 2));
        // Ten moves spaced 10 ms apart widen the span linearly: from 180 to 640 it grows by 46 per
        // step, for example 410 at step 5.
        for (int s = 1; s <= 10; s++) {
            v.dispatchTouchEvent(event(t + s * 10, MotionEvent.ACTION_MOVE, cx, cy, spanFrom + (spanTo - spanFrom) * s / 10, 2));
        }
        v.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, spanTo, 2));
        v.dispatchTouchEvent(event(t + 130, MotionEvent.ACTION_UP, cx, cy, spanTo, 1));
    }

    /**
     * Builds the event for one or two pointers with ids 0 and 1. Pointer 0 is left of centre and
     * pointer 1 right, so the distance between them equals span.
     */
    private static MotionEvent event(long time, int action, float cx, float cy, float span, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // --- helpers: the server -------------------------------------------------------------------------

    /** The signed-in user as the server has it, through the app's own service. */
    private static PyuUserInfo serverMe() {
        // blockingFirst waits for the app's Retrofit call to finish. The data field is encrypted
        // and is decoded with AesUtil into the user bean.
        String data = HttpClient.getRetrofit().create(UserService.class).getUserBasic().blockingFirst().getData();
        return AesUtil.decrypt(data, PyuUserInfo.class);
    }

    private static PyuUserExtraBean serverExtra() {
        String data = HttpClient.getRetrofit().create(UserService.class).getUserExtra().blockingFirst().getData();
        return AesUtil.decrypt(data, PyuUserExtraBean.class);
    }

    /**
     * Reads the viewed user's details fresh from the server, so follow and online checks do not
     * depend on what the screen cached.
     */
    private static com.chat.peryu.base.pbeanu.user.PyuUserDetailBean reloadDetail(PyuActUserIntro profile) {
        String data = HttpClient.getRetrofit().create(SocialService.class)
                .getDetailMain(profile.viewedUserId, "").blockingFirst().getData();
        return AesUtil.decrypt(data, com.chat.peryu.base.pbeanu.user.PyuUserDetailBean.class);
    }

    private static List<JsonObject> myFeedOnServer() throws IOException {
        // viewedId=0 is sent as the query for the signed-in user's own feed. The reply is
        // decrypted and its feeds array is copied into a list.
        JsonObject page = decrypted(server(token(), "GET", "/strong/feed-personal?viewedId=0", null));
        List<JsonObject> out = new ArrayList<>();
        page.getAsJsonArray("feeds").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<Long> blockedOnServer() throws IOException {
        // The black-list reply is read without decryption, and the blocked user ids are collected
        // from each entry's blackUid.
        JsonObject page = server(token(), "GET", "/app/load-black-list", null).getAsJsonObject("data");
        List<Long> out = new ArrayList<>();
        page.getAsJsonArray("blacklists").forEach(e -> out.add(e.getAsJsonObject().get("blackUid").getAsLong()));
        return out;
    }

    private static String token() {
        // The token of the session the UI signed in with, so raw requests act as the same user.
        return AuthTokenStore.getAuthToken().getAccessToken();
    }

    private static String login(String nick) throws IOException {
        // The JSON is built by concatenation. nick() names contain only a letter and digits, so no
        // escaping is needed.
        return loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick + "\",\"password\":\"" + PW + "\"}")
                .getAccessToken();
    }

    /** The user buys 30 days of VIP (9.99 $) by card, the way the payment page reports it. */
    private static void vipUser(String nick) throws IOException {
        String t = login(nick);
        // Creates the order, then reports the trade for the returned order id. A 200 code is
        // required before the user counts as VIP.
        JsonObject order = server(t, "POST", "/create/order", "{\"channelId\":\"card\",\"country\":\"USA\",\"productId\":\"vip_30\"}");
        String orderId = order.getAsJsonObject("data").get("orderId").getAsString();
        assertEquals(200, server(t, "GET", "/report/trade?tradeId=" + orderId, null).get("code").getAsInt());
    }

    private static void publishOnServer(String nick, String content) throws IOException {
        // Reuses a seeded album picture as the post's image. The trailing "#" follows the resUrl
        // joining that J19 reads back.
        String pic = AppConfig.BASE_URL + "/oss/seed/album_100101_1.png";
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("resUrl", pic + "#");
        body.addProperty("type", 0);
        assertEquals(200, server(login(nick), "POST", "/discover/feed-pub", body.toString()).get("code").getAsInt());
    }

    /** The user calls the first free anchor (a free match call) and cancels it; answers the anchor's nickname. */
    private static String callAndCancelOnServer(String nick) throws IOException {
        String t = login(nick);
        String[] names = {"Lina", "Aisha", "Maya", "Dewi", "Elif", "Nora"};
        for (int i = 0; i < names.length; i++) {
            // Tries the six seeded ids in turn and cancels the first call that is accepted with
            // errorCode 0. If 100101 is busy and 100102 is free, "Aisha" is returned.
            JsonObject c = server(t, "POST", "/call/create", "{\"calleeId\":" + (LINA + i) + ",\"callType\":1}").getAsJsonObject("data");
            if (c.get("errorCode").getAsInt() == 0) {
                server(t, "GET", "/call/cancel?channelId=" + c.get("channelId").getAsLong(), null);
                return names[i];
            }
        }
        throw new AssertionError("no anchor free to call");
    }

}
