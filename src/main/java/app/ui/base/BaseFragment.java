/*
 * Base fragment that inflates the subclass's layout, passes it to initView, and runs initData once
 * per created view. onCreateView inflates the layout and calls initView. onViewCreated marks the
 * view ready and calls lazyLoad. onDestroyView resets both load flags so that a recreated view
 * loads again. Observables started through subscribe are held in one CompositeDisposable, which is
 * cleared along with the view.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    public boolean hasLoaded;
    public volatile boolean isViewCreated;
    public CompositeDisposable disposables;
    public ViewModelProvider viewModelProvider;

    /**
     * 获取 ViewModel
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // The provider is built on first use and scoped to this fragment. getActivity() must be
        // non-null, so call this only while the fragment is attached.
        if (viewModelProvider == null
        ) {
            viewModelProvider = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    public BaseFragment() {
        disposables = new CompositeDisposable();
        viewModelProvider = null;
    }

    public abstract int getLayoutId();

    // called from onCreateView with the inflated layout
    public abstract void initView(View view);

    // called once after the view has been created
    public abstract void initData();

    /**
     * 加载数据
     */
    public void lazyLoad() {
        // A call before onViewCreated, or a second call for the same view, does nothing.
        if (!isViewCreated || hasLoaded) {
            return;
        }
        initData();
        hasLoaded = true;
    }

    public <T> void subscribe(io.reactivex.Observable<T> flowable, io.reactivex.observers.DisposableObserver<T> subscriber) {
        // retry(2) resubscribes after an error up to twice, so a failing request runs three times
        // before the subscriber sees onError.
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(subscriber);
        disposables.add((Disposable) subscriber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasLoaded = false;
        isViewCreated = false;
        if (disposables != null) {
            // clear() rather than dispose() keeps the container usable for subscriptions made on a
            // later view.
            disposables.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }
}
