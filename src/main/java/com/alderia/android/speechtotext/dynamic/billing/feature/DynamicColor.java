/*
 * Declares the dynamic_color feature with four products. After each J call, it passes the current
 * result of I() to ThemeUtil.setDynamicColorFeature, so the theme settings follow whatever the
 * billing state reports.
 */
package com.alderia.android.speechtotext.dynamic.billing.feature;

import app.settings.ThemeUtil;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.billing.product.InAppPro;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsHalfYearly;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsMonthly;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsYearly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicColor extends Feature {

    /**
     * This list is public, mutable and static, built once when the class loads and handed to every
     * DynamicColor instance.
     */
    public static final List<DynamicProduct> products = new ArrayList<>(Arrays.asList(
            new InAppPro(),
            new SubsMonthly(),
            new SubsHalfYearly(),
            new SubsYearly()));

    public DynamicColor() {
        super("dynamic_color",
                R.drawable.ads_dynamic_color,
                R.string.feature_dynamic_color,
                R.string.feature_dynamic_color_summary,
                products);
    }

    /**
     * The base J runs first and I() is read afterwards. ThemeUtil therefore gets the value that
     * holds once super.J has run with the same billing result and purchases.
     */
    @Override
    public void J(BillingResult billingResult, List<Purchase> purchases) {
        super.J(billingResult, purchases);
        ThemeUtil.setDynamicColorFeature(I());
    }
}
