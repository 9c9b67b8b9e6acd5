/*
 * Declares the note_color feature, drawn with the ads_paintbrush drawable, and ties it to four
 * products: InAppPro and the monthly, half-yearly and yearly subscriptions.
 */
package com.alderia.android.speechtotext.dynamic.billing.feature;

import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.billing.product.InAppPro;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsHalfYearly;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsMonthly;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsYearly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoteColor extends Feature {

    /**
     * This is a public, mutable list built once when the class loads. Every NoteColor instance
     * receives this same list, so changes through the field reach all of them.
     */
    public static final List<DynamicProduct> products = new ArrayList<>(Arrays.asList(
            new InAppPro(),
            new SubsMonthly(),
            new SubsHalfYearly(),
            new SubsYearly()));

    /**
     * The identifier string goes to the base class unchanged, while the R values select the icon,
     * title and summary.
     */
    public NoteColor() {
        super("note_color",
                R.drawable.ads_paintbrush,
                R.string.feature_note_color,
                R.string.feature_note_color_summary,
                products);
    }
}
