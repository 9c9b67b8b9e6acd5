/*
 * Holds the app's fixed colours and its default theme presets. Each colour is parsed once when the
 * class loads. Each preset is built with DynamicAppTheme and kept as a JSON string. The DEFAULT_*
 * fields only point at those strings, while the two *_ALT fields are short codes chosen from
 * BuildHelper checks.
 */
package app.settings;

import android.graphics.Color;

import com.pranavpandey.android.dynamic.support.model.DynamicAppTheme;

import util.BuildHelper;

/**
 * A utility class to manage the app theme constants.
 */
public class ThemeConstants {

    /**
     * Default primary blue.
     */
    public static final int PRIMARY_BLUE = Color.parseColor("#0E3CA0");
    public static final int LIGHT_GREY = Color.parseColor("#E0E0E0");
    public static final int DARK_GREY = Color.parseColor("#252525");
    public static final int LIGHT_SURFACE = Color.parseColor("#EBEBEB");
    public static final int DARK_SURFACE = Color.parseColor("#2E2E2E");

    /**
     * These are aliases, so changing PRIMARY_BLUE or AMBER also changes every preset built from
     * them.
     */
    public static final int PRIMARY_COLOR = PRIMARY_BLUE;
    public static final int DARK_PRIMARY = Color.parseColor("#252525");
    public static final int AMBER = Color.parseColor("#F3A809");
    public static final int ACCENT_COLOR = AMBER;

    public static final int PINK = Color.parseColor("#EC407A");
    public static final int PURPLE = Color.parseColor("#7E57C2");

    /**
     * Uses the primary colour for both the background and the primary slot, with type -4.
     */
    public static final String SYSTEM_THEME_JSON = new DynamicAppTheme()
            .setBackgroundColor(PRIMARY_COLOR, false)
            .setPrimaryColor(PRIMARY_COLOR, false)
            .setAccentColor(ACCENT_COLOR, false)
            .setErrorColor(PURPLE)
            .setCornerSize(12f)
            .setType(-4)
            .toJsonString();
    /**
     * The shape-only presets carry just a corner size and a type, with no colours. ThemeUtil
     * returns them while dynamic colour is active.
     */
    public static final String SYSTEM_THEME_SHAPE_JSON = new DynamicAppTheme()
            .setCornerSize(12f)
            .setType(-4)
            .toJsonString();
    public static final String LIGHT_THEME_JSON = new DynamicAppTheme()
            .setBackgroundColor(LIGHT_GREY, false)
            .setSurfaceColor(LIGHT_SURFACE, false)
            .setPrimaryColor(PRIMARY_COLOR, false)
            .setAccentColor(ACCENT_COLOR, false)
            .setErrorColor(PINK)
            .setCornerSize(12f)
            .setType(2)
            .toJsonString();
    public static final String LIGHT_THEME_SHAPE_JSON = new DynamicAppTheme()
            .setCornerSize(12f)
            .setType(2)
            .toJsonString();
    /**
     * Its primary slot is dark grey, while PRIMARY_COLOR is passed to setTintPrimaryColor.
     */
    public static final String DARK_THEME_JSON = new DynamicAppTheme()
            .setBackgroundColor(DARK_GREY, false)
            .setSurfaceColor(DARK_SURFACE, false)
            .setPrimaryColor(DARK_PRIMARY, false)
            .setTintPrimaryColor(PRIMARY_COLOR)
            .setAccentColor(ACCENT_COLOR, false)
            .setErrorColor(PURPLE)
            .setCornerSize(12f)
            .setType(3)
            .toJsonString();
    public static final String DARK_THEME_SHAPE_JSON = new DynamicAppTheme()
            .setCornerSize(12f)
            .setType(3)
            .toJsonString();

    /**
     * Default theme colors.
     */
    public static final String DEFAULT_THEME = SYSTEM_THEME_JSON;
    public static final String DEFAULT_THEME_SHAPE = SYSTEM_THEME_SHAPE_JSON;
    /**
     * Is "-3" when BuildHelper.supportsSystemTheme() is true, otherwise "2". ThemeUtil uses this
     * as the fallback for the stored alt theme, and isFollowSystem checks for "-3".
     */
    public static final String DEFAULT_THEME_ALT = BuildHelper.supportsSystemTheme()
            ? "-3" : "2";

    /**
     * Default theme colors for day.
     */
    public static final String DEFAULT_LIGHT_THEME = LIGHT_THEME_JSON;
    public static final String DEFAULT_LIGHT_THEME_SHAPE = LIGHT_THEME_SHAPE_JSON;

    /**
     * Default theme colors for night.
     */
    public static final String DEFAULT_DARK_THEME = DARK_THEME_JSON;
    public static final String DEFAULT_DARK_THEME_SHAPE = DARK_THEME_SHAPE_JSON;
    /**
     * Is "1" when BuildHelper.supportsDarkNightDefault() is true, otherwise "2".
     * ThemeUtil.isSystemAmoled compares the stored night value against "2".
     */
    public static final String DEFAULT_NIGHT_ALT = BuildHelper.supportsDarkNightDefault()
            ? "1" : "2";
}
