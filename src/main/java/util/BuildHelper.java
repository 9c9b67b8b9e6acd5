/*
 * Compares the running SDK level with fixed version codes; each check is true on that version and
 * on every later one.
 */
package util;

import android.os.Build;

/**
 * What the device's Android version supports.
 */
public class BuildHelper {

    public static boolean isKitKatWatchOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean supportsSystemTheme() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean supportsDarkNightDefault() {
        // Shares the Android S threshold with supportsDynamicColor, so the two always answer
        // alike.
        return supportsDynamicColor();
    }

    public static boolean supportsDynamicColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean supportsPitchBlack() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
