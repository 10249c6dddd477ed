package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.home.PyuUserShowResult;

import app.network.api.SocialService;
import app.chat.core.HttpClient;
import app.ui.base.AesUtil;

import j.a0.n_2;
import j.v.d.k_2;

import java.util.List;

import q.u;

public final class UserShowRepository {
    /**
     * Each early return below skips the request entirely, so loadingData is never posted and
     * callers get no end signal.
     */
    public final void loadUserShows(String region, int pageNo, MutableLiveData<Integer> loadingData, MutableLiveData<List<PyuUserShow>> listData, MutableLiveData<Boolean> showNotData) {
        k_2.e(region, "region");
        k_2.e(loadingData, "loadingData");
        k_2.e(listData, "listData");
        k_2.e(showNotData, "showNotData");
        u yuRetrofit = HttpClient.getRetrofit();
        SocialService yuUserShowHttpApi = yuRetrofit == null ? null : yuRetrofit.b(SocialService.class);
        if (yuUserShowHttpApi == null) {
            return;
        }
        // When n_2.y matches the region against "id", the request sends plain "id" instead of the
        // given region.
        if (n_2.y(region, "id", false, 2, null)) {
            region = "id";
        }
        // Requests pages of 20 user shows.
        h.b.f_2<PyuHttpBase<String>> query = yuUserShowHttpApi.yuQueryUserShow(region, pageNo, 20);
        if (query == null) {
            return;
        }
        h.b.f_2<PyuHttpBase<String>> subscribed = query.q(h.b.r.a.b());
        if (subscribed == null) {
            return;
        }
        h.b.f_2<PyuHttpBase<String>> observed = subscribed.g(h.b.k.b.a.a());
        if (observed == null) {
            return;
        }
        h.b.f_2<PyuHttpBase<String>> retrying = observed.i(2L);
        if (retrying == null) {
            return;
        }
        retrying.a(new UserShowObserver(listData, pageNo, showNotData, loadingData));
    }

    private static final class UserShowObserver extends h.b.p.a<PyuHttpBase<String>> {
        private final MutableLiveData<List<PyuUserShow>> listData;
        private final MutableLiveData<Integer> loadingData;
        private final int pageNo;
        private final MutableLiveData<Boolean> showNotData;

        UserShowObserver(MutableLiveData<List<PyuUserShow>> listData, int pageNo, MutableLiveData<Boolean> showNotData, MutableLiveData<Integer> loadingData) {
            this.listData = listData;
            this.pageNo = pageNo;
            this.showNotData = showNotData;
            this.loadingData = loadingData;
        }

        /**
         * An unsuccessful response posts nothing here. loadingData still gets its end signal from
         * onComplete.
         */
        public void e(PyuHttpBase<String> pyuHttpBase) {
            k_2.e(pyuHttpBase, "t");
            if (pyuHttpBase.yuSuccessOk()) {
                PyuUserShowResult result = AesUtil.decrypt(pyuHttpBase.getData(), PyuUserShowResult.class);
                // When decryption yields nothing, neither the list nor the empty state is posted.
                if (result == null) {
                    return;
                }
                MutableLiveData<List<PyuUserShow>> listLiveData = this.listData;
                int page = this.pageNo;
                MutableLiveData<Boolean> notDataLiveData = this.showNotData;
                // A null list marks the empty state only on page 1. A non-null list is posted as
                // is, even when it is empty.
                if (result.getUserShows() != null) {
                    listLiveData.postValue(result.getUserShows());
                } else if (page == 1) {
                    notDataLiveData.postValue(true);
                }
            }
        }

        public void onError(Throwable e) {
            k_2.e(e, "e");
            b();
            // Always posts 1 and never a running count, so observers must treat each post as the
            // end of one request.
            this.loadingData.postValue(1);
        }

        public void onComplete() {
            b();
            this.loadingData.postValue(1);
        }
    }
}
