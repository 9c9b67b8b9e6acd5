package app.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.work.NotificationWork;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Helper class to manage the notifications.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationHelper {

    /**
     * Generic instance of this helper class.
     */
    @SuppressLint("StaticFieldLeak")
    private static NotificationHelper instance;

    /**
     * Messages to show in the billing notification.
     */
    public static int[] MESSAGE_IDS = new int[] {
            R.string.billing_tag_line_notification,
            R.string.billing_tag_line_go_premium_dev,
            R.string.billing_tag_line_upgrade_to_premium_dev,
            R.string.billing_tag_line_download_premium,
            R.string.billing_tag_line_you_need_premium,
            R.string.billing_tag_line_want_premium
    };

    /**
     * System context.
     */
    private Context context;

    /**
     * Notification manager to manage the notifications.
     */
    private NotificationManagerCompat manager;

    /**
     * Constructor to disable the instantiation.
     */
    private NotificationHelper() { }

    /**
     * Initialize the notification helper.
     *
     * @param context The context to be used.
     */
    private NotificationHelper(Context context) {
        // Channels are created before anything can post to them. Their ids must match the strings
        // in createAppNotificationBuilder and createBillingNotificationBuilder.
        this.context = context;
        manager = NotificationManagerCompat.from(context);

        createAppChannel();
        createBillingChannel();

        // Runs on first initialization; every show method below calls it again.
        scheduleNotificationWork();
    }

    /**
     * Create notification app channel.
     */
    private void createAppChannel() {
        NotificationChannelCompat.Builder channel = new NotificationChannelCompat.Builder(
                "notification_channel_app", NotificationManagerCompat.IMPORTANCE_DEFAULT);
        channel.setName(context.getString(R.string.notification_channel_name_app));
        manager.createNotificationChannel(channel.build());
    }

    /**
     * Create notification billing channel.
     */
    private void createBillingChannel() {
        NotificationChannelCompat.Builder channel = new NotificationChannelCompat.Builder(
                "notification_channel_billing", NotificationManagerCompat.IMPORTANCE_MAX);
        channel.setName(context.getString(R.string.notification_channel_name_billing));
        manager.createNotificationChannel(channel.build());
    }

    /**
     * Get the generic instance of {@link NotificationHelper}.
     *
     * @return The generic instance of {@link NotificationHelper}.
     */
    public static synchronized NotificationHelper getInstance() {
        // Throws until initialize(...) has run once.
        if (instance == null) {
            throw new IllegalStateException(
                    NotificationHelper.class.getSimpleName()
                    + " is not initialized, call initializeInstance(...) method first.");
        }

        return instance;
    }

    /**
     * Initialize {@link NotificationHelper} instance.
     *
     * @param context The context to initialize this instance.
     */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context should not be null.");
        }

        // Only the first context is kept; later calls are ignored, and setContext is the way to
        // replace it.
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
    }

    /**
     * Create a basic notification builder to show notifications on android O and above
     * devices. This method will use the app notification channel.
     *
     * @return Basic notification builder.
     */
    public NotificationCompat.Builder createAppNotificationBuilder() {
        return new NotificationCompat.Builder(context, "notification_channel_app");
    }

    /**
     * Create a basic notification builder to show the billing notifications.
     *
     * @return Billing notification builder.
     */
    public NotificationCompat.Builder createBillingNotificationBuilder() {
        return new NotificationCompat.Builder(context, "notification_channel_billing");
    }

    /**
     * Get the context.
     *
     * @return The context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Whether the app is running in the premium mode.
     *
     * @return {@code true} if app is running in the premium mode.
     */
    public boolean isPremium() {
        return !BackupManager.getInstance().isAdsEnabled();
    }

    /**
     * Schedule the notification work to execute once at the next 10:30 AM.
     */
    public void scheduleNotificationWork() {
        // Worked example: at 11:00 today's 10:30 has passed, so the target moves to tomorrow and
        // the delay is 23.5 h = 84,600,000 ms. At 09:00 the delay is 1.5 h = 5,400,000 ms.
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        if (now.after(cal.getTime())) {
            cal.add(Calendar.DATE, 1);
        }
        long initialDelay = cal.getTimeInMillis() - now.getTime();

        // Uses the fixed unique name "NotificationWork" with ExistingWorkPolicy.REPLACE, so every
        // call targets the same single entry.
        WorkManager
                .getInstance(getContext())
                .enqueueUniqueWork(
                        "NotificationWork",
                        ExistingWorkPolicy.REPLACE,
                        new OneTimeWorkRequest.Builder(NotificationWork.class)
                                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                                .build()
                );
    }

    /**
     * Set the context.
     *
     * @param context The context to be used.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Schedule the notification work again.
     */
    public void refresh() {
        scheduleNotificationWork();
    }

    /**
     * Show the notification according to the enabled flag.
     *
     * @param enabled {@code true} to show the notification.
     * @param title The title resource to be shown with the notification.
     * @param text The text resource to be shown with the notification.
     */
    public void showNotificationByResId(boolean enabled, int title, int text) {
        // title and text are string resource ids, resolved with the stored context.
        showNotification(enabled, context.getString(title), context.getString(text));
    }

    /**
     * Show the notification according to the enabled flag. This will clear the current
     * existing notification and then create the new one.
     *
     * @param enabled {@code true} to show the notification.
     * @param title The title to be shown with the notification.
     * @param text The text to be shown with the notification.
     */
    public void showNotification(boolean enabled, String title, String text) {
        // The manager is set only by the context constructor; this guard covers an instance built
        // without it.
        if (manager == null) {
            return;
        }

        if (enabled) {
            NotificationCompat.Builder builder = createAppNotificationBuilder();

            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ads_ic_app_notification)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentIntent(IntentFactory.createSplashPendingIntent(context))
                    .setAutoCancel(true);

            // Ids: 3 is the app notice, 2 is share and 1 is billing. Show and cancel must use the
            // same id, and posting again with an id replaces the notice already shown under it. A
            // SecurityException from notify is dropped, so the rescheduling below still runs.
            try {
                manager.notify(3, builder.build());
            } catch (SecurityException ignored) {
            }
        } else {
            manager.cancel(3);
        }

        // Runs whether the notice was shown, cancelled or refused.
        scheduleNotificationWork();
    }

    /**
     * Show the notification according to the enabled flag. This will clear the current
     * existing notification and then create the new one.
     *
     * @param enabled {@code true} to show the notification.
     */
    public void showShareNotification(boolean enabled) {
        if (manager == null) {
            return;
        }

        if (enabled) {
            NotificationCompat.Builder builder = createAppNotificationBuilder();

            String title = context.getString(R.string.help_us_improve);
            String text = context.getString(R.string.help_us_improve_summary);

            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ads_ic_app_notification)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentIntent(IntentFactory.createSharePendingIntent(context))
                    .setAutoCancel(true);

            try {
                manager.notify(2, builder.build());
            } catch (SecurityException ignored) {
            }
        } else {
            manager.cancel(2);
        }

        scheduleNotificationWork();
    }

    /**
     * Show the notification according to the enabled flag. This will clear the current
     * existing notification and then create the new one.
     *
     * @param enabled {@code true} to show the notification.
     */
    public void showBillingNotification(boolean enabled) {
        if (manager == null) {
            return;
        }

        if (enabled) {
            // Uses the billing channel, which is created with IMPORTANCE_MAX.
            NotificationCompat.Builder builder = createBillingNotificationBuilder();

            String title = context.getString(R.string.billing_title_go_premium);
            // nextInt(length) picks 0..5 for the six messages; an empty array would make nextInt
            // throw IllegalArgumentException.
            String text = context.getString(MESSAGE_IDS[
                    new Random().nextInt(MESSAGE_IDS.length)]);

            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ads_ic_app_notification)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentIntent(IntentFactory.createBillingPendingIntent(context))
                    .setAutoCancel(true);

            try {
                manager.notify(1, builder.build());
            } catch (SecurityException ignored) {
            }
        } else {
            manager.cancel(1);
        }

        scheduleNotificationWork();
    }
}
