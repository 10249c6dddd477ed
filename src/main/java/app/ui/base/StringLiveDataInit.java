package app.ui.base;

import androidx.lifecycle.MutableLiveData;

import j.v.c.a;
import j.v.d.l_2;

public final class StringLiveDataInit extends l_2<MutableLiveData<String>> implements a<MutableLiveData<String>> {
    public static final StringLiveDataInit INSTANCE = new StringLiveDataInit();

    public StringLiveDataInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> c() {
        return new MutableLiveData<>();
    }
}
