/*
 * Supplies a fresh, empty MutableLiveData for the match result each time a Kotlin lazy delegate
 * invokes it, so the LiveData is only built on first access.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建匹配结果的 LiveData
 */
public final class CallMatchLiveDataInit extends Lambda<MutableLiveData<PyuCallMatchVo>>
    implements Function0<MutableLiveData<PyuCallMatchVo>> {
  public static final CallMatchLiveDataInit INSTANCE = new CallMatchLiveDataInit();

  /*** 构造函数*/
  public CallMatchLiveDataInit() {
    // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
    super(0);
  }

  @Override
  public final MutableLiveData<PyuCallMatchVo> invoke() {
    return new MutableLiveData<>();
  }
}
