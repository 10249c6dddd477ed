/*
 * Shows a floating incoming-video pop-up on a repeating timer. A delayed LiveEventBus event
 * triggers showNotifyVideo, which checks the balance, fetches a video from CallService and posts
 * it to NotificationViewModel. show(info) then fills the card, plays a sound and starts the clip,
 * and hide() ends it and posts the next delayed event. show(info) is gated by the static isShow
 * flag, the dialog flags and the app-state checks in canShow, while canShowNotifyVideo adds a
 * foreground wait and an activity-name filter. count grows with every hide and sets both the next
 * delay and which tip text is shown.
 */
package com.chat.smth.peryu.puview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.vcall.PyuVideoNotifyInfo;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.base.utils.PyuJZMediaExo;
import com.chat.peryu.base.utils.PyuJzStdAssert;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.CallService;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.bootstrap.RouteNavigator;
import app.dialog2.PromoDialog;
import app.dialog2.RechargeDialog;
import app.notify.SoundPlayer;
import app.viewmodel.NotificationViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

public class PyuVideoNotifyView extends ConstraintLayout {
    public CallService service;
    public PyuVideoNotifyInfo info;
    /**
     * Static, so every instance shares it: it is true from show(info) until hide(), and while it
     * is true both canShow checks return false.
     */
    public static boolean isShow;

