/*
 * An ItemStore whose getPrefsKey gives "payments" and whose getNameResId gives
 * folder_name_payments; the constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class PaymentsStore extends ItemStore {

    public PaymentsStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "payments";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_payments;
    }
}
