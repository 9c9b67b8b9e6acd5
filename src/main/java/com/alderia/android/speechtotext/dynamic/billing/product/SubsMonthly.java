package com.alderia.android.speechtotext.dynamic.billing.product;

/**
 * The subscription billed every month.
 */
public class SubsMonthly extends Subscription {

    public SubsMonthly() {
        super("subs_app_month_1");
    }
}
