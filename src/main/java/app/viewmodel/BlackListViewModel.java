/*
 * Exposes the blacklist screen's LiveData and forwards load and block requests to a
 * BlackListRepository. Every LiveData and the repository are created on first access and then
 * reused, so views observing a getter hold the same object the repository later posts to.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BlackListViewModel extends ViewModel {
    /**
     * Each Lazy runs its factory once per ViewModel instance, so separate ViewModels never share
     * LiveData or repositories.
     */
    public final kotlin.Lazy blackListData = LazyKt.lazy(BlackListDataFactory.INSTANCE);
    public final kotlin.Lazy loadingData = LazyKt.lazy(LoadingDataFactory.INSTANCE);
    public final kotlin.Lazy blockUserData = LazyKt.lazy(BlockUserDataFactory.INSTANCE);
    public final kotlin.Lazy repository = LazyKt.lazy(BlackListRepositoryFactory.INSTANCE);

    public final MutableLiveData<PyuBlackListResult> getBlackListData() {
        // The cast is needed because the Lazy field is raw; BlackListDataFactory creates an object
        // of the matching type.
        return (MutableLiveData<PyuBlackListResult>) this.blackListData.getValue();
    }

    public final MutableLiveData<Boolean> getLoadingData() {
        return (MutableLiveData<Boolean>) this.loadingData.getValue();
    }

    public final BlackListRepository getRepository() {
        return (BlackListRepository) this.repository.getValue();
    }

    public final MutableLiveData<Long> getBlockUserData() {
        return (MutableLiveData<Long>) this.blockUserData.getValue();
    }

    public final void loadBlackList() {
        // Results go to getBlackListData, and getLoadingData receives true once the request
        // completes or fails.
        getRepository().loadBlackList(getBlackListData(), getLoadingData());
    }

    public final void blockUser(long userId) {
        // Only a confirmed block posts the user id to getBlockUserData; a failure shows a toast
        // instead.
        getRepository().blockUser(userId, getBlockUserData());
    }

    /**
     * Each factory below is a shared, stateless singleton that returns a new object on every
     * invoke; the Lazy fields are what limit each factory to one call per ViewModel.
     */
    static final class BlackListDataFactory extends Lambda<MutableLiveData<PyuBlackListResult>> implements Function0<MutableLiveData<PyuBlackListResult>> {
        static final BlackListDataFactory INSTANCE = new BlackListDataFactory();

        BlackListDataFactory() {
            super(0);
        }

        public final MutableLiveData<PyuBlackListResult> invoke() {
            return new MutableLiveData<>();
        }
    }

    static final class LoadingDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
        static final LoadingDataFactory INSTANCE = new LoadingDataFactory();

        LoadingDataFactory() {
            super(0);
        }

        public final MutableLiveData<Boolean> invoke() {
            return new MutableLiveData<>();
        }
    }

    static final class BlackListRepositoryFactory extends Lambda<BlackListRepository> implements Function0<BlackListRepository> {
        static final BlackListRepositoryFactory INSTANCE = new BlackListRepositoryFactory();

        BlackListRepositoryFactory() {
            super(0);
        }

        public final BlackListRepository invoke() {
            return new BlackListRepository();
        }
    }

    static final class BlockUserDataFactory extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
        static final BlockUserDataFactory INSTANCE = new BlockUserDataFactory();

        BlockUserDataFactory() {
            super(0);
        }

        public final MutableLiveData<Long> invoke() {
            return new MutableLiveData<>();
        }
    }
}
