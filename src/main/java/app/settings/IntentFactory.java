package app.settings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.annotation.NonNull;

import com.alderia.android.speechtotext.MainActivity;
import com.alderia.android.speechtotext.MarkersActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.activity.SplashActivity;
import com.alderia.android.speechtotext.dynamic.billing.BillingActivity;
import com.alderia.android.speechtotext.dynamic.data.DataActivity;

import locale.LocaleHelper;
import utils.IntentUtils;

/**
 * Helper class to create the {@link Intent}s and {@link PendingIntent}s used by the app.
 */
public class IntentFactory {

    /**
     * Create an {@link Intent} for speech recognition.
     *
     * @param context The context to be used.
     * @return The {@link Intent} for speech recognition.
     */
    public static Intent createSpeechIntent(@NonNull Context context) {
        // Language extras are added only when the user has picked a locale in settings; otherwise
        // the recognizer keeps its own default.
        Intent speechIntent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Locale.toString() joins language and country with an underscore, e.g. "pt_BR"; the
        // replace turns it into the hyphenated tag "pt-BR".
        String language = LocaleHelper.getLocale(context)
                .toString().replace("_", "-");

        // "ads_locale_system" is the stored default returned by LocaleUtil.getLanguageTag when
        // nothing has been chosen.
        if (!"ads_locale_system".equals(LocaleUtil.getLanguageTag(false))) {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);

            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        }

        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                context.getString(R.string.speak_now));

        return speechIntent;
    }

    /**
     * Create an {@link Intent} to show splash activity.
     *
     * @param context The context to be used.
     * @return The {@link Intent} to show splash activity.
     */
    public static Intent createSplashIntent(@NonNull Context context) {
        return IntentUtils.getIntent(context, SplashActivity.class);
    }

    /**
     * Create an {@link Intent} to show the share chooser.
     *
     * @param context The context to be used.
     * @return The {@link Intent} to show the share chooser.
     */
    public static Intent createShareIntent(@NonNull Context context) {
        // Each step below passes the text built so far as the first format argument and the next
        // link as the second, so the call order fixes the order of the body. Step one fills the
        // dev template with the app name and the store link; step two wraps that result in the
        // other template with the home page, and so on.
        String appName = context.getString(R.string.app_name);
        // Both templates always get exactly two arguments; a template with more placeholders would
        // make String.format throw.
        String shareBody = String.format(context.getString(R.string.ads_email_body_dev),
                appName, context.getString(R.string.ads_google_play));
        shareBody = String.format(context.getString(R.string.ads_email_body),
                shareBody, context.getString(R.string.ads_home_page));
        shareBody = String.format(context.getString(R.string.ads_email_body_dev),
                shareBody, context.getString(R.string.ads_pro_google_play));
        shareBody = String.format(context.getString(R.string.ads_email_body),
                shareBody, context.getString(R.string.ads_pro_home_page));
        shareBody = String.format(context.getString(R.string.ads_email_body_dev),
                shareBody, context.getString(R.string.ads_telegram_group));
        shareBody = String.format(context.getString(R.string.ads_email_body_dev),
                shareBody, context.getString(R.string.ads_paypal_me_link));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.ads_email_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // Wrapped in a chooser, so the user picks the target app on each share.
        return Intent.createChooser(shareIntent, "Share via Email / SMS");
    }

    /**
     * Create an {@link Intent} to show billing {@link android.app.Activity}.
     *
     * @param context The context to be used.
     * @return {@link Intent} to show billing {@link android.app.Activity}.
     */
    public static Intent createBillingIntent(@NonNull Context context) {
        return IntentUtils.getIntent(context, BillingActivity.class);
    }

    /**
     * Create an {@link Intent} to show billing activity.
     *
     * @param context The context to be used.
     * @return The {@link Intent} to show billing activity.
     */
    public static Intent createBillingActionIntent(@NonNull Context context) {
        // Targets SplashActivity, not BillingActivity; only the action tells it apart from the
        // plain splash intent.
        Intent billingIntent = createSplashIntent(context);
        billingIntent.setAction("com.alderia.android.speechtotext.action.BILLING");

        return billingIntent;
    }

    /**
     * Create a {@link PendingIntent} for billing action.
     *
     * @param context The context to be used.
     * @return The {@link PendingIntent} for billing action.
     */
    public static PendingIntent createBillingPendingIntent(@NonNull Context context) {
        // Request codes 0, 1 and 2 keep the billing, share and splash PendingIntents apart. If one
        // of these codes were reused for a matching intent, the system would hand back that
        // existing PendingIntent and, with FLAG_UPDATE_CURRENT, overwrite its extras.
        return PendingIntent.getActivity(context, 0, createBillingActionIntent(context),
                IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Create a {@link PendingIntent} for showing the app splash.
     *
     * @param context The context to be used.
     * @return The {@link PendingIntent} for showing the app splash.
     */
    public static PendingIntent createSplashPendingIntent(@NonNull Context context) {
        return PendingIntent.getActivity(context, 2, createSplashIntent(context),
                IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Create a {@link PendingIntent} for sharing the app.
     *
     * @param context The context to be used.
     * @return The {@link PendingIntent} for sharing the app.
     */
    public static PendingIntent createSharePendingIntent(@NonNull Context context) {
        return PendingIntent.getActivity(context, 1, createShareIntent(context),
                IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Create an {@link Intent} for data activity.
     *
     * @param context The context to be used.
     * @return The {@link Intent} for data activity.
     */
    @NonNull
    public static Intent createDataIntent(@NonNull Context context) {
        return IntentUtils.getIntent(context, DataActivity.class);
    }

    /**
     * Create an {@link Intent} for main activity.
     *
     * @param context The context to be used.
     * @return The {@link Intent} for main activity.
     */
    @NonNull
    public static Intent createMainIntent(@NonNull Context context) {
        return IntentUtils.getIntent(context, MainActivity.class);
    }

    /**
     * Create an {@link Intent} for sketch action.
     *
     * @param context The context to be used.
     * @return The {@link Intent} for sketch action.
     */
    @NonNull
    public static Intent createSketchIntent(@NonNull Context context) {
        return IntentUtils.getActivityIntent(context, MarkersActivity.class)
                .setAction("com.alderia.android.speechtotext.action.SKETCH");
    }
}
