package com.chat.smth.peryu.puother;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.enums.PyuUserRoleEnum;
import com.chat.peryu.base.pbeanu.http.PyuHeartbeatParams;
import com.chat.smth.peryu.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.MiscService;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;
import app.chat.core.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Started-only service that reports the online state while it runs. onBind returns null, so it
 * cannot be bound.
 */
public class PyuHeartService extends Service {
    public MiscService api;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public boolean online = false;

    public long lastReportTime = 0L;

    @Override
    public void onCreate() {
        super.onCreate();

        initApi();

        Disposable d = Observable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::reportOnlineState);

        disposables.add(d);
    }

    /**
     * ONLINE is sent on every tick while any activity is started. OFFLINE goes out once, on the
     * first tick after that count reaches zero. The flag changes even when sendHeartbeat was
     * throttled.
     */
    private void reportOnlineState(Long tick) throws Exception {
        if (PyuApp.startedActivityCount.get() > 0) {
            sendHeartbeat(PyuOnlineEnum.ONLINE.getValue());
            online = true;
        } else {
            if (!online) {
                return;
            }
            sendHeartbeat(PyuOnlineEnum.OFFLINE.getValue());
            online = false;
        }
    }

    /**
     * Three parts joined by "#": string resource, app version, language.
     */
    public final String buildAppInfo() {
        return getString(R.string.b_) + "#" + UserSession.getInstance().getAppVersion() + "#" + CommonUtils.getLanguage();
    }

    public final void initApi() {
        api = HttpClient.getRetrofit().create(MiscService.class);
    }

    /**
     * Allows one report per 30 seconds across all callers. The window is claimed before the
     * do-not-disturb check, so a suppressed report still blocks the next 30 seconds.
     */
    public final void sendHeartbeat(int onlineState) {
        long now = System.currentTimeMillis();
        if (now - lastReportTime < 30 * 1000) {
            return;
        }
        lastReportTime = now;

        // This is posted on every call that passes the throttle, even in do-not-disturb mode.
        LiveEventBus.get("yu_google_order_reported").post("google order reporting");

        if (TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return;
        }

        PyuHeartbeatParams params = new PyuHeartbeatParams();
        params.setRole(PyuUserRoleEnum.COMMON.getValue());
        params.setOnline(onlineState);
        params.setAppInfo(buildAppInfo());

        Disposable d = api.sendHeartbeat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(o -> {}, e -> {});

        disposables.add(d);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.disposables.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android runs onCreate first, so api is already set here.
        sendHeartbeat(PyuOnlineEnum.ONLINE.getValue());
        return super.onStartCommand(intent, flags, startId);
    }
}
