/*
 * Checks what App sets up when Robolectric starts it: singletons bound to its context, permission
 * requests routed through PermissionActivity, the purchase state of ten features before and after
 * a subscription purchase, and the theme and locale preferences being read back. All tests reach
 * the same App instance and its getInstance singletons.
 */
package com.alderia.android.speechtotext.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.activity.PermissionActivity;

import app.settings.BackupManager;
import app.settings.NotificationHelper;
import app.settings.ThemeUtil;
import permission.PermissionManager;
import purchase.PurchaseManager;
import theme.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The cast works only because the test manifest names App as the application class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * The ten product ids that are checked both before and after the purchase.
     */
    private static final String[] FEATURES = { "data_operations", "remove_ads",
            "restricted_folders", "rename_folders", "dynamic_color", "note_color", "editor_format",
            "editor_sketch", "editor_voice_notes", "file_tools" };

    @Test
    public void startsWithItsServices() {
        assertEquals(app, BackupManager.getInstance().getContext());
        assertEquals(app, NotificationHelper.getInstance().getContext());

        // The permission activity is set: a missing permission is asked for through it.
        assertFalse(PermissionManager.getInstance().checkPermissions(
                new String[] { Manifest.permission.POST_NOTIFICATIONS }, true));
        // The permission request started PermissionActivity from the application context, and the
        // application shadow recorded it.
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void featuresUnlockOnlyWhenBought() {
        // Lets start-up work posted to the main looper finish before the purchase state is read.
        shadowOf(Looper.getMainLooper()).idle();
        BackupManager backup = BackupManager.getInstance();
        assertTrue(backup.isAdsEnabled());
        // The id is the assertion message, so a failure names the product.
        for (String id : FEATURES) {
            // The editor format feature has a trial of its own.
            assertEquals(id, "editor_format".equals(id),
                    PurchaseManager.getInstance().getProduct(id).isPurchased());
        }
        assertFalse(backup.isRestrictedFoldersEnabled());
        assertFalse(backup.isRenameFoldersEnabled());

        // One purchase of "subs_app_month_6" is handed over with an OK result. The idle then lets
        // the listeners posted on the main looper run.
        List<Purchase> purchases = Collections.singletonList(
                new Purchase("token", Collections.singletonList("subs_app_month_6")));
        BillingClient.updatePurchases(new BillingResult(BillingClient.BillingResponseCode.OK), purchases);
        shadowOf(Looper.getMainLooper()).idle();

        // That one subscription turns ads off and enables both folder features.
        assertFalse(backup.isAdsEnabled());
        assertTrue(backup.isRestrictedFoldersEnabled());
        assertTrue(backup.isRenameFoldersEnabled());
        // Each of the ten features was registered at start, so each one unlocks.
        for (String id : FEATURES) {
            assertTrue(id, PurchaseManager.getInstance().getProduct(id).isPurchased());
        }
    }

    @Test
    public void themeAndLocaleSettingsReachTheApp() {
        // commit() writes at once, so the reads that follow see "3" and "pt".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_settings_app_theme_alt", "3")
                .putString("pref_settings_locale", "pt").commit();

        // The theme mode stored as the string "3" is read back as the int 3.
        assertEquals(3, ThemeUtil.getThemeMode());
        // The night mode takes the dark style, as getThemeStyle does; AMOLED is for "-2".
        assertEquals(R.style.AppTheme_NoActionBar_Dark_Alt, app.getThemeRes(null));
        assertTrue(AppSettings.getInstance().getTheme().isDarkTheme());
        // The locale setting also changes the JVM default locale, not only the app's locale.
        assertEquals(new Locale("pt"), app.getLocale());
        assertEquals("pt", Locale.getDefault().getLanguage());

        // After switching to "-2", the alt style for black resolves to the AMOLED variant.
        ThemeUtil.setAltTheme("-2");
        assertEquals(R.style.AppTheme_NoActionBar_Dark_Alt_Amoled, ThemeUtil.getThemeStyleAlt(Color.BLACK));
    }
}
