/*
 * A process-wide singleton over SharedPreferences that is set up once with a context. Plain string
 * and boolean settings go to the default preferences. The file-based methods read, write and clear
 * named private preference files. Writes use apply, while the two clear methods commit
 * synchronously.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The app's preferences: settings in the default preferences, and other values in named
 * preference files.
 */
public class CacheManager {

    /**
     * getInstance returns null-free results only after initializeInstance has run with a non-null
     * context.
     */
    private static CacheManager instance;

    private final Context context;

    private CacheManager(Context context) {
        // The application context is kept where one exists, so the singleton does not keep a
        // screen alive.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Each new application (one per test under Robolectric) gets an instance on its own context.
     */
    public static synchronized void initializeInstance(Context context) {
        // A null context is ignored and the previous instance stays. Each non-null call replaces
        // the instance.
        if (context != null) {
            instance = new CacheManager(context);
        }
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            // Any use before initialization fails here instead of later with a null pointer.
            throw new IllegalStateException("CacheManager is not initialized.");
        }

        return instance;
    }

    public static boolean isEmpty(String key) {
        return TextUtils.isEmpty(key);
    }

    /**
     * A cleared file sends no key: it names no setting.
     */
    public static boolean isNullKey(String key) {
        return isEmpty(key);
    }

    public String getPreferencesName() {
        // This matches the file name that PreferenceManager uses for the default preferences: the
        // package name followed by _preferences.
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences getPreferences(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key, String value) {
        return getPreferences().getString(key, value);
    }

    public boolean getBoolean(String key, boolean value) {
        return getPreferences().getBoolean(key, value);
    }

    public String loadString(String key, String value) {
        return getString(key, value);
    }

    public boolean loadBoolean(String key, boolean value) {
        return getBoolean(key, value);
    }

    public void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background. The boolean and
        // per-file savers below work the same way.
        getPreferences().edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public long loadLong(String file, String key, long value) {
        // The named file is opened private to the app, and the default value is returned when the
        // key is absent.
        return getPreferences(file).getLong(key, value);
    }

    public int loadInt(String file, String key, int value) {
        return getPreferences(file).getInt(key, value);
    }

    public boolean loadBoolean(String file, String key, boolean value) {
        return getPreferences(file).getBoolean(key, value);
    }

    public void saveLong(String file, String key, long value) {
        getPreferences(file).edit().putLong(key, value).apply();
    }

    public void saveInt(String file, String key, int value) {
        getPreferences(file).edit().putInt(key, value).apply();
    }

    public void saveBoolean(String file, String key, boolean value) {
        getPreferences(file).edit().putBoolean(key, value).apply();
    }

    public void delete(String file, String key) {
        getPreferences(file).edit().remove(key).apply();
    }

    /**
     * Clears the settings.
     */
    public void clear() {
        // commit writes synchronously, so the preferences are empty on disk when this returns.
        getPreferences().edit().clear().commit();
    }

    /**
     * Clears a preference file.
     */
    public void remove(String file) {
        getPreferences(file).edit().clear().commit();
    }
}
