/*
 * Splash activity that either restores a saved session or asks the user to log in. With a stored
 * auth token it fetches encrypted common data, saves it into UserSession and opens the main screen
 * after a minimum splash time. Without a token it reveals a login panel with form, Facebook and
 * Google login. Every login path builds PyuLoginParams and goes through submitLogin, whose
 * onComplete calls fetchCommonData once a token is stored, so both paths end in the same data
 * load. The blocking flag, loginLayout, callbackManager and the Google client are set up by
 * showLoginView and read by key handling, activity results and onDestroy.
 */
package com.chat.smth.peryu.puact;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.common.PyuCommonDataBean;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.enums.PyuUserSourceEnum;
import com.chat.peryu.base.pbeanu.http.PyuLoginParams;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puview.PyuLoginView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import app.network.api.MiscService;
import app.network.api.UserService;
import app.ui.base.AesUtil;
import app.dialog.DialogHelper;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.bootstrap.RouteNavigator;
import app.storage.AuthTokenStore;
import app.chat.base.core.analytics.AnalyticsHelper;
import lib.pyu.app.core.util.AiHelpManager;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.ProductInfoHelper;
import app.chat.core.RongChatManager;
import app.chat.core.UserSession;
import app.chat.core.VipVideoCache;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path so the splash can be opened by path rather than by
 * class.
 */
@Route(path = "/Splash/ActivityUrl_Splash")
public class PyuActStart extends PyuBaseActivity {


    /**
     * Assigned only by showLoginView; onDestroy treats a non-null value as the sign that Facebook
     * and Google sessions need ending.
     */
    public ConstraintLayout loginLayout;
    /**
     * True while only the splash is visible; showLoginView clears it so onKeyDown stops consuming
     * Home and Back.
     */
    public boolean blocking = true;

    /**
     * Created in initFacebookLogin and null before then, which is why onActivityResult checks it
     * before forwarding results.
     */
    public CallbackManager callbackManager;

    /**
     * Built in initGoogleSignIn; onGoogleClick dereferences it, so Google sign-in works only after
     * showLoginView has run.
     */
    public GoogleSignInClient mGoogleSignInClient;

