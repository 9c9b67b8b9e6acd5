/*
 * Drives the billing screen under Robolectric against a BillingClient whose answers are posted to
 * the main looper, so every step that talks to billing is followed by idle. Plans are put on sale
 * before each test and ownership is set with own; the screen's rows are then read back as one
 * string per row through texts. The tests cover how prices and offers are worded, what a tap does
 * for owned and unowned plans, how a reported purchase or cancel changes the unlocked features,
 * and how refresh and restore query the store again.
 */
package com.alderia.android.speechtotext.dynamic.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alderia.android.speechtotext.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.Purchase;

import app.settings.BackupManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Before
    public void sellPlans() {
        // The billing store starts empty, so the plans must be set before the screen queries them.
        // In each plan the last phase has cycle count 0 and gives the recurring price, and an
        // earlier phase with count 1 gives the intro text: Monthly's "Free", "P1W" phase reads as
        // 1-week free trial.
        BillingClient.setProductDetails(Arrays.asList(
                plan("subs_app_month_1", "Monthly",
                        new PricingPhase("Free", "P1W", 1), new PricingPhase("$4.99", "P1M", 0)),
                plan("subs_app_month_6", "Half-yearly",
                        new PricingPhase("$9.99", "P6M", 1), new PricingPhase("$19.99", "P6M", 0)),
                plan("subs_app_month_12", "Yearly", new PricingPhase("$29.99", "P1Y", 0))));
    }

    @Test
    public void showsThePlansWithPricePeriodAndState() {
        own("subs_app_month_6");
        ViewGroup rows = start().findViewById(R.id.billing_products);

        assertEquals(3, rows.getChildCount());
        assertEquals("Monthly|$4.99 per month|1-week free trial|Purchase|",
                texts(rows.getChildAt(0)));
        assertEquals("Half-yearly|$19.99 every 6 months|$9.99 for the first 6 months|Active|",
                texts(rows.getChildAt(1)));
        // Yearly has a single phase, so its intro text is empty and shows only as its bar, hence
        // the double bar.
        assertEquals("Yearly|$29.99 per year||Purchase|", texts(rows.getChildAt(2)));
    }

    @Test
    public void tapBuysAnUnownedPlanAndManagesAnOwnedOne() {
        own("subs_app_month_6");
        ViewGroup rows = start().findViewById(R.id.billing_products);

        // Unowned: the tap launches a purchase flow carrying the offer token that plan builds,
        // offer_ plus the product id.
        rows.getChildAt(0).findViewById(R.id.feature_purchase).performClick();
        assertEquals("offer_subs_app_month_1", BillingClient.getLaunchedOfferToken());

        rows.getChildAt(1).findViewById(R.id.feature_purchase).performClick();
        // Owned: the tap does not buy again but starts a view intent whose data names the product;
        // it is recorded on the application's shadow.
        Intent manage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertTrue(manage.getDataString().contains("sku=subs_app_month_6"));
    }

    @Test
    public void reportedPurchaseUnlocksFeaturesAndCancelLeavesThemLocked() {
        ViewGroup rows = start().findViewById(R.id.billing_products);
        BackupManager backup = BackupManager.getInstance();

        // A cancelled flow with no purchase list changes nothing: ads stay on, the features stay
        // locked and the row still offers Purchase.
        BillingClient.updatePurchases(
                new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        idle();
        assertTrue(backup.isAdsEnabled());
        assertFalse(backup.isRestrictedFoldersEnabled());
        assertEquals("Monthly|$4.99 per month|1-week free trial|Purchase|",
                texts(rows.getChildAt(0)));

        // An OK result carrying the monthly purchase unlocks every feature, turns ads off and
        // marks that row Active.
        BillingClient.updatePurchases(new BillingResult(BillingClient.BillingResponseCode.OK),
                purchases("subs_app_month_1"));
        idle();
        assertFalse(backup.isAdsEnabled());
        assertTrue(backup.isRestrictedFoldersEnabled());
        assertTrue(backup.isRenameFoldersEnabled());
        assertTrue(backup.isNoteColorEnabled());
        assertTrue(texts(rows.getChildAt(0)).endsWith("|Active|"));
    }

    @Test
    public void refreshAndRestoreQueryPurchasesAgain() {
        BillingActivity activity = start();
        ViewGroup rows = activity.findViewById(R.id.billing_products);
        View restore = activity.findViewById(R.id.container_restore);

        // Set after start, so the screen's first query saw nothing owned; only the new query made
        // by the refresh item finds the yearly plan.
        own("subs_app_month_12");
        shadowOf(activity).clickMenuItem(R.id.menu_billing_refresh);
        idle();
        assertTrue(texts(rows.getChildAt(2)).endsWith("|Active|"));

        // Calling the disconnect callback directly shows the restore row; tapping it queries again
        // and hides it.
        activity.onBillingServiceDisconnected();
        assertEquals(View.VISIBLE, restore.getVisibility());
        // own replaces the whole SUBS list, so after restore the monthly plan is Active and the
        // yearly one is back to Purchase.
        own("subs_app_month_1");
        restore.performClick();
        idle();
        assertEquals(View.GONE, restore.getVisibility());
        assertTrue(texts(rows.getChildAt(0)).endsWith("|Active|"));
        assertTrue(texts(rows.getChildAt(2)).endsWith("|Purchase|"));
    }

    private static BillingActivity start() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // Runs the posted connection and query answers, so the rows exist before any assertion.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProductDetails plan(String id, String title, PricingPhase... phases) {
        return new ProductDetails(id, BillingClient.ProductType.SUBS, title,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails(
                        "offer_" + id, Arrays.asList(phases))));
    }

    private static List<Purchase> purchases(String product) {
        return Collections.singletonList(
                new Purchase("token_" + product, Collections.singletonList(product)));
    }

    private static void own(String product) {
        BillingClient.setPurchases(BillingClient.ProductType.SUBS, purchases(product));
    }

    /**
     * Joins the text of every TextView under view, depth first, each followed by a bar; an empty
     * text still adds its bar, and layouts add no text of their own.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
