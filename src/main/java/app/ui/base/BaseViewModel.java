package app.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    // LiveData holders, created lazily on first access
    public final j.e_2 intLiveData;
    public final j.e_2 boolLiveData;
    public final j.e_2 stringLiveData;

    public final MutableLiveData<Integer> getIntLiveData() {
        return (MutableLiveData) intLiveData.getValue();
    }

    public final MutableLiveData<Boolean> getBoolLiveData() {
        return (MutableLiveData) boolLiveData.getValue();
    }

    public final MutableLiveData<String> getStringLiveData() {
        return (MutableLiveData) stringLiveData.getValue();
    }

    public BaseViewModel() {
        intLiveData = j.f_2.a(IntLiveDataInit.INSTANCE);
        boolLiveData = j.f_2.a(BoolLiveDataInit.INSTANCE);
        stringLiveData = j.f_2.a(StringLiveDataInit.INSTANCE);
    }

}
