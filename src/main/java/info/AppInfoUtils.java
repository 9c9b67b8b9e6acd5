/*
 * Reads the app's icon, label and version name from the package manager, using the given context's
 * own package.
 */
package info;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppInfoUtils {

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppVersion(Context context) {
        // Any failure, such as the package lookup throwing, yields null; flags 0 asks for no extra
        // package data.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static CharSequence getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}
