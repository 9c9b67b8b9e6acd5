/*
 * An ItemStore whose getPrefsKey gives "ideas" and whose getNameResId gives folder_name_ideas; the
 * constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class IdeasStore extends ItemStore {

    public IdeasStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "ideas";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_ideas;
    }
}
