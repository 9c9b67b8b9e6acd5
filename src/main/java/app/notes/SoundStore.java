/*
 * Item store for the folder whose preference files are named from "sound", with its default name
 * from a string resource.
 */
package app.notes;

import android.content.Context;

import com.alderia.android.speechtotext.R;

public class SoundStore extends ItemStore {

    public SoundStore(Context context) {

        super(context);
    }

    @Override
    public String getPrefsKey() {

        return "sound";
    }

    @Override
    public int getNameResId() {

        return R.string.folder_name_sound;
    }


}
