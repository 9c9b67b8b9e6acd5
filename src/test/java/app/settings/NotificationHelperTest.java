/*
 * Tests the daily notification job end to end. Before each test the helper is reset and
 * initialised, which enqueues a unique work named NotificationWork. Running the worker directly
 * posts the notice due today and schedules the next run. Notices are checked through the shadow
 * notification manager by id, channel, title, text and the intent a tap would send. Buying ad
 * removal suppresses the billing notice, and a denied notification permission makes the main
 * screen open a permission screen.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.alderia.android.speechtotext.MainActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.activity.PermissionActivity;
import com.alderia.android.speechtotext.dynamic.activity.SplashActivity;
import com.alderia.android.speechtotext.dynamic.work.NotificationWork;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pranavpandey.android.dynamic.support.permission.activity.DynamicPermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import purchase.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The helper is a process singleton; Robolectric starts a new app for each test. */
    @Before
    public void freshHelper() {
        // Clearing the static field makes initialize build a new helper and enqueue the job for
        // this test's application.
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        NotificationHelper.initialize(app);
    }

    private List<WorkInfo> work() throws Exception {
        // Blocks on the future; a single entry is expected because unique work is replaced, not
        // added.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("NotificationWork").get();
    }

    private void runJob() {
        // A direct executor (Runnable::run) and empty input make the worker run on this thread, so
        // its notices exist when doWork returns.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationWork(app, params).doWork());
    }

    private Notification check(int id, String channel, int title, String text) {
        Notification notice = shadowOf(manager).getNotification(id);
        assertEquals(channel, notice.getChannelId());
        assertEquals(app.getString(title), notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notice.extras.getString(Notification.EXTRA_TEXT));
        return notice;
    }

    private static Intent tap(Notification notice) {
        // Reads the intent wrapped by the notification's PendingIntent, which is what a tap would
        // start.
        return shadowOf(notice.contentIntent).getSavedIntent();
    }

    @Test
    public void appStartEnqueuesTheDailyJobAndRefreshReplacesIt() throws Exception {
        List<WorkInfo> started = work();
        assertEquals(1, started.size());
        assertEquals(WorkInfo.State.ENQUEUED, started.get(0).getState());

        // Refresh replaces the queued job: there is still one entry, now with a new id.
        NotificationHelper.getInstance().refresh();
        List<WorkInfo> refreshed = work();
        assertEquals(1, refreshed.size());
        assertEquals(WorkInfo.State.ENQUEUED, refreshed.get(0).getState());
        assertNotEquals(started.get(0).getId(), refreshed.get(0).getId());
    }

    @Test
    public void theJobPostsTheDueNoticeAndEachNoticeFollowsItsRules() throws Exception {
        String first = work().get(0).getId().toString();
        runJob();
        // The due notice rotates with the day of the year: remainders 0, 1 and 2 pick ids 3, 2 and
        // 1. For example, day 100 leaves remainder 1 and picks id 2.
        int due = new int[] {3, 2, 1}[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 3];
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(due));
        // Running the job scheduled its successor under a new id.
        assertNotEquals(first, work().get(0).getId().toString());

        NotificationHelper helper = NotificationHelper.getInstance();
        // Posting all three notices by hand replaces any notice with the same id, so each one can
        // be checked. Id 3 is the app notice and opens the splash; id 2 is the share notice and
        // opens a chooser.
        helper.showNotificationByResId(true, R.string.app_name, R.string.notification_app_text);
        helper.showShareNotification(true);
        helper.showBillingNotification(true);
        Notification notice = check(3, "notification_channel_app", R.string.app_name,
                app.getString(R.string.notification_app_text));
        assertEquals(SplashActivity.class.getName(), tap(notice).getComponent().getClassName());
        notice = check(2, "notification_channel_app", R.string.help_us_improve,
                app.getString(R.string.help_us_improve_summary));
        assertEquals(Intent.ACTION_CHOOSER, tap(notice).getAction());
        // The billing text is drawn from MESSAGE_IDS, so the test only requires it to be one of
        // them and then checks the rest of the notice against it.
        String tagline = shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(Arrays.stream(NotificationHelper.MESSAGE_IDS).anyMatch(m -> app.getString(m).equals(tagline)));
        notice = check(1, "notification_channel_billing", R.string.billing_title_go_premium, tagline);
        assertEquals(SplashActivity.class.getName(), tap(notice).getComponent().getClassName());
        // Tapping the billing notice opens the splash carrying the billing action.
        assertEquals("com.alderia.android.speechtotext.action.BILLING", tap(notice).getAction());
    }

    @Test
    public void removeAdsBoughtMeansNoBillingNotice() {
        shadowOf(Looper.getMainLooper()).idle();
        // Response code 0 is the OK result, and the subscription makes the helper report premium.
        PurchaseManager.getInstance().handlePurchases(new BillingResult(0), Collections.singletonList(
                new Purchase("token", Collections.singletonList("subs_app_month_1"))));
        assertTrue(NotificationHelper.getInstance().isPremium());
        runJob();
        // Only the billing notice, id 1, is checked, because today's rotation may still post
        // another id.
        assertNull(shadowOf(manager).getNotification(1));
    }

    private Intent permissionAsked() {
        // Drains the queue of started activities until the permission screen appears. Other
        // entries are consumed along the way, and null means the screen was never started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void withoutTheNotificationPermissionTheDrawerScreenAsksForIt() {
        // With the permission denied, the main screen starts the permission screen asking for
        // exactly POST_NOTIFICATIONS, and that screen then requests it from the system.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent ask = permissionAsked();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(ask.getStringArrayExtra(DynamicPermissionsActivity.EXTRA_PERMISSIONS)));
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, a new main screen starts no permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(permissionAsked());
    }
}
