/*
 * Offers a bottom sheet of payment channels for one product, fetched per country from the server
 * and paid through PaymentManager. showDialog builds the dialog and its list but does not show it.
 * loadChannels requests the channels, decrypts the answer and shows the dialog only when a
 * non-empty channel list arrives, while a failed or unsuccessful answer dismisses it. Picking a
 * country in the popup reloads the channels for that country. Dismissal runs onDismissCleanup,
 * which clears the view and data fields, resets the static open throttle and disposes pending
 * requests.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.country.PyuCountryBean;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentChannel;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentChannelVo;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfoVo;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;
import app.ui.adapter.CountryAdapter;
import app.ui.adapter.PaymentChannelAdapter;
import app.network.api.MiscService;
import app.chat.core.CommonUtils;
import app.chat.core.CountryManager;
import app.chat.core.HttpClient;
import app.chat.core.PaymentManager;
import app.chat.core.UserSession;
import app.ui.base.AesUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;

//支付渠道弹窗
public class PayChannelDialog {

    public Activity activity;
    public Dialog dialog;
    public ImageView iconView;
    public TextView countryNameView;
    public ImageView flagView;
    public TextView titleView;

    public RecyclerView recyclerView;
    public PyuProductInfo product;
    public boolean isVip;
    public String countryName;
    /**
     * Backs channelAdapter; loadChannels replaces its contents with each successful answer.
     */
    public Items channelList;
    /**
     * The list adapter shown in the sheet; inside showDialog a local with the same name holds the
     * row binder registered into it.
     */
    public MultiTypeAdapter channelAdapter;

    /**
     * Index into CountryManager's country list of the country last loaded successfully; a loaded
     * country missing from that list leaves it unchanged.
     */
    public int selectedIndex = 0;
    /**
     * Static, so the two-second open throttle is shared by every instance.
     */
    public static long lastShowTime;
    /**
     * Holds each request's observer so cleanup can dispose requests still running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each call gives a new instance; only lastShowTime is shared between them.
     */
    public static synchronized PayChannelDialog newInstance() {
        return new PayChannelDialog();
    }

    /**
     * Looks the view up in dialog on first use and caches it; dialog must be non-null, which
     * loadChannels checks before calling.
     */
    public final ImageView findFlagView() {
        if (flagView == null) {
            flagView = dialog.findViewById(ViewIdRes.countryFlag);
        }
        return flagView;
    }

    public final TextView findCountryNameView() {
        if (countryNameView == null) {
            countryNameView = dialog.findViewById(ViewIdRes.countryName);
        }
        return countryNameView;
    }

    private void onCloseClick(View view) {
        dialog.dismiss();
    }

    /**
     * pay runs before dismiss so it reads countryName before the dismiss-triggered cleanup clears
     * it.
     */
    private void onPaySelected(Activity currentActivity, PyuProductInfo info, String channel, String voucherCode) {
        pay(currentActivity, info, channel, voucherCode);
        dialog.dismiss();
    }

    private void onDismissCleanup(DialogInterface dialog) {
        this.dialog = null;
        this.iconView = null;
        this.titleView = null;
        this.countryNameView = null;
        this.flagView = null;
        this.recyclerView = null;
        this.product = null;
        this.countryName = null;
        this.channelList = null;
        this.channelAdapter = null;
        this.activity = null;
        lastShowTime = 0L;

        // clear() disposes the observers but keeps the bag usable, so the same instance can load
        // again after a later showDialog.
        CompositeDisposable disposableBag = this.disposables;
        if (disposableBag != null) disposableBag.clear();
    }

    /**
     * position is the index in CountryManager's country list. The entry marked the next time the
     * popup opens follows the country whose channels are listed.
     */
    private void onCountrySelected(PopupWindow popupWindow, int position, PyuCountryBean countryBean) {
        // The popup closes at once; the header and list change only if the new country's channels
        // load.
        loadChannels(CountryManager.getInstance().findCountry(countryBean.getName()));
        popupWindow.dismiss();
    }

    /**
     * Opens with a gift amount of 0 for the channel rows.
     */
    public void show(Activity activity, PyuProductInfo productInfo, boolean isVip) {
        showDialog(activity, productInfo, isVip, 0);
    }

    // The names callers use for show.

    public void showPayment(Activity activity, PyuProductInfo productInfo, boolean isVip) {
        show(activity, productInfo, isVip);
    }

    public void showPayChannel(Activity activity, PyuProductInfo productInfo, boolean isVip) {
        show(activity, productInfo, isVip);
    }

    public void showDialog(final Activity activity, final PyuProductInfo product, final boolean isVip, final int giftAmount) {

        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;

        // Ignores a call less than two seconds after the previous accepted one: after a call at
        // 10,000 ms, a call at 11,500 ms is dropped and one at 12,000 ms proceeds. Cleanup resets
        // the time to 0, so reopening after a dismissal is not blocked.
        long now = System.currentTimeMillis();
        if (now - lastShowTime < 2000L) return;

        lastShowTime = now;
        this.activity = activity;
        this.isVip = isVip;
        this.product = product;

        // Built here but first shown by loadChannels, so the sheet appears only after channels for
        // the default country arrive.
        this.dialog = new Dialog(activity, StyleRes.bottomDialog);

        View contentView = LayoutInflater.from(activity).inflate(LayoutRes2.payChannelDialog, null);
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        this.iconView = dialog.findViewById(ViewIdRes.payIcon);
        this.countryNameView = dialog.findViewById(ViewIdRes.countryName);
        this.flagView = dialog.findViewById(ViewIdRes.countryFlag);
        this.titleView = dialog.findViewById(ViewIdRes.productTitle);
        this.recyclerView = dialog.findViewById(ViewIdRes.recyclerView);

        // The default country fills the header at once; a successful channel answer later replaces
        // it with the loaded country.
        PyuCountryBean defaultCountry = CountryManager.getInstance().getDefaultCountry();
        countryNameView.setText(defaultCountry.getLocalName());

        PyuImageLoadUtil.loadImage(this.activity, defaultCountry.getIconUrl(), flagView);

        int iconRes = isVip ? DrawableRes.payVipIcon : DrawableRes.payDiamondIcon;
        iconView.setImageResource(iconRes);
        titleView.setText(product.getTitle());

        dialog.findViewById(ViewIdRes.countrySelector).setOnClickListener(this::onCountryClick);
        dialog.findViewById(ViewIdRes.closeButton).setOnClickListener(this::onCloseClick);

        this.channelList = new Items();
        this.channelAdapter = new MultiTypeAdapter(channelList);

        PaymentChannelAdapter channelAdapter = new PaymentChannelAdapter(giftAmount);
        // The binder's two values arrive as channel and voucherCode; the product and activity come
        // from this showDialog call.
        channelAdapter.setClickListener((info, channel) -> {
            onPaySelected(activity, product, info, channel);
        });

        this.channelAdapter.register(PyuPaymentChannel.class, channelAdapter);

        recyclerView.setAdapter(this.channelAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Dismissal runs onDismissCleanup, which nulls the fields set here.
        dialog.setOnDismissListener(this::onDismissCleanup);

        loadChannels(CountryManager.getInstance().getDefaultCountry());
    }

    public final void onCountryClick(View v) {

        if (dialog == null) return;

        // 10 dp converted to pixels; the popup is placed that far to the right of the selector's
        // lower-left corner and that far above it.
        int offset = CommonUtils.dipToPx(activity, 10);

        // 弹窗内容布局
        View popupView = LayoutInflater.from(activity).inflate(LayoutRes2.countryPopup, null);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Being focusable with a background drawable set lets the popup take touches and close on
        // an outside touch or the back key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.showAsDropDown(v, offset, -offset);

        // 初始化数据
        Items list = new Items();
        List<PyuCountryBean> countryList = CountryManager.getInstance().getCountryList();
        list.addAll(countryList);

        MultiTypeAdapter adapter = new MultiTypeAdapter(list);

        CountryAdapter countryAdapter = new CountryAdapter();
        // selectedIndex must be a valid index in the current country list. It stays 0 until a
        // channel answer succeeds, and then follows the country whose channels are listed.
        countryAdapter.configure((position, bean) -> onCountrySelected(popupWindow, position, bean), countryList.get(selectedIndex).getName());

        adapter.register(PyuCountryBean.class, countryAdapter);

        RecyclerView recyclerView = popupView.findViewById(ViewIdRes.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(activity));
        recyclerView.stopScroll();
    }

    /**
     * Lays countries out in rows that wrap onto the next line, packed to the start.
     */
    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    public final void loadChannels(PyuCountryBean bean) {
        // Sends the country name, the product id and 1 for VIP or 0 otherwise; the answer data is
        // an encrypted string.
        subscribe(HttpClient.getRetrofit().create(MiscService.class)
                .getPaymentChannel(bean.getName(), product.getProductId(), isVip ? 1 : 0), new DisposableObserver<PyuHttpBase<String>>() {

            @Override
            public void onNext(PyuHttpBase<String> body) {

                if (body.yuSuccessOk()) {

                    PyuPaymentChannelVo response = AesUtil.decrypt(
                            body.getData(),
                            PyuPaymentChannelVo.class
                    );

                    // An answer that cannot be decrypted is dropped with no change and no
                    // dismissal.
                    if (response == null) {
                        return;
                    }

                    // Stops when the sheet was already dismissed or when the country has no
                    // channels; in the second case a shown sheet keeps its previous list, and on
                    // the first load the sheet stays unshown.
                    if (dialog == null || CommonUtils.isListEmpty(response.getChannels())) {
                        return;
                    }

                    // Records the country used by pay and moves selectedIndex to that country's
                    // position, matched by name.
                    countryName = bean.getName();
                    List<PyuCountryBean> countries = CountryManager.getInstance().getCountryList();
                    for (int i = 0; i < countries.size(); i++) {
                        if (TextUtils.equals(countries.get(i).getName(), bean.getName())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    findCountryNameView().setText(bean.getLocalName());
                    PyuImageLoadUtil.loadImage(activity, bean.getIconUrl(), findFlagView());

                    // Copies the local price of the same product id from the session's VIP or
                    // diamond list onto channels with id "google"; if no product matches, those
                    // channels get null.
                    String localPrice = null;
                    PyuProductInfoVo vo = UserSession.getInstance().getProductInfo();

                    List<PyuProductInfo> productList = isVip ? vo.getVipMembers() : vo.getDiamonds();
                    for (PyuProductInfo p : productList) {
                        if (TextUtils.equals(p.getProductId(), product.getProductId())) {
                            localPrice = p.getLocalPrice();
                            break;
                        }
                    }

                    for (PyuPaymentChannel channel : response.getChannels()) {
                        if (TextUtils.equals(channel.getChannelId(), "google")) {
                            channel.setLocalPrice(localPrice);
                        }
                    }

                    channelList.clear();
                    channelList.addAll(response.getChannels());
                    channelAdapter.notifyDataSetChanged();

                    // Shows the sheet only on the first successful load and only while the
                    // activity is alive; later loads just refresh the list.
                    if (!dialog.isShowing()) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.show();
                        }
                    }

                } else {
                    // An unsuccessful answer closes the sheet and drops the reference, so later
                    // answers stop at the null check above.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Requests run on the io scheduler and results are delivered on the main thread. retry(2)
     * resubscribes up to twice, so onError sees the failure of the third attempt.
     */
    public final <T> void subscribe(Observable<T> obs, DisposableObserver<T> observer) {
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        disposables.add((Disposable) observer);
    }

    /**
     * countryName is the country of the last successful channel answer, or null if none has
     * arrived.
     */
    public void pay(Activity activity, PyuProductInfo product, String channel, String voucherCode) {
        PaymentManager.getInstance().startPayment(activity, product, channel, voucherCode, countryName);
    }
}
