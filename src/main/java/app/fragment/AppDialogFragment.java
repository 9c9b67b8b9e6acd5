/*
 * Builds its dialog in onCreateDialog. A fresh DynamicDialog.Builder goes through
 * onCustomiseBuilder, which may return another builder, and is then created. The dialog and the
 * builder's view go to onCustomiseDialog. The show listener is attached last, and the dismiss
 * listener is called from onDismiss. The show methods tag the fragment with its class name.
 */
package app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

/**
 * Dialog fragment whose alert dialog subclasses build through onCustomiseBuilder and finish in
 * onCustomiseDialog.
 */
public class AppDialogFragment extends DialogFragment {

    /**
     * Read in onCreateDialog, so it must be set before the dialog is made. Both listeners are
     * plain fields, so a fragment the system recreates starts without them.
     */
    private DialogInterface.OnShowListener onShowListener;

    private DialogInterface.OnDismissListener onDismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DynamicDialog.Builder builder = onCustomiseBuilder(new DynamicDialog.Builder(requireContext()), savedInstanceState);
        DynamicDialog dialog = builder.create();
        onCustomiseDialog(dialog, builder.getView(), savedInstanceState);
        // Set after onCustomiseDialog, so it replaces any show listener set there, even when it is
        // null.
        dialog.setOnShowListener(onShowListener);

        return dialog;
    }

    protected DynamicDialog.Builder onCustomiseBuilder(DynamicDialog.Builder builder, @Nullable Bundle savedInstanceState) {
        return builder;
    }

    protected void onCustomiseDialog(@NonNull DynamicDialog dialog,
            @Nullable View dialogView, @Nullable Bundle savedInstanceState) {
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first; the listener then hears of the dismissal.
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public DynamicDialog getAlertDialog() {
        // Null before the dialog has been created.
        return (DynamicDialog) getDialog();
    }

    public void showDialog(FragmentActivity activity) {
        show(activity);
    }

    public void show(FragmentActivity activity) {
        showDialog(activity, getClass().getName());
    }

    public void showDialog(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }
}
