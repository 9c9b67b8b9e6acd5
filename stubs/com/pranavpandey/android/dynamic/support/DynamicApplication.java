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

        g();
        i();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        apply();
        a0(true, false);
    }

    /**
     * The application context.
     */
    public Context a() {
        return this;
    }

    /**
     * Applies the theme and the locale again, then tells the app.
     */
    public void p0(boolean recreate) {
        apply();
        a0(false, recreate);
    }

    private void apply() {
        setTheme(H0(x()));
        Locale locale = D0();
        if (locale != null) {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /** Initialises the theme. */
    protected void g() {
    }

    /** Initialises the app. */
    protected void i() {
    }

    /** Whether the alternate (system following) theme is used. */
    protected boolean j() {
        return false;
    }

    /** The theme or the locale changed. */
    public void a0(boolean coloring, boolean recreate) {
    }

    /** The system theme changed. */
    public void m0(boolean animate) {
    }

    public boolean o() {
        return false;
    }

    /** Whether the dark theme is on. */
    public boolean C0(boolean dark) {
        return dark;
    }

    /** The default colour for a colour key. */
    public int u(int key) {
        return 0;
    }

    /** The theme style for a theme. */
    public int H0(AppTheme<?> appTheme) {
        return 0;
    }

    public void x0() {
    }

    /** The app's theme. */
    public AppTheme<?> x() {
        return null;
    }

    /** Whether dynamic colours are used. */
    public boolean z0() {
        return false;
    }

    /** The app's locale. */
    public Locale D0() {
        return null;
    }

    /** The locales the app supports. */
    public String[] X() {
        return null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
