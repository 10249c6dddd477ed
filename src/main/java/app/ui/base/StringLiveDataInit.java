/*
 * Provides a shared zero-argument Kotlin function object whose every call returns a new, empty
 * MutableLiveData for String values.
 */
package app.ui.base;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StringLiveDataInit extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {
    public static final StringLiveDataInit INSTANCE = new StringLiveDataInit();

    public StringLiveDataInit() {
        // Arity zero matches the no-argument invoke of Function0.
        super(0);
    }

    @Override
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
