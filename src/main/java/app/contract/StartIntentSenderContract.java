/*
 * Wraps an IntentSenderRequest in an intent that carries the intent-sender request action and
 * extra. It returns the result code and data unchanged as an ActivityResult.
 */
package app.contract;

import androidx.activity.result.contract.ActivityResultContract;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

public final class StartIntentSenderContract extends ActivityResultContract<IntentSenderRequest, ActivityResult> {

    public static final StartIntentSenderCompanion companion = new StartIntentSenderCompanion();

    public static final class StartIntentSenderCompanion {

        private StartIntentSenderCompanion() {
        }
    }

    @Override
    public Intent createIntent(Context context, IntentSenderRequest input) {
        // The request travels as a parcelable extra under this fixed key, so the action and key
        // strings must match whatever reads this intent back.
        Intent intent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);
        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // No result code is treated specially, so a cancelled result also comes back as an
        // ActivityResult.
        return new ActivityResult(resultCode, intent);
    }
}
