package com.chat.smth.peryu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.peryu.base.pbaseu.PyuDownloadService;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActStart;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.chat.core.AppConfig;
import app.chat.core.RtmCallController;
import app.chat.core.UserSession;
import app.dialog.MessageDialog;
import app.storage.AuthTokenStore;
import app.ui.base.AesUtil;

import backend.BackendServer;

/** Base of the app's tests: the backend stand-in on 127.0.0.1 (started before PyuApp reads backend.url), looper helpers. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
    /** The services this test's app started, one instance each, as the system keeps them. */
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();

    /** Starts the backend stand-in outside Robolectric's sandbox, before the application is created. */
    public static class Runner extends RobolectricTestRunner {
        /** PyuApp opens its ObjectBox store at start, and ObjectBox's native library is served for x86-64 Linux only. */
        static final boolean STORE_RUNS = "amd64".equals(System.getProperty("os.arch")) || "x86_64".equals(System.getProperty("os.arch"));

        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
            BackendServer.start();
            if (!STORE_RUNS) System.out.println("Skipping " + testClass.getSimpleName() + ": the app's store (ObjectBox) has no native library for " + System.getProperty("os.arch"));
        }

        @Override
        protected boolean isIgnored(org.junit.runners.model.FrameworkMethod method) {
            return !STORE_RUNS || super.isIgnored(method);
        }
    }

    /** Each test is a fresh start of the app: the call signalling client an earlier test logged in is gone. */
    @Before
    public void signOutEarlierCallClient() {
        RtmCallController.getInstance().logout();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; answers come from the server's threads. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            looper.idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets the main looper's clock run forward, running what falls due (splash delays, timers). */
    public static void advance(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Logs in on the backend stand-in directly, as another device would; answers the token. */
    public static PyuAuthToken loginOnServer(String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + "/smth/peryu/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) {
            JsonObject o = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return new Gson().fromJson(o.get("data"), PyuAuthToken.class);
        }
    }

    /** Waits until the splash has opened the main screen (after the minimum splash time); answers its intent. */
    public static Intent waitForHome() {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            advance(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(PyuActHome.class.getName());
        }, 15000);
        return next[0];
    }

    /** Logs in as the given (new or known) nickname, runs the splash and opens the home screen. */
    public static PyuActHome startHome(String nickName, String password) throws IOException {
        AuthTokenStore.init(RuntimeEnvironment.getApplication());
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nickName
                + "\",\"password\":\"" + password + "\"}"));
        Robolectric.buildActivity(PyuActStart.class).setup();
        return Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup().get();
    }

    /** The text of the message dialog on screen, or null. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof MessageDialog) || !d.isShowing()) return null;
        return ((MessageDialog) d).contentView.getText().toString();
    }

    /** The texts of the visible TextViews under v, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Runs the download services the app has started, as the system would (Robolectric starts none): the gift download
     * service and FileDownloader's own service, each created once and handed every start; waits until the named gift
     * files are in cacheDir/download.
     */
    void runDownloads(String... names) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String cls = i.getComponent().getClassName();
                Class<? extends Service> type = cls.equals(PyuDownloadService.class.getName()) ? PyuDownloadService.class
                        : cls.equals(FileDownloadService.SharedMainProcessService.class.getName())
                        ? FileDownloadService.SharedMainProcessService.class : null;
                if (type != null) services.computeIfAbsent(type, t -> Robolectric.buildService(t).create()).withIntent(i).startCommand(0, 1);
            }
            advance(50);
            for (String n : names) if (!new File(dir, n).exists()) return false;
            return true;
        }, 10000);
    }

    /** The intent of the next started activity of the class (others started meanwhile are passed over); waits for it. */
    static Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the looper (and its clock) until the condition holds. */
    static void until(BooleanSupplier done) {
        idleUntil(() -> {
            advance(16);
            return done.getAsBoolean();
        }, 10000);
    }

    static JsonObject server(String token, String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + "/smth/peryu" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Access-Token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T byId(View v, int id) {
        if (v.getId() == id && v.isShown()) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = byId(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return (T) d;
        return null;
    }

    /** Taps that go through CommonUtils.isClickAllowed are dropped within 800 ms (of real time) of the last one. */
    static void throttle() throws InterruptedException {
        Thread.sleep(820);
    }

    static long me() {
        return UserSession.getInstance().getUserInfo().getUid();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static JsonObject decrypted(JsonObject envelope) {
        return AesUtil.decrypt(envelope.get("data").getAsString(), JsonObject.class);
    }
}
