/*
 * Stand-in for the Dynamic Support library's alert dialog (obfuscated a_2) and its builder a_3
 * (no registry serves the library). a_2 is an AppCompat AlertDialog; a_3 gathers the title, icon,
 * message, custom view and buttons and builds the dialog from them. The vendor's scroll
 * indicators (o/p, the view root) are not drawn here.
 */
package com.pranavpandey.android.dynamic.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class a_2 extends AlertDialog {

    protected a_2(Context context) {
        super(context);
    }

    /**
     * getButton: one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public Button j(int whichButton) {
        return getButton(whichButton);
    }

    public static class a_3 {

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

        public a_3(Context context) {
            this.context = context;
        }

        /** setIcon */
        public a_3 c(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /** setMessage */
        public a_3 d(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        /** setNegativeButton */
        public a_3 f(int textId, DialogInterface.OnClickListener listener) {
            return g(context.getText(textId), listener);
        }

        /** setNegativeButton */
        public a_3 g(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** setNeutralButton */
        public a_3 i(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        /** setPositiveButton */
        public a_3 j(int textId, DialogInterface.OnClickListener listener) {
            return k(context.getText(textId), listener);
        }

        /** setPositiveButton */
        public a_3 k(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** setTitle */
        public a_3 l(int titleId) {
            return m(context.getText(titleId));
        }

        /** setTitle */
        public a_3 m(CharSequence title) {
            this.title = title;
            return this;
        }

        /** setView */
        public a_3 n(View view) {
            this.view = view;
            return this;
        }

        /** The id of the view root for the scroll indicators. */
        public a_3 o(int viewRootId) {
            return this;
        }

        /** The view root for the scroll indicators. */
        public a_3 p(View viewRoot) {
            return this;
        }

        public View getView() {
            return view;
        }

        public a_2 create() {
            a_2 dialog = new a_2(context);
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

        /** show: builds the dialog and shows it. */
        public a_2 q() {
            a_2 dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
