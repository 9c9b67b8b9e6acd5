/*
 * Reads and writes the app's locale preference, stored under the key "pref_settings_locale" with
 * "ads_locale_system" as the default when nothing has been saved. getLanguageTag returns the
 * stored code and can add a fixed country to it, getLocale turns the stored code into a Locale
 * through LocaleHelper, and setLanguage writes the value back under the same key.
 */
package app.settings;

import java.util.Locale;

import locale.LocaleHelper;
import cache.CacheManager;

/**
 * Helper class to manage {@link Locale}s.
 */

public class LocaleUtil {

    /**
     * Get the locale.
     *
     * @return The locale.
     */
    public static Locale getLocale() {
        // Passes false, so the stored code, or the default when nothing is saved, reaches
        // LocaleHelper.toLocale with no country added.
        return LocaleHelper.toLocale(getLanguageTag(false));
    }

    /**
     * Get the language tag.
     *
     * @param country {@code true} to append the country code.
     *
     * @return The language tag.
     */
    public static String getLanguageTag(boolean country) {
        String language = CacheManager.getInstance().getString("pref_settings_locale",
                "ads_locale_system");

        // The null check keeps the switch from running on a null string; a null value is returned
        // as it is.
        if (country && language != null) {
            // Adds the country after a comma, so "pt" becomes "pt,BR" and "en" becomes "en,US";
            // any other code, the default included, is returned unchanged.
            switch (language) {
                case "ar":
                    language += ",SA";
                    break;
                case "cs":
                    language += ",CZ";
                    break;
                case "de":
                    language += ",DE";
                    break;
                case "el":
                    language += ",GR";
                    break;
                case "en":
                    language += ",US";
                    break;
                case "es":
                    language += ",ES";
                    break;
                case "fr":
                    language += ",FR";
                    break;
                case "hu":
                    language += ",HU";
                    break;
                case "pl":
                    language += ",PL";
                    break;
                case "pt":
                    language += ",BR";
                    break;
                case "ru":
                    language += ",RU";
                    break;
                case "tr":
                    language += ",TR";
                    break;
            }
        }

        return language;
    }

    /**
     * Get the supported locales.
     *
     * @return The supported locales.
     */
    public static String[] getSupportedLocales() {
        // Fourteen entries. An empty country makes toString give only the language ("en"), while
        // the two Chinese entries give "zh_CN" and "zh_TW" with an underscore.
        return new String[] {
                new Locale("en", "").toString(),
                new Locale("ar", "").toString(),
                new Locale("cs", "").toString(),
                new Locale("de", "").toString(),
                new Locale("el", "").toString(),
                new Locale("es", "").toString(),
                new Locale("fr", "").toString(),
                new Locale("hu", "").toString(),
                new Locale("pl", "").toString(),
                new Locale("pt", "").toString(),
                new Locale("ru", "").toString(),
                new Locale("tr", "").toString(),
                new Locale("zh", "CN").toString(),
                new Locale("zh", "TW").toString()
        };
    }

    /**
     * Set the language.
     *
     * @param language The language.
     */
    public static void setLanguage(String language) {
        // Writes the same key that getLanguageTag reads, so later reads see the new value.
        CacheManager.getInstance().save("pref_settings_locale", language);
    }
}
