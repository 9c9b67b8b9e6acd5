/*
 * An ItemStore whose getPrefsKey gives "home" and whose getNameResId gives folder_name_home; the
 * constructor passes the context straight to ItemStore.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class HouseStore extends ItemStore {

    public HouseStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "home";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_home;
    }
}
