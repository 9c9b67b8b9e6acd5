/*
 * Builds an about dialog titled with the app name and version, and inflates an info layout into
 * it. Once the dialog view exists, it fills the text with HTML from a string resource and makes
 * the links in it clickable.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

import com.alderia.android.speechtotext.R;
import app.fragment.AppDialogFragment;
import info.AppInfoUtils;

/**
 * This class is used to display information dialog.
 */
public class InfoDialog extends AppDialogFragment {

    /**
     * Create an instance of this dialog.
     *
     * @return An instance of this dialog.
     */
    public static InfoDialog newInstance() {
        // Takes no arguments, so re-creation needs no saved state.
        return new InfoDialog();
    }

    @Override
    protected void onCustomiseDialog(@NonNull DynamicDialog dialog,
            @Nullable View dialogView, @Nullable Bundle savedInstanceState) {
        // The superclass customisation runs first. A null dialogView ends the method with no text
        // set.
        super.onCustomiseDialog(dialog, dialogView, savedInstanceState);

        if (dialogView == null) {
            return;
        }

        // If the layout has no view with this ID, the HTML step is skipped without error.
        final TextView info = dialogView.findViewById(R.id.ads_info);
        if (info != null) {
            // HTML markup in the resource becomes styled text and link spans. Setting
            // LinkMovementMethod is what makes taps on those links open them.
            info.setText(HtmlCompat.fromHtml(getString(R.string.ads_info),
                            HtmlCompat.FROM_HTML_MODE_LEGACY));
            info.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected DynamicDialog.Builder onCustomiseBuilder(DynamicDialog.Builder builder,
            @Nullable Bundle savedInstanceState) {
        // The title format takes two arguments in order, the app name and then the version. The
        // view root is given by ID here, not as a found view.
        return builder
                .setIcon(R.drawable.ads_ic_info)
                .setTitle(String.format(getString(R.string.ads_text_about),
                        AppInfoUtils.getAppName(getContext()), AppInfoUtils.getAppVersion(getContext())))
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                    // The empty listener adds no action of its own to a click on the button.
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                }).setView(LayoutInflater.from(getContext())
                        .inflate(R.layout.ads_layout_dialog_info, new LinearLayout(getContext()),
                                false)).setViewRoot(R.id.ads_info_root);
    }
}
