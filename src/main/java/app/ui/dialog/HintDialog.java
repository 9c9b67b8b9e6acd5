/*
 * A dialog that cannot be cancelled. It inflates a hint layout, fills its text with the number of
 * catalogued features, and offers either the billing screen or a hide button.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

import com.alderia.android.speechtotext.R;
import app.billing.FeatureCatalog;
import app.color.ColorUtil;
import app.fragment.AppDialogFragment;
import app.settings.BackupManager;
import app.settings.IntentFactory;

/**
 * This class is used to display hint dialog.
 */
public class HintDialog extends AppDialogFragment {

    /**
     * Set once at construction as the inverse of isAdsEnabled, so later changes to that setting do
     * not update it.
     */
    private boolean showHint;
    
    /**
     * The default constructor of this dialog.
     */
    public HintDialog() {
        this.showHint = !BackupManager.getInstance().isAdsEnabled();

        // With cancelling off, back presses and taps outside do not dismiss the dialog; it closes
        // through its buttons.
        setCancelable(false);
    }

    /**
     * Create an instance of this dialog.
     *
     * @return An instance of this dialog.
     */
    public static HintDialog newInstance() {
        return new HintDialog();
    }

    @Override
    protected DynamicDialog.Builder onCustomiseBuilder(DynamicDialog.Builder builder, @Nullable
            Bundle savedInstanceState) {
        // A temporary LinearLayout is passed as parent with attachToRoot false, so the layout's
        // own parameters are resolved without adding the view to that parent.
        View view = LayoutInflater.from(requireContext())
                .inflate(R.layout.ads_layout_dialog_hint,
                        new LinearLayout(requireContext()), false);

        // The format string receives the feature count. For example, a catalog of 12 features
        // fills its placeholder with 12.
        ColorUtil.setText(view.findViewById(R.id.ads_hint_info),
                String.format(getString(R.string.ads_hints), FeatureCatalog.getFeatures().size()));

        // The activity is looked up when the button is clicked, so a detached fragment makes
        // requireActivity throw at that point.
        builder.setPositiveButton(R.string.ads_get, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requireActivity().startActivity(IntentFactory
                        .createBillingIntent(requireActivity()));
            }
        }).setNegativeButton(R.string.ads_hide, null);

        // setViewRoot receives the prompt view found inside the inflated layout, not the layout's
        // top-level view.
        return builder
                .setTitle(R.string.ads_prime_and_trial)
                .setView(view).setViewRoot(view.findViewById(R.id.ads_hint_prompt));
    }
}
