/*
 * Provides a shared zero-argument Kotlin function object whose every call returns a new, empty
 * MutableLiveData for Integer values.
 */
package app.ui.base;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IntLiveDataInit extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
    public static final IntLiveDataInit INSTANCE = new IntLiveDataInit();

    public IntLiveDataInit() {
        // Arity zero matches the no-argument invoke of Function0.
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
