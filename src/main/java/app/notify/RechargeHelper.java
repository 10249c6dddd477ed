/*
 * Decides which diamond recharge dialog to show. checkFirstRecharge first checks that the activity
 * is alive, then reads a stored flag. When the flag is 1 it goes straight to the general
 * RechargeDialog; otherwise fetchFirstRecharge asks the server for a first-recharge offer. A
 * decrypted offer becomes a PyuProductInfo, gets a local price from the session's diamond list and
 * is shown through PromoDialog, whose purchase opens PayChannelDialog with the bonus. A null offer
 * sets the flag so that later checks skip the request.
 */
package app.notify;

import android.app.Activity;
import android.text.TextUtils;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pbeanu.user.PyuDiamondFirstRecharge;

import app.network.api.UserService;
import app.ui.base.AesUtil;
import app.dialog.PayChannelDialog;
import app.storage.AuthTokenStore;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.dialog2.PromoDialog;
import app.dialog2.RechargeDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public final class RechargeHelper {

    /**
     * Forwards a single offer to showProductDialog and does nothing else.
     */
    public static void startRecharge(Activity activity, PyuProductInfo paymentInfo) {
        showProductDialog(activity, paymentInfo);
    }

    public static void fetchFirstRecharge(Activity activity, boolean showDialog) {
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // dialogs below open on the UI thread. A response that is not successful is dropped
        // without showing any dialog.
        HttpClient.getRetrofit()
                .create(UserService.class)
                .getDiamondFirstBuying()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PyuHttpBase<String>>() {
                    @Override
                    public void onNext(PyuHttpBase<String> t) {
                        if (t.yuSuccessOk()) {
                            // A null result sends control to the else branch, which stores the
                            // flag instead of showing the promo.
                            PyuDiamondFirstRecharge diamondFirstRecharge = AesUtil.decrypt(t.getData(), PyuDiamondFirstRecharge.class);
                            if (diamondFirstRecharge != null) {
                                // Copies the offer's fields into a new product so it can pass
                                // through the same dialogs as a regular diamond product.
                                PyuProductInfo paymentInfo = new PyuProductInfo();
                                paymentInfo.setCurrency(diamondFirstRecharge.getCurrency());
                                paymentInfo.setCurrentPrice(diamondFirstRecharge.getCurrentPrice());
                                paymentInfo.setProductId(diamondFirstRecharge.getProductId());
                                paymentInfo.setTitle(diamondFirstRecharge.getTitle());
                                paymentInfo.setDiamond(diamondFirstRecharge.getDiamond());
                                paymentInfo.setBonus(diamondFirstRecharge.getBonus());
                                paymentInfo.setPromotion(diamondFirstRecharge.getPromotion());

                                // The local price comes from the first session diamond product
                                // with the same id, and TextUtils.equals treats two nulls as
                                // equal. With no match, the local price stays unset.
                                for (PyuProductInfo pInfo : UserSession.getInstance().getProductInfo().getDiamonds()) {
                                    if (TextUtils.equals(paymentInfo.getProductId(), pInfo.getProductId())) {
                                        paymentInfo.setLocalPrice(pInfo.getLocalPrice());
                                        break;
                                    }
                                }

                                // The promo dialog opens regardless of showDialog; that flag only
                                // controls the fallback dialog.
                                startRecharge(activity, paymentInfo);
                            } else {
                                // Storing 1 makes checkFirstRecharge skip this request from then
                                // on and go straight to RechargeDialog.
                                AuthTokenStore.putInt(activity, "yu_home_diamond_recharge", 1);
                                if (showDialog) {
                                    RechargeDialog.showDialog(activity, paymentInfo -> PayChannelDialog.newInstance().show(activity, paymentInfo, false));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal events dispose the observer, and a failed request shows
                        // nothing.
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    public static void showProductDialog(Activity activity, PyuProductInfo paymentInfo) {
        // The listener's onPurchase parameter shadows the outer paymentInfo, so the bonus passed
        // on comes from the product that PromoDialog hands back.
        PromoDialog.showDialog(activity, new PromoDialog.PromoListener() {

            @Override
            public void onPurchase(PyuProductInfo paymentInfo) {
                PayChannelDialog.newInstance().showDialog(activity, paymentInfo, false, paymentInfo.getBonus());
            }

            // Closing the promo does nothing further.
            @Override
            public void close() {

            }
        }, paymentInfo);

    }

    //检查fisrtRecharge的状态，并进行下一步操作
    public static void checkFirstRecharge(Activity activity, boolean showDialog) {
        // A destroyed or finishing activity gets no dialog and no request.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // Any stored value other than 1 triggers the server fetch.
        if (AuthTokenStore.getInt(activity, "yu_home_diamond_recharge") == 1) {
            if (showDialog) {
                RechargeDialog.showDialog(activity, paymentInfo -> PayChannelDialog.newInstance().show(activity, paymentInfo, false));
            }
        } else {
            fetchFirstRecharge(activity, showDialog);
        }
    }
}
