/*
 * Defines the one-time premium purchase as a billing product whose id and type are fixed in its
 * constructor.
 */
package com.alderia.android.speechtotext.dynamic.billing.product;

import com.android.billingclient.api.BillingClient;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;

/**
 * The one-time purchase of the premium features.
 */
public class InAppPro extends DynamicProduct {

    public InAppPro() {
        // Uses the INAPP type rather than SUBS, so billing treats it as a one-time purchase.
        super("in_app_pro", BillingClient.ProductType.INAPP);
    }
}
