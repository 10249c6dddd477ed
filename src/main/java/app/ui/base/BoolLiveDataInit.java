package app.ui.base;

import androidx.lifecycle.MutableLiveData;

import j.v.c.a;
import j.v.d.l_2;

public final class BoolLiveDataInit extends l_2<MutableLiveData<Boolean>> implements a<MutableLiveData<Boolean>> {
    public static final BoolLiveDataInit INSTANCE = new BoolLiveDataInit();

    public BoolLiveDataInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> c() {
        return new MutableLiveData<>();
    }
}
