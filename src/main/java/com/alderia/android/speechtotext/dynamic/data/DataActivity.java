/*
 * Builds a preference screen from preferences_data and fills the theme and language lists at
 * runtime, giving each a default only when nothing is stored. The speech switch is mirrored into
 * the sound store rather than kept as a plain preference. Backup writes a timestamped file and
 * refreshes the restore list. Restore, reset and an imported file each run only after the user
 * confirms in the same kind of dialog. A file opened or shared into the screen is imported once,
 * on first creation.
 */
package com.alderia.android.speechtotext.dynamic.data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.alderia.android.speechtotext.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.notes.Note;
import app.notes.SoundStore;
import app.settings.BackupManager;
import app.settings.LocaleUtil;
import app.settings.ThemeConstants;
import app.settings.ThemeUtil;
import locale.LocaleHelper;
import util.FileUtils;

/**
 * The settings and data screen: theme, language and notes settings, stored in the default
 * preferences, spoken feedback, kept in the sound store, and backing up, restoring (also a
 * backup file handed in by the splash) and resetting.
 */
public class DataActivity extends PreferenceActivity
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the screen's views are built with
        // it.
        setTheme(ThemeUtil.getThemeStyle(null));
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_data);

        String[] themes = { ThemeConstants.SYSTEM_THEME_JSON, ThemeConstants.LIGHT_THEME_JSON,
                ThemeConstants.DARK_THEME_JSON };
        // Null entries keep the list names given in the XML; only the values are replaced.
        setList("pref_settings_app_theme", null, themes, ThemeConstants.DEFAULT_THEME);
        setList("pref_settings_app_theme_day", null, themes, ThemeConstants.DEFAULT_LIGHT_THEME);
        setList("pref_settings_app_theme_night", null, themes, ThemeConstants.DEFAULT_DARK_THEME);
        // These two keep both names and values from the XML and only receive a default.
        setList("pref_settings_app_theme_alt", null, null, ThemeConstants.DEFAULT_THEME_ALT);
        setList("pref_settings_app_theme_night_alt", null, null, ThemeConstants.DEFAULT_NIGHT_ALT);
        findPreference("pref_settings_app_theme_dynamic_color").setEnabled(
                BackupManager.getInstance().isDynamicColorEnabled());

        String[] locales = LocaleUtil.getSupportedLocales();
        // One slot more than the supported locales: index 0 is the system default, and index i + 1
        // holds locale i.
        String[] values = new String[locales.length + 1];
        String[] names = new String[locales.length + 1];
        values[0] = LocaleHelper.LOCALE_SYSTEM;
        names[0] = getString(R.string.data_locale_system);
        for (int i = 0; i < locales.length; i++) {
            Locale locale = LocaleHelper.toLocale(locales[i]);
            values[i + 1] = locales[i];
            // Each language is named in its own language, as getDisplayName(locale) gives it.
            names[i + 1] = locale.getDisplayName(locale);
        }
        setList("pref_settings_locale", names, values, LocaleHelper.LOCALE_SYSTEM);

        List<Note> sound = new SoundStore(this).loadAll();
        ((SwitchPreference) findPreference("pref_settings_speech")).setChecked(
                !sound.isEmpty() && sound.get(0).getBody().contains("on"));
        findPreference("pref_settings_speech").setOnPreferenceChangeListener(this);

        findPreference("data_backup").setOnPreferenceClickListener(this);
        findPreference("data_reset").setOnPreferenceClickListener(this);
        findPreference("data_restore").setOnPreferenceChangeListener(this);
        loadBackups();

        // The import runs only on first creation, so a rotation does not ask to restore the same
        // file again.
        String action = getIntent().getAction();
        if (savedInstanceState == null && (Intent.ACTION_VIEW.equals(action)
                || Intent.ACTION_SEND.equals(action))) {
            importBackup(getIntent());
        }
    }

    private void setList(String key, String[] entries, String[] values, String value) {
        ListPreference preference = (ListPreference) findPreference(key);
        if (entries != null) {
            preference.setEntries(entries);
        }
        if (values != null) {
            preference.setEntryValues(values);
        }
        // A stored choice wins; the default is written only when the key has no value yet.
        if (preference.getValue() == null) {
            preference.setValue(value);
        }
    }

    /**
     * The backups in the backup folder, newest first, to pick one to restore.
     */
    private void loadBackups() {
        File[] files = new File(BackupManager.getInstance().getBackupDir()).listFiles(
                file -> BackupManager.getInstance().isBackupFile(file));
        // listFiles gives null when the folder is missing or cannot be read, and that case becomes
        // an empty list.
        if (files == null) {
            files = new File[0];
        }
        // File compares pathnames, so this is reverse name order. It is newest first only as long
        // as backup names sort by their timestamps.
        Arrays.sort(files, Collections.reverseOrder());

        String[] names = new String[files.length];
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
            paths[i] = files[i].getPath();
        }

        ListPreference restore = (ListPreference) findPreference("data_restore");
        restore.setEntries(names);
        restore.setEntryValues(paths);
        // With no backups, the restore list can't be opened.
        restore.setEnabled(files.length > 0);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("data_backup".equals(preference.getKey())) {
            // Locale.US keeps the timestamp in ASCII digits whatever the device language, so the
            // names keep sorting by time.
            File backup = BackupManager.getInstance().createBackup(new SimpleDateFormat(
                    "yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()), true);
            // A null file, or one not on disk, counts as a failed backup.
            if (backup != null && backup.exists()) {
                Toast.makeText(this, getString(R.string.data_backup_done, backup.getName()),
                        Toast.LENGTH_SHORT).show();
                loadBackups();
            } else {
                Toast.makeText(this, R.string.data_backup_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other clicked preference is data_reset, the only other one given this listener;
            // the data is reset only after OK.
            confirm(getString(R.string.data_reset_confirm),
                    (dialog, which) -> BackupManager.getInstance().resetData(true));
        }

        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the speech switch is a SwitchPreference with this listener; every other change is a
        // restore pick.
        if (preference instanceof SwitchPreference) {
            // The folder screens speak when the first note of the sound store holds "on".
            SoundStore sound = new SoundStore(this);
            Note setting = Note.create();
            setting.setBody((Boolean) newValue ? "on" : "off");
            // Clearing first makes the saved setting the store's only note, which is the one
            // onCreate reads back.
            sound.clearAll();
            sound.save(setting);
            // Returning true lets the switch show its new state.
            return true;
        }

        File backup = new File((String) newValue);
        confirm(getString(R.string.data_restore_confirm, backup.getName()),
                (dialog, which) -> restoreBackup(backup));

        // Returning false keeps the picked path out of the list's stored value. The restore then
        // runs only through the dialog, and the same file can be picked again.
        return false;
    }

    /**
     * A backup file from another app (data or stream) is copied to the cache and restored there.
     */
    private void importBackup(Intent intent) {
        // ACTION_VIEW carries the file as data, and ACTION_SEND carries it as EXTRA_STREAM.
        Uri uri = intent.getData() != null ? intent.getData()
                : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null || !BackupManager.getInstance().isBackupIntent(intent)) {
            Toast.makeText(this, R.string.data_not_backup, Toast.LENGTH_SHORT).show();
            return;
        }

        confirm(getString(R.string.data_restore_confirm, uri.getLastPathSegment()),
                (dialog, which) -> {
                    // The copy is named by the uri's last segment and placed in an import folder
                    // inside the cache.
                    File backup = new File(new File(getCacheDir(), "import"),
                            uri.getLastPathSegment());
                    try (InputStream input = getContentResolver().openInputStream(uri)) {
                        // mkdirs creates the import folder on first use. The copy must finish
                        // before restoreBackup reads the file.
                        backup.getParentFile().mkdirs();
                        try (OutputStream output = new FileOutputStream(backup)) {
                            FileUtils.copy(input, output);
                        }
                        restoreBackup(backup);
                    } catch (Exception exception) {
                        Toast.makeText(this, R.string.data_restore_failed, Toast.LENGTH_SHORT).show();
                    } finally {
                        // The cached copy is deleted whether the restore worked or not.
                        backup.delete();
                    }
                });
    }

    /**
     * On success the app restarts through the splash, which tells of the restored backup.
     */
    private void restoreBackup(File backup) {
        if (BackupManager.getInstance().restoreBackup(backup, false)) {
            BackupManager.getInstance().notifyBackupRestored(backup);
        } else {
            Toast.makeText(this, R.string.data_restore_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void confirm(String message, DialogInterface.OnClickListener listener) {
        // Cancel has no listener, so the action runs only on OK.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
