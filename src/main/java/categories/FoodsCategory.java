/*
 * Adapts ConditionalStore to the foods category: the constructor only forwards the context, and
 * the overrides return the key "foods" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class FoodsCategory extends ConditionalStore {

    public FoodsCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "foods";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_foods_instructions;
    }
}
