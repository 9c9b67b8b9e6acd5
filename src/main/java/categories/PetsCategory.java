/*
 * Adapts ConditionalStore to the pets category: the constructor only forwards the context, and the
 * overrides return the key "pets" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class PetsCategory extends ConditionalStore {

    public PetsCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "pets";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_pets_instructions;
    }
}
