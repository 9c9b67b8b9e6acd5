package app.ui.dialog;

import androidx.annotation.LayoutRes;

import com.alderia.android.speechtotext.R;
import app.fragment.AppLayoutDialogFragment;

/**
 * This class is used to display simple layout dialog.
 */
public class SimpleLayoutDialog extends AppLayoutDialogFragment {

    /**
     * Create an instance of this dialog.
     *
     * @return An instance of this dialog.
     */
    public static AppLayoutDialogFragment newInstance() {
        // Callers receive the base type, so they rely only on AppLayoutDialogFragment.
        return new SimpleLayoutDialog();
    }

    @Override
    public @LayoutRes int getLayoutRes() {
        return R.layout.ads_layout_dialog_simple;
    }
}
