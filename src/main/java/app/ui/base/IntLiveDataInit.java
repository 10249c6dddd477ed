package app.ui.base;

import androidx.lifecycle.MutableLiveData;

import j.v.c.a;
import j.v.d.l_2;

public final class IntLiveDataInit extends l_2<MutableLiveData<Integer>> implements a<MutableLiveData<Integer>> {
    public static final IntLiveDataInit INSTANCE = new IntLiveDataInit();

    public IntLiveDataInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> c() {
        return new MutableLiveData<>();
    }
}
