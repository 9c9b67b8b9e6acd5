package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

import com.alderia.android.speechtotext.R;
import app.fragment.AppDialogFragment;
import app.settings.BackupManager;
import app.settings.IntentFactory;

/**
 * This class is used to display switch dialog.
 */
public class SwitchDialog extends AppDialogFragment {

    /**
     * Status fixed at construction; it picks the message and what dismissal stores.
     */
    private boolean enabled;
    
    /**
     * The constructor Android uses to re-create this dialog; the status comes back from the
     * arguments.
     */
    public SwitchDialog() {
    }

    /**
     * The default constructor of this dialog.
     *
     * @param enabled The current status.
     */
    public SwitchDialog(boolean enabled) {
        this.enabled = enabled;
        setArguments(new Bundle());
        getArguments().putBoolean("enabled", enabled);

        // Back press and outside touches cannot dismiss this dialog.
        setCancelable(false);
    }

    /**
     * Create an instance of this dialog.
     *
     * @param enabled The current status.
     * @return An instance of this dialog.
     */
    public static SwitchDialog newInstance(boolean enabled) {
        return new SwitchDialog(enabled);
    }

    /**
     * Return the current status.
     *
     * @return {@code true} if this is enabled.
     */
    public boolean isEnabled() {
        return getArguments() != null ? getArguments().getBoolean("enabled") : enabled;
    }

    @Override
    protected DynamicDialog.Builder onCustomiseBuilder(
            DynamicDialog.Builder builder,
            @Nullable Bundle savedInstanceState) {
        // The get listener opens billing from the hosting activity; close has no listener.
        builder.setPositiveButton(R.string.ads_get, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requireActivity().startActivity(IntentFactory
                        .createBillingIntent(requireActivity()));
            }
        }).setNegativeButton(R.string.ads_close, null);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The editor notice is stored as the inverse of the status. Enabling also turns
                // the format trial off.
                BackupManager.getInstance().setEditorNotice(!isEnabled());

                if (isEnabled()) {
                    BackupManager.getInstance().setEditorFormatTrial(false);
                }
            }
        });

        // The message shown depends only on the status given at construction.
        return builder
                .setTitle(R.string.ads_prime_and_trial)
                .setMessage(isEnabled() ? R.string.ads_info_allow_format
                        : R.string.ads_info_deny_format);
    }
}
