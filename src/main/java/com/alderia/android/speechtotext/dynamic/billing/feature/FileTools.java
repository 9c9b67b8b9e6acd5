/*
 * Declares the file_tools feature, drawn with the ads_attach drawable, and ties it to four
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

public class FileTools extends Feature {

    /**
     * This is a public, mutable list built once when the class loads. Every FileTools instance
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
    public FileTools() {
        super("file_tools",
                R.drawable.ads_attach,
                R.string.feature_file_tools,
                R.string.feature_file_tools_summary,
                products);
    }
}
