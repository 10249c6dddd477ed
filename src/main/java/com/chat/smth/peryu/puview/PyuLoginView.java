/*
 * Provides a login panel that slides in and out horizontally and builds login parameters for one
 * listener, either from a name and password or from a numeric uid. The switch button picks the
 * path by whether the password field is visible, so once the password views are hidden every later
 * login takes the uid path. Ten quick taps on one view hide those views. The panel sends no
 * request itself; it validates input and hands the filled parameters to the listener.
 */
package com.chat.smth.peryu.puview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.http.PyuLoginParams;
import com.chat.smth.peryu.R;

import app.chat.core.CommonUtils;

import java.util.regex.Pattern;

public class PyuLoginView extends RelativeLayout {

    public EditText accountInput;
    public EditText passwordInput;

    public Listener listener;

    public long lastTapTime = 0L;
    public int tapCount = 0;

    public PyuLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.hi, this, true);

        accountInput = findViewById(R.id.al);
        passwordInput = findViewById(R.id.w0);

        findViewById(R.id.fn).setOnClickListener(this::onCancelClick);

        findViewById(R.id.gz).setOnClickListener(this::onSwitchInputClick);

        findViewById(R.id.ot).setOnClickListener(this::onClearPassword);

        findViewById(R.id.pt).setOnClickListener(this::onSecretTap);
    }

    /**
     * The listener hears of the cancel before the slide-out starts, while the panel is still on
     * screen.
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        slideOut();
    }

    private void onSwitchInputClick(View view) {
        int visibility = findViewById(R.id.w0).getVisibility();
        if (visibility == VISIBLE) {
            loginWithPassword();
        } else {
            loginWithUid();
        }
    }

    private void onClearPassword(View view) {
        passwordInput.setText("");
    }

    /**
     * The 3-second window runs from the first tap of a burst, because lastTapTime is set only when
     * a new burst starts. Taps at 0, 300 ... 2700 ms make ten and hide the views. A tap 3000 ms or
     * more after the burst began restarts the count at 1.
     */
    private void onSecretTap(View view) {
        long now = System.currentTimeMillis();
        if (now - lastTapTime < 3000) {
            tapCount++;
            if (tapCount == 10) {
                hideAdvancedViews();
            }
            return;
        }

        lastTapTime = now;
        tapCount = 1;
    }

    /**
     * Nothing in this class shows these views again, so the uid-only state lasts for this panel's
     * life.
     */
    public final void hideAdvancedViews() {
        findViewById(R.id.a6q).setVisibility(GONE);
        findViewById(R.id.w1).setVisibility(GONE);
        findViewById(R.id.w0).setVisibility(GONE);
        findViewById(R.id.ot).setVisibility(GONE);
        ((EditText)findViewById(R.id.al)).setHint(R.string.il);
    }

    /**
     * Slides the panel one screen width to the right over 500 ms. It is then hidden and its x
     * reset to 0, so a later slideIn starts from a known place.
     */
    public final void slideOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, PyuApp.screenWidth);
        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    /**
     * Both fields are taken as typed, without trimming, and checked only for emptiness, the
     * account first. A blank account shows its toast without checking the password. This path sets
     * source 3, the uid path source 4, with the same fixed token, language and device info.
     */
    public final void loginWithPassword() {
        final String username = accountInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            CommonUtils.showToastResId(R.string.jf);
            return;
        }

        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToastResId(R.string.ji);
            return;
        }

        PyuLoginParams params = new PyuLoginParams();
        params.setToken("peryupro");
        params.setSource(3);
        params.setLang(CommonUtils.getLanguage());
        params.setOsInfo(CommonUtils.getDeviceInfo());
        params.setNickName(username);
        params.setPassword(password);

        if (listener != null) {
            listener.onLogin(params);
        }
    }

    public final void loginWithUid() {
        final String uidInput = accountInput.getText().toString();

        final String uid = uidInput.trim();
        // The trimmed text must have at least six characters, all digits. For example, " 1234567 "
        // passes as 1234567, while "12345" or "12a456" fails.
        if (TextUtils.isEmpty(uid) || uid.length() < 6 || !Pattern.compile("[0-9]*").matcher(uid).matches()) {
            CommonUtils.showToastResId(R.string.h0);
            return;
        }

        PyuLoginParams params = new PyuLoginParams();
        // Digits-only text can still exceed the long range, such as twenty nines, so a parse
        // failure gets the same toast.
        try {
            params.setUid(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            CommonUtils.showToastResId(R.string.h0);
            return;
        }
        params.setSource(4);
        params.setLang(CommonUtils.getLanguage());
        params.setToken("peryupro");
        params.setOsInfo(CommonUtils.getDeviceInfo());

        if (listener != null) {
            listener.onLogin(params);
        }
    }

    /**
     * Makes the panel visible when the animation starts, then moves it back from one screen width
     * right to its place over 500 ms.
     */
    public void slideIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", PyuApp.screenWidth, 0);
        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    public void setFilter(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onLogin(PyuLoginParams param);
        void onCancel();
    }
}
