/*
 * Offers three diamond packages picked from the session's product list, lets the user select one
 * and hands it to a PayChannelDialog. onCreate binds the title, close button, packages, buy button
 * and bonus text, centres the window and subscribes to the yu_dialog_close bus event for the
 * activity's lifecycle. The selection is kept in three boolean flags that the select handlers set
 * so that exactly one is true. The second package starts out selected. dismiss clears the activity
 * and callback, so handlers use them before dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import java.util.List;

/**
 * 钻石购买选项对话框
 */
public class DiamondPurchaseDialog extends Dialog {

    // 选中状态标志
    public boolean firstSelected = false;
    /**
     * Each select handler sets all three flags together, leaving exactly one true. onBuyClick
     * tests them in order: first, second, third.
     */
    public boolean secondSelected = false;
    public boolean thirdSelected = false;

    // 钻石套餐数据
    public PyuProductInfo firstProduct;
    /**
     * Filled by bindProducts from the session list; null until onCreate has run.
     */
    public PyuProductInfo secondProduct;
    public PyuProductInfo thirdProduct;

    // 标题资源ID
    public final int titleResId;

    // Activity引用
    public Activity activity;

    // 回调接口
    public MessageDialog.Callback callback;

    /**
     * 构造函数
     * @param titleResId 标题资源ID
     */
    public DiamondPurchaseDialog(Activity activity, int titleResId, MessageDialog.Callback callback) {
        super(activity, StyleRes.baseDialog);
        this.titleResId = titleResId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.dialogDiamondPurchase);

        // 初始化界面组件
        bindTitle();
        bindCloseButton();
        bindProducts();
        bindBuyButton();
        bindBonus();

        // 设置弹窗位置和样式
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // An outside tap dismisses without calling the callback, unlike the close icon. Any post
        // on yu_dialog_close while the activity's lifecycle is active also closes the dialog, and
        // the activity must implement LifecycleOwner for the cast that follows.
        setCanceledOnTouchOutside(true);

        // 监听关闭事件
        LiveEventBus.get("yu_dialog_close").observe((LifecycleOwner)activity, this::onCloseEvent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping activity and callback here is why onBuyClick and onCloseClick use them before
        // calling dismiss.
        this.activity = null;
        this.callback = null;
    }

    /**
     * 事件处理：关闭对话框
     */
    private void onCloseEvent(Object event) {
        // The payload is ignored; any post closes the dialog.
        this.dismiss();
    }

    /**
     * 绑定标题
     */
    public final void bindTitle() {
        TextView tvTitle = findViewById(ViewIdRes.tv_title);
        tvTitle.setText(titleResId);
    }

