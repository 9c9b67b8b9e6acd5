/*
 * Shows a dialog whose positive button opens the billing screen from the hosting activity and
 * whose negative button only closes it. The title and message come from string resources.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

import com.alderia.android.speechtotext.R;
import app.fragment.AppDialogFragment;
import app.settings.IntentFactory;

/**
 * This class is used to display confirm dialog.
 */
public class ConfirmDialog extends AppDialogFragment {

    /**
     * Create an instance of this dialog.
     *
     * @return An instance of this dialog.
     */
    public static ConfirmDialog newInstance() {
        // No arguments are set, so nothing has to be restored when the dialog is re-created.
        return new ConfirmDialog();
    }

    @Override
    protected DynamicDialog.Builder onCustomiseBuilder(
            DynamicDialog.Builder builder,
            @Nullable Bundle savedInstanceState) {
        // requireActivity is called when the button is clicked, not when the builder is set up,
        // and it throws IllegalStateException if the fragment is detached at that moment.
        builder.setPositiveButton(R.string.ads_get, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requireActivity().startActivity(IntentFactory
                        .createBillingIntent(requireActivity()));
            }
        }).setNegativeButton(R.string.ads_close, null);

        // The buttons were set on this same builder above, so they are carried along with the
        // title and message returned here.
        return builder
                .setTitle(R.string.ads_prime_and_trial)
                .setMessage(R.string.ads_info_denied);
    }
}
