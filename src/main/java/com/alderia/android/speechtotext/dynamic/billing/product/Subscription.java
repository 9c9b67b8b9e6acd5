package com.alderia.android.speechtotext.dynamic.billing.product;

import com.android.billingclient.api.BillingClient;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A subscription plan. PRODUCTS are the products that unlock the premium features, the one-time
 * InAppPro included, so that a query of PRODUCTS restores any of them.
 */
public abstract class Subscription extends DynamicProduct {

    public static final String PRODUCT_TYPE = BillingClient.ProductType.SUBS;

    public static final List<DynamicProduct> PRODUCTS = Collections.unmodifiableList(Arrays.asList(
            new InAppPro(),
            new SubsMonthly(),
            new SubsHalfYearly(),
            new SubsYearly()));

    public Subscription(String id) {
        super(id, PRODUCT_TYPE);
    }
}
