// Stand-in for Play Billing: the answer to launchBillingFlow (bought purchases, or USER_CANCELED).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
