package app.settings;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.pranavpandey.android.dynamic.support.model.DynamicAppTheme;
import com.alderia.android.speechtotext.R;

import app.color.ColorUtil;
import cache.CacheManager;
import theme.AppSettings;
import utils.DarkUtils;

/**
 * A utility class to manage the app theme.
 */
public class ThemeUtil {

    /**
     * Does nothing.
     */
    public static void init() {
    }

    /**
     * Get the app theme for following the current theme mode.
     *
     * @return The app theme according to the theme mode.
     */
    public static DynamicAppTheme getAppTheme() {
        // Always resolves the night-aware selection against the current theme mode.
        return ColorUtil.resolveTheme(getThemeByMode(true), getThemeMode());
    }

    /**
     * Get the app theme for the specified mode.
     *
     * @param night {@code true} to follow the night theme.
     *
     * @return The app theme for the specified mode.
     */
    public static DynamicAppTheme getThemeByMode(boolean night) {
        return AppSettings.getInstance().parseTheme(getThemeJson(night));
    }

    /**
     * Get the app theme (day and night).
     *
     * @return The app theme (day and night).
     */
    public static String getAltTheme() {
        String defaultTheme = ThemeConstants.DEFAULT_THEME_ALT;
        String theme = CacheManager.getInstance()
                .getString("pref_settings_app_theme_alt", defaultTheme);

        // The cache may still return null; falling back keeps callers from ever getting null.
        return theme != null ? theme : defaultTheme;
    }

    /**
     * Get the day theme name.
     *
     * @return The day theme name.
     */
    public static String getDayThemeName() {
        // While dynamic colors are active, the stored choice is ignored and the color-free shape
        // JSON is returned.
        if (isDynamicColorActive()) {
            return ThemeConstants.DEFAULT_LIGHT_THEME_SHAPE;
        }

        return CacheManager.getInstance()
                .getString("pref_settings_app_theme_day",
                        ThemeConstants.DEFAULT_LIGHT_THEME);
    }

    /**
     * Get the night AMOLED theme name.
     *
     * @return The night AMOLED theme name.
     */
    public static String getNightAltThemeName() {
        return CacheManager.getInstance()
                .getString("pref_settings_app_theme_night_alt",
                        ThemeConstants.DEFAULT_NIGHT_ALT);
    }

    /**
     * Get the night theme name.
     *
     * @return The night theme name.
     */
    public static String getNightThemeName() {
        if (isDynamicColorActive()) {
            return ThemeConstants.DEFAULT_DARK_THEME_SHAPE;
        }

        return CacheManager.getInstance()
                .getString("pref_settings_app_theme_night",
                        ThemeConstants.DEFAULT_DARK_THEME);
    }

    /**
     * Get the selected theme name.
     *
     * @return The selected theme name.
     */
    public static String getThemeName() {
        if (isDynamicColorActive()) {
            return ThemeConstants.DEFAULT_THEME_SHAPE;
        }

        return CacheManager.getInstance()
                .getString("pref_settings_app_theme",
                        ThemeConstants.DEFAULT_THEME);
    }

    /**
     * Get the default theme color for the specified color type.
     *
     * @param colorType The color type to get the color.
     *
     * @return The default theme color for the specified color type.
     */
    public static int getDefaultColor(int colorType) {
        // Type 2 and any unknown type share this branch. The color then follows the mode: 2 gives
        // light grey, 3 gives dark grey, and anything else gives primary blue.
        switch (colorType) {
            case 2:
            default:
                switch (getThemeMode()) {
                    case 2:
                        return ThemeConstants.LIGHT_GREY;
                    case 3:
                        return ThemeConstants.DARK_GREY;
                    default:
                        return ThemeConstants.PRIMARY_BLUE;
                }
            case 1:
                // Mode 3 gets DARK_PRIMARY; every other mode gets PRIMARY_COLOR.
                return getThemeMode() != 3
                        ? ThemeConstants.PRIMARY_COLOR
                        : ThemeConstants.DARK_PRIMARY;
            case 3:
                return getThemeMode() != 3
                        ? ThemeConstants.AMBER
                        : ThemeConstants.ACCENT_COLOR;
        }
    }

    /**
     * Get the theme style according to the night mode state.
     *
     * @param nightMode Night mode state.
     *
     * @return The theme style according to the night mode state.
     */
    @StyleRes
    public static int getThemeStyle(@Nullable Integer nightMode) {
        // A given night mode overrides the stored theme mode.
        if (nightMode != null) {
            if (!DarkUtils.isDark(nightMode)) {
                return R.style.AppTheme_NoActionBar;
            } else {
                // When dark, an alt theme of "-2" selects the AMOLED style.
                return "-2".equals(getAltTheme())
                        ? R.style.AppTheme_NoActionBar_Dark_Amoled
                        : R.style.AppTheme_NoActionBar_Dark;
            }
        }

        // Without a night mode, any mode other than 2 or 3 falls through to the AMOLED style.
        switch (getThemeMode()) {
            case 2:
                return R.style.AppTheme_NoActionBar;
            case 3:
                return R.style.AppTheme_NoActionBar_Dark;
            default:
                return R.style.AppTheme_NoActionBar_Dark_Amoled;
        }
    }

