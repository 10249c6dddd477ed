/*
 * Zero-argument Kotlin function that BaseViewModel hands to lazy to create its Boolean LiveData.
 */
package app.ui.base;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BoolLiveDataInit extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final BoolLiveDataInit INSTANCE = new BoolLiveDataInit();

    public BoolLiveDataInit() {
        // invoke builds a new LiveData on every call, so the shared INSTANCE holds no state.
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
