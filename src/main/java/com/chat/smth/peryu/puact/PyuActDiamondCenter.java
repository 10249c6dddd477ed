/*
 * Shows the user's diamond balance and a list of purchasable diamond products for a chosen
 * country. onCreate takes the default country and the cached product list, binds the products to a
 * vertical list keyed on the country name and the first product's id, and shows the cached
 * balance. onStart then fetches fresh user info, caches it in the session and rewrites the
 * balance. Picking a country in the popup replaces the current country, resets the product
 * selection key and redraws the list, so the products adapter and presenter are shared state
 * between setup and selection.
 */
package com.chat.smth.peryu.puact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.country.PyuCountryBean;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.ui.adapter.CountryAdapter;
import app.network.api.UserService;
import app.ui.base.AesUtil;
import app.dialog.MessageDialog;
import app.chat.base.lib.model.HiddenModeMarker;
import app.chat.core.CommonUtils;
import app.chat.core.CountryManager;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.discover.feed.DiamondProductAdapter;

import java.util.List;

import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;

@Route(path = "/DiamondCenterAct/ActivityUrl_DiamondCenterAct")
public class PyuActDiamondCenter extends PyuBaseActivity  {
    /**
     * Started from the application context rather than an activity, so Android requires
     * FLAG_ACTIVITY_NEW_TASK for the launch to succeed.
     */
    public static void start() {
        PyuApp.appContext.
                startActivity(new Intent(PyuApp.appContext, PyuActDiamondCenter.class).
                        // 加个新的任务栈
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public TextView countryText;
    public PyuCountryBean yuCurrentCountry;

    /**
     * Cached diamond products from the session; the first entry's id is used as the default
     * selection, so the list must hold at least one product or get(0) throws.
     */
    public List<PyuProductInfo> products;
    /**
     * Created in setupClickListeners and reused by onCountrySelected, which calls
     * notifyDataSetChanged on it after a country change.
     */
    public MultiTypeAdapter adapter;
    public DiamondProductAdapter productPresenter;
    /**
     * Starts at 1; enterHiddenMode sets it to 25, and onCreate enters hidden mode only when
     * getMode returns 567.
     */
    public int mode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fd);

        setupTitleBar();

        // Country and products must be set before setupClickListeners, which reads both to build
        // the selection key.
        yuCurrentCountry = CountryManager.getInstance().getDefaultCountry();
        products = UserSession.getInstance().getProductInfo().getDiamonds();
        setupClickListeners();
        countryText = findViewById(R.id.a5g);
        // The local name is only for display; getName is the value used as the key for the product
        // selection and the popup's marked row.
        countryText.setText(yuCurrentCountry.getLocalName());
        setupClickListeners_view();

        PyuUserInfo user = UserSession.getInstance().getUserInfo();
        TextView yuDiamondBalance = findViewById(R.id.a3e);
        // Shows the cached balance at once; loadBalance in onStart overwrites it with the server
        // value.
        yuDiamondBalance.setText(String.valueOf(user.getBalance()));

        if (getMode() == 567) {
            enterHiddenMode();
        }
    }

    public int getMode() {
        return mode;
    }

    public final void enterHiddenMode() {

        // 设置模式
        setMode(25);

        new HiddenModeMarker().toString();
    }

    public final void setupTitleBar() {
        PyuTitleBar titleBar = findViewById(R.id.a1h);
        // Title bar action 2 goes back and action 3 opens the diamond detail screen; other actions
        // are ignored.
        titleBar.setListener((v, action, extra) -> {
            if (action == 2) {
                onBackPressed();
            } else if (action == 3) {
                PyuActDiamondDetail.start();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the balance is refetched whenever the screen becomes visible
        // again, for example after returning from the detail screen.
        loadBalance();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void setupClickListeners() {
        adapter = new MultiTypeAdapter(products);
        // The presenter gets a check that is true only while the activity is neither finishing nor
        // destroyed.
        productPresenter = new DiamondProductAdapter(this::isActive);
        // The selection key pairs the country name with the first product's id, e.g. the default
        // country plus products[0].
        productPresenter.setSelectionKey(yuCurrentCountry.getName(), products.get(0).getProductId());

        // Register the binder for product items
        adapter.register(PyuProductInfo.class, productPresenter);

        RecyclerView recyclerView = findViewById(R.id.xm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Items are laid out left to right and wrap onto a new line when a row is full, packed toward
     * the start.
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    private boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }


    public final void setupClickListeners_view() {
        findViewById(R.id.s4).setOnClickListener(this::onCountryClicked);
    }

    public final void loadBalance() {
        DisposableObserver<PyuHttpBase<String>> callback = new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> httpBase) {
                // On success the payload is decrypted into user info; a null result abandons the
                // update, leaving session and view unchanged.
                if (httpBase.yuSuccessOk()) {
                    PyuUserInfo newUserInfo = AesUtil.decrypt(httpBase.getData(), PyuUserInfo.class);
                    if (newUserInfo == null) {
                        return;
                    }

                    // 缓存用户
                    UserSession.getInstance().setUserInfo(newUserInfo);

                    // The balance view is looked up again here because the response arrives after
                    // onCreate's local reference is gone.
                    TextView yuDiamondBalance = findViewById(R.id.a3e);
                    yuDiamondBalance.setText(String.valueOf(newUserInfo.getBalance()));
                    return;
                }
                // An invalid token opens the re-login dialog; any other failure only shows the
                // server's message as a toast.
                if (httpBase.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(PyuActDiamondCenter.this);
                    return;
                }
                CommonUtils.showToast(httpBase.getMsg());
            }

            @Override
            public void onComplete() {
            }

            // A network error is ignored, so the previously shown balance stays on screen.
            @Override
            public void onError(Throwable e) {
            }
        };

        subscribeObserver(HttpClient.getRetrofit()
                .create(UserService.class)
                .fetchUserInfo(), callback);
    }

    private void onCountryClicked(View view) {
        showCountryPopup(countryText);
    }

    public final void showCountryPopup(View anchorView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.gx, null);
        // 10dp converted to pixels for the current density, applied as a rightward x offset and an
        // upward y offset.
        int offset = CommonUtils.dipToPx(this, 10);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setFocusable(true);
        // A background drawable on a focusable popup lets taps outside it and the back key dismiss
        // it; the transparent color keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchorView, offset, -offset);
        // The country list is copied into a fresh Items list and bound after the popup is already
        // showing.
        List<PyuCountryBean> countries = CountryManager.getInstance().getCountryList();
        Items items = new Items();
        items.addAll(countries);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        CountryAdapter presenter = new CountryAdapter();
        // The position passed back is not used.
        // The current country's row is the one marked, matched by its name.
        presenter.configure((position, country) -> onCountrySelected(popupWindow, position, country), yuCurrentCountry.getName());
        adapter.register(PyuCountryBean.class, presenter);

        RecyclerView recyclerView = contentView.findViewById(R.id.wz);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createFlexLayoutManager(this));
        recyclerView.stopScroll();
    }

    private void onCountrySelected(PopupWindow popupWindow, int position, PyuCountryBean country) {
        // The selected row's country is looked up again by name, so the stored value is the
        // manager's instance.
        this.yuCurrentCountry = CountryManager.getInstance().findCountry(country.getName());
        countryText.setText(yuCurrentCountry.getLocalName());
        // The selection resets to the first product for the new country, then the whole list is
        // redrawn.
        productPresenter.setSelectionKey(yuCurrentCountry.getName(), products.get(0).getProductId());
        adapter.notifyDataSetChanged();
        // Dismissed last, after the label and product list already reflect the new country.
        popupWindow.dismiss();
    }



}
