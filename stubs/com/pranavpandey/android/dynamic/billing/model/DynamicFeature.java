/*
 * Stand-in for the Dynamic Billing library's DynamicFeature (no registry serves it): a feature
 * that is enabled while one of its products is purchased. I() tells whether it is enabled and
 * J() updates that from the purchases the billing service reports. The icon, title and summary
 * are for the library's feature list, which the app does not show.
 */
package com.pranavpandey.android.dynamic.billing.model;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class DynamicFeature {

    private final String id;
    private final List<DynamicProduct> products;
    private boolean enabled;

    public DynamicFeature(String id, int icon, int title, int summary,
            List<DynamicProduct> products) {
        this.id = id;
        this.products = products;
    }

    public String getId() {
        return id;
    }

    /** Whether this feature is enabled. */
    public boolean I() {
        return enabled;
    }

    public boolean isPurchased() {
        return I();
    }

    /**
     * Enabled if one of the purchases is of one of this feature's products. A failed or
     * cancelled answer (no list) leaves it as it was.
     */
    public void J(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases == null
                || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        enabled = false;
        for (Purchase purchase : purchases) {
            for (DynamicProduct product : products) {
                if (purchase.c().contains(product.getId())) {
                    enabled = true;
                }
            }
        }
    }
}
