/*
 * Application class that wires the app's singletons together at startup and keeps theme, locale
 * and billing state in step afterward. attachBaseContext installs MultiDex and creates the cache
 * manager. onInitialize then registers the permission screen, the purchase manager with its
 * feature list, backups and notifications. Preference and context changes are routed to the theme
 * and settings helpers, and billing callbacks hand purchase data to PurchaseManager. The base
 * class's questions about theme resources, colors, night mode and locales are answered by
 * delegating to ThemeUtil and LocaleUtil.
 */
package com.alderia.android.speechtotext.dynamic;

import callback.BillingCallback;

import app.settings.BackupManager;
import app.settings.LocaleUtil;
import app.settings.NotificationHelper;
import app.settings.ThemeUtil;
import theme.AppTheme;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import purchase.PurchaseManager;
import permission.PermissionManager;
import cache.CacheManager;
import theme.AppSettings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.pranavpandey.android.dynamic.support.DynamicApplication;
import com.alderia.android.speechtotext.dynamic.activity.PermissionActivity;
import com.alderia.android.speechtotext.dynamic.billing.feature.DataOperations;
import com.alderia.android.speechtotext.dynamic.billing.feature.DynamicColor;
import com.alderia.android.speechtotext.dynamic.billing.feature.EditorFormat;
import com.alderia.android.speechtotext.dynamic.billing.feature.EditorSketch;
import com.alderia.android.speechtotext.dynamic.billing.feature.EditorVoiceNotes;
import com.alderia.android.speechtotext.dynamic.billing.feature.FileTools;
import com.alderia.android.speechtotext.dynamic.billing.feature.NoteColor;
import com.alderia.android.speechtotext.dynamic.billing.feature.RemoveAds;
import com.alderia.android.speechtotext.dynamic.billing.feature.RenameFolders;
import com.alderia.android.speechtotext.dynamic.billing.feature.RestrictedFolders;
import com.alderia.android.speechtotext.dynamic.billing.product.Subscription;

