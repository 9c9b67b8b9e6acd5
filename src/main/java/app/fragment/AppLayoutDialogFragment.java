/*
 * A text input dialog. The setters store the text, select-all flag, button texts, listener and an
 * optional builder. onCustomiseBuilder reads them when the dialog is created, so they must be
 * called before it is shown. The inflated layout becomes the dialog's view.
 */
package app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alderia.android.speechtotext.R;
import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

/**
 * Text input dialog: the layout of getLayoutRes holds the input field; the positive button passes
 * the text to the input listener.
 */
public abstract class AppLayoutDialogFragment extends AppDialogFragment {

    public interface OnInputListener {

        void onInput(String text);
    }

    private String text;

    private boolean selectAll;

    private OnInputListener onInputListener;

    private DynamicDialog.Builder builder;

    private String negativeText;

    private String positiveText;

    public abstract @LayoutRes int getLayoutRes();

    @Override
    protected DynamicDialog.Builder onCustomiseBuilder(DynamicDialog.Builder builder, @Nullable Bundle savedInstanceState) {
        if (this.builder != null) {
            // A builder given through setBuilder takes the place of the fresh one.
            builder = this.builder;
        }

        // The throwaway parent lets the root's layout params resolve without attaching the view.
        View view = LayoutInflater.from(requireContext()).inflate(getLayoutRes(),
                new LinearLayout(requireContext()), false);
        // The layout must contain a view with the id ads_dialog_input.
        final EditText input = view.findViewById(R.id.ads_dialog_input);
        input.setText(text);
        input.setSelectAllOnFocus(selectAll);

        // The negative button has no listener, so it only closes the dialog.
        return builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onInputListener != null) {
                    // The text is read when the button is pressed, so it includes the user's
                    // edits.
                    onInputListener.onInput(input.getText().toString());
                }
            }
        }).setNegativeButton(negativeText, null).setView(view);
    }

    /**
     * The setters return this for chaining; a null text leaves the field empty.
     */
    public AppLayoutDialogFragment setText(String text) {
        this.text = text;
        return this;
    }

    public AppLayoutDialogFragment setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        return this;
    }

    public AppLayoutDialogFragment setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
        return this;
    }

    public AppLayoutDialogFragment setBuilder(DynamicDialog.Builder builder) {
        this.builder = builder;
        return this;
    }

    public AppLayoutDialogFragment setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public AppLayoutDialogFragment setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }
}
