/*
 * Adapts ConditionalStore to the travel category: the constructor only forwards the context, and
 * the overrides return the key "travel" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class TravelCategory extends ConditionalStore {

    public TravelCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "travel";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_travel_instructions;
    }
}
