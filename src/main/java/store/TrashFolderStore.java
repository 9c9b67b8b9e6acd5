/*
 * An ItemStore whose getPrefsKey gives "storage" and whose getNameResId gives folder_name_storage;
 * the constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class TrashFolderStore extends ItemStore {

    public TrashFolderStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "storage";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_storage;
    }
}
