/*
 * Creates an empty MutableLiveData for an integer count when a Kotlin lazy delegate first invokes
 * it; the shared INSTANCE is the initializer passed to that delegate.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建计数的 LiveData
 */
public final class CountLiveDataInit extends Lambda<MutableLiveData<Integer>>
    implements Function0<MutableLiveData<Integer>> {
  public static final CountLiveDataInit INSTANCE = new CountLiveDataInit();

  /*** 构造函数*/
  public CountLiveDataInit() {
    super(0);
  }

  @Override
  public final MutableLiveData<Integer> invoke() {
    return new MutableLiveData<>();
  }
}
