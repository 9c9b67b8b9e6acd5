/*
 * Stand-in for the Dynamic Billing library's DynamicProduct (no registry serves it): a product
 * sold through Google Play, by id and product type, and the library's price and period patterns
 * (nested b_2).
 */
package com.pranavpandey.android.dynamic.billing.model;

import java.util.regex.Pattern;

public class DynamicProduct {

    private final String id;
    private final String type;

    public DynamicProduct(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public static class b_2 {

        /** A formatted price with a digit in it, that is a paid phase ("Free" has none). */
        public static final Pattern g = Pattern.compile(".*\\d.*");

        /** Anything but a digit: removed from an ISO 8601 period it leaves the count ("P6M": 6). */
        public static final Pattern h = Pattern.compile("[^0-9]");
    }
}
