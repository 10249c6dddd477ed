/*
 * Screen that rotates a banner of matched users and starts video matching. initView asks the view
 * model to load users and saves each loaded list into the shared session. It also observes a tick
 * counter and two toast channels, one for string resources and one for plain messages. initData
 * starts a 3-second interval whose ticks are posted as the counter while the view is resumed, and
 * each tick shows the user at counter mod list size. Taps on the start button, and the first-run
 * confirm dialog, pass a click throttle, then a VIP check that offers a purchase, then a camera
 * and microphone request, and only then launch matching.
 */
package app.call.match;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import app.dialog.PayChannelDialog;
import app.dialog.VipPrivilegeDialog;
import app.storage.AuthTokenStore;
import app.ui.base.BaseFragment;
import app.chat.core.CommonUtils;
import app.chat.core.PyuToastKt;
import app.chat.core.UserSession;
import app.chat.DrawableRes;
import app.chat.LayoutRes;
import app.chat.StringRes;
import app.chat.ViewIds;

import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.message.yumatch.PyuBannerView;
import com.chat.peryu.message.yumatch.PyuMatchingAct;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 视频匹配
 */
public final class CallFragment
        extends BaseFragment {
    /**
     * Limits the confirm dialog to once per fragment instance, even when initView runs again for a
     * recreated view.
     */
    public boolean hasShownDialog;
    /**
     * Taken from the session when the fragment is built, so it may be null or empty until the
     * counter observer refreshes it.
     */
    public List<PyuUserInfo> matchList;

    public CallFragment() {
        matchList = UserSession.getInstance().getPyuMatchInfo();

    }


    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_call_match;
    }

    @Override
    public void initData() {
        startCountdown();
    }

    public MatchViewModel viewModel;
    public PyuBannerView bannerView;
    public TextView actionButton;

    @Override
    public void initView(View view) {
        viewModel = getViewModel(MatchViewModel.class);
        if (viewModel != null) {
            viewModel.loadMatchUsers();
        }

        if (viewModel != null) {
            MutableLiveData<List<PyuUserInfo>> userLiveData = viewModel.getUserListLiveData();
            if (userLiveData != null) {
                userLiveData.observe(getViewLifecycleOwner(), list -> {
                    // The loaded list goes only to the session; matchList picks it up on a later
                    // tick of the counter observer.
                    UserSession.getInstance().setPyuMatchInfo(list);
                });
            }
        }
        if (viewModel != null) {
            MutableLiveData<Integer> countLiveData = viewModel.getCountLiveData();
            if (countLiveData != null) {
                countLiveData.observe(getViewLifecycleOwner(), index -> {
                    // With users present the banner shows the user at index mod size: 5 users and
                    // tick 7 give user 2. With no users the list is copied from the session on
                    // this tick, so the banner starts on the next one.
                    if (matchList != null && !matchList.isEmpty()) {
                        if (bannerView == null) {
                            // bannerView is assigned further down in this method, after the
                            // observers are registered, so an early tick is skipped.
                            return;
                        }
                        bannerView.showBanner(matchList.get(index % matchList.size()));
                    } else if (UserSession.getInstance().getPyuMatchInfo() != null && !UserSession.getInstance().getPyuMatchInfo().isEmpty()) {
                        matchList = UserSession.getInstance().getPyuMatchInfo();
                    }
                });
            }
        }
        if (viewModel != null) {
            MutableLiveData<Integer> intLiveData = viewModel.getIntLiveData();
            if (intLiveData != null) {
                intLiveData.observe(getViewLifecycleOwner(), strRes -> PyuToastKt.showToastResFragment(this, strRes));
            }
        }

        if (viewModel != null) {
            MutableLiveData<String> stringLiveData = viewModel.getStringLiveData();
            if (stringLiveData != null) {
                stringLiveData.observe(getViewLifecycleOwner(), message -> PyuToastKt.showToastFragment(this, message));
            }
        }

        if (view != null) {
            bannerView = view.findViewById(ViewIds.banner_view);
            actionButton = view.findViewById(ViewIds.tv_start_match);
            // Called after actionButton is assigned, because the binding reads that field.
            bindStartButton();
            Context context = getContext();
            if (context != null) {
                PyuImageLoadUtil.loadResource(context, (ImageView) view.findViewById(ViewIds.iv_match_bg), DrawableRes.bg_match);
                PyuImageLoadUtil.loadResource(context, (ImageView) view.findViewById(ViewIds.iv_match_icon), DrawableRes.ic_match);
            }
            Long cost = UserSession.getInstance().getPyuUserInfo().getTotalCost();
            // Shown only when the user's total cost is zero. Whether the balance is above 50 is
            // passed as a flag, and confirming runs the same path as the start button.
            if (cost == 0 && !hasShownDialog) {
                FragmentActivity activity = getActivity();
                Number balance = UserSession.getInstance().getPyuUserInfo().getBalance();
                ConfirmDialog.show(activity, (balance.longValue() > 50), () -> startCallIfAllowed());
                hasShownDialog = true;
            }
        }
    }

    /**
     * If the start button was not found in the layout, no listener is set.
     */
    public final void bindStartButton() {
        TextView tv = actionButton;
        if (tv != null) {
            tv.setOnClickListener((View view) -> {
                startCallIfAllowed();
            });
        }
    }

    /**
     * Non-VIP users get the VIP dialog, where buying opens the payment channel for the chosen
     * product and closing does nothing. The return means permissions are requested only for VIP
     * users.
     */
    public final void startCallIfAllowed() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        // The VIP decision comes from the stored match type, passed through isPremiumOrOldSdk.
        boolean vip = CommonUtils.isPremiumOrOldSdk(AuthTokenStore.readMatchType(getContext()));
        if (!vip) {
            VipPrivilegeDialog.show(getActivity(), 2, new VipPrivilegeDialog.VipListener() {
                @Override
                public void onBuy(PyuProductInfo product) {
                    PayChannelDialog.newInstance().show((Activity) getContext(), product, true);
                }

                @Override
                public void onClose() {
                }
            });
            return;
        }
        requestCallPermissions();
    }

    public final void requestCallPermissions() {
        // Both camera and audio are requested together; matching starts only when the whole
        // request is granted.
        PermissionBuilder builder = PermissionX.init(this)
                .permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // The first handler explains a denial with OK and cancel; the second, used when the system
        // will no longer ask, sends the user to settings.
        builder.onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> CallFragment.this.showDeniedPermissionRationale(scope, deniedList));
        builder.onForwardToSettings((ForwardScope scope, List<String> deniedList) -> CallFragment.this.showDeniedPermissionRationaleAlt(scope, deniedList));
        // On denial, matching does not start; the next tap asks again.
        builder.request((granted, grantedList, deniedList) -> {
            if (granted) {
                PyuMatchingAct.Companion.start();
            }
        });
    }

    public final void startCountdown() {
        // The first tick (0) arrives at once, and each later tick (1, 2, 3, …) follows every 3
        // seconds, delivered on the main thread.
        Disposable countdown = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // Ticks that arrive while the view is not resumed are dropped, but the count
                    // keeps rising, so after a pause the banner resumes at a later index.
                    if (getViewLifecycleOwner().getLifecycle().getCurrentState() ==
                            Lifecycle.State.RESUMED) {
                        if (count != null) {
                            if (viewModel != null) {
                                MutableLiveData<Integer> countLiveData = viewModel.getCountLiveData();
                                if (countLiveData != null) {
                                    countLiveData.postValue((int) count.longValue());
                                }
                            }
                        }
                    }
                });
        // Added to the fragment's disposables, which onDestroyView clears, stopping the interval
        // along with the view.
        disposables.add(countdown);
    }

    /**
     * Rationale dialog shown after a denial, with confirm and cancel buttons.
     */
    private void showDeniedPermissionRationale(ExplainScope scope, List<String> deniedList) {
        String msg = getString(StringRes.record_camera_permission);
        String confirm = getString(StringRes.pyu_tr_btn_ok);
        String cancel = getString(StringRes.btn_cancel);
        scope.showRequestReasonDialog(deniedList, msg, confirm, cancel);
    }

    /**
     * Settings dialog with a confirm button only; the cancel label is null.
     */
    private void showDeniedPermissionRationaleAlt(ForwardScope scope, List<String> deniedList) {
        String msg = getString(StringRes.record_camera_permission);
        String confirm = getString(StringRes.pyu_tr_btn_ok);
        scope.showForwardToSettingsDialog(deniedList, msg, confirm, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        clearCache();
    }


    /**
     * Cleared in onDestroyView through clearCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearCache() {
        viewCache.clear();
    }

}
