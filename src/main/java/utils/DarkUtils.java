/*
 * Classifies an ARGB colour as dark or light from a weighted sum of its channels.
 */
package utils;

import android.graphics.Color;

public class DarkUtils {

    /**
     * Whether a colour is dark, from its perceived brightness.
     */
    public static boolean isDark(int color) {
        // The weights sum to 1000, so the result spans 0 to 255; pure red gives 76 and counts as
        // dark, white gives 255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 < 128;
    }
}
