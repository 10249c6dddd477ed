/*
 * Creates a server order for a product and hands it to the matching checkout. startPayment fills
 * PyuOrderParams from the product and the chosen channel, method and country, and posts it through
 * PaymentService.createOrder. On the main thread it passes the returned order either to
 * BillingManager (channel "google") or to a web page through RouteNavigator.
 */
package app.chat.core;

import android.app.Activity;
import android.text.TextUtils;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuOrderParams;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentOrder;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;

import app.bootstrap.RouteNavigator;
import app.network.api.PaymentService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts a payment: the server creates the order for the chosen channel; the "google" channel then
 * goes through Play billing, every other channel opens the order's payment page.
 */
public final class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void startPayment(Activity activity, PyuProductInfo product, String channelId, String methodCode, String countryCode) {
        PyuOrderParams params = new PyuOrderParams();
        params.setChannelId(channelId);
        params.setCountry(countryCode);
        params.setMethodCode(methodCode);
        params.setProductId(product.getProductId());
        // The request runs on an io thread and the observer on the main thread, so the toast and
        // the launches below run where UI work is allowed.
        HttpClient.getRetrofit().create(PaymentService.class).createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PyuHttpBase<PyuPaymentOrder>>() {
                    @Override
                    public void onNext(PyuHttpBase<PyuPaymentOrder> response) {
                        PyuPaymentOrder order = response.getData();
                        // A failed response, or one without data, shows the server's message and
                        // starts nothing.
                        if (!response.yuSuccessOk() || order == null) {
                            CommonUtils.showToast(response.getMsg());
                            return;
                        }
                        // The match is exact and case-sensitive; the Play purchase carries the
                        // server's order id.
                        if (TextUtils.equals(channelId, "google")) {
                            BillingManager.getInstance().launchPurchase(activity, product.getProductId(), order.getOrderId());
                        } else if (!TextUtils.isEmpty(order.getPageUrl())) {
                            RouteNavigator.openWeb(order.getChannelName(), order.getPageUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error only ends the subscription; the user sees no
                        // message.
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }
}
