/*
 * Shows an about screen with rows that open the terms and privacy URLs through
 * RouteNavigator.openWeb, start an update check, display the app version and offer a re-login
 * prompt. A hidden row counts rapid taps, and on the tenth tap inside the time window it toasts
 * the value from FacebookSdk.getApplicationSignature. Re-login is requested by posting a message
 * on the shared event bus, so listeners on that channel do the actual work.
 */
package com.chat.smth.peryu.puact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.chat.base.common.dummy.DummyToken;
import app.bootstrap.RouteNavigator;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.facebook.FacebookSdk;

public class PyuActAboutUs extends PyuBaseActivity {
    public int mode = 1;
    /**
     * Tap counter and the time of the first tap in the current window; onHiddenKeyClick keeps both
     * across clicks.
     */
    public int clickCount = 0;
    public long lastClickTime = 0;

    public static void launch() {
        // Started from the application context, so Intent.FLAG_ACTIVITY_NEW_TASK is required.
        // Without it the platform throws, because there is no calling task to join.
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActAboutUs.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Only title bar event type 2 is acted on, as a back press; other types are ignored.
     */
    private void onTitleBarClick(View view, int type, String extra) {
        if (type == 2) {
            onBackPressed();
        }
    }

    // Ten taps within eight seconds of the first one show the app signature hash.
    private void onHiddenKeyClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // The window is anchored at the first tap, because lastClickTime is reset only when a tap
        // arrives 8000 ms or more after it. Taps at 0, 500, ..., 4500 ms reach count 10 on the
        // tenth tap. A tenth tap at 8200 ms instead restarts the count at 1.
        if (currentTimeMillis - this.lastClickTime < 8000) {
            int count = this.clickCount + 1;
            this.clickCount = count;
            // Only the exact value 10 triggers. Further taps inside the same window push the count
            // past 10 and show nothing.
            if (count == 10) {
                // Adds one '=' pad, drops line breaks and maps '-' and '_' to '+' and '/', which
                // turns URL-safe Base64 text into the standard Base64 alphabet.
                String signature = (FacebookSdk.getApplicationSignature(this) + "=").replace("\n", "").replace("-", "+").replace("_", "/");
                CommonUtils.showToast(signature);
                String keyText = "fb key: " + signature;
                return;
            }
            return;
        }
        this.lastClickTime = currentTimeMillis;
        this.clickCount = 1;
    }

    private void onTermsClick(View view) {
        RouteNavigator.openWeb(getString(R.string.oo), AppConfig.TERMS_URL);
    }

    private void onCheckUpdateClick(View view) {
        CommonUtils.checkForUpdate(this, true);
    }

    private void onPrivacyClick(View view) {
        RouteNavigator.openWeb(getString(R.string.on), AppConfig.PRIVACY_POLICY_URL);
    }

    private void relogin() {
        // This method only posts the message and confirms with a toast; listeners on the
        // "yu_re_login_event" channel carry out the re-login.
        LiveEventBus.get("yu_re_login_event").post("relogin");
        CommonUtils.showToast(getString(R.string.it));
    }

    private void onReloginClick(View view) {
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleRes(R.string.ol);
        dialog.setContentRes(R.string.om);
        dialog.setPositiveRes(R.string.qf);
        dialog.setNegativeRes(R.string.ms);
        // relogin is attached to the negative button callback, and no positive callback is set
        // here.
        dialog.setNegativeCallback(() -> relogin());
    }

    public int getMode() {
        return this.mode;
    }

    public final String getVersionText() {
        // The current app version from UserSession is the format argument of the version string
        // resource.
        return getString(R.string.oq, UserSession.getInstance().getAppVersion());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void triggerEasterEgg() {
        setMode(45);
        new DummyToken().toString();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.f9);
        ((PyuTitleBar) findViewById(R.id.a1h)).setListener((view, type, extra) -> onTitleBarClick(view, type, extra));
        findViewById(R.id.pt).setOnClickListener(view -> onHiddenKeyClick(view));
        findViewById(R.id.a5s).setOnClickListener(view -> onTermsClick(view));
        findViewById(R.id.a68).setOnClickListener(view -> onCheckUpdateClick(view));
        ((TextView) findViewById(R.id.a6b)).setText(getVersionText());
        findViewById(R.id.a4y).setOnClickListener(view -> onPrivacyClick(view));
        findViewById(R.id.a2v).setOnClickListener(view -> onReloginClick(view));
        if (getMode() == 981) {
            triggerEasterEgg();
        }
    }
}
