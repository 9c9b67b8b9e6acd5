package com.alderia.android.speechtotext.dynamic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alderia.android.speechtotext.MainActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;
import com.alderia.android.speechtotext.dynamic.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipFile;

import app.notes.ItemStore;
import app.notes.Note;
import app.notes.NotesStore;
import app.settings.BackupManager;
import store.EducationStore;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the settings screen. */
    private static void click(DataActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void save(ItemStore store, String key, String body) {
        Note note = new Note();
        note.setKey(key);
        note.setBody(body);
        store.save(note);
    }

    private int lists() {
        try (Cursor cursor = app.getContentResolver().query(NoteContentProvider.contentUri,
                new String[] { "_id" }, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Notes in two folders, a to-do list and a setting. */
    private void fill() {
        save(new NotesStore(app), " 01-02-2024  10:00:00 ", "Buy milk");
        save(new EducationStore(app), " 01-03-2024  10:00:00 ", "Lecture");
        ContentValues list = new ContentValues();
        list.put("noteTitle", "Shopping");
        list.put("items", "[\"bread\"]");
        list.put("slashed", "[0]");
        app.getContentResolver().insert(NoteContentProvider.contentUri, list);
        BackupManager.getInstance().setNotesLayout("2");
    }

    private String body(ItemStore store) {
        List<Note> notes = store.loadAll();
        assertEquals(1, notes.size());
        return notes.get(0).getBody();
    }

    @Test
    public void settingChangesPreferenceAndMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();

        click(data, "pref_settings_notes_layout");
        choose(1);
        click(data, "pref_settings_notes_sort");
        choose(0);

        assertEquals("2", BackupManager.getInstance().getNotesLayout());
        assertEquals("1", BackupManager.getInstance().getNotesSort());
        assertEquals(main.getString(R.string.grid), ((Toolbar) main.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.confirm_manually).getTitle().toString());
    }

    @Test
    public void backUpWritesOneFileWithNotesListsAndSettings() throws Exception {
        fill();
        click(Robolectric.buildActivity(DataActivity.class).setup().get(), "data_backup");

        File[] files = new File(BackupManager.getInstance().getBackupDir()).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".eznotes"));
        try (ZipFile zip = new ZipFile(files[0])) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("education.prefs")).readAllBytes())
                    .contains("Lecture"));
            assertTrue(zip.getEntry("notes.prefs") != null && zip.getEntry("notetable.db.db") != null
                    && zip.getEntry(app.getPackageName() + "_preferences.prefs") != null);
        }
    }

    @Test
    public void restoreBringsBackupBackAndRestartsThroughSplash() {
        fill();
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        click(data, "data_backup");
        String name = new File(BackupManager.getInstance().getBackupDir()).listFiles()[0].getName();
        new NotesStore(app).clearAll();
        save(new NotesStore(app), " 01-04-2024  10:00:00 ", "Changed");
        app.getContentResolver().delete(NoteContentProvider.contentUri, null, null);
        BackupManager.getInstance().setNotesLayout("1");

        click(data, "data_restore");
        choose(0);
        confirm();

        assertEquals("Buy milk", body(new NotesStore(app)));
        assertEquals("Lecture", body(new EducationStore(app)));
        assertEquals(1, lists());
        assertEquals("2", BackupManager.getInstance().getNotesLayout());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alderia.android.speechtotext.action.BACKUP_RESTORED", restart.getAction());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals(name, ((TextView) ((TextSwitcher) splash.findViewById(R.id.app_text_switcher))
                .getCurrentView()).getText().toString());
    }

    @Test
    public void importThroughSplashRestoresBackupAndRefusesOtherFiles() throws Exception {
        fill();
        File backup = BackupManager.getInstance().createBackup("shared", true);
        File other = new File(app.getCacheDir(), "other.eznotes");
        Files.write(other.toPath(), "not a backup".getBytes());

        assertNull(open(other));
        assertEquals(app.getString(R.string.data_restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Buy milk", body(new NotesStore(app)));

        new NotesStore(app).clearAll();
        Intent restart = open(backup);
        assertEquals("com.alderia.android.speechtotext.action.BACKUP_RESTORED", restart.getAction());
        assertEquals("Buy milk", body(new NotesStore(app)));
    }

    /** Opens a file with the app through the splash and confirms its import; the restart, if any. */
    private Intent open(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.g()));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(DataActivity.class, started).setup();
        confirm();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void resetEmptiesStoresAndSettingsAndRestarts() {
        fill();
        click(Robolectric.buildActivity(DataActivity.class).setup().get(), "data_reset");
        confirm();

        assertTrue(new NotesStore(app).loadAll().isEmpty());
        assertTrue(new EducationStore(app).loadAll().isEmpty());
        assertEquals(0, lists());
        assertEquals("1", BackupManager.getInstance().getNotesLayout());
        assertEquals("com.alderia.android.speechtotext.action.RESET_TO_DEFAULT",
                shadowOf(app).getNextStartedActivity().getAction());
    }
}
