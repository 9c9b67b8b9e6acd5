/*
 * A process-wide holder whose theme getters read ThemeUtil's app theme on every call, so nothing
 * about the theme is cached here. It also resolves stored theme-mode strings and sets the default
 * locale on refresh.
 */
package theme;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.pranavpandey.android.dynamic.support.model.DynamicAppTheme;

import app.settings.LocaleUtil;
import app.settings.ThemeUtil;

import java.util.Locale;

/**
 * The theme the app shows now, and how the stored theme choices resolve.
 */
public class AppSettings {

    private static AppSettings instance;

    private boolean alternate;
    private boolean restartPending;
    private String state;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }

        return instance;
    }

    public DynamicAppTheme getTheme() {
        return ThemeUtil.getAppTheme();
    }

    public DynamicAppTheme getCurrentTheme() {
        return getTheme();
    }

    public DynamicAppTheme parseTheme(String json) {
        return new DynamicAppTheme(json);
    }

    /**
     * The mode of the alternate theme name: "-3" follows the system's night mode (3 at night,
     * else 2); other names are their mode.
     */
    public int getThemeMode(String alt, String nightAlt, boolean night) {
        int mode;
        // Examples: "1" gives 1; null or "abc" gives 2; "-3" gives 3 when night is true or the
        // system reports night mode, else 2.
        try {
            mode = Integer.parseInt(alt);
        } catch (NumberFormatException | NullPointerException e) {
            mode = 2;
        }

        if (mode == -3) {
            // Either the caller's night flag or the night bit of the system configuration is
            // enough to pick 3.
            mode = night || (Resources.getSystem().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? 3 : 2;
        }

        return mode;
    }

    public boolean isDarkTheme(String alt, String nightAlt, boolean night) {
        // True only for mode 3, so a "-3" name is dark whenever night mode is in effect.
        return getThemeMode(alt, nightAlt, night) == 3;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    /**
     * The theme is read from the settings each time; the locale is made the default.
     */
    public void refresh(boolean locale, boolean recreate) {
        if (locale) {
            // Only the default locale changes; with locale false the call does nothing.
            Locale.setDefault(LocaleUtil.getLocale());
        }
    }

    public String getState() {
        // Serialises the theme in use now to JSON, read fresh from ThemeUtil.
        return getTheme().toJsonString();
    }

    public void saveState(String state) {
        this.state = state;
    }

    public void setRestartPending(boolean restartPending) {
        this.restartPending = restartPending;
    }
}
