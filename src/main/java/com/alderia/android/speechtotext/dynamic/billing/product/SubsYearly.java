package com.alderia.android.speechtotext.dynamic.billing.product;

/**
 * The subscription billed every year.
 */
public class SubsYearly extends Subscription {

    public SubsYearly() {
        super("subs_app_month_12");
    }
}
