/*
 * An ItemStore that answers getPrefsKey with "education" and getNameResId with
 * folder_name_education; the constructor only hands the context on.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class EducationStore extends ItemStore {

    public EducationStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "education";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_education;
    }
}