    /**
     * Registered from onCreate via checkNetworkAndLaunch, because the Activity Result API requires
     * registration before the activity is started.
     */
    public ActivityResultLauncher<Intent> googleLauncher;
    /**
     * Only submitLogin assigns it, so on the stored-token path it is still null when
     * fetchCommonData's observer passes it to dismissDialog.
     */
    public LoadingDialog loadingDialog;
    /**
     * Read by onCreate to decide whether to run startUpdateCheck, which itself sets the value to
     * 45.
     */
    public int pendingAction = 1;
    /**
     * Captured when the activity object is constructed; fetchCommonData measures elapsed splash
     * time from it.
     */
    public final long time = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fi);
        // An instance that is not its task's root finishes immediately and skips both the token
        // store setup and the network check.
        if (!isTaskRoot()) {
            finish();
            return; // a second instance does not launch Main
        } else {
            // The token store must be initialised before checkNetworkAndLaunch reads the saved
            // token.
            AuthTokenStore.init(this);
        }

        checkNetworkAndLaunch();
        if (getPendingAction() == 987) {
            startUpdateCheck();
        }
    }

    @Override
    public void onDestroy() {
        // Social sessions are ended only when the login panel was shown, since only showLoginView
        // creates the Google client that signOutGoogle needs.
        super.onDestroy();
        if (loginLayout != null) {
            signOutGoogle();
            clearFacebookToken();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the Google or Facebook login screens.
        AnalyticsHelper.trackSession(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a data Intent reach neither the Facebook callback manager nor the
        // superclass.
        if (data == null) {
            return;
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Home and back are ignored until the login view is shown.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (blocking && (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Used as the dismissal action of fatal error dialogs: the stored token is cleared before the
     * activity finishes.
     */
    public final void exitApp() {
        AuthTokenStore.clear();
        finish();
    }

    /**
     * Without a network a message dialog is shown whose dismissal finishes the activity; neither
     * the Google launcher nor the login view is set up.
     */
    public final void checkNetworkAndLaunch() {
        boolean networkConnected = CommonUtils.isNetworkConnected(this);
        if (!networkConnected) {
            MessageDialog.showMessage(this, R.string.n3, this::finish);
            return;
        }
        // Registered before either branch so the launcher exists whether the login view is shown
        // now or later after an expired token.
        googleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onGoogleSignInResult(result);
                });
        // No saved token means the user must log in; otherwise the saved token is used directly to
        // load common data.
        if (AuthTokenStore.getAuthToken() == null) {
            showLoginView();
        } else {
            fetchCommonData();
        }
    }

    /**
     * Loads the language-specific basic data, decrypts it and stores it in the session. onNext
     * only records flags and onComplete acts on them, so the outcome is decided once the stream
     * ends. Called at startup with a saved token and after each successful login.
     */
    public final void fetchCommonData() {
        String language = CommonUtils.getLanguage();
        subscribeObserver(HttpClient.getRetrofit().create(MiscService.class).getBasicData(language), new DisposableObserver<PyuHttpBase<String>>() {
            // Set when the server rejects the token; onComplete then clears it and falls back to
            // the login view.
            public boolean isTokenExpired = false;
            // Starts true and is cleared by a decryption failure or any error code other than an
            // invalid token.
            public boolean loadDataSucceed = true;

            @Override
            public void onNext(PyuHttpBase<String> response) {
                if (response.yuSuccessOk()) {
                    String data = response.getData();
                    // The payload arrives encrypted; a null result from decryption counts as a
                    // load failure.
                    PyuCommonDataBean pyuCommonDataBean = AesUtil.decrypt(data, PyuCommonDataBean.class);
                    if (pyuCommonDataBean == null) {
                        loadDataSucceed = false;
                        return;
                    }
                    saveCommonData(pyuCommonDataBean);
                } else if (response.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    isTokenExpired = true;
                } else {
                    loadDataSucceed = false;
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Back is swallowed on the splash, so the error message finishes it.
                CommonUtils.dismissDialog(loadingDialog);
                MessageDialog.showMessage(PyuActStart.this, R.string.n3, PyuActStart.this::finish);
            }

            @Override
            public void onComplete() {
                // Runs on every completion, before either flag is checked.
                VipVideoCache.copyVideoAssetIfMissing();
                CommonUtils.dismissDialog(loadingDialog);
                if (isTokenExpired) {
                    AuthTokenStore.clear();
                    showLoginView();
                    return;
                }
                if (loadDataSucceed) {
                    // The splash stays up for at least 2021 ms after start before the main screen opens.
                    Disposable timer = Observable.timer(Math.max(2021L - (System.currentTimeMillis() - time), 0), TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::navigateToMain);
                    // Kept in the inherited disposables collection together with the activity's
                    // other subscriptions.
                    disposables.add(timer);
                } else {
                    // Any other failure shows an error whose dismissal clears the token and exits.
                    MessageDialog.showMessage(PyuActStart.this, R.string.n0, PyuActStart.this::exitApp);
                }
            }

            // The timer's tick value is ignored; finishing after navigation removes the splash
            // from the back stack, so Back from the main screen does not return here.
            private void navigateToMain(Long tick) throws Exception {
                ARouter.getInstance()
                        .build("/Main/ActivityUrl_Main")
                        .navigation();
                finish();
            }
        });
    }

    /**
     * Copies each part of the decrypted bundle into the UserSession singleton. Products are
     * localised only after setProductInfo has run, and the chat and help SDKs are set up from the
     * basic data, so getBasicData must not return null.
     */
    public final void saveCommonData(PyuCommonDataBean pyuCommonDataBean) {
        PyuUserInfo userInfo = pyuCommonDataBean.getUserInfo();
        UserSession.getInstance().setProductInfo(pyuCommonDataBean.getProductInfo());
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().setBasicData(pyuCommonDataBean.getBasicData());
        UserSession.getInstance().setCountryInfo(pyuCommonDataBean.getCountryInfo());
        UserSession.getInstance().setGiftList(pyuCommonDataBean.getGifts());
        UserSession.getInstance().setBanners(pyuCommonDataBean.getBanners());
        ProductInfoHelper.localizeProducts();
        initRongIm(pyuCommonDataBean.getBasicData().getRongAppKey());
        AiHelpManager.getInstance().init(pyuCommonDataBean.getBasicData().getAiHelpInfo());
    }

    public final void startUpdateCheck() {
        setPendingAction(45);
        CommonUtils.checkForUpdate(this, false);
    }

    /**
     * Logs out only when a current, unexpired access token exists; SDK exceptions are printed and
     * swallowed so teardown and login carry on.
     */
    public final void clearFacebookToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reveals the login panel, wires the form listener, terms text and buttons, fades the panel in
     * and then prepares Facebook and Google login. It can run twice, at start and after an expired
     * token; on the second call the stub has already replaced itself, so findViewById returns null
     * and the inflated panel is reused.
     */
    public final void showLoginView() {
        blocking = false;
        AnimatorSet animSet = new AnimatorSet();
        ViewStub viewStub = findViewById(R.id.zx);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
        loginLayout = findViewById(R.id.s1);
        PyuLoginView loginView = loginLayout.findViewById(R.id.sb);
        loginView.setFilter(new PyuLoginView.Listener() {
            @Override
            public void onLogin(PyuLoginParams params) {
                submitLogin(params);
            }

            @Override
            public void onCancel() {
                // Reverses onSwitchLoginClick: the keyboard is hidden and the button group shown
                // again.
                hideKeyboard();
                findViewById(R.id.ps).setVisibility(View.VISIBLE);
            }
        });
        String i_need_accept_terms = getString(R.string.q6);
        String and_pri_pol = getString(R.string.q7);
        // The terms link covers the first string and the privacy link the last, leaving the
        // R.string.k_ separator unlinked. With parts of 10, 5 and 8 characters the total is 23, so
        // the spans cover 0–10 and 15–23.
        String terms_and_privacy = i_need_accept_terms
                + getString(R.string.k_)
                + and_pri_pol;

        SpannableStringBuilder builder = new SpannableStringBuilder(terms_and_privacy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.openWeb(i_need_accept_terms, AppConfig.TERMS_URL);
            }
        }, 0, i_need_accept_terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.openWeb(and_pri_pol, AppConfig.PRIVACY_POLICY_URL);
            }
        }, terms_and_privacy.length() - and_pri_pol.length(), terms_and_privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvTerms = loginLayout.findViewById(R.id.s_);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(builder);
        // ObjectAnimator resolves "Alpha" to the view's setAlpha, fading the panel from
        // transparent to opaque over 1500 ms.
        animSet.playTogether(ObjectAnimator.ofFloat(loginLayout, "Alpha", 0.0f, 1.0f));
        animSet.setDuration(1500);
        animSet.start();

        // Listeners are attached again on each call, replacing any earlier ones.
        loginLayout.findViewById(R.id.rf).setOnClickListener(this::onRetryClick);
        loginLayout.findViewById(R.id.s8).setOnClickListener(this::onFacebookClick);
        loginLayout.findViewById(R.id.s9).setOnClickListener(this::onGoogleClick);
        loginLayout.findViewById(R.id.s7).setOnClickListener(view -> onSwitchLoginClick(loginView, view));

        // The Google button's handler relies on the client created here.
        initFacebookLogin();
        initGoogleSignIn();
    }

    /**
     * Hides the button group and slides the form in; the form's onCancel reverses this.
     */
    private void onSwitchLoginClick(PyuLoginView loginView, View view) {
        findViewById(R.id.ps).setVisibility(View.INVISIBLE);
        loginView.slideIn();
    }

    private void onGoogleClick(View view) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        googleLauncher.launch(signInIntent);
    }

    private void onFacebookClick(View view) {
        // Any current Facebook session is dropped first so the login starts with no token, asking
        // only for public_profile.
        clearFacebookToken();
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }

    private void onRetryClick(View view) {
        // Asks for confirmation; only when confirmed is the vb view inside the panel shown.
        DialogHelper.showConfirm(this, null, this::showSplashView);
    }

    private void showSplashView() {
        loginLayout.findViewById(R.id.vb).setVisibility(View.VISIBLE);
    }

    public final void initFacebookLogin() {
        // The callback is registered on the shared LoginManager and fires only because
        // onActivityResult forwards results to callbackManager. Cancel and error leave the panel
        // as it is.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                submitFacebookLogin(loginResult);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    public final void initGoogleSignIn() {
        // Requests an ID token for the client id in R.string.q1, plus the email;
        // handleGoogleSignIn sends that ID token as the login token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.q1))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    public final void initRongIm(String rongAppKey) {
        // An empty or null key skips chat setup entirely.
        if (TextUtils.isEmpty(rongAppKey)) {
            return;
        }
        RongChatManager.init(PyuApp.appContext, rongAppKey);
    }

    public final void submitFacebookLogin(LoginResult loginResult) {
        // The Facebook access token string is sent as the login token with the FACEBOOK source; no
        // openId is set, unlike the Google path.
        String fbToken = loginResult.getAccessToken().getToken();
        PyuLoginParams params = new PyuLoginParams();
        params.setToken(fbToken);
        params.setSource(PyuUserSourceEnum.FACEBOOK.getValue());
        params.setLang(CommonUtils.getLanguage());
        params.setOsInfo(CommonUtils.getDeviceInfo());
        submitLogin(params);
    }

    private void onGoogleSignInResult(ActivityResult result) {
        // Results other than RESULT_OK are ignored without any message.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; the error is only printed, so the user
     * stays on the login panel. On success both the ID token and the account id are sent.
     */
    public final void handleGoogleSignIn(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account =
                    task.getResult(ApiException.class);
            PyuLoginParams params = new PyuLoginParams();
            params.setToken(account.getIdToken());
            params.setOpenId(account.getId());
            params.setSource(PyuUserSourceEnum.GOOGLE.getValue());
            params.setLang(CommonUtils.getLanguage());
            params.setOsInfo(CommonUtils.getDeviceInfo());
            submitLogin(params);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public final void signOutGoogle() {
        // Acts only when a Google account is signed in and the client exists; signOut and
        // revokeAccess both run asynchronously and their results are not awaited.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null && mGoogleSignInClient != null) {
            try {
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(this, task -> {
                        });
                mGoogleSignInClient.revokeAccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideKeyboard() {
        // A focused view is needed for its window token; with nothing focused the keyboard is left
        // as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a loading dialog, posts the login and stores the returned token on success; onComplete
     * then continues to fetchCommonData, whose observer dismisses the dialog.
     */
    public final void submitLogin(PyuLoginParams params) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribe(HttpClient.getRetrofit().create(UserService.class).login(params),
                new DisposableObserver<PyuHttpBase<PyuAuthToken>>() {

                    @Override
                    public void onNext(PyuHttpBase<PyuAuthToken> response) {
                        if (response.yuSuccessOk()) {
                            PyuAuthToken authTokenBean = response.getData();
                            if (authTokenBean != null) {
                                // A success without a token body stores nothing, so onComplete
                                // finds no token and stops.
                                AuthTokenStore.saveToken(authTokenBean);
                            }
                        } else {
                            // Region not open: the enum's description is shown and dismissal exits
                            // the app.
                            if (response.getCode() == PyuErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                                String desc = PyuErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc();
                                MessageDialog.showText(PyuActStart.this, desc, PyuActStart.this::exitApp);
                            } else if (response.getCode() == PyuErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR.getCode()) {
                                // Wrong credentials keep the user on the form, with the loading
                                // dialog dismissed so they can retry.
                                MessageDialog.showHint(PyuActStart.this, R.string.jg);
                                CommonUtils.dismissDialog(loadingDialog);
                            } else {
                                MessageDialog.showMessage(PyuActStart.this, R.string.n0, PyuActStart.this::exitApp);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error keeps the login panel open with only a toast.
                        CommonUtils.dismissDialog(loadingDialog);
                        CommonUtils.showToastResId(R.string.n3);
                    }

                    @Override
                    public void onComplete() {
                        // The data load continues only when a token is now stored; after failed
                        // responses the dialogs above have already taken over.
                        if (AuthTokenStore.getAuthToken() != null) {
                            fetchCommonData();
                        }
                    }

                });
    }

}
