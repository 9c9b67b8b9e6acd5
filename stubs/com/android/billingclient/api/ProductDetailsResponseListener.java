/*
 * Stand-in for Google Play Billing's ProductDetailsResponseListener: the answer to a query of
 * product details.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult,
            List<ProductDetails> productDetailsList);
}
