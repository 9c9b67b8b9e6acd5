/*
 * Adapts ConditionalStore to the friends category: the constructor only forwards the context, and
 * the overrides return the key "friends" and a string id.
 */
package categories;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.notes.ConditionalStore;

public class FriendsCategory extends ConditionalStore {

    public FriendsCategory(Context context) {
        super(context);
    }

    @Override
    public String getPrefsKey() {
        return "friends";
    }

    @Override
    public int getNameResId() {
        return R.string.path_conditionals_friends_instructions;
    }
}
