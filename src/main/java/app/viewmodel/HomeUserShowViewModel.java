package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbeanu.home.PyuUserShow;

import app.ui.base.BaseViewModel;

import j.f_2;
import j.v.c.a;
import j.v.d.k_2;
import j.v.d.l_2;

import java.util.List;

/**
 * Holds the user-show list and a per-request end signal, filled by one UserShowRepository.
 */
public final class HomeUserShowViewModel extends BaseViewModel {
    public final j.e_2 loadingCount = f_2.a(LoadingCountFactory.INSTANCE);
    public final j.e_2 userShowList = f_2.a(UserShowListFactory.INSTANCE);
    public final j.e_2 repository = f_2.a(UserShowRepositoryFactory.INSTANCE);

    public final MutableLiveData<List<PyuUserShow>> getUserShowList() {
        return (MutableLiveData<List<PyuUserShow>>) this.userShowList.getValue();
    }

    /**
     * Receives 1 each time a request ends, whether it succeeded or failed. Nothing is posted when
     * the request never starts.
     */
    public final MutableLiveData<Integer> getLoadingCount() {
        return (MutableLiveData<Integer>) this.loadingCount.getValue();
    }

    public final UserShowRepository getRepository() {
        return (UserShowRepository) this.repository.getValue();
    }

    /**
     * pageNo 1 is the only page for which a missing list sets the BaseViewModel boolean LiveData
     * to true.
     */
    public final void loadUserShows(String region, int pageNo) {
        k_2.e(region, "region");
        getRepository().loadUserShows(region, pageNo, getLoadingCount(), getUserShowList(), getBoolLiveData());
    }

    static final class LoadingCountFactory extends l_2<MutableLiveData<Integer>> implements a<MutableLiveData<Integer>> {
        static final LoadingCountFactory INSTANCE = new LoadingCountFactory();

        LoadingCountFactory() {
            super(0);
        }

        public final MutableLiveData<Integer> c() {
            return new MutableLiveData<>();
        }
    }

    /**
     * Built with List<? extends PyuUserShow> but read through an unchecked cast to
     * List<PyuUserShow>, which works only because of generic erasure.
     */
    static final class UserShowListFactory extends l_2<MutableLiveData<List<? extends PyuUserShow>>> implements a<MutableLiveData<List<? extends PyuUserShow>>> {
        static final UserShowListFactory INSTANCE = new UserShowListFactory();

        UserShowListFactory() {
            super(0);
        }

        public final MutableLiveData<List<? extends PyuUserShow>> c() {
            return new MutableLiveData<>();
        }
    }

    static final class UserShowRepositoryFactory extends l_2<UserShowRepository> implements a<UserShowRepository> {
        static final UserShowRepositoryFactory INSTANCE = new UserShowRepositoryFactory();

        UserShowRepositoryFactory() {
            super(0);
        }

        public final UserShowRepository c() {
            return new UserShowRepository();
        }
    }
}
