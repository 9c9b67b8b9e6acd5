/*
 * Launches an Intent built by the caller, unchanged, and hands back the raw result code and data
 * intent wrapped in an ActivityResult, with no parsing.
 */
package app.contract;

import androidx.activity.result.contract.ActivityResultContract;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityResultContract extends ActivityResultContract<Intent, ActivityResult> {

    public static final StartActivityResultCompanion companion = new StartActivityResultCompanion();

    public static final class StartActivityResultCompanion {

        private StartActivityResultCompanion() {
        }
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        // No action or extras are added here, so whatever the caller put in the input intent is
        // exactly what this method returns.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Every result code, including a cancellation, is wrapped as given, and the intent may be
        // null.
        return new ActivityResult(resultCode, intent);
    }
}
