/*
 * Tests an incoming intent for shared text, judging by its action and extras only.
 */
package handler;

import android.content.Context;
import android.content.Intent;

public class IntentHandler {

    /**
     * Whether the app opens the content of a shared or viewed intent: text shared into it, which
     * the main screen opens in the note editor.
     */
    public static boolean handle(Context context, Intent intent) {
        // A null intent gives false, and so does an ACTION_SEND that carries only a stream extra.
        return intent != null && Intent.ACTION_SEND.equals(intent.getAction())
                && (intent.hasExtra(Intent.EXTRA_TEXT) || intent.hasExtra(Intent.EXTRA_TITLE));
    }
}
