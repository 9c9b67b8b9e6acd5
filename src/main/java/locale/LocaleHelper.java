/*
 * Resolves locales: the current one from a context's resources, or one built from a stored tag,
 * where null or the marker value falls back to the system locale.
 */
package locale;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The value that stands for the system's locale.
     */
    public static final String LOCALE_SYSTEM = "ads_locale_system";

    /**
     * The locale that the context's resources use.
     */
    public static Locale getLocale(Context context) {
        return getLocale(context.getResources());
    }

    private static Locale getLocale(Resources resources) {
        // From Android N the configuration holds a locale list and its first entry is used; older
        // versions only have the single configuration locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? resources.getConfiguration().getLocales().get(0)
                : resources.getConfiguration().locale;
    }

    /**
     * A locale from a language tag such as "pt" or "zh_CN"; the system value gives the system's.
     */
    public static Locale toLocale(String tag) {
        if (tag == null || LOCALE_SYSTEM.equals(tag)) {
            return getLocale(Resources.getSystem());
        }

        // Splits on underscore, comma or hyphen and keeps at most language and country: "zh_CN"
        // gives zh and CN, and "en-US-x" drops the third part.
        String[] parts = tag.split("[_,-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
