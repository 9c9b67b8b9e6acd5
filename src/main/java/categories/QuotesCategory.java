/*
 * Adapts ConditionalStore to the quotes category: the constructor only forwards the context, and
 * the overrides return the key "quotes" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class QuotesCategory extends ConditionalStore {

    public QuotesCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "quotes";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_quotes_instructions;
    }
}
