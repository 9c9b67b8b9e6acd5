/*
 * An ItemStore whose getPrefsKey gives "priority" and whose getNameResId gives
 * folder_name_priority; the constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class PriorityStore extends ItemStore {

    public PriorityStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "priority";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_priority;
    }
}
