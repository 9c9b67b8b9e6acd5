/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener: the purchases a purchase flow ends
 * with (null when it is cancelled or fails).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
