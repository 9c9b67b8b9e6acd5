/*
 * Declares the editor_format feature with four products. Its I() also returns true while
 * BackupManager reports an editor format trial, whatever the base class decides.
 */
package com.alderia.android.speechtotext.dynamic.billing.feature;

import app.settings.BackupManager;

import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.billing.product.InAppPro;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsHalfYearly;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsMonthly;
import com.alderia.android.speechtotext.dynamic.billing.product.SubsYearly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditorFormat extends Feature {

    /**
     * This list is public, mutable and static, built once when the class loads and handed to every
     * EditorFormat instance.
     */
    public static final List<DynamicProduct> products = new ArrayList<>(Arrays.asList(
            new InAppPro(),
            new SubsMonthly(),
            new SubsHalfYearly(),
            new SubsYearly()));

    public EditorFormat() {
        super("editor_format",
                R.drawable.ads_editor_format,
                R.string.feature_editor_format,
                R.string.feature_editor_format_summary,
                products);
    }

    /**
     * The check short-circuits: when super.I() is true the trial flag is never read, and when it
     * is false the result equals isEditorFormatTrial().
     */
    @Override
    public boolean I() {
        return super.I()
                || BackupManager.getInstance().isEditorFormatTrial();
    }
}