    public PyuVideoNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuVideoNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initViews so the findViewById lookups there find the child
        // views, and initSdk runs before them so the sound is loaded before any show.
        LayoutInflater.from(getContext()).inflate(R.layout.hu, this, true);
        initSdk();
        initViews();
    }

    public PyuJzStdAssert player;
    public ImageView avatarImg;
    public ImageView closeIv;
    /**
     * Number of times the pop-up has been hidden. hide passes it to tryShowPopupWindow and then
     * increments it, and show uses its parity to pick the tip text.
     */
    public int count = 0;
    public TextView nicknameTv;
    public TextView ageTv;
    public ImageView ivCover;
    public TextView tvConnectTip;

    /**
     * Holds in-flight server requests; each observer removes itself on error or completion.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final void initViews() {
        service = HttpClient.getRetrofit().create(CallService.class);
        // getContext() must be a LifecycleOwner or this cast throws ClassCastException. The
        // observer is tied to that owner and runs showNotifyVideo each time the delayed event
        // fires.
        LiveEventBus.get("Yu_AibVideo").observe((LifecycleOwner) getContext(), o -> showNotifyVideo());

        player = findViewById(R.id.qw);
        tvConnectTip = findViewById(R.id.a5y);
        avatarImg = findViewById(R.id.gn);
        closeIv = findViewById(R.id.gp);
        nicknameTv = findViewById(R.id.a4n);
        ageTv = findViewById(R.id.a69);
        ivCover = findViewById(R.id.f7);
        // Placeholder images stay until a real notification is bound; ivCover covers the player
        // until playback starts.
        PyuImageLoadUtil.loadResource(getContext(), ivCover, R.mipmap.bp);
        PyuImageLoadUtil.loadResource(getContext(), avatarImg, R.mipmap.e6);

        closeIv.setOnClickListener(v -> {
            hide();
        });
        avatarImg.setOnClickListener(v -> {
            // Clicks that come before any show(info) have no data and are ignored.
            if (info == null) {
                return;
            }
            RouteNavigator.openVideoCaller(getContext(), PyuOnlineEnum.ONLINE.getValue(), info.getUid(), info.getAvatar(), info.getNickName(), info.getAvatarFrameId());
        });
        findViewById(R.id.a6r).setOnClickListener(v -> {
            if (info == null) {
                return;
            }
            // The country code comes from the current session, not from the shown notification.
            String countryCode = UserSession.getInstance().getCountryCode();
            RouteNavigator.openUserSelf(info.getUid(), PyuOnlineEnum.ONLINE.getValue(), info.getAvatar(), info.getNickName(), countryCode, info.getAvatarFrameId());
        });
    }

    /**
     * Picks the delay from the attempt number and posts the bus event that leads back to
     * showNotifyVideo, in milliseconds. For example, 0 waits 30 s, 1 waits 45 s and 2 waits 60 s,
     * while -1 (used for retries) and 3 or more wait 75 s. A count of 30 or more posts nothing,
     * which ends the chain that hide keeps going.
     */
    public void tryShowPopupWindow(int count) {
        int seconds;
        if (count == 0) {
            seconds = 30;
        } else if (count == 1) {
            seconds = 45;
        } else if (count == 2) {
            seconds = 60;
        } else {
            seconds = 75;
        }
        if (count >= 30) {
            return;
        }
        LiveEventBus.get("Yu_AibVideo").postDelay("", seconds * 1000);
    }

    /**
     * This check is stricter than canShow. Besides the same flags, started-activity and
     * do-not-disturb checks, the app must have been in the foreground for more than 19 s, and the
     * current activity name must contain none of the listed words. For example, a foregroundSince
     * of 10 s ago returns false.
     */
    public static boolean canShowNotifyVideo() {
        if (isShow || RechargeDialog.showing || PromoDialog.showing) {
            return false;
        }
        if (PyuApp.startedActivityCount.get() <= 0) {
            return false;
        }
        if (System.currentTimeMillis() - PyuApp.foregroundSince <= 19 * 1000) {
            return false;
        }
        if (TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return false;
        }
        if (PyuApp.currentActivityName.contains("Mock")
                || PyuApp.currentActivityName.contains("Video")
                || PyuApp.currentActivityName.contains("VipCenter")
                || PyuApp.currentActivityName.contains("Start")
                || PyuApp.currentActivityName.contains("Match")
                || PyuApp.currentActivityName.contains("DiamondCenter")
        ) {
            return false;
        }
        return true;
    }

    /**
     * Gate used by show(info). It returns false while any pop-up, recharge dialog or promo dialog
     * is showing, when the started-activity count is zero or less, or when do-not-disturb is
     * "opened".
     */
    public final boolean canShow() {
        if (isShow || RechargeDialog.showing || PromoDialog.showing) {
            return false;
        }
        if (PyuApp.startedActivityCount.get() <= 0) {
            return false;
        }
        if (TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return false;
        }
        return true;
    }

    /**
     * Plays the exit animation, hides the view and releases every Jzvd player. It then schedules
     * the next attempt with the current count before incrementing it, so the first hide waits 30 s
     * and the second 45 s. isShow is cleared last.
     */
    public final void hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.at);
        setAnimation(animation);
        setVisibility(INVISIBLE);
        Jzvd.releaseAllVideos();
        tryShowPopupWindow(count++);
        isShow = false;
    }

    public final void showNotifyVideo() {
        // Below a balance of 60 no request is made, and the next attempt uses the 75 s retry
        // delay.
        if (UserSession.getInstance().getUserInfo().getBalance() < 60L) {
            tryShowPopupWindow(-1);
            return;
        }
        // Asks the server for a video to show; any failure schedules the next attempt.
        Observable<PyuHttpBase<PyuVideoNotifyInfo>> observable = service.mockVideoCall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<PyuHttpBase<PyuVideoNotifyInfo>> observer = new DisposableObserver<PyuHttpBase<PyuVideoNotifyInfo>>() {
            @Override
            public void onNext(PyuHttpBase<PyuVideoNotifyInfo> base) {
                PyuVideoNotifyInfo tmp = base.getData();
                // Only a successful response with data and an existing view-model instance is
                // published. A non-zero show type returns without posting or rescheduling, and any
                // other outcome schedules a retry.
                if (base.yuSuccessOk()
                        && tmp != null
                        && NotificationViewModel.instance != null
                ) {
                    int showType = tmp.getShowType();
                    if (showType != 0) {
                        return;
                    }
                    // postValue can be called from any thread and delivers the value on the main
                    // thread to observers of getVideoNotifyInfo.
                    NotificationViewModel.instance.getVideoNotifyInfo().postValue(tmp);
                } else {
                    tryShowPopupWindow(-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The observer removes itself so the composite does not keep finished requests.
                disposables.remove(this);
                tryShowPopupWindow(-1);
            }

            @Override
            public void onComplete() {
                disposables.remove(this);
            }
        };
        observable.subscribeWith(observer);
        // Adding the observer lets the composite dispose all pending requests together.
        disposables.add(observer);
    }

    /**
     * Fills and starts the pop-up for one notification. Missing data, a failed canShow or an
     * already visible view each schedule a retry at the 75 s delay instead of showing anything.
     */
    public void show(PyuVideoNotifyInfo info) {
        if (info == null
                || getContext() == null
                || !canShow()
                || player == null
                || nicknameTv == null
                || avatarImg == null
                || closeIv == null
        ) {
            tryShowPopupWindow(-1);
            return;
        }
        if (getVisibility() == VISIBLE) {
            tryShowPopupWindow(-1);
            return;
        }
        // isShow is set first, so checks made during the rest of the setup already see a pop-up in
        // progress.
        isShow = true;
        SoundPlayer.getInstance().playSound(getContext());
        this.info = info;
        ivCover.setVisibility(VISIBLE);
        nicknameTv.setText(info.getNickName());
        ageTv.setText(String.valueOf(info.getAge()));

        // A user with no spending yet and a balance of at least 60 gets one tip. Everyone else
        // alternates between two tips by count parity, for example count 1 gives km and count 2
        // gives qt.
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0L
                && UserSession.getInstance().getUserInfo().getBalance() >= 60L) {
            tvConnectTip.setText(R.string.kl);
        } else {
            tvConnectTip.setText(count % 2 == 1 ? R.string.km : R.string.qt);
        }
        // Playback state drives the cover and the exit: the cover hides once the video starts, and
        // completion or an error hides the whole pop-up after 2 s or 3.5 s.
        player.setStateCallBack(new PyuJzStdAssert.StateCallBack() {
            @Override
            public void onStart() {
                ivCover.setVisibility(INVISIBLE);
            }

            @Override
            public void onComplete() {
                player.postDelayed(() -> {
                    hide();
                }, 2000);
            }

            @Override
            public void onError() {
                player.postDelayed(() -> {
                    hide();
                }, 3500);
            }
        });
        // The notification's video URL is used with an empty title and played through the
        // PyuJZMediaExo engine.
        JZDataSource videoSource = new JZDataSource(info.getVideoUrl(), "");
        player.setUp(videoSource, 0, PyuJZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        // played with sound: the player starts unmuted (PyuJzStdAssert only offers mute())
        player.setEnabled(false);
        // Playback begins 1.5 s after the card appears, and the cover image fills that gap until
        // onStart hides it.
        player.postDelayed(() -> {
            player.startVideo();
        }, 1500);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.as);
        setAnimation(animation);

        setVisibility(VISIBLE);
    }

    /**
     * Starts the loop at attempt 0, which means a 30 s delay; it does not display anything itself.
     */
    public void show() {
        tryShowPopupWindow(0);
    }

    /**
     * Starts the pop-up loop (first attempt after 30 s), as show() does.
     */
    public void scheduleImmediate() {
        show();
    }

    /**
     * Whether an incoming mock video call may be shown now (same rules as canShowNotifyVideo).
     */
    public static boolean canShowNotify() {
        return canShowNotifyVideo();
    }

    /**
     * Creates the shared SoundPlayer pool only when it is not ready, then loads the sound for this
     * context each time a view is built.
     */
    public final void initSdk() {
        if (!SoundPlayer.getInstance().isReady()) {
            SoundPlayer.getInstance().initPool();
        }
        SoundPlayer.getInstance().loadSound(getContext());
    }
}
