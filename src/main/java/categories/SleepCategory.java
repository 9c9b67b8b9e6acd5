/*
 * Adapts ConditionalStore to the sleep category: the constructor only forwards the context, and
 * the overrides return the key "sleep" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class SleepCategory extends ConditionalStore {

    public SleepCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "sleep";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_sleep_instructions;
    }
}