    /**
     * Get the theme for the specified mode.
     *
     * @param night {@code true} to follow the night theme.
     *
     * @return The theme for the specified mode.
     */
    public static String getThemeJson(boolean night) {
        String theme = null;

        // With night set, the stored theme is picked by mode: 2 gives the day theme, 3 the night
        // theme, and others the main theme. Without night, it is always the main theme.
        if (night) {
            switch (getThemeMode()) {
                case 2:
                    theme = getDayThemeName();
                    break;
                case 3:
                    theme = getNightThemeName();
                    break;
                default:
                    theme = getThemeName();
                    break;
            }
        } else {
            theme = getThemeName();
        }

        // Guarantees non-null JSON by falling back to SYSTEM_THEME_JSON.
        if (theme == null) {
            theme = ThemeConstants.SYSTEM_THEME_JSON;
        }

        return theme;
    }

    /**
     * Get the theme style according to the night mode state and follows
     * the specified theme if valid.
     *
     * @param nightMode Night mode state.
     *
     * @return The theme style according to the night mode state.
     */
    @StyleRes
    public static int getThemeStyleAlt(@Nullable Integer nightMode) {
        // Same structure as getThemeStyle, but it returns the Alt styles.
        if (nightMode != null) {
            if (!DarkUtils.isDark(nightMode)) {
                return R.style.AppTheme_NoActionBar_Alt;
            } else {
                return "-2".equals(getAltTheme())
                        ? R.style.AppTheme_NoActionBar_Dark_Alt_Amoled
                        : R.style.AppTheme_NoActionBar_Dark_Alt;
            }
        }

        switch (getThemeMode()) {
            case 2:
                return R.style.AppTheme_NoActionBar_Alt;
            case 3:
                return R.style.AppTheme_NoActionBar_Dark_Alt;
            default:
                return R.style.AppTheme_NoActionBar_Dark_Alt_Amoled;
        }
    }

    /**
     * Get the theme mode.
     *
     * @return The theme mode.
     */
    public static int getThemeMode() {
        // Both names are read from the cache on every call, so the mode follows the latest saved
        // values.
        return AppSettings.getInstance().getThemeMode(getAltTheme(),
                getNightAltThemeName(), false);
    }

    /**
     * Whether to use dynamic colors from the system.
     *
     * @return Is dynamic color enabled.
     */
    public static boolean isDynamicColorEnabled() {
        return CacheManager.getInstance().getBoolean("pref_settings_app_theme_dynamic_color", false);
    }

    /**
     * Checks if the {@link #getAltTheme()} is same as the system.
     *
     * @return {@code true} if the {@link #getAltTheme()} is same as the system.
     */
    public static boolean isFollowSystem() {
        // "-3" is the value DEFAULT_THEME_ALT takes when BuildHelper.supportsSystemTheme() is
        // true.
        return "-3".equals(getAltTheme());
    }

    /**
     * Whether to follow the system and AMOLED theme is enabled.
     *
     * @return {@code true} if the system dark theme is AMOLED theme.
     */
    public static boolean isSystemAmoled() {
        // True only when following the system and the night alt name is "2".
        return isFollowSystem() && "2".equals(getNightAltThemeName());
    }

    /**
     * Whether to dynamic colors active.
     *
     * @return Is dynamic color active.
     */
    public static boolean isDynamicColorActive() {
        // Both flags default to false, so dynamic colors stay off until the feature flag and the
        // user preference are both saved as true.
        return isDynamicColorFeature() && isDynamicColorEnabled();
    }

    /**
     * Whether the dynamic color feature is available and enabled.
     *
     * @return {@code true} if the dynamic color feature is available and enabled.
     */
    public static boolean isDynamicColorFeature() {
        return CacheManager.getInstance()
                .getBoolean("pref_feature_dynamic_color", false);
    }

    /**
     * Checks whether the provided {@code night} value fulfills the dark preference.
     *
     * @param night {@code true} to get the dark theme status for the night theme.
     *
     * @return Whether the provided {@code night} value fulfills the dark preference.
     */
    public static boolean isDarkTheme(boolean night) {
        return AppSettings.getInstance().isDarkTheme(getAltTheme(), getNightAltThemeName(), night);
    }

    /**
     * Set the app theme.
     *
     * @param name The theme name to be set.
     */
    public static void setAltTheme(String name) {
        // Read back by getAltTheme, which drives getThemeMode, the style lookups and
        // isFollowSystem.
        CacheManager.getInstance().save("pref_settings_app_theme_alt", name);
    }

    /**
     * Whether to use dynamic colors from the system.
     *
     * @param enabled {@code true} to enable dynamic color.
     */
    public static void setDynamicColorEnabled(boolean enabled) {
        CacheManager.getInstance().save("pref_settings_app_theme_dynamic_color", enabled);
    }

    /**
     * Set the night AMOLED theme name.
     *
     * @param name The theme name to be set.
     */
    public static void setNightAltTheme(String name) {
        CacheManager.getInstance().save("pref_settings_app_theme_night_alt", name);
    }

    /**
     * Set the dynamic color feature flag.
     *
     * @param enabled {@code true} to enable dynamic color.
     */
    public static void setDynamicColorFeature(boolean enabled) {
        // Gates isDynamicColorActive together with the user preference saved by
        // setDynamicColorEnabled.
        CacheManager.getInstance().save("pref_feature_dynamic_color", enabled);
    }
}
