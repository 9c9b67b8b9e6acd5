/*
 * Common base for the feature classes. It forwards an identifier, icon, title, summary and product
 * list to DynamicFeature, and re-declares I() so subclasses can widen it.
 */
package com.alderia.android.speechtotext.dynamic.billing.feature;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pranavpandey.android.dynamic.billing.model.DynamicFeature;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;

import java.util.List;

public abstract class Feature extends DynamicFeature {

    public Feature(@NonNull String identifier, @DrawableRes int icon, @StringRes int title,
            @StringRes int summary, @NonNull List<DynamicProduct> products) {
        super(identifier, icon, title, summary, products);
    }

    /**
     * This only defers to DynamicFeature; EditorFormat overrides it to add a trial check.
     */
    @Override
    public boolean I() {
        return super.I();
    }
}
