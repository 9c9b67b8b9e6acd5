/*
 * Stand-in for Google Play Billing's BillingResult (the billing library is not served by a
 * registry here): the response code of one billing answer.
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    /**
     * Only a response code is kept; the real class also carries a debug message.
     */
    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
