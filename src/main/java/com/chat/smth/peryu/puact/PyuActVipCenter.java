/*
 * Shows the VIP membership screen: the user's nickname, avatar and membership status, a horizontal
 * row of VIP products to buy, and a vertical list of four privileges. onCreate binds the views,
 * fills them from the cached user info in UserSession, then builds both lists. onStart reloads the
 * user info from the server each time the activity becomes visible, and redraws the status through
 * applyVipInfo and updateVipUi. Buying goes through buyVip, which opens the payment-channel dialog
 * for the selected product only when the user is not already a member. Scrolling past a threshold
 * switches the title bar between a transparent style and a filled style.
 */
package com.chat.smth.peryu.puact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.enums.PyuErrorCodeEnum;
import com.chat.peryu.base.pbeanu.other.PyuVipPrivilege;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfoVo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puview.PyuNestedScrollView;

import app.ui.base.AesUtil;
import app.dialog.PayChannelDialog;
import app.dialog.MessageDialog;
import app.stats.EventReporter;
import app.stats.PageTracker;
import app.util.StatusBarUtil;
import app.chat.core.CommonUtils;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.network.api.UserService;
import app.discover.feed.ProductPriceAdapter;
import app.discover.feed.VipPrivilegeAdapter;
import app.dialog2.RechargeHintDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.observers.DisposableObserver;

/**
 * Registered with ARouter under this path, so it can be opened by path as well as through start().
 */
@Route(path = "/VipCenterAct/ActivityUrl_VipCenterAct")
public class PyuActVipCenter extends PyuBaseActivity {

    public TextView buyButton;
    /**
     * Time in milliseconds of the last product tap; together with selectedProduct it detects a
     * repeat tap on the same product within 1.5 s.
     */
    public long lastClickTime;
    /**
     * True while the title bar shows its transparent style; it starts true because the page opens
     * scrolled to the top.
     */
    public boolean titleBarTransparent = true;
    /**
     * Mode flag; onCreate runs initTracking only when it equals 78, and initTracking sets it to
     * 45.
     */
    public int mode = 1;
    public TextView expiryLabel;
    public TextView expiryText;
    public ImageView vipIcon;
    public TextView nonVipText;
    public TextView nicknameText;
    public PyuTitleBar titleBar;
    /**
     * Product that the buy button pays for; initProductList sets it to the second entry of the
     * product list.
     */
    public PyuProductInfo selectedProduct;

    /**
     * The activity is launched from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept the intent.
     */
    public static void start() {
        Intent intent = new Intent(PyuApp.appContext, PyuActVipCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PyuApp.appContext.startActivity(intent);
    }

    /**
     * Sets mode to 45, attaches a PageTracker to this activity and reports a null event; the two
     * ViewGroup static calls compute values that are discarded.
     */
    public final void initTracking() {
        setMode(45);
        PageTracker ztlMParams = new PageTracker();
        ztlMParams.attach(this);
        EventReporter reporter = new EventReporter();
        reporter.report(null);
        ViewGroup.generateViewId();
        ViewGroup.combineMeasuredStates(1, 1);
    }

    /**
     * Builds the product row from the products cached in UserSession. The default selection is
     * index 1, so the list needs at least two products or get(1) throws. Taps go to
     * onProductSelected along with the adapter and the position, and the buy button goes to
     * onBuyClick.
     */
    public final void initProductList() {
        PyuProductInfoVo ztlGoodsBean = UserSession.getInstance().getProductInfo();
        MultiTypeAdapter ztlBaseBeanAdapter = new MultiTypeAdapter(ztlGoodsBean.getVipMembers());
        this.selectedProduct = (PyuProductInfo) ztlGoodsBean.getVipMembers().get(1);
        ProductPriceAdapter productPriceAdapter = new ProductPriceAdapter();
        productPriceAdapter.setListener((info, position) -> onProductSelected(productPriceAdapter, ztlBaseBeanAdapter, info, position));
        ztlBaseBeanAdapter.register(PyuProductInfo.class, productPriceAdapter);
        RecyclerView gridView2 = findViewById(R.id.xy);
        // Nested scrolling is turned off so the row moves with the outer scroll view, whose
        // listener drives the title bar style.
        gridView2.setNestedScrollingEnabled(false);
        LinearLayoutManager gridLayoutManager2 = new LinearLayoutManager(PyuActVipCenter.this);
        gridLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView2.setLayoutManager(gridLayoutManager2);
        gridView2.setAdapter(ztlBaseBeanAdapter);
        buyButton.setOnClickListener(view -> onBuyClick(view));
    }

    /**
     * Swaps the title bar style only when scrollY crosses 90 dp, converted to pixels for this
     * screen. Each branch returns early if its style is already shown, so the status bar, icon and
     * colors are set once per crossing and not on every scroll event. Example: scrolling from 50
     * dp to 120 dp takes the else branch, applies the filled style and sets the flag to false;
     * further downward scrolling then returns at once.
     */
    private void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        boolean transparent = true;
        if (scrollY <= CommonUtils.dipToPx(PyuActVipCenter.this, 90)) {
            if (this.titleBarTransparent) {
                return;
            }
            StatusBarUtil.setLightStatusBar(PyuActVipCenter.this);
            this.titleBar.getTitle_bar_left_img().setImageResource(R.mipmap.ee);
            // The alpha byte is 00, so the bar is fully transparent and the content behind it
            // shows through.
            this.titleBar.setBackgroundColor(Color.parseColor("#00000000"));
            this.titleBar.getTitle_bar_center_text().setTextColor(this.getResources().getColor(R.color.tj));
        } else if (!this.titleBarTransparent) {
            return;
        } else {
            transparent = false;
            StatusBarUtil.setDarkStatusBar(this);
            this.titleBar.setBackground(ContextCompat.getDrawable(this, R.drawable.oy));
            this.titleBar.getTitle_bar_left_img().setImageResource(R.mipmap.du);
            this.titleBar.getTitle_bar_center_text().setTextColor(this.getResources().getColor(R.color.t3));
        }
        this.titleBarTransparent = transparent;
    }

