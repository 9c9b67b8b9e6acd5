/*
 * An ItemStore whose getPrefsKey gives "interesting" and whose getNameResId gives
 * folder_name_interesting; the constructor passes the context straight to ItemStore unchanged.
 */
package store;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ItemStore;

public class InterestingStore extends ItemStore {

    public InterestingStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "interesting";
    }

    @Override
    public int getNameResId() {
        return R.string.folder_name_interesting;
    }
}
