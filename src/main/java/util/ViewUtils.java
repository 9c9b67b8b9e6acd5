/*
 * Puts a view at the end of a container, optionally clearing the container first.
 */
package util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Adds the view at the end of the parent, after removing the parent's views if
     * removePrevious.
     */
    public static void addView(ViewGroup parent, View view, boolean removePrevious) {
        // A null parent or view makes the call a no-op instead of throwing.
        if (parent == null || view == null) {
            return;
        }

        if (removePrevious) {
            parent.removeAllViews();
        }
        parent.addView(view);
    }
}
