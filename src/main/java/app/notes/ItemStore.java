/*
 * Keeps one folder of notes in SharedPreferences files named from getPrefsKey(). loadAll reads
 * every body, builds a Note per key and fills the date, title, tint and views from the other files
 * through the load methods, falling back to the Note's own defaults. save and remove go the other
 * way through the save methods, where a null value deletes that entry instead of storing it. The
 * folder's custom name lives in a "folders" file shared by all stores, keyed by each store's prefs
 * key. Every write is committed synchronously.
 */
package app.notes;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.settings.BackupManager;
import cache.CacheManager;
import theme.AppSettings;
import app.color.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/*
 * A wrapper on the shared preference
 */
public abstract class ItemStore {

    /**
     * Each note is spread over several files under its note key. The body goes in getPrefsKey().
     * Title, color, views and created dates go in files named from that key. Folder names go in a
     * file shared by every store.
     */
    private final Context context;
    /**
     * Maps note key to body text. loadAll casts each value to String, so only strings may be
     * written here.
     */
    private final SharedPreferences notePrefs;
    private final SharedPreferences folderPrefs;
    private final SharedPreferences createdPrefs;
    private final SharedPreferences titlePrefs;
    private final SharedPreferences colorPrefs;
    private final SharedPreferences viewPrefs;

