/*
 * Hosts the call record list. It sets the layout, wires the title bar, and adds a
 * CallRecordFragment to the container R.id.iv, tagged with this class's simple name. The router
 * path in the @Route annotation makes the screen reachable by path.
 */
package com.chat.smth.peryu.puact;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;

import app.chat.home.ui.ViewIds;
import app.feed.CallRecordFragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/CallHistory/ActivityUrl_CallHistory")
public final class PyuActCallHistory extends PyuBaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final void onTitleBarClick(PyuActCallHistory activity, View view, int pyuViewType, String title) {
        // Title bar event type 2 closes the screen with finish(); other types are ignored.
        if (pyuViewType == 2) {
            activity.finish();
        }
    }

    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // Only views that are found are cached. A missing id returns null and is searched again on
        // the next call.
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView != null) {
                map.put(Integer.valueOf(id), foundView);
                return foundView;
            }
            return null;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f5);
        ((PyuTitleBar) findCachedView(ViewIds.titleBar)).setListener((view, type, title) -> onTitleBarClick(this, view, type, title));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.iv, CallRecordFragment.newInstance(), PyuActCallHistory.class.getSimpleName());
        transaction.commit();
    }
}
