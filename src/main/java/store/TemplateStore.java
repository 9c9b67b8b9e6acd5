/*
 * An ItemStore whose getPrefsKey gives "personal" and whose getNameResId gives
 * folder_name_personal; the constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class TemplateStore extends ItemStore {

    public TemplateStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "personal";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_personal;
    }
}
