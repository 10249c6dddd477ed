/*
 * Loads one page of user shows and reports the result through three LiveData objects.
 * loadUserShows builds the request and returns silently if any step yields null. UserShowObserver
 * then decrypts the response, posts either the list or an empty-first-page flag, and posts 1 to
 * loadingData when the stream ends.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.home.PyuUserShowResult;

import app.network.api.SocialService;
import app.chat.core.HttpClient;
import app.ui.base.AesUtil;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import retrofit2.Retrofit;

public final class UserShowRepository {
    public final void loadUserShows(String region, int pageNo, MutableLiveData<Integer> loadingData, MutableLiveData<List<PyuUserShow>> listData, MutableLiveData<Boolean> showNotData) {
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(loadingData, "loadingData");
        Intrinsics.checkNotNullParameter(listData, "listData");
        Intrinsics.checkNotNullParameter(showNotData, "showNotData");
        Retrofit yuRetrofit = HttpClient.getRetrofit();
        // A new service is created on every call; with no Retrofit instance, the method returns
        // without posting to any LiveData.
        SocialService yuUserShowHttpApi = yuRetrofit == null ? null : yuRetrofit.create(SocialService.class);
        if (yuUserShowHttpApi == null) {
            return;
        }
        // Regions beginning with the lowercase prefix id collapse to id, so id_jkt becomes id. The
        // match is case-sensitive, so ID_JKT passes through unchanged.
        if (StringsKt.startsWith(region, "id", false)) {
            region = "id";
        }
        // Requests page pageNo with 20 items per page.
        io.reactivex.Observable<PyuHttpBase<String>> query = yuUserShowHttpApi.getUserAnchors(region, pageNo, 20);
        if (query == null) {
            return;
        }
        io.reactivex.Observable<PyuHttpBase<String>> subscribed = query.subscribeOn(io.reactivex.schedulers.Schedulers.io());
        if (subscribed == null) {
            return;
        }
        io.reactivex.Observable<PyuHttpBase<String>> observed = subscribed.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observed == null) {
            return;
        }
        // retry(2) resubscribes after up to two errors, so the request runs at most three times
        // before onError.
        io.reactivex.Observable<PyuHttpBase<String>> retrying = observed.retry(2L);
        if (retrying == null) {
            return;
        }
        retrying.subscribe(new UserShowObserver(listData, pageNo, showNotData, loadingData));
    }

    private static final class UserShowObserver extends io.reactivex.observers.DisposableObserver<PyuHttpBase<String>> {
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

        public void onNext(PyuHttpBase<String> response) {
            Intrinsics.checkNotNullParameter(response, "t");
            // A response that is not successful posts nothing here, and loadingData still gets 1
            // from onComplete.
            if (response.yuSuccessOk()) {
                // A null decrypt result posts nothing, leaving both the list and the no-data flag
                // untouched.
                PyuUserShowResult result = AesUtil.decrypt(response.getData(), PyuUserShowResult.class);
                if (result == null) {
                    return;
                }
                // A non-null list is posted even when it is empty. A missing list posts true to
                // showNotData only on page 1; on later pages nothing is posted.
                if (result.getUserShows() != null) {
                    this.listData.postValue(result.getUserShows());
                } else if (this.pageNo == 1) {
                    this.showNotData.postValue(true);
                }
            }
        }

        public void onError(Throwable e) {
            Intrinsics.checkNotNullParameter(e, "e");
            dispose();
            // loadingData receives 1 whether the stream errors or completes, marking the end of
            // the request.
            this.loadingData.postValue(1);
        }

        public void onComplete() {
            dispose();
            this.loadingData.postValue(1);
        }
    }
}
