/*
 * Creates an empty MutableLiveData for the matched user list when a Kotlin lazy delegate first
 * invokes it; the shared INSTANCE is the initializer passed to that delegate.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbeanu.user.PyuUserInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * 创建匹配用户列表的 LiveData
 */
public final class UserListLiveDataInit extends Lambda<MutableLiveData<List<PyuUserInfo>>> implements
    Function0<MutableLiveData<List<PyuUserInfo>>> {

  public static final UserListLiveDataInit INSTANCE = new UserListLiveDataInit();

  /*** 构造函数*/
  public UserListLiveDataInit() {
    // Arity 0 marks invoke as taking no arguments for the Kotlin Lambda base class.
    super(0);
  }

  @Override
  public final MutableLiveData<List<PyuUserInfo>> invoke() {
    return new MutableLiveData<>();
  }
}
