/*
 * Fetches the blocked-user list and sends block requests, turning each network result into
 * LiveData updates. Calls go through a SocialService created lazily, run on the io scheduler,
 * deliver on the main thread and resubscribe once after an error. BlackListObserver posts the list
 * and signals the end of loading on error or completion. BlockUserObserver posts the user id only
 * when the server confirms with true, and shows the h0 toast otherwise.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;
import com.chat.smth.peryu.R;

import app.network.api.SocialService;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BlackListRepository {
    /**
     * Holds the Retrofit service, which UserShowApiFactory builds on the first getValue and which
     * is reused after that.
     */
    public final kotlin.Lazy userShowApi = LazyKt.lazy(UserShowApiFactory.INSTANCE);

    public final SocialService getUserShowApi() {
        Object value = this.userShowApi.getValue();
        // Throws if the lazy value is null, so callers never receive a null service.
        Intrinsics.checkNotNullExpressionValue(value, "<get-yuUserShowHttpApi>(...)");
        return (SocialService) value;
    }

    public final void loadBlackList(MutableLiveData<PyuBlackListResult> liveData, MutableLiveData<Boolean> onHideLoading) {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Intrinsics.checkNotNullParameter(onHideLoading, "onHideLoading");
        io.reactivex.Observable<PyuHttpBase<PyuBlackListResult>> observable = getUserShowApi().loadBlackList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observable != null) {
            // retry(1) resubscribes once after an error, so the list is requested at most twice
            // before onError runs.
            io.reactivex.Observable<PyuHttpBase<PyuBlackListResult>> retrying = observable.retry(1L);
            if (retrying != null) {
                retrying.subscribe(new BlackListObserver(onHideLoading, liveData));
            }
        }
    }

    public final void blockUser(long userId, MutableLiveData<Long> liveData) {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        io.reactivex.Observable<PyuHttpBase<Boolean>> observable = getUserShowApi().updateBlackList(userId, 1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observable != null) {
            // Uses the same single retry as the list request, so a block gets at most two
            // attempts.
            io.reactivex.Observable<PyuHttpBase<Boolean>> retrying = observable.retry(1L);
            if (retrying != null) {
                retrying.subscribe(new BlockUserObserver(liveData, userId));
            }
        }
    }

    static final class UserShowApiFactory extends Lambda<SocialService> implements Function0<SocialService> {
        static final UserShowApiFactory INSTANCE = new UserShowApiFactory();

        UserShowApiFactory() {
            super(0);
        }

        public final SocialService invoke() {
            return HttpClient.getRetrofit().create(SocialService.class);
        }
    }

    /**
     * Maps the list response: success posts the data, a failed status shows the h0 toast, and
     * either terminal event posts true to onHideLoading.
     */
    private static final class BlackListObserver extends io.reactivex.observers.DisposableObserver<PyuHttpBase<PyuBlackListResult>> {
        private final MutableLiveData<PyuBlackListResult> liveData;
        private final MutableLiveData<Boolean> onHideLoading;

        /**
         * Takes onHideLoading first and the list LiveData second, the reverse of loadBlackList's
         * parameter order, so callers must pass them in this order.
         */
        BlackListObserver(MutableLiveData<Boolean> onHideLoading, MutableLiveData<PyuBlackListResult> liveData) {
            this.onHideLoading = onHideLoading;
            this.liveData = liveData;
        }

        public void onNext(PyuHttpBase<PyuBlackListResult> response) {
            Intrinsics.checkNotNullParameter(response, "t");
            if (response.yuSuccessOk()) {
                this.liveData.postValue(response.getData());
            } else {
                CommonUtils.showToastResId(R.string.h0);
            }
        }

        public void onError(Throwable e) {
            Intrinsics.checkNotNullParameter(e, "e");
            dispose();
            // Posting true on error as well as on completion lets the screen end its loading state
            // however the request ends.
            this.onHideLoading.postValue(true);
        }

        public void onComplete() {
            dispose();
            this.onHideLoading.postValue(true);
        }
    }

    /**
     * Treats a block as done only when the response is successful and its data is true.
     */
    private static final class BlockUserObserver extends io.reactivex.observers.DisposableObserver<PyuHttpBase<Boolean>> {
        private final MutableLiveData<Long> liveData;
        private final long userId;

        BlockUserObserver(MutableLiveData<Long> liveData, long userId) {
            this.liveData = liveData;
            this.userId = userId;
        }

        public void onNext(PyuHttpBase<Boolean> response) {
            Intrinsics.checkNotNullParameter(response, "t");
            if (response.yuSuccessOk()) {
                Boolean data = response.getData();
                // The data field must be non-null here, or this check throws.
                Intrinsics.checkNotNullExpressionValue(data, "t.data");
                if (data) {
                    // Posting the user id signals success, and returning skips the toast below.
                    this.liveData.postValue(this.userId);
                    return;
                }
            }
            // Reached both for a failed status and for a false data value.
            CommonUtils.showToastResId(R.string.h0);
        }

        /**
         * A failed block request posts nothing and shows the same h0 toast.
         */
        public void onError(Throwable e) {
            Intrinsics.checkNotNullParameter(e, "e");
            dispose();
            CommonUtils.showToastResId(R.string.h0);
        }

        public void onComplete() {
            // Completion posts nothing more, because onNext has already handled the result.
            dispose();
        }
    }
}