    /**
     * 绑定关闭按钮
     */
    public final void bindCloseButton() {
        findViewById(ViewIdRes.iv_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * 关闭按钮点击事件
     */
    private void onCloseClick(View view) {
        // The close icon reports through callback.onConfirm before dismissing, since dismiss nulls
        // the callback.
        if (this.callback != null) {
            this.callback.onConfirm();
        }
        this.dismiss();
    }

    /**
     * 绑定钻石套餐
     */
    public final void bindProducts() {
        // 获取钻石产品列表
        List<PyuProductInfo> products = UserSession.getInstance().getProductInfo().getDiamonds();
        
        // 根据地区选择不同的产品
        if (TextUtils.equals(UserSession.getInstance().getCountryInfo().getRegion(), "ar")) {

            // Region ar takes list positions 1, 5 and 6, and other regions take 0, 1 and 4. The
            // diamonds list therefore needs at least seven or five entries respectively, or get
            // throws.
            firstProduct = products.get(1);
            secondProduct = products.get(5);
            thirdProduct = products.get(6);
        } else {

            firstProduct = products.get(0);
            secondProduct = products.get(1);
            thirdProduct = products.get(4);
        }

        // 格式化价格
        String currencySymbol = CommonUtils.getCurrencySymbol(firstProduct.getCurrency());
        // The currency symbol comes from the first package only and is reused for all three
        // fallback prices.
        String priceFirst = CommonUtils.formatPrice(firstProduct.getCurrentPrice());
        String priceSecond = CommonUtils.formatPrice(secondProduct.getCurrentPrice());
        String priceThird = CommonUtils.formatPrice(thirdProduct.getCurrentPrice());
        
        // 使用本地化价格（如果有）
        String localPriceFirst = firstProduct.getLocalPrice();
        // A non-empty local price is shown as it is. Otherwise the label is the symbol, a space
        // and the formatted price: for example, symbol $ and a formatted 0.99 give "$ 0.99".
        String localPriceSecond = secondProduct.getLocalPrice();
        String localPriceThird = thirdProduct.getLocalPrice();

        // 第一个套餐
        ((TextView) findViewById(ViewIdRes.tv_coin_1)).setText(String.valueOf(firstProduct.getDiamond()));
        ((TextView) findViewById(ViewIdRes.tv_price_1)).setText(
                TextUtils.isEmpty(localPriceFirst) ? String.format("%s %s", currencySymbol, priceFirst) : localPriceFirst
        );
        ((TextView) findViewById(ViewIdRes.tv_bonus_1)).setText("+" + firstProduct.getBonus());

        // 第二个套餐
        ((TextView) findViewById(ViewIdRes.tv_bonus_2)).setText("+" + secondProduct.getBonus());
        ((TextView) findViewById(ViewIdRes.tv_coin_2)).setText(String.valueOf(secondProduct.getDiamond()));
        ((TextView) findViewById(ViewIdRes.tv_price_2)).setText(
                TextUtils.isEmpty(localPriceSecond) ? String.format("%s %s", currencySymbol, priceSecond) : localPriceSecond
        );

        // 第三个套餐
        ((TextView) findViewById(ViewIdRes.tv_bonus_3)).setText("+" + thirdProduct.getBonus());
        ((TextView) findViewById(ViewIdRes.tv_coin_3)).setText(String.valueOf(thirdProduct.getDiamond()));
        ((TextView) findViewById(ViewIdRes.tv_price_3)).setText(
                TextUtils.isEmpty(localPriceThird) ? String.format("%s %s", currencySymbol, priceThird) : localPriceThird
        );

        // 设置默认选中第二个
        View firstView = findViewById(ViewIdRes.top_cl);
        View secondView = findViewById(ViewIdRes.mid_cl);
        View thirdView = findViewById(ViewIdRes.bot_cl);
        
        // The middle package starts highlighted and flagged, so buying without tapping a row picks
        // the second product.
        secondView.setBackgroundResource(ColorRes.selectedBackground);
        secondSelected = true;
        // Each handler receives its own row first and the other two after it. Its row gets the
        // selected background and the other two the normal one.
        firstView.setOnClickListener(v -> selectFirst(firstView, secondView, thirdView, v));
        secondView.setOnClickListener(v -> selectSecond(secondView, firstView, thirdView, v));
        thirdView.setOnClickListener(v -> selectThird(thirdView, firstView, secondView, v));
    }

    /**
     * 选择第一个套餐
     */
    private void selectFirst(View first, View second, View third, View view) {
        firstSelected = true;
        secondSelected = false;
        thirdSelected = false;
        first.setBackgroundResource(ColorRes.selectedBackground);
        second.setBackgroundResource(ColorRes.normalBackground);
        third.setBackgroundResource(ColorRes.normalBackground);
    }

    /**
     * 选择第二个套餐
     */
    private void selectSecond(View second, View first, View third, View view) {
        firstSelected = false;
        secondSelected = true;
        thirdSelected = false;
        second.setBackgroundResource(ColorRes.selectedBackground);
        first.setBackgroundResource(ColorRes.normalBackground);
        third.setBackgroundResource(ColorRes.normalBackground);
    }

    /**
     * 选择第三个套餐
     */
    private void selectThird(View third, View first, View second, View view) {
        firstSelected = false;
        secondSelected = false;
        thirdSelected = true;
        third.setBackgroundResource(ColorRes.selectedBackground);
        first.setBackgroundResource(ColorRes.normalBackground);
        second.setBackgroundResource(ColorRes.normalBackground);
    }

    /**
     * 绑定购买按钮
     */
    public final void bindBuyButton() {
        findViewById(ViewIdRes.buy_diamond).setOnClickListener(this::onBuyClick);
    }

    /**
     * 购买按钮点击事件
     */
    private void onBuyClick(View view) {
        // 根据选中状态获取对应产品
        PyuProductInfo selectedProduct = null;
        
        // 创建支付渠道对话框
        PayChannelDialog payChannelDialog;
        // The first flag that is set wins. The activity is passed to PayChannelDialog before
        // dismiss clears it.
        if (firstSelected) {
            payChannelDialog = PayChannelDialog.newInstance();
            selectedProduct = firstProduct;
            payChannelDialog.showPayChannel(this.activity, selectedProduct, false);
            this.dismiss();
        } else if (secondSelected) {
            payChannelDialog = PayChannelDialog.newInstance();
            selectedProduct = secondProduct;
            payChannelDialog.showPayChannel(this.activity, selectedProduct, false);
            this.dismiss();
        } else if (thirdSelected) {
            payChannelDialog = PayChannelDialog.newInstance();
            selectedProduct = thirdProduct;
            payChannelDialog.showPayChannel(this.activity, selectedProduct, false);
            this.dismiss();
        } else {
            // The toast appears only when no flag is set.
            CommonUtils.showToastResId(StringIds.selectProduct);
        }
    }

    /**
     * 绑定奖励信息
     */
    public final void bindBonus() {
        ((TextView) findViewById(ViewIdRes.tv_bonus)).setText("60");
    }

    /**
     * 显示钻石购买对话框（如果activity存活）
     */
    public static void showIfAlive(Activity activity, int titleResId, MessageDialog.Callback callback) {
        // 检查activity是否可用
        if (activity.isDestroyed() || activity.isFinishing()) {
            // Returns without showing anything when the activity is destroyed or finishing.
            return;
        }
        DiamondPurchaseDialog.show(activity, titleResId, callback);
    }

    /**
     * 显示钻石购买对话框
     */
    public static void show(Activity activity, int titleResId, MessageDialog.Callback callback) {
        // Does not check the activity's state; showIfAlive adds that check.
        DiamondPurchaseDialog dialog = new DiamondPurchaseDialog(activity, titleResId, callback);
        dialog.show();
    }
}
