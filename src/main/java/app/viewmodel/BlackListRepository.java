package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;
import com.chat.smth.peryu.R;

import app.network.api.SocialService;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;

import j.f_2;
import j.v.c.a;
import j.v.d.k_2;
import j.v.d.l_2;

public final class BlackListRepository {
    /**
     * A single SocialService obtained through UserShowApiFactory serves both requests.
     */
    public final j.e_2 userShowApi = f_2.a(UserShowApiFactory.INSTANCE);

    public final SocialService getUserShowApi() {
        Object value = this.userShowApi.getValue();
        k_2.d(value, "<get-yuUserShowHttpApi>(...)");
        return (SocialService) value;
    }

    /**
     * liveData receives the list only on success. An unsuccessful response shows the h0 toast
     * instead.
     */
    public final void loadBlackList(MutableLiveData<PyuBlackListResult> liveData, MutableLiveData<Boolean> onHideLoading) {
        k_2.e(liveData, "liveData");
        k_2.e(onHideLoading, "onHideLoading");
        h.b.f_2<PyuHttpBase<PyuBlackListResult>> observable = getUserShowApi().yuGetBlackList().q(h.b.r.a.b()).g(h.b.k.b.a.a());
        if (observable != null) {
            h.b.f_2<PyuHttpBase<PyuBlackListResult>> retrying = observable.i(1L);
            if (retrying != null) {
                retrying.a(new BlackListObserver(onHideLoading, liveData));
            }
        }
    }

    public final void blockUser(long userId, MutableLiveData<Long> liveData) {
        k_2.e(liveData, "liveData");
        h.b.f_2<PyuHttpBase<Boolean>> observable = getUserShowApi().yuOperateBlackList(userId, 1).q(h.b.r.a.b()).g(h.b.k.b.a.a());
        if (observable != null) {
            h.b.f_2<PyuHttpBase<Boolean>> retrying = observable.i(1L);
            if (retrying != null) {
                retrying.a(new BlockUserObserver(liveData, userId));
            }
        }
    }

    static final class UserShowApiFactory extends l_2<SocialService> implements a<SocialService> {
        static final UserShowApiFactory INSTANCE = new UserShowApiFactory();

        UserShowApiFactory() {
            super(0);
        }

        public final SocialService c() {
            return HttpClient.getRetrofit().b(SocialService.class);
        }
    }

    private static final class BlackListObserver extends h.b.p.a<PyuHttpBase<PyuBlackListResult>> {
        private final MutableLiveData<PyuBlackListResult> liveData;
        private final MutableLiveData<Boolean> onHideLoading;

        /**
         * The loading LiveData comes first here, which is the reverse of the field order.
         */
        BlackListObserver(MutableLiveData<Boolean> onHideLoading, MutableLiveData<PyuBlackListResult> liveData) {
            this.onHideLoading = onHideLoading;
            this.liveData = liveData;
        }

        public void e(PyuHttpBase<PyuBlackListResult> pyuHttpBase) {
            k_2.e(pyuHttpBase, "t");
            if (pyuHttpBase.yuSuccessOk()) {
                this.liveData.postValue(pyuHttpBase.getData());
            } else {
                CommonUtils.showToastResId(R.string.h0);
            }
        }

        public void onError(Throwable e) {
            k_2.e(e, "e");
            b();
            // Both end paths post true, so the loading state is cleared even after an error.
            this.onHideLoading.postValue(true);
        }

        public void onComplete() {
            b();
            this.onHideLoading.postValue(true);
        }
    }

    private static final class BlockUserObserver extends h.b.p.a<PyuHttpBase<Boolean>> {
        private final MutableLiveData<Long> liveData;
        private final long userId;

        BlockUserObserver(MutableLiveData<Long> liveData, long userId) {
            this.liveData = liveData;
            this.userId = userId;
        }

        /**
         * Only a successful response whose data is true posts the id. Every other response shows
         * the same h0 toast.
         */
        public void e(PyuHttpBase<Boolean> pyuHttpBase) {
            k_2.e(pyuHttpBase, "t");
            if (pyuHttpBase.yuSuccessOk()) {
                Boolean data = pyuHttpBase.getData();
                k_2.d(data, "t.data");
                if (data) {
                    this.liveData.postValue(this.userId);
                    return;
                }
            }
            CommonUtils.showToastResId(R.string.h0);
        }

        /**
         * A failed block request posts nothing and shows no toast.
         */
        public void onError(Throwable e) {
            k_2.e(e, "e");
            b();
        }

        public void onComplete() {
            b();
        }
    }
}
