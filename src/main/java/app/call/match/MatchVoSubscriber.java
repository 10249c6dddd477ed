/*
 * Receives the encrypted match response and decrypts it into a PyuCallMatchVo. It posts the result
 * when DialogHelper.isInvalidUid returns false for its uid; otherwise it posts false to the
 * no-data LiveData, as it also does on error. It disposes itself on completion or on error.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo;

import app.dialog.DialogHelper;
import app.ui.base.AesUtil;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

/**
 * 匹配结果请求的观察者
 */
public final class MatchVoSubscriber extends DisposableObserver<PyuHttpBase<String>> {
  public final MutableLiveData<PyuCallMatchVo> yuInitMatchVo;
  public final MutableLiveData<Boolean> yuShowNotData;

  /*** 构造函数*/
  public MatchVoSubscriber(
      MutableLiveData<PyuCallMatchVo> yuInitMatchVo,
      MutableLiveData<Boolean> yuShowNotData) {
    super();
    this.yuInitMatchVo = yuInitMatchVo;
    this.yuShowNotData = yuShowNotData;
  }

  /*** 接口收到新数据时调用*/
  @Override
  public void onNext(PyuHttpBase<String> response) {
    Intrinsics.checkNotNullParameter(response, "t");
    // A response that fails yuSuccessOk posts nothing, so observers of both LiveData see no
    // change.
    if (response.yuSuccessOk()) {
      PyuCallMatchVo pyuCallMatchVo = AesUtil.decrypt(response.getData(), PyuCallMatchVo.class);
      // Nothing is posted when decryption yields null.
      if (pyuCallMatchVo == null) {
        return;
      }
      Long uid = pyuCallMatchVo.getUid();
      if (!DialogHelper.isInvalidUid(uid)) {
        yuInitMatchVo.postValue(pyuCallMatchVo);
      } else {
        yuShowNotData.postValue(false);
      }
    }
  }

  /*** 所有数据发送完成后调用*/
  @Override
  public void onComplete() {
    dispose();
  }

  /*** 如果遇到错误时调用*/
  @Override
  public void onError(Throwable error) {
    Intrinsics.checkNotNullParameter(error, "e");
    dispose();
    // An error only reaches here after the repository's two retries are used up.
    yuShowNotData.postValue(false);
  }
}
