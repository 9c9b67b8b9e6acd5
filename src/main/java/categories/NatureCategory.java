/*
 * Adapts ConditionalStore to the nature category: the constructor only forwards the context, and
 * the overrides return the key "nature" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class NatureCategory extends ConditionalStore {

    public NatureCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "nature";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_nature_instructions;
    }
}
