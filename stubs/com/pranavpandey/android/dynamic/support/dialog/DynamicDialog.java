/*
 * Stand-in for the Dynamic Support library's alert dialog DynamicDialog and its Builder (no
 * registry serves the library). DynamicDialog is an AppCompat AlertDialog; the Builder gathers the
 * title, icon, message, custom view and buttons and builds the dialog from them. The vendor's
 * scroll indicators (setViewRoot, the view root) are not drawn here.
 */
package com.pranavpandey.android.dynamic.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DynamicDialog extends AlertDialog {

    protected DynamicDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;

        private int iconId;

        private CharSequence title;

        private CharSequence message;

        private View view;

        private CharSequence positiveText;

        private DialogInterface.OnClickListener positiveListener;

        private CharSequence negativeText;

        private DialogInterface.OnClickListener negativeListener;

        private CharSequence neutralText;

        private DialogInterface.OnClickListener neutralListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** The id of the view root for the scroll indicators. */
        public Builder setViewRoot(int viewRootId) {
            return this;
        }

        /** The view root for the scroll indicators. */
        public Builder setViewRoot(View viewRoot) {
            return this;
        }

        public View getView() {
            return view;
        }

        public DynamicDialog create() {
            DynamicDialog dialog = new DynamicDialog(context);
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            dialog.setTitle(title);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            return dialog;
        }

        /** Builds the dialog and shows it. */
        public DynamicDialog show() {
            DynamicDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
