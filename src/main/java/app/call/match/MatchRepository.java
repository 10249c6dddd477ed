/*
 * Starts the two match requests through the Retrofit CallService and hands each response stream to
 * a subscriber that writes into the caller's LiveData. Both methods build the same chain: the
 * network work runs on the io scheduler, results are delivered on the Android main thread, and an
 * error triggers up to two resubscriptions before the subscriber sees the failure. If any link in
 * the chain comes back null, the method returns silently and no LiveData is updated.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo;

import app.chat.core.HttpClient;
import app.network.api.CallService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import retrofit2.Retrofit;

/**
 * 匹配相关的网络请求，失败时重试两次
 */
public final class MatchRepository {

  /*** 请求user列表实体*/
  public final void requestUserList(
      MutableLiveData<List<PyuUserInfo>> yuInitMatchCall,
      MutableLiveData<Boolean> yuShowNotData) {
    Intrinsics.checkNotNullParameter(yuInitMatchCall, "yuInitMatchCall");
    Intrinsics.checkNotNullParameter(yuShowNotData, "yuShowNotData");
    Retrofit retrofit = HttpClient.getRetrofit();
    // A null Retrofit ends the request here, and neither a value nor a no-data flag is posted.
    if (retrofit == null) {
      return;
    }
    CallService callService = retrofit.create(CallService.class);
    if (callService == null) {
      return;
    }
    Observable<PyuHttpBase<String>> observable = callService.matchInit();
    if (observable == null) {
      return;
    }
    Observable<PyuHttpBase<String>> observable1 = observable.subscribeOn(Schedulers.io());
    if (observable1 == null) {
      return;
    }
    Observable<PyuHttpBase<String>> observable2 = observable1.observeOn(AndroidSchedulers.mainThread());
    if (observable2 == null) {
      return;
    }
    // retry(2) resubscribes up to twice, so the call is attempted at most three times, and only
    // the third failure reaches the subscriber's onError.
    Observable<PyuHttpBase<String>> observable3 = observable2.retry(2L);
    if (observable3 == null) {
      return;
    }
    // A new UserListSubscriber owns each call's subscription and disposes itself on completion or
    // on error.
    observable3.subscribe(new UserListSubscriber(yuInitMatchCall, yuShowNotData));
  }

  /*** 请求匹配Vo实体*/
  public final void requestMatchVo(
      MutableLiveData<PyuCallMatchVo> yuInitMatchVo,
      MutableLiveData<Boolean> yuShowNotData) {
    Intrinsics.checkNotNullParameter(yuInitMatchVo, "yuInitMatchVo");
    Intrinsics.checkNotNullParameter(yuShowNotData, "yuShowNotData");
    Retrofit retrofit = HttpClient.getRetrofit();
    if (retrofit == null) {
      return;
    }
    CallService callService = (CallService) retrofit.create(CallService.class);
    if (callService == null) {
      return;
    }
    // This is the same chain as requestUserList, except that the stream comes from recommendVideo
    // and the result lands in yuInitMatchVo through MatchVoSubscriber.
    Observable<PyuHttpBase<String>> observable = callService.recommendVideo(false);
    if (observable == null) {
      return;
    }
    Observable<PyuHttpBase<String>> observable1 = observable.subscribeOn(Schedulers.io());
    if (observable1 == null) {
      return;
    }
    Observable<PyuHttpBase<String>> observable2 = observable1.observeOn(AndroidSchedulers.mainThread());
    if (observable2 == null) {
      return;
    }
    Observable<PyuHttpBase<String>> observable3 = observable2.retry(2L);
    if (observable3 == null) {
      return;
    }
    observable3.subscribe(new MatchVoSubscriber(yuInitMatchVo, yuShowNotData));
  }
}
