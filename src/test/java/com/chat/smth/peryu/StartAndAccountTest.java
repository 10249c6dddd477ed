/*
 * Drives the app's start screen, its login paths and its token handling end to end under
 * Robolectric, against the server at AppConfig.BASE_URL. setUp clears the stored token, so each
 * test starts logged out unless it saves a token itself. Tests build PyuActStart, act on its
 * views, wait for the next screen or dialog through the inherited helpers, then read back
 * AuthTokenStore and UserSession. The private helpers read the latest dialog, the web view's last
 * URL and, through a direct HTTP call, the uid the server gives a token.
 */
package com.chat.smth.peryu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.smth.peryu.puact.PyuActDiscoverList;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActStart;
import com.chat.smth.peryu.puact.PyuActWebView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.AppConfig;
import app.dialog.MessageDialog;
import app.ui.base.AesUtil;
import app.chat.core.UserSession;
import app.storage.AuthTokenStore;

/** Jobs J01–J06: the app's start, the splash, the login view and its logins, re-login. */
public class StartAndAccountTest extends AppTest {
    private Application app;

    /**
     * init with the application comes before clear, and clearing drops any token left by an
     * earlier test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AuthTokenStore.init(app);
        AuthTokenStore.clear();
    }

    @Test
    public void J01_appStart_runsEveryInitialiserAndOpensTheStore() {
        assertTrue(app instanceof PyuApp);
        assertNotNull(PyuApp.appContext);
        // The base URL must point at the loopback address, so every request in these tests goes to
        // a local server.
        assertTrue(AppConfig.BASE_URL.startsWith("http://127.0.0.1:"));
        // storage: the ObjectBox store is open
        AppLifecycleHelper.cacheUserInfo("j01", "Stored", "a.png", "1");
        assertEquals("Stored", AppLifecycleHelper.getRemoteUserInfo("j01").getNickName());
        // router: the routes the app's annotation processor wrote are registered
        Postcard main = ARouter.getInstance().build("/Main/ActivityUrl_Main");
        // completion looks the path up in the registered route table and fills in the destination
        // that the next line compares.
        LogisticsCenter.completion(main);
        assertEquals(PyuActHome.class, main.getDestination());
    }

    @Test
    public void J02_splash_offlineShowsTheMessageThenFinishes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        assertEquals(app.getString(R.string.n3), dialogText());
        // clickDialogButton presses the dialog's cancelButton, and the splash must be finishing
        // afterwards.
        clickDialogButton();
        assertTrue(start.isFinishing());
    }

    @Test
    public void J02_splash_storedTokenLoadsCommonDataThenOpensMain() throws Exception {
        // loginOnServer creates a password account (source 3) and returns its token. The token is
        // stored before the splash is built, so the splash takes the stored-token path.
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"Splashy\",\"password\":\"pw1\"}"));
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        // waitForHome returns the intent that opened the main screen, and its component is checked
        // below.
        Intent main = waitForHome();
        assertEquals("Splashy", UserSession.getInstance().getUserInfo().getNickName());
        assertEquals("com.chat.smth.peryu.puact.PyuActHome", main.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void J02_splash_invalidTokenShowsTheLoginView() {
        AuthTokenStore.saveToken(new com.google.gson.Gson().fromJson("{\"accessToken\":\"no-such-token\"}", PyuAuthToken.class));
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        // The test waits until view s1 exists, taken as the sign that the login view is shown
        // after the server refused the token.
        idleUntil(() -> start.findViewById(R.id.s1) != null, 10000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!start.isFinishing());
        // the rejected token is dropped, so a failed login afterwards doesn't load with it again
        assertNull(AuthTokenStore.getAuthToken());
    }

    @Test
    public void J03_loginView_termsAndPrivacyOpenTheWebScreen() throws Exception {
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        TextView terms = start.findViewById(R.id.s_);
        ClickableSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        // Exactly two clickable spans are expected. Index 0 is used as the terms link and index 1
        // as the privacy link.
        assertEquals(2, spans.length);
        spans[1].onClick(terms);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PyuActWebView.class.getName(), privacy.getComponent().getClassName());
        // The privacy URL travels in the extra named MainActivity_UserId.
        assertEquals(AppConfig.PRIVACY_POLICY_URL, privacy.getStringExtra("MainActivity_UserId"));
        spans[0].onClick(terms);
        // The terms click's intent is taken from the queue and used to build a real web screen, so
        // its loading can be watched.
        PyuActWebView page = Robolectric.buildActivity(PyuActWebView.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> AppConfig.TERMS_URL.equals(lastUrl(page)), 5000);
        // the server answers the page the web screen loads
        HttpURLConnection c = (HttpURLConnection) new URL(lastUrl(page)).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>Terms and Conditions</title>"));
        // the account panel slides in
        start.findViewById(R.id.s7).performClick();
        // advance moves time on by 600 so the slide-in can complete before the visibility of sb is
        // read.
        advance(600);
        assertEquals(View.VISIBLE, start.findViewById(R.id.sb).getVisibility());
    }

    @Test
    public void J04_passwordLogin_refusesEmptyFieldsThenLogsIn() throws Exception {
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        start.findViewById(R.id.s7).performClick();
        // Both fields are still empty here, so the click is refused with toast jf.
        start.findViewById(R.id.gz).performClick();
        assertEquals(app.getString(R.string.jf), ShadowToast.getTextOfLatestToast());
        ((EditText) start.findViewById(R.id.al)).setText("Newcomer");
        start.findViewById(R.id.gz).performClick();
        // With a name but no password, the refusal becomes ji, and nothing is stored.
        assertEquals(app.getString(R.string.ji), ShadowToast.getTextOfLatestToast());
        assertNull(AuthTokenStore.getAuthToken());
        ((EditText) start.findViewById(R.id.w0)).setText("secret");
        start.findViewById(R.id.gz).performClick();
        // Once the password is set, the same click reaches the server and opens home.
        waitForHome();
        assertNotNull(AuthTokenStore.getAuthToken());
        assertEquals("Newcomer", UserSession.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void J04_wrongPasswordKeepsTheUserOnTheLoginView() throws Exception {
        // The account is created on the server first with password right, so the later failure
        // comes from the password and not an unknown name.
        loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"Owner\",\"password\":\"right\"}");
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        ((EditText) start.findViewById(R.id.al)).setText("Owner");
        ((EditText) start.findViewById(R.id.w0)).setText("wrong");
        start.findViewById(R.id.gz).performClick();
        // The refusal comes as a dialog with text jg, not a toast, once the server has answered.
        idleUntil(() -> app.getString(R.string.jg).equals(dialogText()), 10000);
        assertNull(AuthTokenStore.getAuthToken());
        assertTrue(!start.isFinishing());
    }

    @Test
    public void J04_hiddenUidLogin_refusesShortOrOverlongUid() {
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        View secret = start.findViewById(R.id.pt);
        // Ten clicks on pt switch the form to uid login, which hides the password field w0.
        for (int i = 0; i < 10; i++) secret.performClick();
        assertEquals(View.GONE, start.findViewById(R.id.w0).getVisibility());
        ((EditText) start.findViewById(R.id.al)).setText("12345");
        // Five digits is refused with toast h0.
        start.findViewById(R.id.gz).performClick();
        assertEquals(app.getString(R.string.h0), ShadowToast.getTextOfLatestToast());
        // 20 digits are more than a long holds
        ShadowToast.reset();
        ((EditText) start.findViewById(R.id.al)).setText("12345678901234567890");
        start.findViewById(R.id.gz).performClick();
        // ShadowToast.reset cleared the earlier toast, so this check sees only the toast from this
        // click.
        assertEquals(app.getString(R.string.h0), ShadowToast.getTextOfLatestToast());
        assertNull(AuthTokenStore.getAuthToken());
    }

    @Test
    public void J05_facebookAndGoogleSignIn_reachLoginWithTheirSource() throws Exception {
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        // testSetNextLoginToken sets the token and user id the next Facebook login returns, so the
        // click on s8 completes without a real account.
        LoginManager.testSetNextLoginToken("fb-token-1", "fb-user-1");
        start.findViewById(R.id.s8).performClick();
        waitForHome();
        long fbUid = UserSession.getInstance().getUserInfo().getUid();
        // Logging in on the server with source 1 and the same token gives the uid of the account
        // the app logged into. Equal uids show that the app sent that token with source 1.
        assertEquals(fbUid, uidOf(loginOnServer("{\"source\":1,\"token\":\"fb-token-1\"}")));

        // The token is cleared so the second splash shows the login view again instead of going
        // home.
        AuthTokenStore.clear();
        PyuActStart again = Robolectric.buildActivity(PyuActStart.class).setup().get();
        GoogleSignIn.testSetSignInAccount("g-open-1", "g-id-token", "g@example.com");
        again.findViewById(R.id.s9).performClick();
        // The Google click starts an activity for result, and answering it with RESULT_OK plays
        // the return from the account picker.
        Intent picker = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(picker, Activity.RESULT_OK, new Intent());
        waitForHome();
        long gUid = UserSession.getInstance().getUserInfo().getUid();
        // Equal uids show that the app logged in with source 2 as the account with openId
        // g-open-1.
        assertEquals(gUid, uidOf(loginOnServer("{\"source\":2,\"openId\":\"g-open-1\",\"token\":\"x\"}")));
    }

    @Test
    public void J06_reLogin_aTokenInvalidAnswerLeadsBackToTheSplash() throws Exception {
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"Relog\",\"password\":\"pw\"}"));
        PyuActStart start = Robolectric.buildActivity(PyuActStart.class).setup().get();
        // Home is started from the intent the splash produced, so a full session exists before the
        // token is replaced.
        Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup();
        // the server no longer knows the token: the next answer is 5001
        AuthTokenStore.saveToken(new com.google.gson.Gson().fromJson("{\"accessToken\":\"revoked\"}", PyuAuthToken.class));
        // Opening the discover list for uid 100101 makes a request that carries the replaced
        // token.
        Intent feed = new Intent(app, PyuActDiscoverList.class).putExtra("intent_data_uid", 100101L);
        PyuActDiscoverList list = Robolectric.buildActivity(PyuActDiscoverList.class, feed).setup().get();
        // Waits for a showing MessageDialog, which is the app's answer to the refused token.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
        clickDialogButton();
        Intent[] splash = new Intent[1];
        // Started intents are drained one by one until one targets PyuActStart, since other
        // screens may have been started first. splash is a one-slot array because the lambda can
        // change an element but not a local variable.
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(PyuActStart.class.getName())) splash[0] = i;
            }
            return splash[0] != null;
        }, 10000);
        // After the dialog, the revoked token is gone and the list screen is finishing.
        assertNull(AuthTokenStore.getAuthToken());
        assertTrue(list.isFinishing());
    }

    // --- helpers -------------------------------------------------------------------------------

    private static void clickDialogButton() {
        ((MessageDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
    }

    /**
     * Returns the URL last passed to the web view's load call, as recorded by its shadow, or null
     * if there was none.
     */
    private static String lastUrl(PyuActWebView page) {
        WebView web = page.findViewById(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Asks the server for the user behind a token, sent in the X-Access-Token header. The JSON
     * answer's data field is an encrypted string, which AesUtil decrypts into PyuUserInfo to read
     * the uid. The stream is closed by try-with-resources, and an error status makes
     * getInputStream throw IOException.
     */
    private static long uidOf(PyuAuthToken token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + "/smth/peryu/strong/user-basic").openConnection();
        c.setRequestProperty("X-Access-Token", token.getAccessToken());
        try (InputStream in = c.getInputStream()) {
            String data = new com.google.gson.JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data").getAsString();
            return AesUtil.decrypt(data, com.chat.peryu.base.pbeanu.user.PyuUserInfo.class).getUid();
        }
    }
}