    /**
     * The constructor calls getPrefsKey and the other name methods while the superclass is being
     * built, so a subclass override runs before its own fields are set and must return a value
     * that does not depend on them.
     */
    public ItemStore(Context context) {

        this.context = context;
        this.notePrefs = context.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE);
        this.folderPrefs = context.getSharedPreferences("folders", Context.MODE_PRIVATE);
        // Unlike the titles, colors and views files, this name is built inline, so a subclass
        // cannot rename the created-date file.
        this.createdPrefs = context.getSharedPreferences(getPrefsKey() + "_created", Context.MODE_PRIVATE);
        this.titlePrefs = context.getSharedPreferences(getTitlesPrefsName(), Context.MODE_PRIVATE);
        this.colorPrefs = context.getSharedPreferences(getColorPrefsName(), Context.MODE_PRIVATE);
        this.viewPrefs = context.getSharedPreferences(getViewsPrefsName(), Context.MODE_PRIVATE);
    }

    private Context getContext() {

        return context;
    }

    /**
     * Static and store-independent: it drops entries from CacheManager only and does not touch any
     * SharedPreferences file.
     */
    public static void clearCaches() {

        CacheManager.getInstance().clear();

        for (String key : BackupManager.folderKeys) {

            CacheManager.getInstance().remove(key);
        }

        for (String key : BackupManager.createdKeys) {
            CacheManager.getInstance().remove(key);
        }


        for (String key : BackupManager.titleKeys) {
            CacheManager.getInstance().remove(key);
        }

        for (String key : BackupManager.colorKeys) {
            CacheManager.getInstance().remove(key);
        }

        for (String key : BackupManager.viewKeys) {
            CacheManager.getInstance().remove(key);
        }
    }

    /**
     * Must differ between stores, since it names the body file, prefixes the companion files and
     * is the entry key in the shared folders file.
     */
    public abstract String getPrefsKey();

    public abstract int getNameResId();

    public String getTitlesPrefsName() {

        return getPrefsKey() + "_titles";
    }

    public String getViewsPrefsName() {

        return getPrefsKey() + "_views";
    }

    /**
     * Plain stores are always enabled; ConditionalStore overrides this.
     */
    public boolean isEnabled() {

        return true;
    }

    /**
     * Clears only the body, title and color files; created dates and view counts stay in their
     * files. Returns true whatever the commits report.
     */
    public boolean clearAll() {

        notePrefs.edit().clear().commit();
        titlePrefs.edit().clear().commit();
        colorPrefs.edit().clear().commit();
        return true;
    }

    public List<Note> loadAll() {

        Map<String, ?> allItems = notePrefs.getAll();
        // Copying the keys into a TreeSet sorts notes by key string, not by a parsed date.
        Set<String> ids = new TreeSet<>(allItems.keySet());

        List<Note> notes = new ArrayList<>();

        for (String key : ids) {

            // A fresh Note has a null date and a tint of -3. Once the key is set, getDate falls
            // back to the key, so a note with no stored created entry gets its key as its date.
            Note note = new Note();
            note.setKey(key);
            note.setDate(loadDate(note));
            note.setTitle(loadTitle(note));
            note.setBody((String) allItems.get(key));
            note.setTint(loadTint(note));
            // The accent is derived from the tint on every load and is never stored.
            note.setAccent(resolveTint(note.getTint()));
            note.setViews(loadViews(note));
            notes.add(note);
        }

        return notes;
    }

    public String loadDate(Note note) {

        if (!createdPrefs.contains(note.getKey())) {

            return note.getDate();
        }

        return createdPrefs.getString(note.getKey(), note.getDate());
    }

    /**
     * A missing entry gives getDefaultTitle(), which is null for Note.
     */
    public String loadTitle(Note note) {

        if (!titlePrefs.contains(note.getKey())) {

            return note.getDefaultTitle();
        }

        return titlePrefs.getString(note.getKey(), note.getTitle());
    }

    public Integer loadTint(Note note) {

        // When note colors are off, the stored color is ignored but kept, so turning the setting
        // back on restores it.
        if (!BackupManager.getInstance().isNoteColorEnabled() || !colorPrefs.contains(note.getKey())) {

            return note.getDefaultTint();
        }

        return colorPrefs.getInt(note.getKey(), note.getTint());
    }

    public int getSurfaceColor() {

        return AppSettings.getInstance().getTheme().getSurfaceColor();
    }

    /**
     * A null tint or -3 means no custom color, and the theme's surface color is used instead. The
     * chosen color is then passed to ColorUtil with the theme background and its background-aware
     * flag.
     */
    public Integer resolveTint(Integer color) {


        if (color == null || color == -3) {
            color = getSurfaceColor();
        }

        return ColorUtil.resolveColor(AppSettings.getInstance().getTheme().getBackgroundColor(), color, color,
                AppSettings.getInstance().getTheme().isBackgroundAware());
    }

    /**
     * A missing entry falls back to note.getViews(), which is "0" for a fresh note.
     */
    public String loadViews(Note note) {

        if (!viewPrefs.contains(note.getKey())) {

            return note.getViews();
        }

        return viewPrefs.getString(note.getKey(), note.getViews());
    }

    public String getDefaultName() {

        return getContext().getString(getNameResId());
    }

    public String getColorPrefsName() {

        return getPrefsKey() + "_colors";
    }

    /*
     * Handle the folder name
     */

    public String getFolderName() {

        // With renaming off, a saved custom name is ignored but not deleted.
        if (!BackupManager.getInstance().isRenameFoldersEnabled()) {

            return getDefaultName();
        }

        return folderPrefs.getString(getPrefsKey(), getDefaultName());
    }

    /**
     * Each companion value is committed by its own save call before the body editor commits.
     * Values come through the Note getters: an empty title reads as null and is removed, a null
     * tint is removed, and views read as "0" when unset, so views are always written. The method
     * always returns true.
     */
    public boolean save(Note note) {

        SharedPreferences.Editor editor = notePrefs.edit();
        editor.putString(note.getKey(), note.getBody());
        saveDate(note, note.getDate());
        saveTitle(note, note.getTitle());
        saveTint(note, note.getTint());
        saveViews(note, note.getViews());
        editor.commit();

        return true;
    }

    /*
     * Remove an item from the collection
     */
    public boolean remove(Note note) {

        return remove(note, true);
    }

    /**
     * Nothing happens unless the body entry exists. With complete false, the date, title, tint and
     * views entries are kept. The method returns true even when nothing was removed.
     */
    public boolean remove(Note note, boolean complete) {

        if (notePrefs.contains(note.getKey())) {

            notePrefs.edit().remove(note.getKey()).commit();

            if (complete) {

                saveDate(note, null);
                saveTitle(note, null);
                saveTint(note, null);
                saveViews(note, null);
            }
        }

        return true;
    }


    /**
     * Removing the entry makes loadTint fall back to the default tint of -3.
     */
    public void saveTint(Note note, Integer tint) {

        if (tint == null) {

            colorPrefs.edit().remove(note.getKey()).commit();

        } else {

            colorPrefs.edit().putInt(note.getKey(), tint).commit();
        }
    }

    public void saveDate(Note note, String date) {

        if (date == null) {

            createdPrefs.edit().remove(note.getKey()).commit();

        } else {

            createdPrefs.edit().putString(note.getKey(), date).commit();
        }
    }

    /**
     * A null or empty name deletes the entry, so getFolderName goes back to the resource-based
     * default.
     */
    public void saveFolderName(String folderName) {

        if (!TextUtils.isEmpty(folderName)) {

            folderPrefs.edit().putString(getPrefsKey(), folderName).commit();

        } else {

            folderPrefs.edit().remove(getPrefsKey()).commit();
        }
    }

    public void saveTitle(Note note, String title) {

        if (title == null) {

            titlePrefs.edit().remove(note.getKey()).commit();

        } else {

            titlePrefs.edit().putString(note.getKey(), title).commit();
        }
    }

    public void saveViews(Note note, String views) {

        if (views == null) {

            viewPrefs.edit().remove(note.getKey()).commit();

        } else {

            viewPrefs.edit().putString(note.getKey(), views).commit();
        }
    }

}
