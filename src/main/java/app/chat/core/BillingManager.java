/*
 * Runs in-app purchases through Google Play Billing, using one shared client that connect creates
 * and release ends. launchPurchase first records which server order each product belongs to. It
 * then looks up the product and opens Play's purchase screen. Updated purchases, and unconsumed
 * ones found after each successful setup, go through handlePurchase. handlePurchase stores an
 * order row, consumes the purchase and, once the consume succeeds, stores a receipt. Each step
 * posts a LiveEventBus event.
 */
package app.chat.core;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.common.core.user.AppLifecycleHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Google Play billing. Updated purchases go to the listener given to connect (PyuActHome), which
 * hands each one back to handlePurchase. A paid purchase is kept as a pending order for
 * "/report/google-order", consumed, and then kept as a receipt for "/submit/google-receipt"; the
 * home screen reports both.
 */
public final class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();

    /**
     * Null before connect and after release; any call that needs it returns early while it is null
     * or not ready.
     */
    private BillingClient billingClient;
    /**
     * The server order of each product whose purchase was started, so its receipt names it.
     */
    private final Map<String, String> orderIds = new ConcurrentHashMap<>();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void connect(Context context, PurchasesUpdatedListener listener) {
        // A client that is already ready is kept, so the listener passed to a later call is not
        // used.
        if (billingClient != null && billingClient.isReady()) {
            return;
        }
        // Play Billing requires pending purchases to be enabled before the client is built.
        billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(listener)
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only a successful setup triggers the query; a setup with any other response
                    // code does nothing here.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnecting is left to whoever listens for this event; nothing here reconnects.
                LiveEventBus.get("yu_google_play_reconnect_msg").post(1);
            }
        });
    }

    /**
     * Purchases paid but not yet consumed, e.g. from an earlier run, are handled again.
     */
    public void queryPurchases() {
        // The field is read once, so a release() on another thread cannot null it between the
        // check and the call.
        BillingClient client = billingClient;
        if (client == null || !client.isReady()) {
            return;
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    // handlePurchase skips any purchase that is not in the PURCHASED state, so
                    // pending purchases are left until Play reports them again.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                });
    }

    /**
     * Opens Play's purchase of productId for the server order orderId. Returns false when Play is
     * not connected.
     */
    public boolean launchPurchase(Activity activity, String productId, String orderId) {
        BillingClient client = billingClient;
        if (client == null || !client.isReady()) {
            return false;
        }
        // Put before the lookup so handlePurchase can find it later. A second launch of the same
        // product replaces the earlier order: product A for order 1, then again for order 2,
        // leaves A mapped to order 2.
        orderIds.put(productId, orderId);
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (billingResult, details) -> {
                    // An unknown product or a closed screen ends here without a word, although
                    // true has already been returned.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()
                            || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    ProductDetails productDetails = details.get(0);
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                            .setObfuscatedAccountId(orderId)
                            .build();
                    client.launchBillingFlow(activity, params);
                });
        // True means only that the lookup was started, not that anything was bought.
        return true;
    }

    /**
     * Pending purchases wait for Play; paid ones are recorded, then consumed so they can be bought
     * again.
     */
    public void handlePurchase(Purchase purchase) {
        BillingClient client = billingClient;
        if (client == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        List<String> products = purchase.getProducts();
        // Null when the purchase names no products, or when no launchPurchase in this process
        // recorded the first product.
        String orderId = products.isEmpty() ? null : orderIds.get(products.get(0));

        PyuGooglePaymentOrder order = new PyuGooglePaymentOrder();
        order.setOrderId(purchase.getOrderId());
        order.setContent(purchase.getOriginalJson());
        order.setSign(purchase.getSignature());
        order.setCreatedTime(System.currentTimeMillis());
        // Stored before consuming, so the order row stays even if the consume fails.
        AppLifecycleHelper.updateOrder(order);
        LiveEventBus.get("yu_google_order_reported").post(purchase.getOrderId());

        // A failed consume returns without writing a receipt. The purchase stays unconsumed, so
        // the next queryPurchases hands it back here.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (billingResult, purchaseToken) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }
                    PyuReceiptParams receipt = new PyuReceiptParams();
                    receipt.setOrderId(orderId);
                    receipt.setSign(purchase.getSignature());
                    receipt.setReceipt(purchase.getOriginalJson());
                    // The receipt pairs the server order (orderId) with Play's own order id
                    // (tradeOrderNo).
                    receipt.setTradeOrderNo(purchase.getOrderId());
                    AppLifecycleHelper.saveReceipt(receipt);
                    if (!products.isEmpty()) {
                        // Removed only after a successful consume, so a retry can still find the
                        // server order.
                        orderIds.remove(products.get(0));
                    }
                    LiveEventBus.get("yu_google_billing_consume_success").post(purchaseToken);
                });
    }

    public synchronized void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            // After release, launchPurchase returns false and the other calls do nothing until
            // connect builds a new client.
            billingClient = null;
        }
    }
}
