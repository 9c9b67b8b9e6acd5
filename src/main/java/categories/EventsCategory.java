/*
 * Adapts ConditionalStore to the events category: the constructor only forwards the context, and
 * the overrides return the key "events" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class EventsCategory extends ConditionalStore {

    public EventsCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "events";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_events_instructions;
    }
}