    // A second tap on the same product within 1.5 s buys it directly.
    private void onProductSelected(ProductPriceAdapter productPriceAdapter, MultiTypeAdapter ztlBaseBeanAdapter, PyuProductInfo ztlProductInfo, int position) {
        // Example: a tap at t=1000 selects a product, and a second tap on it at t=2000 buys it
        // because 1000 ms is under the window; a tap at t=3600 would only reselect it, because
        // 1600 ms is over the window.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime < 1500L && this.selectedProduct.getProductId() == ztlProductInfo.getProductId()) {
            buyVip();
            // The timestamp is still updated, so another tap within 1.5 s of the purchase buys
            // again.
            lastClickTime = currentTimeMillis;
            return;
        }
        this.lastClickTime = currentTimeMillis;
        this.selectedProduct = ztlProductInfo;
        // The adapter records the new position, and the whole list is redrawn so the highlight
        // moves.
        productPriceAdapter.setSelectedPosition(position);
        ztlBaseBeanAdapter.notifyDataSetChanged();
    }

    private void onBuyClick(View view) {
        buyVip();
    }

    /**
     * Only action code 2 is handled, and it is treated as back; other title bar actions do
     * nothing.
     */
    private void onTitleBarAction(View view, int action, String text) {
        if (action == 2) {
            onBackPressed();
        }
    }

    /**
     * Membership is read from the cached session user, which loadUserInfo refreshes on every
     * onStart; members get the recharge hint dialog instead of a payment.
     */
    public final void buyVip() {
        if (!UserSession.getInstance().getUserInfo().getVipMember()) {
            pay(selectedProduct);
        } else {
            RechargeHintDialog.showDialog(PyuActVipCenter.this);
        }
    }

    public int getMode() {
        return mode;
    }

    public void pay(PyuProductInfo info) {
        PayChannelDialog dialog = PayChannelDialog.newInstance();
        dialog.show(PyuActVipCenter.this,
                info, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Builds four privilege entries, each from one image and two string resources. They are
     * returned in the order second, fourth, first, third of their construction, and that order is
     * the order in which the vertical list displays them.
     */
    public final List<PyuVipPrivilege> buildPrivileges() {
        PyuVipPrivilege privilege = new PyuVipPrivilege();
        privilege.setResourceId(R.mipmap.ej);
        privilege.setTitle(getString(R.string.hs));
        privilege.setSubtitle(getString(R.string.ho));
        PyuVipPrivilege privilege1 = new PyuVipPrivilege();
        privilege1.setResourceId(R.mipmap.ek);
        privilege1.setTitle(getString(R.string.ht));
        privilege1.setSubtitle(getString(R.string.hp));
        PyuVipPrivilege privilege2 = new PyuVipPrivilege();
        privilege2.setResourceId(R.mipmap.el);
        privilege2.setTitle(getString(R.string.hv));
        privilege2.setSubtitle(getString(R.string.hr));
        PyuVipPrivilege privilege3 = new PyuVipPrivilege();
        privilege3.setResourceId(R.mipmap.em);
        privilege3.setTitle(getString(R.string.hu));
        privilege3.setSubtitle(getString(R.string.hq));
        List<PyuVipPrivilege> list = new ArrayList<>();
        list.add(privilege1);
        list.add(privilege3);
        list.add(privilege);
        list.add(privilege2);
        return list;
    }

    /**
     * Fetches the user's basic info; the response data is an encrypted string that AesUtil.decrypt
     * turns into a PyuUserInfo. On success the session copy is replaced and the status views are
     * redrawn. A token-invalid code shows the expired-token dialog, and any other failure shows
     * its message as a toast. Network errors and completion are ignored.
     */
    public final void loadUserInfo() {
        subscribeObserver(HttpClient.getRetrofit().create(UserService.class).getUserBasic(), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> base) {
                if (base.yuSuccessOk()) {
                    PyuUserInfo info = AesUtil.decrypt(base.getData(), PyuUserInfo.class);
                    // A null result from decryption leaves both the session and the screen
                    // unchanged.
                    if (info == null) {
                        return;
                    }
                    UserSession.getInstance().setUserInfo(info);
                    PyuActVipCenter.applyVipInfo(PyuActVipCenter.this, info.getVipMember(), info.getVipExpiredDate());
                } else if (base.getCode() == PyuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showTokenExpired(PyuActVipCenter.this);
                } else {
                    CommonUtils.showToast(base.getMsg());
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable error) {}
        });
    }

    /**
     * Redraws the membership views. Members see the expiry date and its label, the member icon and
     * the member nickname color; non-members see the non-member text with the other icon and
     * color. INVISIBLE keeps the hidden views' space, so the layout does not shift between the two
     * states.
     */
    @SuppressLint("SetTextI18n")
    public final void updateVipUi(boolean vipMember, Long vipExpiredDate) {
        TextView nameView;
        Resources resources;
        int colorId;
        if (vipMember) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // The expiry shows the bare date, as onCreate does.
            expiryText.setText(format.format(vipExpiredDate));
            expiryText.setVisibility(View.VISIBLE);
            expiryLabel.setVisibility(View.VISIBLE);
            nonVipText.setVisibility(View.INVISIBLE);
            vipIcon.setBackgroundResource(R.mipmap.eh);
            nameView = this.nicknameText;
            resources = getResources();
            colorId = R.color.r_;
        } else {
            expiryText.setVisibility(View.INVISIBLE);
            expiryLabel.setVisibility(View.INVISIBLE);
            nonVipText.setVisibility(View.VISIBLE);
            vipIcon.setBackgroundResource(R.mipmap.eg);
            nameView = this.nicknameText;
            resources = getResources();
            colorId = R.color.tj;
        }
        nameView.setTextColor(resources.getColor(colorId));
    }

    /**
     * Static entry point the network callback uses to reach updateVipUi on the given activity.
     */
    public static void applyVipInfo(PyuActVipCenter center, boolean vIPMember, Long vipExpiredDate) {
        center.updateVipUi(vIPMember, vipExpiredDate);
    }

    /**
     * Binds the views, then draws the membership state from the cached user info with the same
     * steps as updateVipUi, except that here the expiry milliseconds are wrapped in a Date first.
     * The product row is built only after buyButton is bound, because initProductList attaches the
     * click listener to it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fk);
        (titleBar = (PyuTitleBar) findViewById(R.id.a1h)).setListener((view, action, text) -> onTitleBarAction(view, action, text));
        ((PyuNestedScrollView) findViewById(R.id.y8)).setScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY));
        buyButton = (TextView) findViewById(R.id.a5d);
        PyuUserInfo info = UserSession.getInstance().getUserInfo();
        (this.nicknameText = (TextView) findViewById(R.id.a4n)).setText(info.getNickName());
        ((PyuViewHeadImage) findViewById(R.id.oe)).setAvatarWithFrame(info.getAvatar(), info.getAvatarFrameId());
        expiryText = (TextView) findViewById(R.id.a3_);
        vipIcon = (ImageView) findViewById(R.id.oi);
        nonVipText = (TextView) findViewById(R.id.a4q);
        expiryLabel = (TextView) findViewById(R.id.a3a);
        TextView nameView;
        Resources resources;
        int colorId;
        if (info.getVipMember()) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // For members the expiry is read as epoch milliseconds and must be present, because
            // longValue() is called on it.
            expiryText.setText(format.format(new Date(info.getVipExpiredDate().longValue())));
            expiryText.setVisibility(View.VISIBLE);
            expiryLabel.setVisibility(View.VISIBLE);
            nonVipText.setVisibility(View.INVISIBLE);
            vipIcon.setBackgroundResource(R.mipmap.eh);
            nameView = this.nicknameText;
            resources = getResources();
            colorId = R.color.r_;
        } else {
            expiryText.setVisibility(View.INVISIBLE);
            expiryLabel.setVisibility(View.INVISIBLE);
            nonVipText.setVisibility(View.VISIBLE);
            vipIcon.setBackgroundResource(R.mipmap.eg);
            nameView = this.nicknameText;
            resources = getResources();
            colorId = R.color.tj;
        }
        nameView.setTextColor(resources.getColor(colorId));
        initProductList();
        MultiTypeAdapter privilegeAdapter = new MultiTypeAdapter(buildPrivileges());
        privilegeAdapter.register(PyuVipPrivilege.class, new VipPrivilegeAdapter());
        RecyclerView privilegeList = (RecyclerView) findViewById(R.id.xz);
        privilegeList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        privilegeList.setLayoutManager(manager);
        privilegeList.setAdapter(privilegeAdapter);
        if (getMode() == 78) {
            initTracking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the light status bar on every resume.
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void onStart() {
        // User info reloads on each start, so a purchase made elsewhere appears when the user
        // returns.
        super.onStart();
        loadUserInfo();
    }
}
