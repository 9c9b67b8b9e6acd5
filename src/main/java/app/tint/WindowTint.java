/*
 * Colours a view's background, either as a tint over the existing drawable or as a plain colour.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

public class WindowTint {

    /**
     * Tints the view's background with the colour: with {@code keepShape} a background drawable
     * the view has is tinted, keeping its shape; otherwise the background becomes the colour.
     */
    public static void tintBackground(View view, int color, boolean keepShape) {
        if (keepShape && view.getBackground() != null) {
            // The tint goes through ViewCompat, so it also applies on platform versions older than
            // view background tint support.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        } else {
            view.setBackgroundColor(color);
        }
    }
}
