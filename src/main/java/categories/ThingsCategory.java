/*
 * Adapts ConditionalStore to the things category: the constructor only forwards the context, and
 * the overrides return the key "things" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class ThingsCategory extends ConditionalStore {

    public ThingsCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "things";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_things_instructions;
    }
}
