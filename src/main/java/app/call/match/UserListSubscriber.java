/*
 * Receives the encrypted match-init response, decrypts it into a PyuInitMatch and posts that
 * object's user list. On error it posts false to the no-data LiveData instead. It disposes itself
 * once the stream completes or fails.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuInitMatch;

import app.ui.base.AesUtil;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 匹配用户列表请求的观察者
 */
public final class UserListSubscriber extends DisposableObserver<PyuHttpBase<String>> {
  public final MutableLiveData<List<PyuUserInfo>> yuInitMatchCall;
  public final MutableLiveData<Boolean> yuShowNotData;

  /*** 构造函数*/
  public UserListSubscriber(
      MutableLiveData<List<PyuUserInfo>> yuInitMatchCall,
      MutableLiveData<Boolean> yuShowNotData) {
    super();
    this.yuInitMatchCall = yuInitMatchCall;
    this.yuShowNotData = yuShowNotData;
  }

  /*** 接口收到新数据时调用*/
  @Override
  public void onNext(PyuHttpBase<String> response) {
    Intrinsics.checkNotNullParameter(response, "t");
    // An unsuccessful response posts nothing, and unlike the error path it leaves the no-data flag
    // unchanged.
    if (response.yuSuccessOk()) {
      PyuInitMatch pyuInitMatch = (PyuInitMatch) AesUtil.decrypt(response.getData(), PyuInitMatch.class);
      if (pyuInitMatch == null) {
        return;
      }
      List<PyuUserInfo> userInfo = pyuInitMatch.getUserInfo();
      // Whatever getUserInfo returns is posted without any null or empty check.
      yuInitMatchCall.postValue(userInfo);
    }
  }

  @Override
  public void onComplete() {
    dispose();
  }

  @Override
  public void onError(Throwable error) {
    Intrinsics.checkNotNullParameter(error, "e");
    dispose();
    yuShowNotData.postValue(false);
  }
}
