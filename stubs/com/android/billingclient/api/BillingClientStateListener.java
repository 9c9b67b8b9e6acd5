/*
 * Stand-in for Google Play Billing's BillingClientStateListener: the state of the connection to
 * the billing service.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
