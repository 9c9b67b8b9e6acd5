/*
 * Item store for the folder whose preference files are named from "notes", with its default name
 * from a string resource.
 */
package app.notes;

import android.content.Context;

import com.alderia.android.speechtotext.R;

public class NotesStore extends ItemStore {

    public NotesStore(Context context) {

        super(context);

    }

    @Override
    public String getPrefsKey() {

        return "notes";
    }

    @Override
    public int getNameResId() {

        return R.string.folder_name_notes;
    }

}
