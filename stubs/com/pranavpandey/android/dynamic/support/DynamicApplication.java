/*
 * Stand-in for the vendor application base class of the Dynamic Support library (no registry
 * serves it). It runs the app's hooks in their order: the theme is initialised before the app,
 * the app before first use; it applies the app's theme and locale, and passes changes of the
 * app's preferences on to onSharedPreferenceChanged.
 */
package com.pranavpandey.android.dynamic.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

import theme.AppTheme;

public abstract class DynamicApplication extends Application
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate() {
        super.onCreate();

        onCustomiseTheme();
        onInitialize();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        apply();
        onDynamicChanged(true, false);
    }

    /**
     * The application context.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Applies the theme and the locale again, then tells the app.
     */
    public void onAutoThemeChanged(boolean recreate) {
        apply();
        onDynamicChanged(false, recreate);
    }

    private void apply() {
        setTheme(getThemeRes(getDynamicTheme()));
        Locale locale = getLocale();
        if (locale != null) {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /** Initialises the theme. */
    protected void onCustomiseTheme() {
    }

    /** Initialises the app. */
    protected void onInitialize() {
    }

    /** Whether the work that updates the auto (system following) theme is set up. */
    protected boolean onSetupDynamicWork() {
        return false;
    }

    /** The theme or the locale changed. */
    public void onDynamicChanged(boolean context, boolean recreate) {
    }

    /** The power save mode changed. */
    public void onPowerSaveModeChanged(boolean powerSaveMode) {
    }

    /** Whether the navigation bar takes the theme. */
    public boolean setNavigationBarTheme() {
        return false;
    }

    /** Whether the dark theme is on. */
    public boolean isNightMode(boolean dark) {
        return dark;
    }

    /** The default colour for a colour type. */
    public int getDefaultColor(int colorType) {
        return 0;
    }

    /** The theme style for a theme. */
    public int getThemeRes(AppTheme<?> appTheme) {
        return 0;
    }

    /** The navigation bar theme changed. */
    public void onNavigationBarThemeChanged() {
    }

    /** The app's theme. */
    public AppTheme<?> getDynamicTheme() {
        return null;
    }

    /** Whether dynamic colours are used. */
    public boolean isDynamicColor() {
        return false;
    }

    /** The app's locale. */
    public Locale getLocale() {
        return null;
    }

    /** The locales the app supports. */
    public String[] getSupportedLocales() {
        return null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
