/*
 * Adapts ConditionalStore to the sports category: the constructor only forwards the context, and
 * the overrides return the key "sports" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class SportsCategory extends ConditionalStore {

    public SportsCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "sports";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_sports_instructions;
    }
}
