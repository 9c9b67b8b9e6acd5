/*
 * Exercises the prompts and ads that depend on launches of the main screen, under Robolectric.
 * Each launch builds a fresh MainActivity and idles the main looper so that dialogs posted at
 * start-up appear. Dialogs are found by fragment tag and driven by clicking their buttons. The
 * rating prompt, premium hint and ads notice each appear on a fixed launch number, and a bought
 * subscription removes the hint and the ads. Counters live in CacheManager and flags in
 * BackupManager, both singletons, so freshStart wipes them before every test.
 */
package ads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alderia.android.speechtotext.MainActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.billing.BillingActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;

import adcore.AdManager;
import adcore.BaseAd;
import app.rating.AppRatingListener;
import app.settings.BackupManager;
import app.ui.dialog.HintDialog;
import app.ui.dialog.InfoDialog;
import app.ui.dialog.ToggleDialog;
import cache.CacheManager;
import rating.RatingPrompt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPromptsTest {

    /**
     * Fragment tag shared by the rating prompt and the upgrade dialog.
     */
    private static final String RATING = "DynamicRatingDialog";

    /** Nothing bought and no launch counted yet. */
    @Before
    public void freshStart() {
        // An empty subscription list means nothing is bought, so ads are on and premium prompts
        // may appear.
        BillingClient.setPurchases(BillingClient.ProductType.SUBS, Collections.<Purchase>emptyList());
        RatingPrompt prompt = RatingPrompt.getInstance(RuntimeEnvironment.getApplication());
        // Keys are cleared under the default null prefix and both other prefixes, because the
        // prompt singleton builds a different key per prefix.
        for (String prefix : new String[] {null, "adr_app_subscribe_", "adr_app_ads_"}) {
            for (String key : new String[] {"first_launch", "launch_count", "last_reminder", "is_request"}) {
                CacheManager.getInstance().delete("dynamic_rating", prompt.setKeyPrefix(prefix).buildKey(key));
            }
        }
        // Leaves the shared singleton on the default prefix that the tests below rely on.
        prompt.setKeyPrefix(null);
        BackupManager.getInstance().setAppAdsNotice(false);
    }

    @Test
    public void ratingAsksOnThirdLaunchAndRecordsEachAnswer() {
        // Launches one and two are counted without a prompt; the third shows it, and "later"
        // defers it.
        assertNull(dialog(launch(), RATING));
        assertNull(dialog(launch(), RATING));
        click(dialog(launch(), RATING), DialogInterface.BUTTON_NEGATIVE); // later
        // After "later", launches four and five stay silent and the sixth asks again.
        assertNull(dialog(launch(), RATING));
        assertNull(dialog(launch(), RATING));
        MainActivity main = launch();
        AlertDialog rating = dialog(main, RATING);
        ((RatingBar) rating.findViewById(R.id.ads_rating_bar)).setRating(2);
        // A low rating of 2 relabels the positive button, which then opens a mail composer instead
        // of the store.
        assertEquals(main.getString(R.string.ads_rating_low),
                rating.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(rating, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        // Once answered, the prompt stays away for at least the next three launches.
        for (int i = 0; i < 3; i++) {
            assertNull(dialog(launch(), RATING));
        }

        // Showing the dialog directly bypasses the launch count. A 5-star answer opens the store
        // page and ends further prompting.
        RatingPrompt.getInstance(main).showRatingDialog(new AppRatingListener(main), main);
        idle();
        rating = dialog(main, RATING);
        ((RatingBar) rating.findViewById(R.id.ads_rating_bar)).setRating(5);
        click(rating, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details"));
        assertFalse(RatingPrompt.getInstance(main).shouldShowRating());
    }

    @Test
    public void ratingIsDueDaysAfterTheFirstLaunchWithNoReminderYet() {
        RatingPrompt prompt = RatingPrompt.getInstance(RuntimeEnvironment.getApplication())
                .setLaunchCountThreshold(5).setFirstLaunchDays(2).setReminderDays(2);
        // Backdates the first launch by three days (259,200,000 ms, computed in long arithmetic),
        // past the two-day wait. The five recorded launches then meet the threshold of five.
        CacheManager.getInstance().saveLong("dynamic_rating", prompt.buildKey("first_launch"),
                System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        for (int i = 0; i < 5; i++) {
            prompt.recordLaunch();
        }
        assertTrue(prompt.shouldShowRating());
    }

    @Test
    public void premiumHintOnFourthLaunchWhileAdsAreOn() {
        // Launches one to three show no hint; the fourth shows it, with the number 10 in its text.
        for (int i = 0; i < 3; i++) {
            assertNull(dialog(launch(), HintDialog.class.getName()));
        }
        MainActivity main = launch();
        AlertDialog hint = dialog(main, HintDialog.class.getName());
        assertTrue(((TextView) hint.findViewById(R.id.ads_hint_info)).getText().toString().contains("10"));
        click(hint, DialogInterface.BUTTON_POSITIVE);
        assertEquals(BillingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After buying, none of the next four launches shows the hint.
        buyRemoveAds();
        for (int i = 0; i < 4; i++) {
            assertNull(dialog(launch(), HintDialog.class.getName()));
        }
    }

    @Test
    public void adsNoticeOnSeventhLaunchSavesTheChoice() {
        // The ads notice stays silent for six launches and appears on the seventh, where the
        // negative button sets the saved flag.
        for (int i = 0; i < 6; i++) {
            assertNull(dialog(launch(), ToggleDialog.class.getName()));
        }
        click(dialog(launch(), ToggleDialog.class.getName()), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(BackupManager.getInstance().isAppAdsNotice());

        // The notice returns on the eighth launch. There its negative button flips the flag back
        // and leaves an ad delay of 5.
        MainActivity main = launch();
        click(dialog(main, ToggleDialog.class.getName()), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(BackupManager.getInstance().isAppAdsNotice());
        assertEquals(5L, main.getAdDelay());
    }

    @Test
    public void drawerOpensAboutBoxAndUpgradeDialog() {
        MainActivity main = launch();
        // The confirm_create item opens the about box, titled with the app name plus " 1.0" and
        // holding exactly one link in its text.
        main.handleNavigationItem(main.getNavigationView().getMenu().findItem(R.id.confirm_create));
        idle();
        AlertDialog about = dialog(main, InfoDialog.class.getName());
        assertEquals(main.getString(R.string.app_name) + " 1.0", title(about));
        Spanned info = (Spanned) ((TextView) about.findViewById(R.id.ads_info)).getText();
        assertEquals(1, info.getSpans(0, info.length(), URLSpan.class).length);

        main.handleNavigationItem(main.getNavigationView().getMenu().findItem(R.id.confirm_plain_text));
        idle();
        // confirm_plain_text opens the upgrade dialog under the rating dialog's tag.
        assertEquals(main.getString(R.string.ads_upgrade_title), title(dialog(main, RATING)));
    }

    @Test
    public void upgradeDialogLeavesTheRatingPromptsCounts() {
        // Two launches are counted before the upgrade dialog is used, so the launch at the end of
        // the test is the third, on which the rating prompt fires.
        MainActivity main = launch();
        launch();
        // Each button of the upgrade dialog is tried in turn, reopening the dialog each time; the
        // positive button comes last and is expected to start billing.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_POSITIVE}) {
            main.handleNavigationItem(main.getNavigationView().getMenu().findItem(R.id.confirm_plain_text));
            idle();
            AlertDialog upgrade = dialog(main, RATING);
            ((RatingBar) upgrade.findViewById(R.id.ads_rating_bar)).setRating(5);
            assertEquals(main.getString(R.string.billing_description),
                    ((TextView) upgrade.findViewById(R.id.ads_rating_message_view)).getText().toString());
            assertEquals(main.getString(R.string.ads_get),
                    upgrade.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            click(upgrade, button);
        }
        assertEquals(BillingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The rating prompt still appears on the third launch, so no answer to the upgrade dialog
        // changed its counters.
        assertNotNull(dialog(launch(), RATING));
    }

    @Test
    public void adSlotsWhileUnpaidAreTornDownOnceBought() {
        // The controller is kept so that the same activity can be paused and resumed after buying.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity main = controller.get();
        // While unpaid, a banner fills the first slot, and the interstitial and app-open helpers
        // are registered with AdManager.
        assertTrue(main.getAdContainer().getChildAt(0) instanceof AdView);
        List<BaseAd> ads = AdManager.getInstance().getAds();
        assertTrue(ads.contains(main.interstitialAdHelper) && ads.contains(main.appOpenAdHelper));

        buyRemoveAds();
        // The checks follow a pause and resume of the same activity. After it the slot is empty
        // and none of the three helpers is registered.
        controller.pause().resume();
        assertEquals(0, main.getAdContainer().getChildCount());
        ads = AdManager.getInstance().getAds();
        assertFalse(ads.contains(main.bannerAdHelper) || ads.contains(main.interstitialAdHelper)
                || ads.contains(main.appOpenAdHelper));
    }

    private static MainActivity launch() {
        // setup drives create, start and resume; idling then runs what the activity posted, such
        // as dialog fragments.
        MainActivity main = Robolectric.buildActivity(
                MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        return main;
    }

    private static AlertDialog dialog(MainActivity main, String tag) {
        // Returns null when no fragment with the tag is attached, which is how the tests assert
        // that a dialog did not appear.
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling after the click lets the click's effects, such as dismissal or an activity start,
        // complete before the assertions.
        dialog.getButton(button).performClick();
        idle();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void buyRemoveAds() {
        // A purchase of the monthly subscription id counts as removing ads. It is both stored and
        // announced with an OK result.
        List<Purchase> purchases = Collections.singletonList(
                new Purchase("token", Collections.singletonList("subs_app_month_1")));
        BillingClient.setPurchases(BillingClient.ProductType.SUBS, purchases);
        BillingClient.updatePurchases(new BillingResult(BillingClient.BillingResponseCode.OK), purchases);
        idle();
        // Asserting here makes every caller fail at once if the purchase did not switch ads off.
        assertFalse(BackupManager.getInstance().isAdsEnabled());
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
