/*
 * Launches other apps through implicit intents: a link viewer, or a mail composer filled in with
 * address, subject and text. Every launch goes through start, which catches
 * ActivityNotFoundException. So on a device with no matching app, each call returns having done
 * nothing. sendFeedback only builds a subject and delegates to sendEmail.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links and writes emails in the apps that handle them.
 */
public class MailHelper {

    public static void openUrl(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Activity activity, String email, String subject, String text) {
        // The mailto: scheme with ACTION_SENDTO keeps the choice to apps that compose mail.
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    /**
     * Feedback about the app, its subject marked for premium users.
     */
    public static void sendFeedback(Activity activity, String appName, String email,
            boolean premium) {
        // Example: appName "Notes" with premium true gives "Notes Premium Feedback", and with
        // premium false gives "Notes Feedback"; the body is left null.
        sendEmail(activity, email, appName + (premium ? " Premium" : "") + " Feedback", null);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
