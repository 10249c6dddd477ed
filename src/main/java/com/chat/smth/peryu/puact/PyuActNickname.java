/*
 * Lets the user edit the nickname. launch passes the current name as an extra, readIntent stores
 * it in originalNickname, and initViews fills the input and wires a clear button plus a watcher
 * that shows or hides that button. The title bar routes id 2 to confirmExit and id 3 to
 * submitNickname, which sends a changed, non-blank name through UserService.editUserInfo. On
 * success, saveAndFinish writes the name into the UserSession profile, posts it under
 * yu_setting_nick_name_success and closes. A duplicate-name error code shows a message dialog
 * instead.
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
import android.widget.ImageView;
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
import app.chat.core.UserSession;
import io.reactivex.observers.DisposableObserver;

public class PyuActNickname extends PyuBaseActivity {
    public TextView rightText;
    public ImageView clearButton;
    public EditText nickInput;
    /**
     * Name passed in by launch. It is the value the input starts with, and the reference for
     * detecting an unchanged name.
     */
    public String originalNickname;
    /**
     * Checked once in onCreate, which calls initAds only when the value is 929; initAds then sets
     * it to 165.
     */
    public int mode = 1;

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed for Android to
     * accept the start outside an activity.
     */
    public static void launch(String nickname) {
        PyuApp.appContext.startActivity(
                new Intent(PyuApp.appContext, PyuActNickname.class)
                        .putExtra("yu_key_nick_name", nickname)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void onTitleAction(View view, int id, String params) {
        switch (id) {
            case 2: {
                confirmExit();
                break;
            }
            case 3: {
                submitNickname();
                break;
            }
        }
    }

    /**
     * Clearing the text fires the watcher, which hides the clear button and dims the right-hand
     * title text.
     */
    private void clearInput(View view) {
        nickInput.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fh);
        // The intent must be read before initViews, which puts originalNickname into the input.
        readIntent();
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        rightText = titleBar.getTitle_bar_right_text();
        titleBar.setListener(this::onTitleAction);
        clearButton = findViewById(R.id.q9);
        nickInput = findViewById(R.id.l3);
        // initViews uses nickInput and clearButton, so it has to run after both lookups above;
        // calling it earlier would hit null fields.
        initViews();
        if(getMode() == 929){
            initAds();

        }
    }

    public int getMode() {
        return this.mode;
    }

    // Hides the soft keyboard when a touch lands outside the focused input.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is examined, and the event is always passed to super, so the
        // touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // v is non-null here, since isOutsideEditText returns false for a null view.
                IBinder token = v.getWindowToken();
                imm.hideSoftInputFromWindow(token, 0);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public final boolean isOutsideEditText(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window rectangle; otherwise it returns false and the keyboard is left alone.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            // Strict comparisons mean edge touches count as outside. For example, top 100 with
            // height 50 gives bottom 150, and y = 150 hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public final void initAds() {
        // Sets mode to 165 before the module and common initializers run with this activity.
        this.setMode(165);
        ViewGroup.generateViewId();
        ModuleInitializer adModule = new ModuleInitializer();
        adModule.init(this, null);
        CommonInitializer adCommonInit = new CommonInitializer();
        adCommonInit.init(this);

    }

    public final void submitNickname() {
        // Trimmed first, so a name of only spaces is treated as empty and rejected with a toast.
        String nick = nickInput.getText().toString().trim();
        if (nick.length() <= 0) {
            CommonUtils.showToastResId(R.string.j4);
            return;
        }
        // An unchanged name skips the network call, but still updates the session, posts the event
        // and closes.
        if (nick.equals(originalNickname)) {
            saveAndFinish(nick);
            return;
        }
        // Shown before the request and dismissed in onError or onComplete, so it covers the whole
        // call, including onNext's handling.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        PyuUserInfoParams params = new PyuUserInfoParams();
        params.setNickName(nick);
        subscribeObserver(HttpClient.getRetrofit().create(UserService.class).editUserInfo(params),
                new DisposableObserver<PyuHttpBase<Boolean>>() {
                    @Override
                    public void onNext(PyuHttpBase<Boolean> data) {
                        if (data.yuSuccessOk()) {
                            saveAndFinish(nick);
                        } else if (data.getCode() == PyuErrorCodeEnum.DUPLICATE_NICKNAME.getCode()) {
                            MessageDialog.showMessage(PyuActNickname.this, R.string.iu);
                        } else if (data.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            MessageDialog.showReloginDialog(PyuActNickname.this);
                        } else {
                            // Any other failure code shows the server's message as a toast and
                            // keeps the screen open for another try.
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

    public void setMode(int value) {
        this.mode = value;
    }
    public final void saveAndFinish(String nick) {
        CommonUtils.showToastResId(R.string.j9);
        // Updates the in-memory profile before posting, so observers of the event that read
        // UserSession already see the new name.
        UserSession.getInstance().getUserInfo().setNickName(nick);
        LiveEventBus.get("yu_setting_nick_name_success").post(nick);
        finish();
    }

    public final void confirmExit() {
        // Compares the raw text without trimming, so only-whitespace edits still count as changes
        // and lead to the dialog path.
        if (nickInput.getText().toString().equals(originalNickname)) {
            onBackPressed();
            return;
        }
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleRes(R.string.px); // the dialog's own title, not the window's
        dialog.setContentRes(R.string.pv);
        dialog.setNegativeRes(R.string.pw);
        // The negative choice leaves without saving; the positive choice submits just as the title
        // bar's confirm action does.
        dialog.setNegativeCallback(this::onBackPressed);
        dialog.setPositiveRes(R.string.j8);
        dialog.setPositiveCallback(this::submitNickname);
    }

    public final void initViews() {
        // Registered before setText below, so filling in the original name already sets the clear
        // button's visibility and the right text's alpha.
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text to clear, and removed from
                // the layout when the input is empty.
                if(s.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearButton.setVisibility(View.GONE);
                }

                if(nickInput.getText()!=null && nickInput.getText().toString().length()>0){
                    rightText.setAlpha(1.0F);
                    // The clear button's alpha is set only in the non-empty branch; in the empty
                    // case the button is already GONE.
                    clearButton.setAlpha(0.5F);
                }
                else {
                    rightText.setAlpha(0.4F);
                }
            }
        });
        // A missing extra leaves originalNickname null, and the length() call on the next line
        // then throws a NullPointerException.
        nickInput.setText(originalNickname);
        // Caps the cursor at index 15. For example, a 6-character name puts the cursor at 6, and a
        // 20-character name puts it at 15.
        nickInput.setSelection(Math.min(originalNickname.length(), 15));
        clearButton.setOnClickListener(this::clearInput);
    }

    public final void readIntent() {
        originalNickname = getIntent().getStringExtra("yu_key_nick_name");
    }
}
