/*
 * Backs up and restores SharedPreferences files and SQLite databases as files in one folder.
 * savePreferences writes each value together with its Java type name, so restore can call the
 * matching put method. saveDatabase copies the database file byte for byte. restore walks the
 * folder, picks a handler by file suffix and stops at the first failure, reporting false.
 */
package backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import util.FileUtils;

/**
 * Writes preferences and databases into a backup folder, and reads them back.
 * A preferences file is saved as NAME.prefs (JSON: key to [type, value]); a database as NAME.db.
 */
public class BackupIo {

    private static final String PREFS = ".prefs";
    private static final String DATABASE = ".db";

    public static boolean createDir(Context context, File dir) {
        return dir.exists() || dir.mkdirs();
    }

    public static boolean savePreferences(Context context, File dir, String name) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> entry : context.getSharedPreferences(
                    name, Context.MODE_PRIVATE).getAll().entrySet()) {
                Object value = entry.getValue();
                // Each key maps to [type, value]. For example, a Long 5 under count becomes
                // "count":["Long",5]. A string set becomes a JSON array, and its type name is that
                // of the Set class getAll returned.
                json.put(entry.getKey(), new JSONArray().put(value.getClass().getSimpleName())
                        .put(value instanceof Set ? new JSONArray((Set<?>) value) : value));
            }
            Files.write(new File(dir, name + PREFS).toPath(),
                    json.toString().getBytes(StandardCharsets.UTF_8));
            // The whole file is written in one go; any exception, such as a failing write, gives
            // false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveDatabase(Context context, File dir, SQLiteOpenHelper helper) {
        // Opening through the helper creates or upgrades the database if needed, so the file
        // exists; closing it before the copy releases the connection.
        helper.getReadableDatabase().close();
        try (InputStream input = new FileInputStream(
                context.getDatabasePath(helper.getDatabaseName()));
                OutputStream output = new FileOutputStream(
                        new File(dir, helper.getDatabaseName() + DATABASE))) {
            FileUtils.copy(input, output);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Puts back every preferences file and database of a backup folder.
     */
    public static boolean restore(Context context, File dir) {
        File[] files = dir.listFiles();
        // Null when the folder is missing or is not a directory.
        if (files == null) {
            return false;
        }

        try {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(PREFS)) {
                    // The name without .prefs is the preferences file; for example settings.prefs
                    // restores settings.
                    restorePreferences(context.getSharedPreferences(
                            name.substring(0, name.length() - PREFS.length()),
                            Context.MODE_PRIVATE), file);
                } else if (name.endsWith(DATABASE)) {
                    // Stripping .db gives back the helper's name, so notes.db.db becomes notes.db.
                    // Files with any other suffix are skipped.
                    File database = context.getDatabasePath(
                            name.substring(0, name.length() - DATABASE.length()));
                    // The parent folder may not exist yet, so it is created first.
                    database.getParentFile().mkdirs();
                    try (InputStream input = new FileInputStream(file);
                            OutputStream output = new FileOutputStream(database)) {
                        FileUtils.copy(input, output);
                    }
                }
            }
            // A failure part way through leaves the files handled before it already restored.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void restorePreferences(SharedPreferences preferences, File file)
            throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8));
        // clear drops keys that are not in the backup; the editor applies it before the puts,
        // whatever the call order.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray entry = json.getJSONArray(key);
            switch (entry.getString(0)) {
                case "Boolean":
                    editor.putBoolean(key, entry.getBoolean(1));
                    break;
                case "Integer":
                    editor.putInt(key, entry.getInt(1));
                    break;
                case "Long":
                    editor.putLong(key, entry.getLong(1));
                    break;
                case "Float":
                    // JSON holds the number as a double, so it is narrowed back to a float.
                    editor.putFloat(key, (float) entry.getDouble(1));
                    break;
                case "String":
                    editor.putString(key, entry.getString(1));
                    break;
                // Any other type name is taken to be a string set.
                default:
                    Set<String> set = new HashSet<>();
                    JSONArray values = entry.getJSONArray(1);
                    for (int i = 0; i < values.length(); i++) {
                        set.add(values.getString(i));
                    }
                    editor.putStringSet(key, set);
                    break;
            }
        }
        // commit writes synchronously, so the values are stored by the time restore returns.
        editor.commit();
    }
}
