/*
 * Base ViewModel offering an Integer, a Boolean and a String MutableLiveData, each built on first
 * use through a Kotlin lazy holder.
 */
package app.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    // LiveData holders, created lazily on first access
    public final kotlin.Lazy intLiveData;
    public final kotlin.Lazy boolLiveData;
    public final kotlin.Lazy stringLiveData;

    /**
     * The raw cast is needed because the Lazy fields are untyped. It holds because each
     * initializer returns a MutableLiveData.
     */
    public final MutableLiveData<Integer> getIntLiveData() {
        return (MutableLiveData) intLiveData.getValue();
    }

    public final MutableLiveData<Boolean> getBoolLiveData() {
        return (MutableLiveData) boolLiveData.getValue();
    }

    public final MutableLiveData<String> getStringLiveData() {
        return (MutableLiveData) stringLiveData.getValue();
    }

    /**
     * Kotlin's lazy synchronizes initialization by default, so each holder runs its initializer
     * once, and every ViewModel instance gets its own LiveData objects.
     */
    public BaseViewModel() {
        intLiveData = kotlin.LazyKt.lazy(IntLiveDataInit.INSTANCE);
        boolLiveData = kotlin.LazyKt.lazy(BoolLiveDataInit.INSTANCE);
        stringLiveData = kotlin.LazyKt.lazy(StringLiveDataInit.INSTANCE);
    }

}
