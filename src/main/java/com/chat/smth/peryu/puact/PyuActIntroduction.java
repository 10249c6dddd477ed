/*
 * Lets the user edit a profile introduction. launch passes the current text as an extra, and
 * onCreate reads it into intro and fills the input with it. The title bar's back and confirm
 * actions route to confirmExit and submitIntro. submitIntro sends a changed, non-blank text
 * through UserService.editUserInfo, and saveAndFinish posts the accepted text under the event bus
 * key yu_setting_introduction_success before closing. A text watcher dims the title bar's right
 * text while the input is empty, and a press outside the focused input hides the soft keyboard.
 */
package com.chat.smth.peryu.puact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.http.PyuUserInfoParams;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.UserService;
import app.chat.base.common.bootstrap.CommonInitializer;
import app.chat.base.common.bootstrap.ModuleInitializer;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import io.reactivex.observers.DisposableObserver;

public class PyuActIntroduction extends PyuBaseActivity {
    public EditText introInput;
    public TextView titleRightText;
    /**
     * Starting text from the intent, and the reference that confirmExit and submitIntro compare
     * the input against to tell whether anything changed.
     */
    public String intro;
    /**
     * Checked once in onCreate, which calls initAds only when the value is 86; initAds then sets
     * it to 65.
     */
    public int mode = 1;

    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag for such a start.
     */
    public static void launch(String intro) {
        PyuApp.appContext.startActivity(
                new Intent(PyuApp.appContext, PyuActIntroduction.class)
                        .putExtra("yu_key_intro", intro)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Title bar callback: id 2 asks before leaving, id 3 submits, and any other id is ignored.
     */
    private void onTitleAction(View view, int id, String params) {
        switch (id) {
            case 2: {
                confirmExit();
                break;
            }
            case 3: {
                submitIntro();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg);
        readIntent();
        // initViews registers the text watcher before the setText call below, so the initial text
        // already triggers afterTextChanged and gives the right-hand title text its starting
        // alpha.
        initViews();
        introInput.setText(intro);
        // Puts the cursor after the last character. intro must be non-null here: if the extra was
        // missing, length() throws a NullPointerException.
        introInput.setSelection(intro.length());
        if(getMode() == 86){
            initAds();

        }
    }

    public int getMode() {
        return this.mode;
    }

    // Hides the soft keyboard when a touch lands outside the focused input.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reacts only to the initial press, and always hands the event on to super, so the touched
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // v cannot be null here, because isOutsideEditText returns false for a null view.
                IBinder token = v.getWindowToken();
                imm.hideSoftInputFromWindow(token, 0);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public final boolean isOutsideEditText(View v, MotionEvent event) {
        // True only when the focused view is an EditText and the touch lies outside its window
        // bounds; any other focused view, or none, gives false and the keyboard stays as it is.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, with left 40 and width 200, right is 240, and a touch at x = 240 hides the
            // keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public final void confirmExit() {
        // Compares the untrimmed text, so adding only trailing spaces ("abc " against "abc")
        // counts as a change and leads to the dialog path.
        if (introInput.getText().toString().equals(intro)) {
            onBackPressed();
            return;
        }
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleRes(R.string.px); // the dialog's own title, not the window's
        dialog.setContentRes(R.string.pv);
        dialog.setNegativeRes(R.string.pw);
        // The negative choice leaves without saving; the positive choice runs the same submit path
        // as the title bar's confirm action.
        dialog.setNegativeCallback(this::onBackPressed);
        dialog.setPositiveRes(R.string.j8);
        dialog.setPositiveCallback(this::submitIntro);
    }

    public final void submitIntro() {
        // Trimmed before both checks, so input made only of whitespace counts as empty and is
        // rejected with a toast.
        String input = introInput.getText().toString().trim();
        if (input.length() <= 0) {
            CommonUtils.showToastResId(R.string.j4);
            return;
        }
        // An unchanged intro makes no request, but it still shows the success toast, posts the
        // event and closes the screen.
        if (input.equals(intro)) {
            saveAndFinish(input);
            return;
        }
        PyuUserInfoParams params = new PyuUserInfoParams();
        params.setIntro(input);
        // The loading dialog is dismissed only in onError or onComplete, so it stays up while
        // onNext handles the result.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeObserver(HttpClient.getRetrofit().create(UserService.class).editUserInfo(params),
                new DisposableObserver<PyuHttpBase<Boolean>>() {
                    @Override
                    public void onNext(PyuHttpBase<Boolean> data) {
                        if (data.yuSuccessOk()) {
                            saveAndFinish(input);
                        } else if (data.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            MessageDialog.showReloginDialog(PyuActIntroduction.this);
                        } else {
                            CommonUtils.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        CommonUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    public final void saveAndFinish(String intro) {
        CommonUtils.showToastResId(R.string.j9);
        // Observers of this key receive the saved text, and finish runs right after the post.
        LiveEventBus.get("yu_setting_introduction_success").post(intro);
        finish();
    }

    public final void readIntent() {
        intro = getIntent().getStringExtra("yu_key_intro");
    }

    public final void initViews() {
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        titleRightText = titleBar.getTitle_bar_right_text();
        introInput = findViewById(R.id.l3);
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, whitespace included, gives full opacity, and empty text dims
                // it to 0.4. submitIntro still rejects whitespace-only input after trimming.
                if(introInput.getText()!=null && introInput.getText().toString().length()>0){
                    titleRightText.setAlpha(1.0F);
                }
                else {
                    titleRightText.setAlpha(0.4F);
                }
            }
        });
        // Registered after the input is found, so a title action cannot reach confirmExit or
        // submitIntro while introInput is still null.
        titleBar.setListener(this::onTitleAction);
    }

    public final void initAds() {
        // Changes mode to 65 before running the shared initializers with this activity as their
        // context.
        this.setMode(65);
        CommonInitializer adCommonInit = new CommonInitializer();
        adCommonInit.init(this);
        ModuleInitializer adModule = new ModuleInitializer();
        adModule.init(this, null);
        ViewGroup.generateViewId();
    }
    public void setMode(int value) {
        this.mode = value;
    }

}
