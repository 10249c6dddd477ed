/*
 * Creates an empty MutableLiveData<Boolean> for the no-data flag when a Kotlin lazy delegate first
 * invokes it, so the value is built only on first access.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建无数据标记的 LiveData
 */
public final class NoDataLiveDataInit extends Lambda<MutableLiveData<Boolean>>
    implements Function0<MutableLiveData<Boolean>> {
  public static final NoDataLiveDataInit INSTANCE = new NoDataLiveDataInit();

  /*** 构造函数*/
  public NoDataLiveDataInit() {
    super(0);
  }

  @Override
  public final MutableLiveData<Boolean> invoke() {
    return new MutableLiveData<>();
  }
}
