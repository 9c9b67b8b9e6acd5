package app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pranavpandey.android.dynamic.support.dialog.a_2;

/**
 * Dialog fragment whose alert dialog subclasses build through onCustomiseBuilder and finish in
 * onCustomiseDialog.
 */
public class AppDialogFragment extends DialogFragment {

    private DialogInterface.OnShowListener onShowListener;

    private DialogInterface.OnDismissListener onDismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        a_2.a_3 builder = onCustomiseBuilder(new a_2.a_3(requireContext()), savedInstanceState);
        a_2 dialog = builder.create();
        onCustomiseDialog(dialog, builder.getView(), savedInstanceState);
        dialog.setOnShowListener(onShowListener);

        return dialog;
    }

    protected a_2.a_3 onCustomiseBuilder(a_2.a_3 builder, @Nullable Bundle savedInstanceState) {
        return builder;
    }

    protected void onCustomiseDialog(@NonNull a_2 dialog,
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
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public a_2 getAlertDialog() {
        return (a_2) getDialog();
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
