/*
 * An ItemStore whose getPrefsKey gives "medical" and whose getNameResId gives folder_name_medical;
 * the constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class MedicalStore extends ItemStore {

    public MedicalStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "medical";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_medical;
    }
}
