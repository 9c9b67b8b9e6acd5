package com.alderia.android.speechtotext.dynamic.billing.product;

/**
 * The subscription billed every six months.
 */
public class SubsHalfYearly extends Subscription {

    public SubsHalfYearly() {
        super("subs_app_month_6");
    }
}