import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class App extends DynamicApplication implements BillingCallback, Configuration.Provider {



    /**
     * ThemeUtil is initialised before applyTheme so the theme helpers are ready for the first
     * theme pass.
     */
    @Override
    protected void onCustomiseTheme() {
        ThemeUtil.init();
        applyTheme(true);
    }

    @Override
    protected void onInitialize() {
        // PurchaseManager.initialize must precede getInstance; the chained addFeature calls then
        // register each purchasable feature in order. Backup and notification helpers get the
        // context last.
        PermissionManager.getInstance().setPermissionActivity(PermissionActivity.class);
        PurchaseManager.initialize(this);
        PurchaseManager.getInstance()
                .addFeature(new DataOperations())
                .addFeature(new RemoveAds())
                .addFeature(new RestrictedFolders())
                .addFeature(new RenameFolders())
                .addFeature(new DynamicColor())
                .addFeature(new NoteColor())
                .addFeature(new EditorFormat())
                .addFeature(new EditorSketch())
                .addFeature(new EditorVoiceNotes())
                .addFeature(new FileTools());
        BackupManager.initializeInstance(getContext());
        NotificationHelper.initialize(getContext());
    }

    @Override
    protected boolean onSetupDynamicWork() {
        // True only when the alternate theme setting equals the string "-3"; a null setting gives
        // false because the literal is the receiver of equals.
        return "-3".equals(ThemeUtil.getAltTheme());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // super runs first, so the base class reacts to the change before the app-specific
        // handling below.
        super.onSharedPreferenceChanged(sharedPreferences, key);
        if(CacheManager.isNullKey(key)) {
            // A cleared file sends no key.
            return;
        }

        // The main, day and night theme keys trigger a recalculation only when the stored theme
        // mode is the one that key affects; other modes ignore them.
        switch(key) {
            case "pref_settings_app_theme":
                if(ThemeUtil.getThemeMode() == -2) {
                    onAutoThemeChanged(false);
                }
                break;
            case "pref_settings_app_theme_day":
                // Only to get the latest day theme.
                if(ThemeUtil.getThemeMode() == 2) {
                    onAutoThemeChanged(false);
                }
                break;
            case "pref_settings_app_theme_night":
                // Only to get the latest night theme.
                if(ThemeUtil.getThemeMode() == 3) {
                    onAutoThemeChanged(false);
                }
                break;
            case "pref_settings_app_theme_alt":
                // The alternate flag is stored before the recalculation so onAutoThemeChanged
                // reads the new value.
                AppSettings.getInstance().setAlternate(onSetupDynamicWork());
                onAutoThemeChanged(false);
                break;
            case "pref_settings_app_theme_night_alt":
                // Only to get the latest night alt theme.
                onAutoThemeChanged(false);
                break;
            case "pref_settings_app_theme_dynamic_color":
            case "pref_feature_dynamic_color":
            case "pref_settings_locale":
                // Dynamic color or locale has been updated.
                AppSettings.getInstance().refresh(true, true);
                break;
            // Keys from the IAB TCF consent standard; a change to stored consent refreshes
            // settings with the same call used for locale changes.
            case "IABTCF_PurposeConsents":
            case "IABTCF_PurposeLegitimateInterests":
            case "IABTCF_VendorConsents":
            case "IABTCF_VendorLegitimateInterests":
            case "IABTCF_gdprApplies":
                AppSettings.getInstance().refresh(true, true);
                break;
            default:
                break;
        }
    }

    /**
     * When context is true, each helper holding a Context receives the new one, and
     * NotificationHelper refreshes only after its context is set. The theme is then reapplied with
     * the recreate flag passed through.
     */
    @Override
    public void onDynamicChanged(boolean context, boolean recreate) {
        super.onDynamicChanged(context, recreate);

        if (context) {
            PermissionManager.getInstance().update(getContext());
            BackupManager.getInstance().setContext(getContext());

            NotificationHelper.getInstance().setContext(getContext());
            NotificationHelper.getInstance().refresh();
        }

        applyTheme(recreate);
    }

    /**
     * MultiDex is installed on the base context before super, so classes in secondary dex files
     * can load during the rest of attachment. The cache manager is created right after, ahead of
     * onCreate.
     */
    @Override
    public void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);
        CacheManager.initializeInstance(base);
    }

    @Override
    public void onPowerSaveModeChanged(boolean powerSaveMode) {
        // Power saving matters only for the system AMOLED theme, so other themes skip the refresh.
        if(ThemeUtil.isSystemAmoled()) AppSettings.getInstance().refresh(false, true);
    }

    @Override
    public boolean setNavigationBarTheme() {
        return false;
    }

    @Override
    public boolean isNightMode(boolean dark) {
        return ThemeUtil.isDarkTheme(dark);
    }

    /**
     * Color types 10, 1 and 3 come from ThemeUtil; every other type keeps the base class default.
     */
    @Override
    public int getDefaultColor(int colorType) {
        switch (colorType) {
            case 10:
            case 1:
            case 3:
                return ThemeUtil.getDefaultColor(colorType);
            default:
                return super.getDefaultColor(colorType);
        }
    }

    /**
     * The style is chosen from the theme's background color, or from null when no theme is given.
     */
    @Override
    public int getThemeRes(AppTheme<?> appTheme) {
        if (appTheme != null) {
            return ThemeUtil.getThemeStyleAlt(appTheme.getBackgroundColor(false,
                    false));
        }

        return ThemeUtil.getThemeStyleAlt(null);
    }

    @Override
    public void onNavigationBarThemeChanged() {

    }

    @Override
    public AppTheme<?> getDynamicTheme() {
        return ThemeUtil.getAppTheme();
    }

    @Override
    public boolean isDynamicColor() {
        return ThemeUtil.isDynamicColorActive();
    }

    @Override
    public Locale getLocale() {
        return LocaleUtil.getLocale();
    }

    @Override
    public String[] getSupportedLocales() {
        return LocaleUtil.getSupportedLocales();
    }

    @Override
    public void onBillingResponse(BillingResult billingResult) {

    }

    /**
     * Once billing connects, purchases are queried for every product in Subscription.PRODUCTS.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        PurchaseManager.getInstance().queryPurchases(Subscription.PRODUCTS);
    }

    /**
     * Purchase updates and their result are handed straight to PurchaseManager.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
            List<Purchase> purchases) {
        PurchaseManager.getInstance().handlePurchases(billingResult, purchases);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

    }

    /**
     * WorkManager starts with this on first use where the manifest's startup provider has not
     * started it (under Robolectric, which creates no content providers).
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // All-default settings; nothing is customised.
        return new Configuration.Builder().build();
    }

    private void applyTheme(boolean recreate) {
    }
}
