/*
 * Builds explicit intents for the app's own components and the flags for pending intents that wrap
 * them. getActivityIntent adds the new-task flag to what getIntent returns.
 */
package utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class IntentUtils {

    /**
     * An intent for a component of the app.
     */
    public static Intent getIntent(Context context, Class<?> clazz) {
        return new Intent(context, clazz);
    }

    /**
     * An intent to start an activity of the app from any context.
     */
    public static Intent getActivityIntent(Context context, Class<?> clazz) {
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        return getIntent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * The flags with FLAG_IMMUTABLE added from Android 6.0 (M), the first version that has it;
     * Android 12 and above require a mutability flag on every pending intent.
     */
    public static int getPendingIntentFlags(int flags) {
        // Example: flags 0 on API 23 or later returns FLAG_IMMUTABLE alone, while older devices
        // get 0 back unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }
}
