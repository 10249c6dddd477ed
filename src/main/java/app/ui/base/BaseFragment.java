package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import h.b.l.a;
import h.b.l.b;

public abstract class BaseFragment extends Fragment {
    public boolean hasLoaded;
    public volatile boolean isViewCreated;
    public a disposables;
    public ViewModelProvider viewModelProvider;

    /**
     * 获取 ViewModel
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null
        ) {
            viewModelProvider = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    public BaseFragment() {
        disposables = new a();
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
        if (!isViewCreated || hasLoaded) {
            return;
        }
        initData();
        hasLoaded = true;
    }

    public <T> void subscribe(h.b.f_2<T> flowable, h.b.p.a<T> subscriber) {
        flowable.q(h.b.r.a.b())
                .g(h.b.k.b.a.a())
                .i(2L)
                .r(subscriber);
        disposables.c((b) subscriber);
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
            disposables.e();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }
}
