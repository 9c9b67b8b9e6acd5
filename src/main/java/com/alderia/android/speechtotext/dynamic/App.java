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



    @Override
    protected void g() {
        ThemeUtil.init();
        applyTheme(true);
    }

    @Override
    protected void i() {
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
        BackupManager.initializeInstance(a());
        NotificationHelper.initialize(a());
    }

    @Override
    protected boolean j() {
        return "-3".equals(ThemeUtil.getAltTheme());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        super.onSharedPreferenceChanged(sharedPreferences, s);
        if(CacheManager.isCacheKey(s)) {
            // Cache keys are not listened.
            return;
        }

        switch(s) {
            case "pref_settings_app_theme":
                if(ThemeUtil.getThemeMode() == -2) {
                    p0(false);
                }
                break;
            case "pref_settings_app_theme_day":
                // Only to get the latest day theme.
                if(ThemeUtil.getThemeMode() == 2) {
                    p0(false);
                }
                break;
            case "pref_settings_app_theme_night":
                // Only to get the latest night theme.
                if(ThemeUtil.getThemeMode() == 3) {
                    p0(false);
                }
                break;
            case "pref_settings_app_theme_alt":
                AppSettings.getInstance().setAlternate(j());
                p0(false);
                break;
            case "pref_settings_app_theme_night_alt":
                // Only to get the latest night alt theme.
                p0(false);
                break;
            case "pref_settings_app_theme_dynamic_color":
            case "pref_feature_dynamic_color":
            case "pref_settings_locale":
                // Dynamic color or locale has been updated.
                AppSettings.getInstance().refresh(true, true);
                break;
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

    @Override
    public void a0(boolean coloring, boolean recreate) {
        super.a0(coloring, recreate);

        if (coloring) {
            PermissionManager.getInstance().update(a());
            BackupManager.getInstance().setContext(a());

            NotificationHelper.getInstance().setContext(a());
            NotificationHelper.getInstance().refresh();
        }

        applyTheme(recreate);
    }

    @Override
    public void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);
        CacheManager.initializeInstance(base);
    }

    @Override
    public void m0(boolean animate) {
        if(ThemeUtil.isSystemAmoled()) AppSettings.getInstance().refresh(false, true);
    }

    @Override
    public boolean o() {
        return false;
    }

    @Override
    public boolean C0(boolean dark) {
        return ThemeUtil.isDarkTheme(dark);
    }

    @Override
    public int u(int elevation) {
        switch (elevation) {
            case 10:
            case 1:
            case 3:
                return ThemeUtil.getPrimaryColor(elevation);
            default:
                return super.u(elevation);
        }
    }

    @Override
    public int H0(AppTheme<?> appTheme) {
        if (appTheme != null) {
            return ThemeUtil.getThemeStyleAlt(appTheme.getBackgroundColor(false,
                    false));
        }

        return ThemeUtil.getThemeStyleAlt(null);
    }

    @Override
    public void x0() {

    }

    @Override
    public AppTheme<?> x() {
        return ThemeUtil.getAppTheme();
    }

    @Override
    public boolean z0() {
        return ThemeUtil.isDynamicColorActive();
    }

    @Override
    public Locale D0() {
        return LocaleUtil.getLocale();
    }

    @Override
    public String[] X() {
        return LocaleUtil.getSupportedLocales();
    }

    @Override
    public void onBillingResponse(BillingResult billingResult) {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        PurchaseManager.getInstance().queryPurchases(Subscription.PRODUCTS);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
            List<Purchase> purchases) {
        PurchaseManager.getInstance().handlePurchases(billingResult, purchases);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetails) {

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
        return new Configuration.Builder().build();
    }

    private void applyTheme(boolean recreate) {
    }
}
