/*
 * Forwards text to TextSwitcher.setText, which puts it on the hidden child and animates to that
 * child.
 */
package text;

import android.widget.TextSwitcher;

public class TextSwitcherHelper {

    /**
     * Switch to the text; a {@code null} text switches to an empty line.
     */
    public static void setText(TextSwitcher textSwitcher, CharSequence text) {
        textSwitcher.setText(text);
    }
}
