/*
 * Lets the user pick chat interests from a fixed resource list shown as wrapping chips, with the
 * previous choices passed in through the intent. The selection is kept as checked flags on the
 * adapter items and flattened into a '#'-joined string, which is compared with the intent list to
 * decide whether the save button is enabled and whether leaving needs confirmation. Saving stores
 * the string as a preference, broadcasts it on LiveEventBus and closes the screen.
 */
package com.chat.smth.peryu.puact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuPreferenceEnum;
import com.chat.peryu.base.pbeanu.user.PyuSettingInterest;
import com.chat.peryu.base.pro.ProBaseFoldingLayout;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.MiscService;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.discover.feed.InterestSelectAdapter;
import app.debug.DebugPanel;


import java.util.ArrayList;
import java.util.List;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;


public class PyuActInterest extends PyuBaseActivity {
    public MultiTypeAdapter interestAdapter;
    /**
     * Previous choices from the intent, in their original order; onCreate requires the extra,
     * since it calls contains on this list.
     */
    public ArrayList<String> selectedInterests;
    public int mode = 1;
    public TextView saveButton;

    /**
     * The list is copied into an ArrayList because the intent extra requires that type; NEW_TASK
     * is needed because the start goes through the application context.
     */
    public static void start(List<String> interests) {
        ArrayList<String> interestList = new ArrayList<>(interests);
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActInterest.class)
                .putStringArrayListExtra("yu_key_interest", interestList).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Action 2 goes to confirmExit and 3 to saveInterests; other actions are ignored.
     */
    private void onTopBarAction(View barView, int action, String extra) {
        if (action == 2) {
            confirmExit();
        } else if (action == 3) {
            saveInterests();
        }
    }

    /**
     * When the selection differs from the original, it builds a dialog whose negative button
     * leaves and whose positive button saves; with no change it leaves at once.
     */
    public final void confirmExit() {
        String interests = collectSelectedInterests();
        if (hasChanged(interests)) {
            MessageDialog messageDialog = MessageDialog.create(this);
            messageDialog.setTitleRes(R.string.px);
            messageDialog.setContentRes(R.string.pv);
            messageDialog.setNegativeRes(R.string.pw);
            messageDialog.setNegativeCallback(() -> onBackPressed());
            messageDialog.setPositiveRes(R.string.j8);
            messageDialog.setPositiveCallback(() -> saveInterests());
        } else {
            onBackPressed();
        }
    }

    // Compares the joined selection with the interests passed in
    public final boolean hasChanged(String interests) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedInterests.size(); i++) {
            sb.append(selectedInterests.get(i)).append("#");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return !sb.toString().equals(interests);
    }

    /**
     * Enables saving only when at least one interest is checked and the selection differs from the
     * original.
     */
    public final void refreshSaveButton() {
        String interests = collectSelectedInterests();
        if (TextUtils.isEmpty(interests) || !hasChanged(interests)) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Joins checked items in adapter order, which follows the resource array, with '#'; the
     * trailing separator is removed, and no checked items yields "".
     */
    public final String collectSelectedInterests() {
        List<PyuSettingInterest> interests = (List<PyuSettingInterest>) interestAdapter.getItems();
        StringBuilder sb = new StringBuilder();
        for (PyuSettingInterest pyuSettingInterest : interests) {
            if (pyuSettingInterest.isCheck()) {
                sb.append(pyuSettingInterest.getInterest()).append("#");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * The loading dialog is dismissed on complete or on error. On success, the joined string is
     * posted to listeners before the screen finishes; a rejected save only shows the server
     * message and keeps the screen open.
     */
    public final void saveInterests() {
        String interests = collectSelectedInterests();
        LoadingDialog loadingDialog = new LoadingDialog(PyuActInterest.this);
        loadingDialog.show();
        MiscService miscService = HttpClient.getInstance().create(MiscService.class);
        String key = PyuPreferenceEnum.CHAT_TOPIC.getName();
        subscribeObserver(miscService.savePref(key, interests), new DisposableObserver<PyuHttpBase<Boolean>>() {
            @Override
            public void onComplete() {
                CommonUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onNext(PyuHttpBase<Boolean> booleanHttpBase) {
                if (booleanHttpBase.yuSuccessOk()) {
                    CommonUtils.showToastResId(R.string.j9);
                    LiveEventBus.get("yu_setting_interest_success").post(interests);
                    finish();
                } else {
                    CommonUtils.showToast(booleanHttpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.dismissDialog(loadingDialog);
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * Styles repeat every three items. Example: index 4 gives 4 % 3 = 1, so R.color.qt. The
     * fallback is reached only for a negative position, where % is negative.
     */
    public final int getNormalColor(int position) {
        switch (position % 3) {
            case 0:
                return R.color.qx;
            case 1:
                return R.color.qt;
            case 2:
                return R.color.qy;
        }
        return R.color.qt;
    }

    /**
     * Same three-way cycle as getNormalColor, for the checked icon.
     */
    public final int getChooseIcon(int position) {
        switch (position % 3) {
            case 0:
                return R.drawable.mi;
            case 1:
                return R.drawable.mg;
            case 2:
                return R.drawable.mk;
        }
        return R.drawable.mg;
    }

    public final int getNormalIcon(int position) {
        switch (position % 3) {
            case 0:
                return R.drawable.mj;
            case 1:
                return R.drawable.mh;
            case 2:
                return R.drawable.ml;
        }
        return R.drawable.mh;
    }

    public final void showFoldingLayout() {
        setMode(65);
        new DebugPanel().toString();
        new ProBaseFoldingLayout(PyuActInterest.this).setup(PyuActInterest.this, null);
    }

    /**
     * Changes the text colour together with the enabled state, so a disabled button looks
     * inactive.
     */
    public final void setSaveEnabled(boolean enabled) {
        saveButton.setTextColor(getResources().getColor(enabled ? R.color.tj : R.color.sc));
        saveButton.setEnabled(enabled);
    }

    public final void readIntentInterests() {
        selectedInterests = getIntent().getStringArrayListExtra("yu_key_interest");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each resource interest becomes an item styled by its index and pre-checked if it was in
        // the intent list. The adapter callback calls refreshSaveButton on every toggle, and the
        // save button starts disabled because nothing has changed yet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff);
        readIntentInterests();
        String[] interestArray = getResources().getStringArray(R.array.f);
        List<PyuSettingInterest> interestList = new ArrayList<>();
        for (int index = 0; index < interestArray.length; index++) {
            String interest = interestArray[index];
            PyuSettingInterest settingInterest = new PyuSettingInterest();
            settingInterest.setChooseIcon(getChooseIcon(index));
            settingInterest.setNormalIcon(getNormalIcon(index));
            settingInterest.setNormalColor(getNormalColor(index));
            settingInterest.setInterest(interest);
            settingInterest.setCheck(selectedInterests.contains(interest));
            interestList.add(settingInterest);
        }
        interestAdapter = new MultiTypeAdapter(interestList);
        RecyclerView recyclerView = findViewById(R.id.wy);
        interestAdapter.register(PyuSettingInterest.class, new InterestSelectAdapter(() -> refreshSaveButton()));
        recyclerView.setAdapter(interestAdapter);
        recyclerView.setLayoutManager(createFlexLayoutManager(PyuActInterest.this));
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        titleBar.setListener((barView, action, extra) -> onTopBarAction(barView, action, extra));
        saveButton = titleBar.getTitle_bar_right_text();
        setSaveEnabled(false);
        // The folding layout opens only when mode is 86; mode defaults to 1.
        if (getMode() == 86) {
            showFoldingLayout();
        }
    }
}
