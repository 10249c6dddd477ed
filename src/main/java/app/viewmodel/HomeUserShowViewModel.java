/*
 * Holds the home screen's user-show list and its end-of-load signal, and forwards page requests to
 * a UserShowRepository. The LiveData objects and the repository are created on first access and
 * reused, so the views and the repository share the same instances. The empty-first-page signal is
 * the boolean LiveData inherited from BaseViewModel.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chat.peryu.base.pbeanu.home.PyuUserShow;

import app.ui.base.BaseViewModel;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class HomeUserShowViewModel extends BaseViewModel {
    /**
     * Receives 1 each time a page request ends, whether by completion or by error.
     */
    public final kotlin.Lazy loadingCount = LazyKt.lazy(LoadingCountFactory.INSTANCE);
    /**
     * The factory declares List<? extends PyuUserShow> while the getter casts to
     * List<PyuUserShow>; because generics are erased, both refer to the same object.
     */
    public final kotlin.Lazy userShowList = LazyKt.lazy(UserShowListFactory.INSTANCE);
    public final kotlin.Lazy repository = LazyKt.lazy(UserShowRepositoryFactory.INSTANCE);

    public final MutableLiveData<List<PyuUserShow>> getUserShowList() {
        return (MutableLiveData<List<PyuUserShow>>) this.userShowList.getValue();
    }

    public final MutableLiveData<Integer> getLoadingCount() {
        return (MutableLiveData<Integer>) this.loadingCount.getValue();
    }

    public final UserShowRepository getRepository() {
        return (UserShowRepository) this.repository.getValue();
    }

    /**
     * Region must not be null. Only on pageNo 1 does a missing list post true to getBoolLiveData.
     */
    public final void loadUserShows(String region, int pageNo) {
        Intrinsics.checkNotNullParameter(region, "region");
        // Each call fires a new request, and overlapping calls each post their own results to the
        // same LiveData.
        getRepository().loadUserShows(region, pageNo, getLoadingCount(), getUserShowList(), getBoolLiveData());
    }

    static final class LoadingCountFactory extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
        static final LoadingCountFactory INSTANCE = new LoadingCountFactory();

        LoadingCountFactory() {
            super(0);
        }

        public final MutableLiveData<Integer> invoke() {
            return new MutableLiveData<>();
        }
    }

    static final class UserShowListFactory extends Lambda<MutableLiveData<List<? extends PyuUserShow>>> implements Function0<MutableLiveData<List<? extends PyuUserShow>>> {
        static final UserShowListFactory INSTANCE = new UserShowListFactory();

        UserShowListFactory() {
            super(0);
        }

        public final MutableLiveData<List<? extends PyuUserShow>> invoke() {
            return new MutableLiveData<>();
        }
    }

    static final class UserShowRepositoryFactory extends Lambda<UserShowRepository> implements Function0<UserShowRepository> {
        static final UserShowRepositoryFactory INSTANCE = new UserShowRepositoryFactory();

        UserShowRepositoryFactory() {
            super(0);
        }

        public final UserShowRepository invoke() {
            return new UserShowRepository();
        }
    }
}
