/*
 * Holds the match screen's LiveData and repository, each created on the first getter call through
 * a Kotlin lazy delegate and its Init singleton. loadMatchUsers and loadMatchVo pass the relevant
 * LiveData to the repository. The repository's subscribers later post the results there, or post
 * false to the getBoolLiveData() LiveData from the base class.
 */
package app.call.match;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo;

import app.ui.base.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

/** 匹配数据的 ViewModel，各 LiveData 与仓库均懒加载 */
public final class MatchViewModel extends BaseViewModel {

  /**
   * LazyKt.lazy with only an initializer uses synchronized mode, so each value is created once and
   * every later getter call returns that same instance.
   */
  public final Lazy repo$delegate = LazyKt.lazy(RepoInit.INSTANCE);

  public final Lazy callMatchLiveData$delegate = LazyKt.lazy(CallMatchLiveDataInit.INSTANCE);

  public final Lazy userListLiveData$delegate = LazyKt.lazy(UserListLiveDataInit.INSTANCE);
  public final Lazy noDataLiveData$delegate = LazyKt.lazy(NoDataLiveDataInit.INSTANCE);

  public final Lazy countLiveData$delegate = LazyKt.lazy(CountLiveDataInit.INSTANCE);

  public final MutableLiveData<PyuCallMatchVo> getCallMatchLiveData() {
    return (MutableLiveData<PyuCallMatchVo>) callMatchLiveData$delegate.getValue();
  }

  public final MutableLiveData<Boolean> getNoDataLiveData() {
    return (MutableLiveData<Boolean>) noDataLiveData$delegate.getValue();
  }

  public final MutableLiveData<List<PyuUserInfo>> getUserListLiveData() {
    return (MutableLiveData<List<PyuUserInfo>>) userListLiveData$delegate.getValue();
  }

  public final MatchRepository getRepo() {
    return (MatchRepository) repo$delegate.getValue();
  }

  public final MutableLiveData<Integer> getCountLiveData() {
    return (MutableLiveData<Integer>) this.countLiveData$delegate.getValue();
  }

  public final void loadMatchUsers() {
    // Returns at once; the list is posted to getUserListLiveData later, after the network call
    // finishes.
    getRepo().requestUserList(getUserListLiveData(), getBoolLiveData());
  }

  public final void loadMatchVo() {
    getRepo().requestMatchVo(getCallMatchLiveData(), getBoolLiveData());
  }
}
