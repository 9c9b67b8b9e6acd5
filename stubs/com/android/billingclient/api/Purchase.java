/*
 * Stand-in for Google Play Billing's Purchase: the purchase token and the ids of the products
 * bought. c() and e() are the names the app calls (getProducts, getPurchaseToken).
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String purchaseToken;
    private final List<String> products;

    public Purchase(String purchaseToken, List<String> products) {
        this.purchaseToken = purchaseToken;
        this.products = products;
    }

    /** The ids of the products bought. */
    public List<String> c() {
        return products;
    }

    /** The purchase token. */
    public String e() {
        return purchaseToken;
    }
}
