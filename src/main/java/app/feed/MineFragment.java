/*
 * Builds the profile tab. initView copies the cached user from UserSession into the nickname, ID,
 * avatar and balance views, wires each row to its screen, and subscribes to LiveEventBus keys so
 * that edits made elsewhere update those views. The do-not-disturb switch cannot be toggled
 * directly; its row's click handler changes it, and every checked change writes the new mode to
 * the session and then to the server. onStart and onHiddenChanged post the VIP event, which is
 * throttled to at most one refreshUserInfo per second. The service fields stay null until initData
 * has run.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.bootstrap.RouteNavigator;
import lib.pyu.app.core.util.AiHelpManager;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.network.api.MiscService;
import app.network.api.UserService;
import app.reminder.ReminderHelper;
import app.reminder.ReminderType;
import app.ui.base.AesUtil;
import app.ui.base.BaseFragment;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuPreferenceEnum;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puact.PyuActAboutUs;
import com.chat.smth.peryu.puact.PyuActBlackList;
import com.chat.smth.peryu.puact.PyuActDecoration;
import com.chat.smth.peryu.puact.PyuActDiamondCenter;
import com.chat.smth.peryu.puact.PyuActDiscoverList;
import com.chat.smth.peryu.puact.PyuActUserInfo;
import com.chat.smth.peryu.puact.PyuActVipCenter;
import com.chat.smth.peryu.puother.PyuHeartService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.observers.DisposableObserver;

public class MineFragment extends BaseFragment {

    public TextView nickNameView;
    /**
     * Disabled in initDndSwitch, so its checked state changes only through onDndSwitchClick or
     * enableDndSwitch.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch dndSwitch;
    public PyuViewHeadImage headImage;
    public TextView balanceView;
    /**
     * Starts at 1. initView compares it with 589 to decide whether to call applySpecialMode.
     */
    public int mode = 1;
    /**
     * The object UserSession returned when the view was built. refreshUserInfo replaces the
     * session's copy but not this field.
     */
    public PyuUserInfo userInfo;
    public UserService userService;
    public MiscService preferenceService;
    /**
     * Time in milliseconds of the last VIP event that led to a refresh. It starts at 0, so the
     * first event always passes the throttle.
     */
    public long lastClickTime = 0L;

    /**
     * Navigates only when CommonUtils' purchase check returns true; otherwise it returns without
     * opening the list.
     */
    private void onDiscoverClick(View v) {
        if (!CommonUtils.checkPurchaseOrShowPayment(this.getActivity())) {
            return;
        }
        PyuActDiscoverList.start(userInfo.getUid());
    }

    /**
     * Checked maps to "opened" and unchecked to "closed". Turning the mode off also starts
     * PyuHeartService, guarded by isAdded() because getActivity() is null once the fragment is
     * detached. The session is updated before the network save, so local reads see the new mode
     * whatever the save returns.
     */
    private void onDndChanged(CompoundButton buttonView, boolean isChecked) {
        String state;
        if (isChecked) {
            state = "opened";
        } else {
            if (isAdded()) {
                // start heart-beat connection
                this.getActivity().startService(new Intent(this.getActivity(), PyuHeartService.class));
            }
            state = "closed";
        }
        UserSession.getInstance().getBasicData().setDontDisturbMode(state);
        saveDndMode(state);
    }

    private void enableDndSwitch() {
        // setChecked fires the change listener, so this also stores and saves "opened" through
        // onDndChanged.
        dndSwitch.setChecked(true);
    }

    private void onLogoutClick(View view) {
        MessageDialog d = MessageDialog.create(getActivity());
        d.setTitleRes(R.string.q_);
        d.setContentRes(R.string.q9);
        d.setPositiveRes(R.string.qf);
        d.setNegativeRes(R.string.qd);
        // The negative button posts the relogin event for other LiveEventBus listeners and then
        // shows a toast.
        d.setNegativeCallback(() -> {
            LiveEventBus.get("yu_re_login_event").post("relogin");
            CommonUtils.showToastResId(R.string.it);
        });
    }

    /**
     * Switching the mode off happens at once; switching it on goes through a dialog whose negative
     * callback calls enableDndSwitch. Both paths reach onDndChanged through the change listener.
     */
    private void onDndSwitchClick(View view) {
        if (dndSwitch.isChecked()) {
            dndSwitch.setChecked(false);
        } else {
            MessageDialog d = MessageDialog.create(getActivity());
            d.setTitleRes(R.string.gt);
            d.setContentRes(R.string.gs);
            d.setPositiveRes(R.string.qf);
            d.setNegativeRes(R.string.ir);
            d.setNegativeCallback(() -> enableDndSwitch());
        }
    }

    /**
     * Updates the cached user object as well as the label, so later reads of userInfo match what
     * is shown.
     */
    private void onNickNameChanged(String nickName) {
        this.userInfo.setNickName(nickName);
        nickNameView.setText(nickName);
    }

    /**
     * Drops events that arrive within 1000 ms of the last accepted one. Example: events at t=5000
     * and t=5400 give one refresh (400 < 1000); an event at t=6100 refreshes again (1100 ≥ 1000).
     */
    private void onVipUpdate(Object event) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;
        refreshUserInfo();
    }

    private void onAvatarFrameChanged(String data) {
        headImage.setAvatarFrame(data);
    }

    private void onAvatarChanged(String data) {
        headImage.loadAvatar(data);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A null or empty stored mode counts as "closed", and any other value, not only "opened",
     * shows the switch checked. The initial setChecked runs before the listener is attached, so
     * restoring the state does not trigger a save.
     */
    public final void initDndSwitch(View view) {
        String mode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        mode = TextUtils.isEmpty(mode) ? "closed" : mode;
        dndSwitch = view.findViewById(R.id.gt);
        dndSwitch.setEnabled(false);
        dndSwitch.setChecked(!mode.equals("closed"));
        dndSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDndChanged(buttonView, isChecked));
        view.findViewById(R.id.i_).setOnClickListener(v -> onDndSwitchClick(v));
    }

    /**
     * Saves the mode under the DONT_DISTURB preference name while a LoadingDialog is shown. A
     * successful response shows a toast and a failed one shows the server message. The dialog is
     * dismissed in onError or in onComplete, whichever ends the stream.
     */
    public final void saveDndMode(String mode) {
        LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.show();
        subscribe(preferenceService.savePref(PyuPreferenceEnum.DONT_DISTURB.getName(), mode), new DisposableObserver<PyuHttpBase<Boolean>>() {

            @Override
            public void onNext(PyuHttpBase<Boolean> baseResponse) {
                if (baseResponse.yuSuccessOk()) {
                    CommonUtils.showToastResId(R.string.it);
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.dismissDialog(dialog);
            }

            @Override
            public void onComplete() {
                CommonUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * The basic-user response carries a string that AesUtil.decrypt turns into PyuUserInfo; a null
     * result ends processing with no message. On success the session user is replaced, the balance
     * label is updated and the account-info event is posted. Network errors are ignored.
     */
    public final void refreshUserInfo() {
        subscribe(this.userService.getUserBasic(), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> baseResponse) {
                if (baseResponse.yuSuccessOk()) {
                    PyuUserInfo userInfo = AesUtil.decrypt(baseResponse.getData(), PyuUserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                    UserSession.getInstance().setUserInfo(userInfo);
                    getBalanceView(MineFragment.this).setText(String.valueOf(userInfo.getBalance()));
                    LiveEventBus.get("yu_after_update_user_account_info").post("");
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Both Retrofit proxies are created here; saveDndMode and refreshUserInfo dereference them.
     */
    public final void initServices() {
        this.userService = HttpClient.getRetrofit().create(UserService.class);
        this.preferenceService = HttpClient.getRetrofit().create(MiscService.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fu;
    }

    @Override
    public void initData() {
        initServices();
    }

    /**
     * Empty body with no super call, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initView(View view) {
        // Relies on UserSession already holding a user; its name, uid, avatar, frame and balance
        // fill the header.
        userInfo = UserSession.getInstance().getUserInfo();
        nickNameView = view.findViewById(R.id.a4n);
        nickNameView.setText(userInfo.getNickName());
        String id = "ID：" + UserSession.getInstance().getUserInfo().getUid();
        ((TextView) view.findViewById(R.id.a6a)).setText(id);
        headImage = view.findViewById(R.id.oe);
        userInfo.setAvatar(userInfo.getAvatar());
        userInfo.setAvatarFrameId(userInfo.getAvatarFrameId());
        headImage.setAvatarWithFrame(userInfo.getAvatar(), userInfo.getAvatarFrameId());
        this.balanceView = view.findViewById(R.id.a3f);
        this.balanceView.setText(String.valueOf(userInfo.getBalance()));
        // Assigns dndSwitch, so it must run before any do-not-disturb handler can fire.
        initDndSwitch(view);
        view.findViewById(R.id.r2).setOnClickListener(v -> PyuActBlackList.companion.launch());
        view.findViewById(R.id.ri).setOnClickListener(v -> PyuActUserInfo.start());
        view.findViewById(R.id.qr).setOnClickListener(v -> PyuActVipCenter.start());
        view.findViewById(R.id.r0).setOnClickListener(v ->
                PyuActAboutUs.launch());
        // Opens AiHelpManager only when it reports enabled; otherwise shows a toast.
        view.findViewById(R.id.ra).setOnClickListener(v -> {
            if (AiHelpManager.getInstance().isEnabled()) {
                AiHelpManager.getInstance().start();
            } else {
                CommonUtils.showToastResId(R.string.h0);
            }
        });

        view.findViewById(R.id.gu).setOnClickListener(v -> PyuActDecoration.launch());
        view.findViewById(R.id.r5).setOnClickListener(v -> RouteNavigator.INSTANCE.openCallHistory());
        view.findViewById(R.id.gl).setOnClickListener(this::onDiscoverClick);
        view.findViewById(R.id.gs).setOnClickListener(v -> PyuActDiamondCenter.start());
        view.findViewById(R.id.rb).setOnClickListener(this::onLogoutClick);

        // observe(this, ...) binds each subscription to the fragment's lifecycle, so events arrive
        // only while the fragment is active and the observers are removed when it is destroyed.
        LiveEventBus.get("yu_setting_nick_name_success", String.class) // 监听昵称修改成功事件
                .observe(this, data -> onNickNameChanged(data));
        // The VIP key is untyped, so any payload is accepted; onVipUpdate ignores it.
        LiveEventBus.get("yu_update_user_vip_member").observe(this, data -> onVipUpdate(data));
        LiveEventBus.get("yu_setting_avatar_frame_success", String.class) // 监听头像框修改事件
                .observe(this, data -> onAvatarFrameChanged(data));
        LiveEventBus.get("yu_setting_avatar_success", String.class) // 监听头像修改事件
                .observe(this, data -> onAvatarChanged(data));

        // Taken only if setMode(589) was called before the view was built.
        if (getMode() == 589) {
            applySpecialMode();
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Static accessor the anonymous observer in refreshUserInfo uses to reach balanceView.
     */
    public static TextView getBalanceView(MineFragment mineFragment) {
        return mineFragment.balanceView;
    }

    /**
     * Sets mode to 0x41 (65), so getMode no longer returns 589.
     */
    public final void applySpecialMode() {
        setMode(0x41);
        ReminderType.valueOf(null);
        ReminderHelper.update(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again posts the VIP event, which reaches onVipUpdate through the
        // observer registered in initView.
        if (!hidden) {
            LiveEventBus.get("yu_update_user_vip_member").post("update user info via onHiddenChanged");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts on every start. This can come close to an onHiddenChanged post, and the one-second
        // throttle in onVipUpdate collapses such pairs into one refresh.
        LiveEventBus.get("yu_update_user_vip_member").post("update user info via onStart");
    }

}
