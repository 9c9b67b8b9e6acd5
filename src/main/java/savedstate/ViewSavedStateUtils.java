/*
 * Stores an owner on a view as a keyed tag under SavedStateIds.tagId, replacing any earlier value
 * under that key.
 */
package savedstate;

import android.view.View;

import z4.k_2;

public final class ViewSavedStateUtils {
    public static final void setViewTreeOwner(View view, SavedStateOwner savedStateOwner) {
        k_2.e(view, "<this>");
        view.setTag(SavedStateIds.tagId, savedStateOwner);
    }
}
