/*
 * Item store for the folder whose preference files are named from "trash", with its default name
 * from a string resource.
 */
package app.notes;

import android.content.Context;

import com.alderia.android.speechtotext.R;

public class TrashStore extends ItemStore {

    public TrashStore(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {

        return "trash";
    }

    @Override
    public int getNameResId() {

        return R.string.folder_name_trash;
    }
}
