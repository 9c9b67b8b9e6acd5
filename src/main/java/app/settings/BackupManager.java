/*
 * Keeps app-wide note settings, checks purchased features, and writes and restores backup archives
 * through one instance held in a static field. initializeInstance must run before getInstance,
 * which otherwise throws. Settings go through CacheManager under fixed keys, with defaults applied
 * on read; feature checks ask PurchaseManager for a product by name. createBackup and
 * restoreBackup both close the note provider's database, stage files in a cache directory and
 * delete that directory whatever the outcome. The folder key lists name the per-folder preference
 * files that are copied into each backup alongside the main preferences and the database.
 */
package app.settings;

import util.BuildHelper;
import util.DateFormatter;
import util.FileUtils;

import cache.CacheManager;
import backup.BackupIo;
import purchase.PurchaseManager;
import permission.PermissionManager;
import notes.storage.NoteDatabaseHelper;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;
import app.notes.ItemStore;
import theme.AppSettings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class BackupManager {
    @SuppressLint("StaticFieldLeak")
    private static BackupManager instance;
    /**
     * The five lists hold the same 23 folder names in the same order, bare and with _created,
     * _titles, _colors and _views suffixes. createBackup passes each entry to
     * BackupIo.savePreferences in the slot where the main preferences name goes, so a folder
     * missing from one list is left out of backups for that kind of data.
     */
    public static final ArrayList<String> folderKeys = new ArrayList<>(Arrays.asList(
        "education", "priority", "home", "ideas",
        "interesting", "medical", "notes", "payments",
        "personal", "sound", "storage", "work",
        "trash", "events", "foods", "friends",
        "nature", "pets", "quotes", "sleep",
        "sports", "things", "travel"
    ));
    public static final ArrayList<String> createdKeys = new ArrayList<>(Arrays.asList(
        "education_created", "priority_created", "home_created", "ideas_created",
        "interesting_created", "medical_created", "notes_created", "payments_created",
        "personal_created", "sound_created", "storage_created", "work_created",
        "trash_created", "events_created", "foods_created", "friends_created",
        "nature_created", "pets_created", "quotes_created", "sleep_created",
        "sports_created", "things_created", "travel_created"
    ));
    public static final ArrayList<String> titleKeys = new ArrayList<>(Arrays.asList(
        "education_titles", "priority_titles", "home_titles", "ideas_titles",
        "interesting_titles", "medical_titles", "notes_titles", "payments_titles",
        "personal_titles", "sound_titles", "storage_titles", "work_titles",
        "trash_titles", "events_titles", "foods_titles", "friends_titles",
        "nature_titles", "pets_titles", "quotes_titles", "sleep_titles",
        "sports_titles", "things_titles", "travel_titles"
    ));
    public static final ArrayList<String> colorKeys = new ArrayList<>(Arrays.asList(
        "education_colors", "priority_colors", "home_colors", "ideas_colors",
        "interesting_colors", "medical_colors", "notes_colors", "payments_colors",
        "personal_colors", "sound_colors", "storage_colors", "work_colors",
        "trash_colors", "events_colors", "foods_colors", "friends_colors",
        "nature_colors", "pets_colors", "quotes_colors", "sleep_colors",
        "sports_colors", "things_colors", "travel_colors"
    ));
    public static final ArrayList<String> viewKeys = new ArrayList<>(Arrays.asList(
        "education_views", "priority_views", "home_views", "ideas_views",
        "interesting_views", "medical_views", "notes_views", "payments_views",
        "personal_views", "sound_views", "storage_views", "work_views",
        "trash_views", "events_views", "foods_views", "friends_views",
        "nature_views", "pets_views", "quotes_views", "sleep_views",
        "sports_views", "things_views", "travel_views"
    ));

    /**
     * Shared by formatSize, which parses what it formats, so the decimal point is fixed rather
     * than the device's. The rounding mode is set when the instance is built, which always
     * happens before formatSize can run.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.0",
            DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Replaceable through setContext; every backup, file-type and restart call uses whichever
     * context was set last.
     */
    private Context context;

    private BackupManager(Context context) {
        this.context = context;

        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public static synchronized BackupManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(BackupManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * A null context throws at once. Once an instance exists, later calls keep it and ignore the
     * new context, so setContext is the way to swap it.
     */
    public static synchronized void initializeInstance(Context context) {
        if (context == null) {
            throw new NullPointerException(Context.class.getSimpleName() + " should not be null.");
        } else if (instance == null) {
            instance = new BackupManager(context);
        }
    }

    public void setAppAdsNotice(boolean appAdsNotice) {
        CacheManager.getInstance().save("pref_app_ads_notice", appAdsNotice);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEditorNotice(boolean editorNotice) {
        CacheManager.getInstance().save("pref_editor_notice", editorNotice);
    }

    public void setEditorFormatTrial(boolean editorFormatTrial) {
        CacheManager.getInstance().save("pref_editor_format_trial", editorFormatTrial);
    }

    public void setNotesLayout(String notesLayout) {
        CacheManager.getInstance().save("pref_settings_notes_layout", notesLayout);
    }

    public void setNotesSort(String notesSort) {
        CacheManager.getInstance().save("pref_settings_notes_sort", notesSort);
    }

    public void setNotesSortDate(String notesSortDate) {
        CacheManager.getInstance().save("pref_settings_notes_sort_date", notesSortDate);
    }

    /**
     * Any stored value other than "1" flips to "1", so "3" becomes "1". A missing value is read as
     * the default "1" and becomes "2".
     */
    public void toggleNotesLayout() {
        setNotesLayout("1".equals(getNotesLayout())
                ? "2"
                : "1");
    }

    /**
     * A backup is recognised by the custom MIME type or by octet-stream, each checked with the
     * .eznotes extension passed along. A zip MIME type counts only when the extension test also
     * passes.
     */
    public boolean isBackupIntent(Intent intent) {
        return FileUtils.isIntentMimeType(getContext(), intent, "application/vnd.eznotes.backup", ".eznotes")
                || FileUtils.isIntentMimeType(getContext(), intent,
                "application/octet-stream", ".eznotes") || (FileUtils.isIntentExtension(getContext(), intent,
                ".eznotes") && FileUtils.isIntentMimeType(context, intent,
                "application/zip", ".eznotes"));
    }

    public boolean isBackupUri(Uri uri) {
        return FileUtils.isUriMimeType(context, uri, "application/vnd.eznotes.backup",
                ".eznotes")
                || FileUtils.isUriMimeType(context, uri, "application/octet-stream",
                ".eznotes") || (FileUtils.isUriExtension(getContext(), uri,
                ".eznotes") && FileUtils.isUriMimeType(context, uri,
                "application/zip", ".eznotes"));
    }

    /**
     * Adds to the same type test a check that the path exists, is a regular file and is not empty,
     * so a zero-length .eznotes file is rejected.
     */
    public boolean isBackupFile(File file) {
        boolean isExistingFile = file.exists() && file.isFile() && file.length() > 0;
        boolean isValidBackupFile = FileUtils.isFileMimeType(context, file, "application/vnd.eznotes.backup",
                ".eznotes")
                || FileUtils.isFileMimeType(context, file, "application/octet-stream",
                ".eznotes") || (FileUtils.isFileExtension(getContext(), file,
                ".eznotes") && FileUtils.isFileMimeType(context, file,
                "application/zip", ".eznotes"));

        return isExistingFile && isValidBackupFile;
    }

    public void scheduleRefresh() {
        DateFormatter.schedule(context, 500L);
    }

    /**
     * name is given without extension. When local is true the archive is written under
     * getBackupDir, otherwise under FileUtils.getStorageDir. Returns null when the staging
     * directory, the main preferences or the database cannot be saved, or when zipping throws. The
     * per-folder preference saves are not checked.
     */
    public File createBackup(String name, boolean local) {
        File backupFile = new File(getBackupDir() + File.separator + name
                + ".eznotes");
        File cacheFile = new File(context.getCacheDir().getPath() + File.separator + name);
        File autoBackupFile = new File(FileUtils.getStorageDir(context) + File.separator + name
                + ".eznotes");
        File imageDir = getImagesDir() != null ? new File(getImagesDir()) : null;

        // Must come before saveDatabase below.
        closeDatabase();
        if (BackupIo.createDir(context, cacheFile)
                && BackupIo.savePreferences(context, cacheFile, CacheManager.getInstance().getPreferencesName())
                && BackupIo.saveDatabase(context, cacheFile, new NoteDatabaseHelper(context))) {
            for (String key : folderKeys) { BackupIo.savePreferences(context, cacheFile, key); }
            for (String key : BackupManager.createdKeys) { BackupIo.savePreferences(context, cacheFile, key); }
            for (String key : BackupManager.titleKeys) { BackupIo.savePreferences(context, cacheFile, key); }
            for (String key : BackupManager.colorKeys) { BackupIo.savePreferences(context, cacheFile, key); }
            for (String key : BackupManager.viewKeys) { BackupIo.savePreferences(context, cacheFile, key); }

            try {
                // The images directory is zipped into the staging directory under its own name
                // plus .eznotes, so the outer archive nests it; restoreBackup looks for that same
                // file name.
                if (imageDir != null && imageDir.exists()) {
                    File imageFile = new File(cacheFile + File.separator + imageDir.getName()
                            + ".eznotes");

                    FileUtils.zip(imageDir, imageFile);
                }
                if (local) {
                    FileUtils.zip(cacheFile, backupFile);
                } else {
                    FileUtils.zip(cacheFile, autoBackupFile);
                }
            } catch (Exception exception) {
                // A zip failure drops the partial archive and returns null, as a failed save does.
                exception.printStackTrace();
                FileUtils.delete(local ? backupFile : autoBackupFile);
                return null;
            } finally {
                // Runs both on success and on the return null above, so the staging copy is
                // removed on either path.
                FileUtils.delete(cacheFile);
            }

            return local ? backupFile : autoBackupFile;
        } else {
            return null;
        }
    }

    /**
     * The to-do provider keeps the database open; it is closed so that the file itself is copied or
     * replaced, and the provider opens it again when next used.
     */
    private void closeDatabase() {
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(NoteContentProvider.contentUri);
        if (client != null) {
            if (client.getLocalContentProvider() != null) {
                client.getLocalContentProvider().shutdown();
            }
            client.release();
        }
    }

    public String getBackupDir() {
        return FileUtils.getDir(context, "backup");
    }

    public Context getContext() {
        return context;
    }

    // Formats a count with an "M" or "K" suffix, dropping a zero fraction.
    public String formatSize(double value) {
        double kilo = value / 1000F;
        double mega = value / 1E06;
        double amount = Math.abs(mega);
        String unit = "";
        String result = String.valueOf(Math.abs(value));

        // Millions are tried before thousands. A value under 1000 keeps its plain text, so 999
        // gives "999.0" before the fraction is dropped. The sign is dropped in every branch, so
        // -2500 gives "2.5K".
        if (amount >= 1F) {
            result = decimalFormat.format(amount);
            unit = "M";
        } else {
            amount = Math.abs(kilo);

            if (amount >= 1F) {
                result = decimalFormat.format(amount);
                unit = "K";
            }
        }

        if (!TextUtils.isEmpty(result)) {
            // Parsing the formatted text back tests for a zero fraction. 2,000,000 formats as
            // "2.0", parses to 2.0 and returns "2M", while 1500 gives "1.5" and returns "1.5K".
            return ((Double.parseDouble(result) % 1F == 0F)
                    ? Long.toString((long) Double.parseDouble(result))
                    : result) + unit;
        }

        return unit;
    }

    public String getImagesDir() {
        return FileUtils.getDir(context, "images");
    }

    public String getNotesLayout() {
        return CacheManager.getInstance().loadString("pref_settings_notes_layout",
                "1");
    }

    public String getNotesSort() {
        return CacheManager.getInstance().loadString("pref_settings_notes_sort", "2");
    }

    public String getNotesSortDate() {
        return CacheManager.getInstance().loadString("pref_settings_notes_sort_date", "2");
    }

    /**
     * A sort value of "1" puts created before modified, and anything else reverses them; a sort
     * date of "2" picks oldest first, and anything else newest first. With both defaults of "2",
     * the labels modified, created and oldest first fill sort_summary in that order.
     */
    public String getSortSummary() {
        boolean byDateCreated = "1".equals(getNotesSort());
        String sortFirst = byDateCreated
                ? context.getString(R.string.sort_label_created) : context.getString(R.string.sort_label_modified);
        String sortSecond = byDateCreated
                ? context.getString(R.string.sort_label_modified) : context.getString(R.string.sort_label_created);
        String sortDate = "2".equals(getNotesSortDate())
                ? context.getString(R.string.sort_oldest_first)
                : context.getString(R.string.sort_newest_first);

        return String.format(context.getString(R.string.sort_summary),
                sortFirst, sortSecond, sortDate);
    }

    public boolean isAppAdsNotice() {
        return CacheManager.getInstance().loadBoolean("pref_app_ads_notice", false);
    }

    public boolean isEditorNotice() {
        return CacheManager.getInstance().loadBoolean("pref_editor_notice", false);
    }

    public boolean isEditorFormatTrial() {
        return CacheManager.getInstance().loadBoolean("pref_editor_format_trial",
                true);
    }

    /**
     * Ads stay on until the remove_ads product is purchased; each method below returns the
     * purchase state of its own product directly.
     */
    public boolean isAdsEnabled() {
        return !PurchaseManager.getInstance().getProduct("remove_ads").isPurchased();
    }

    public boolean isDynamicColorEnabled() {
        return PurchaseManager.getInstance().getProduct("dynamic_color").isPurchased();
    }

    public boolean isEditorSketchEnabled() {
        return PurchaseManager.getInstance().getProduct("editor_sketch").isPurchased();
    }

    public boolean isFileToolsEnabled() {
        return PurchaseManager.getInstance().getProduct("file_tools").isPurchased();
    }

    public boolean isNoteColorEnabled() {
        return PurchaseManager.getInstance().getProduct("note_color").isPurchased();
    }

    public boolean isRenameFoldersEnabled() {
        return PurchaseManager.getInstance().getProduct("rename_folders").isPurchased();
    }

    public boolean isRestrictedFoldersEnabled() {
        return PurchaseManager.getInstance().getProduct("restricted_folders").isPurchased();
    }

    /**
     * Before Tiramisu, notifications need no runtime grant, so the method returns true without
     * asking. From Tiramisu on, the result and any prompt come from PermissionManager with
     * POST_NOTIFICATIONS.
     */
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    public boolean requestNotificationPermission(Activity activity, boolean launchIntent) {
        if (!BuildHelper.isTiramisu()) { return true; }

        return PermissionManager.getInstance().checkPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS },
                launchIntent);
    }

    /**
     * Deletes the note database and the images directory but not the CacheManager settings. Any
     * exception silently stops the remaining steps, so a failure partway can leave some data in
     * place.
     */
    public void resetData(boolean restartApp) {
        try {
            AppSettings.getInstance().saveState(AppSettings.getInstance().getState());

            ItemStore.clearCaches();
            // Closed before deleteDatabase, so the provider is not left holding the removed file.
            closeDatabase();
            context.deleteDatabase("notetable.db");

            if (getImagesDir() != null) { FileUtils.delete(new File(getImagesDir())); }

            if (restartApp) {
                restartApp("com.alderia.android.speechtotext.action.RESET_TO_DEFAULT");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Relaunches the app's own launch activity on a cleared task; NEW_TASK is needed because the
     * stored context need not be an activity. action replaces the launch action only when it is
     * non-null. Nothing happens when the package has no launch intent, and any exception is
     * swallowed.
     */
    public void restartApp(String action) {
        try {
            Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(
                    context.getPackageName());
            if (restartIntent != null) {
                if (action != null) restartIntent.setAction(action);
                AppSettings.getInstance().saveState(AppSettings.getInstance().getState());
                AppSettings.getInstance().setRestartPending(true);
                context.startActivity(restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unzips before resetData, so a corrupt archive throws into the catch while the current notes
     * are still intact; a failure after resetData leaves the data wiped. The value returned is the
     * result of BackupIo.restore, or false if an exception came before it.
     */
    public boolean restoreBackup(File backupFile, boolean deleteBackup) {
        File cacheFile = new File(context.getCacheDir().getPath() + File.separator
                + FileUtils.getBaseName(backupFile.getName()));
        File imageDir =
                getImagesDir() != null ? new File(getImagesDir()) : null;
        // Built only when imageDir is set, which the check below relies on before calling exists.
        File imageCacheFile = imageDir != null ? new File(cacheFile + File.separator
                + imageDir.getName() + ".eznotes") : null;
        boolean restored = false;

        try {
            FileUtils.unzip(backupFile, cacheFile);
            resetData(false);
            restored = BackupIo.restore(context, cacheFile);

            if (imageDir != null && imageCacheFile.exists()) {
                FileUtils.unzip(imageCacheFile, imageDir);
            }

            // Night alt theme "1" is reset to the default on devices without dynamic color, and
            // "2" on devices without pitch black, so a restored backup cannot leave an unsupported
            // theme selected.
            if (("1".equals(ThemeUtil.getNightAltThemeName())
                    && !BuildHelper.supportsDynamicColor()) || ("2".equals(
                    ThemeUtil.getNightAltThemeName()) && !BuildHelper.supportsPitchBlack())) {
                ThemeUtil.setNightAltTheme(ThemeConstants.DEFAULT_NIGHT_ALT);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            FileUtils.delete(cacheFile);

            // With deleteBackup set, the value returned is whether deleting the backup file
            // succeeded, replacing the restore result.
            if (deleteBackup) {
                restored = backupFile.delete();
            }
        }

        return restored;
    }

    /**
     * Flags a pending restart even when no launch intent exists. Otherwise it relaunches on a
     * cleared task with the BACKUP_RESTORED action and the backup's file name as a text extra.
     */
    public void notifyBackupRestored(File backupFile) {
        AppSettings.getInstance().setRestartPending(true);

        Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        if (restartIntent != null) {
            restartIntent.setAction("com.alderia.android.speechtotext.action.BACKUP_RESTORED");
            restartIntent.putExtra("com.pranavpandey.android.dynamic.support.intent.extra.TEXT", backupFile.getName());
            context.startActivity(restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
