package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;

import j.f_2;
import j.v.c.a;
import j.v.d.l_2;

/**
 * Exposes the blocked-user list, a loading flag and the id of the last user blocked. All three are
 * filled by one BlackListRepository.
 */
public final class BlackListViewModel extends ViewModel {
    public final j.e_2 blackListData = f_2.a(BlackListDataFactory.INSTANCE);
    public final j.e_2 loadingData = f_2.a(LoadingDataFactory.INSTANCE);
    public final j.e_2 blockUserData = f_2.a(BlockUserDataFactory.INSTANCE);
    public final j.e_2 repository = f_2.a(BlackListRepositoryFactory.INSTANCE);

    public final MutableLiveData<PyuBlackListResult> getBlackListData() {
        // This unchecked cast holds only because BlackListDataFactory builds this exact type. The
        // other getters rely on their own factories in the same way.
        return (MutableLiveData<PyuBlackListResult>) this.blackListData.getValue();
    }

    public final MutableLiveData<Boolean> getLoadingData() {
        return (MutableLiveData<Boolean>) this.loadingData.getValue();
    }

    public final BlackListRepository getRepository() {
        return (BlackListRepository) this.repository.getValue();
    }

    /**
     * Receives the id passed to blockUser only when the server confirms the block. Failures leave
     * it unchanged.
     */
    public final MutableLiveData<Long> getBlockUserData() {
        return (MutableLiveData<Long>) this.blockUserData.getValue();
    }

    public final void loadBlackList() {
        // The loading LiveData receives true when the request ends, whether it succeeded or
        // failed.
        getRepository().loadBlackList(getBlackListData(), getLoadingData());
    }

    public final void blockUser(long userId) {
        getRepository().blockUser(userId, getBlockUserData());
    }

    /**
     * Each factory's c() returns a new object. The four INSTANCE objects are shared by every
     * BlackListViewModel.
     */
    static final class BlackListDataFactory extends l_2<MutableLiveData<PyuBlackListResult>> implements a<MutableLiveData<PyuBlackListResult>> {
        static final BlackListDataFactory INSTANCE = new BlackListDataFactory();

        BlackListDataFactory() {
            super(0);
        }

        public final MutableLiveData<PyuBlackListResult> c() {
            return new MutableLiveData<>();
        }
    }

    static final class LoadingDataFactory extends l_2<MutableLiveData<Boolean>> implements a<MutableLiveData<Boolean>> {
        static final LoadingDataFactory INSTANCE = new LoadingDataFactory();

        LoadingDataFactory() {
            super(0);
        }

        public final MutableLiveData<Boolean> c() {
            return new MutableLiveData<>();
        }
    }

    static final class BlackListRepositoryFactory extends l_2<BlackListRepository> implements a<BlackListRepository> {
        static final BlackListRepositoryFactory INSTANCE = new BlackListRepositoryFactory();

        BlackListRepositoryFactory() {
            super(0);
        }

        public final BlackListRepository c() {
            return new BlackListRepository();
        }
    }

    static final class BlockUserDataFactory extends l_2<MutableLiveData<Long>> implements a<MutableLiveData<Long>> {
        static final BlockUserDataFactory INSTANCE = new BlockUserDataFactory();

        BlockUserDataFactory() {
            super(0);
        }

        public final MutableLiveData<Long> c() {
            return new MutableLiveData<>();
        }
    }
}
