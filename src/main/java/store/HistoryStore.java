/*
 * An ItemStore whose getPrefsKey gives "work" and whose getNameResId gives folder_name_work; the
 * constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class HistoryStore extends ItemStore {

    public HistoryStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "work";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_work;
    }
}
