package app.notes;

import android.content.Context;

public class NotesStore extends ItemStore {

    public NotesStore(Context context) {

        super(context);

    }

    @Override
    public String getPrefsKey() {

        // This also prefixes the side files: notes_titles, notes_colors, notes_views.
        return "notes";
    }

    @Override
    public int getNameResId() {

        return 2131886113;
    }

}
