/*
 * Exercises the data and settings screen end to end under Robolectric. Each test changes a setting
 * or runs backup, restore, import or reset through the real preference rows and dialogs, then
 * checks the stores, the content provider, BackupManager and the screens the change should reach.
 * Small helpers tap a row by key, pick a dialog item or confirm the latest dialog, and idle the
 * main looper after each step, so dialogs and posted work are in place before the next one. fill
 * writes one note into each of two stores, one to-do list and a non-default layout, so a backup,
 * restore or reset shows in every kind of data.
 */
package com.alderia.android.speechtotext.dynamic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alderia.android.speechtotext.MainActivity;
import com.alderia.android.speechtotext.NotesFolderActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;
import com.alderia.android.speechtotext.dynamic.activity.SplashActivity;
import com.alderia.android.speechtotext.dynamic.view.NotesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipFile;

import adapter.NoteAdapter;
import app.notes.ItemStore;
import app.notes.Note;
import app.notes.NotesStore;
import app.settings.BackupManager;
import locale.LocaleHelper;
import store.EducationStore;
import utils.DarkUtils;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the settings screen. */
    private static void click(DataActivity activity, String key) {
        // Rows are matched by identity with the preference that the key names and clicked by
        // position; a key with no row clicks nothing.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private static void choose(DataActivity activity, String key, String value) {
        click(activity, key);
        // Maps a stored value to its position among the list preference's entries, which is the
        // item to pick in the dialog the click opened.
        choose(((ListPreference) activity.findPreference(key)).findIndexOfValue(value));
    }

    private static void choose(int item) {
        // Always acts on the newest alert dialog, so the caller must have just opened the one it
        // means.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void save(ItemStore store, String key, String body) {
        save(store, key, null, body);
    }

    /**
     * Key and date are separate values; the three-argument save leaves the date null.
     */
    private static void save(ItemStore store, String key, String date, String body) {
        Note note = new Note();
        note.setKey(key);
        note.setDate(date);
        note.setBody(body);
        store.save(note);
    }

    /** The bodies of the notes a screen's list shows, in their order. */
    private static String shown(Activity screen, int list) {
        StringBuilder bodies = new StringBuilder();
        // Reads the adapter's current list, so the order is the one the screen shows now;
        // one-letter bodies turn it into a string such as CABD.
        for (Note note : ((NoteAdapter) ((NotesView) screen.findViewById(list)).getAdapter())
                .getCurrentList()) {
            bodies.append(note.getBody());
        }
        return bodies.toString();
    }

    private static boolean darkBackground(Activity screen) {
        TypedValue background = new TypedValue();
        // With resolveRefs true the attribute is followed to its colour, so data holds the colour
        // value that isDark judges.
        screen.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        return DarkUtils.isDark(background.data);
    }

    private int lists() {
        // Each provider row is one to-do list; try-with-resources closes the cursor.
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
        // Layout 2 differs from the default 1, so a restore or reset also shows in this setting.
        BackupManager.getInstance().setNotesLayout("2");
    }

    private String body(ItemStore store) {
        List<Note> notes = store.loadAll();
        // Exactly one note is expected, so leftover or merged notes fail the check.
        assertEquals(1, notes.size());
        return notes.get(0).getBody();
    }

    @Test
    public void settingChangesPreferenceAndMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();

        // Item 1 of the layout dialog stores 2 and item 0 of the sort dialog stores 1, as the
        // checks below show.
        click(data, "pref_settings_notes_layout");
        choose(1);
        click(data, "pref_settings_notes_sort");
        choose(0);

        assertEquals("2", BackupManager.getInstance().getNotesLayout());
        assertEquals("1", BackupManager.getInstance().getNotesSort());
        // MainActivity was built before the change, so its toolbar title shows that the setting
        // reaches a screen already open.
        assertEquals(main.getString(R.string.grid), ((Toolbar) main.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.confirm_manually).getTitle().toString());
    }

    @Test
    public void themeModeStylesTheScreensOpenedAfter() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        choose(data, "pref_settings_app_theme_alt", "3"); // Night
        // A new MainActivity each time, since the theme is checked on screens opened after the
        // choice.
        assertTrue(darkBackground(Robolectric.buildActivity(MainActivity.class).setup().get()));
        choose(data, "pref_settings_app_theme_alt", "2"); // Day
        assertFalse(darkBackground(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void languageIsTheLocaleOfTheScreensOpenedAfter() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        choose(data, "pref_settings_locale", "pt");
        assertEquals("pt", LocaleHelper.getLocale(Robolectric.buildActivity(
                NotesFolderActivity.class).setup().get()).getLanguage());
        choose(data, "pref_settings_locale", LocaleHelper.LOCALE_SYSTEM);
        // The system choice follows the first locale of the system configuration, not a stored
        // language.
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0),
                LocaleHelper.getLocale(Robolectric.buildActivity(NotesFolderActivity.class)
                        .setup().get()));
    }

    @Test
    public void notesOrderSortsTheMainScreenAndAnOpenFolderAtOnce() {
        NotesStore store = new NotesStore(app);
        // Key first, then date. CABD orders the keys oldest first (C's 2023 key, then A's 01-10,
        // then B's 06-10); BACD is the same keys newest first; ACBD orders the dates newest first
        // (A 03, C 02, B 01). D, whose key has another format and which has no date, stays last in
        // all three.
        save(store, " 01-10-2024  10:00:00 ", " 03-01-2020  10:00:00 ", "A");
        save(store, " 06-10-2024  10:00:00 ", " 01-01-2020  10:00:00 ", "B");
        save(store, " 12-10-2023  10:00:00 ", " 02-01-2020  10:00:00 ", "C");
        save(store, "2024-10-02 10:00:00", "D");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotesFolderActivity folder = Robolectric.buildActivity(NotesFolderActivity.class).setup().get();
        assertEquals("CABD", shown(main, R.id.notes_view));
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();

        choose(data, "pref_settings_notes_sort_date", "1");
        assertEquals("BACD", shown(main, R.id.notes_view));
        assertEquals("BACD", shown(folder, android.R.id.list));
        assertEquals("Newest first by date modified", ShadowToast.getTextOfLatestToast());

        choose(data, "pref_settings_notes_sort", "1");
        assertEquals("ACBD", shown(main, R.id.notes_view));
        assertEquals("ACBD", shown(folder, android.R.id.list));
        assertEquals("Newest first by date created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spokenFeedbackSwitchLetsTheFolderSpeak() {
        save(new NotesStore(app), " 01-02-2024  10:00:00 ", "Buy milk");
        save(new NotesStore(app), " 01-03-2024  10:00:00 ", "Call Bob");
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        // Turns spoken feedback on; the second tap below turns it off.
        click(data, "pref_settings_speech");
        NotesFolderActivity folder = Robolectric.buildActivity(NotesFolderActivity.class).setup().get();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Clears earlier speech so that only what speak_notes says is seen: the name of the
        // current order.
        speech.clearLastSpokenText();
        shadowOf(folder).clickMenuItem(R.id.speak_notes);
        assertEquals("Oldest first by date modified", speech.getLastSpokenText());

        click(data, "pref_settings_speech");
        speech.clearLastSpokenText();
        ShadowToast.reset();
        // With feedback off nothing is spoken and the order's name comes as a toast instead; the
        // toast history was reset so that an older toast cannot pass.
        shadowOf(folder).clickMenuItem(R.id.speak_notes);
        assertNull(speech.getLastSpokenText());
        assertEquals("Oldest first by date modified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backUpWritesOneFileWithNotesListsAndSettings() throws Exception {
        fill();
        click(Robolectric.buildActivity(DataActivity.class).setup().get(), "data_backup");

        // One backup file: a zip with an entry for each store's prefs, the default preferences and
        // the note database, plus travel.prefs, though fill wrote nothing there.
        File[] files = new File(BackupManager.getInstance().getBackupDir()).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".eznotes"));
        try (ZipFile zip = new ZipFile(files[0])) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("education.prefs")).readAllBytes())
                    .contains("Lecture"));
            assertTrue(zip.getEntry("notes.prefs") != null && zip.getEntry("notetable.db.db") != null
                    && zip.getEntry(app.getPackageName() + "_preferences.prefs") != null
                    && zip.getEntry("travel.prefs") != null);
        }
    }

    @Test
    public void restoreBringsBackupBackAndRestartsThroughSplash() {
        fill();
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        click(data, "data_backup");
        String name = new File(BackupManager.getInstance().getBackupDir()).listFiles()[0].getName();
        // Everything fill made is changed, so only a real restore can bring back the values
        // checked below.
        new NotesStore(app).clearAll();
        save(new NotesStore(app), " 01-04-2024  10:00:00 ", "Changed");
        app.getContentResolver().delete(NoteContentProvider.contentUri, null, null);
        BackupManager.getInstance().setNotesLayout("1");

        click(data, "data_restore");
        // Picks the first backup offered; confirm then starts the restore.
        choose(0);
        confirm();

        assertEquals("Buy milk", body(new NotesStore(app)));
        assertEquals("Lecture", body(new EducationStore(app)));
        assertEquals(1, lists());
        assertEquals("2", BackupManager.getInstance().getNotesLayout());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alderia.android.speechtotext.action.BACKUP_RESTORED", restart.getAction());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The restart goes through the splash with the restore action, and the splash shows the
        // name of the restored file.
        assertEquals(name, ((TextView) ((TextSwitcher) splash.findViewById(R.id.app_text_switcher))
                .getCurrentView()).getText().toString());
    }

    @Test
    public void importThroughSplashRestoresBackupAndRefusesOtherFiles() throws Exception {
        fill();
        // A real backup made by BackupManager, and a file with the same extension that is not one.
        File backup = BackupManager.getInstance().createBackup("shared", true);
        File other = new File(app.getCacheDir(), "other.eznotes");
        Files.write(other.toPath(), "not a backup".getBytes());

        // Refused: no restart, a failure toast, and the notes are untouched.
        assertNull(open(other));
        assertEquals(app.getString(R.string.data_restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Buy milk", body(new NotesStore(app)));

        // Emptied first, so the note counted afterwards can only come from the import.
        new NotesStore(app).clearAll();
        Intent restart = open(backup);
        assertEquals("com.alderia.android.speechtotext.action.BACKUP_RESTORED", restart.getAction());
        assertEquals("Buy milk", body(new NotesStore(app)));
    }

    /** Opens a file with the app through the splash and confirms its import; the restart, if any. */
    private Intent open(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // Lets the splash's timer run; for a viewed file it starts DataActivity, not MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.getMinSplashTime()));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), started.getComponent().getClassName());
        // Drops the recorded start of DataActivity, so the call at the end returns only what the
        // import starts, or null.
        shadowOf(app).clearNextStartedActivities();
        // Built with the splash's intent, the screen offers the import in a dialog that confirm
        // accepts.
        Robolectric.buildActivity(DataActivity.class, started).setup();
        confirm();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void resetEmptiesStoresAndSettingsAndRestarts() {
        fill();
        click(Robolectric.buildActivity(DataActivity.class).setup().get(), "data_reset");
        // Reset asks first. Confirming empties both stores and the lists, puts the layout back to
        // 1 and restarts with the reset action.
        confirm();

        assertTrue(new NotesStore(app).loadAll().isEmpty());
        assertTrue(new EducationStore(app).loadAll().isEmpty());
        assertEquals(0, lists());
        assertEquals("1", BackupManager.getInstance().getNotesLayout());
        assertEquals("com.alderia.android.speechtotext.action.RESET_TO_DEFAULT",
                shadowOf(app).getNextStartedActivity().getAction());
    }
}
