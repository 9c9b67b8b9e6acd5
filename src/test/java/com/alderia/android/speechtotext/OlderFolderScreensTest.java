/*
 * Robolectric tests for eight older list screens. Each screen reads notes from its own
 * SharedPreferences file, where a key is a date-time string and the value is the body. SCREENS and
 * KEYS are parallel arrays, and most tests loop over them, writing the file directly before
 * building the screen. Other tests use EducationFolderActivity or SearchEditorActivity for
 * swipe-to-trash with undo, the context menu, search, sorting and clearing. The helpers drive real
 * gestures and dialogs and idle the main looper after each step, so posted work has run before
 * anything is asserted.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.notes.ItemStore;
import app.notes.Note;
import app.notes.NotesStore;
import app.notes.TrashStore;
import store.EducationStore;
import store.IdeasStore;
import store.TrashFolderStore;

@RunWith(RobolectricTestRunner.class)
public class OlderFolderScreensTest {

    /**
     * Must stay in the same order as KEYS, since index i pairs a screen with the preferences file
     * it reads.
     */
    private static final Class<?>[] SCREENS = {EducationFolderActivity.class, HighPriorityFolderActivity.class,
            IdeasFolderActivity.class, MedicalFolderActivity.class, PaymentsFolderActivity.class,
            PersonalFolderActivity.class, WorkFolderActivity.class, SearchEditorActivity.class};
    private static final String[] KEYS = {"education", "priority", "ideas", "medical", "payments", "personal", "work", "notes"};

    private final Context context = RuntimeEnvironment.getApplication();

    private static Note note(ItemStore store, String key, String body) {
        Note note = new Note();
        note.setKey(key);
        note.setBody(body);
        store.save(note);
        return note;
    }

    private static List<String> bodies(ItemStore store) {
        List<String> out = new java.util.ArrayList<>();
        for (Note n : store.loadAll()) out.add(n.getBody());
        return out;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("key", "").putExtra("text", "")).setup().get();
        // Idling after setup lets work posted during creation finish before the test looks at the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachScreenListsItsFolder() {
        for (int i = 0; i < SCREENS.length; i++) {
            Activity empty = open(SCREENS[i].asSubclass(Activity.class));
            // While its file is still empty, the screen shows its empty view.
            assertEquals(View.VISIBLE, empty.findViewById(R.id.emptySearch).getVisibility());
            // commit writes synchronously, so the screen built next already sees the note.
            context.getSharedPreferences(KEYS[i], Context.MODE_PRIVATE).edit().putString(" 01-02-2024  10:00:00 ", "milk").commit();
            ListView list = list(open(SCREENS[i].asSubclass(Activity.class)));
            // The screen's simple name is the failure message, so a failure shows which of the
            // eight screens failed.
            assertEquals(SCREENS[i].getSimpleName(), 1, list.getAdapter().getCount());
            assertEquals("milk", ((Note) list.getAdapter().getItem(0)).getBody());
        }
    }

    @Test
    public void erasingATappedNoteDropsItsRowOnEachScreen() {
        for (int i = 0; i < SCREENS.length; i++) {
            SharedPreferences store = context.getSharedPreferences(KEYS[i], Context.MODE_PRIVATE);
            store.edit().putString(" 01-02-2024  10:00:00 ", "milk").putString(" 01-02-2024  10:00:01 ", "bread").commit();
            Activity screen = open(SCREENS[i].asSubclass(Activity.class));
            list(screen).performItemClick(null, 0, 0);
            // Tapping the first row and going back with empty text must erase that note, leaving
            // one row.
            goBackFromEditor(screen, "");
            assertEquals(SCREENS[i].getSimpleName(), 1, list(screen).getChildCount());
            // Whichever note is left in the file must be the text a tap on the only row sends to
            // the editor.
            Object left = store.getAll().values().iterator().next();
            list(screen).performItemClick(null, 0, 0);
            assertEquals(left, shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("text"));
        }
    }

    @Test
    public void aTappedNoteComesBackWhenTheEditorGivesNoResult() {
        for (int i = 0; i < SCREENS.length; i++) {
            SharedPreferences store = context.getSharedPreferences(KEYS[i], Context.MODE_PRIVATE);
            store.edit().putString(" 01-02-2024  10:00:00 ", "milk").commit();
            Activity screen = open(SCREENS[i].asSubclass(Activity.class));
            list(screen).performItemClick(null, 0, 0);
            Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
            // A cancelled editor with no result intent must leave the tapped note both in the file
            // and on the list.
            shadowOf(screen).receiveResult(started, Activity.RESULT_CANCELED, null);
            assertEquals(SCREENS[i].getSimpleName(), List.of("milk"), List.copyOf(store.getAll().values()));
            assertEquals(1, list(screen).getAdapter().getCount());
        }
    }

    @Test
    public void newestFirstListsByDateOnEachScreen() {
        for (int i = 0; i < SCREENS.length; i++) {
            // Plain string order would put " 12-01-2023" after both 2024 keys. Newest-first by
            // date must instead list "new" first and "old" last.
            context.getSharedPreferences(KEYS[i], Context.MODE_PRIVATE).edit().putString(" 12-01-2023  10:00:00 ", "old")
                    .putString(" 01-05-2024  10:00:00 ", "new").putString(" 01-04-2024  10:00:00 ", "mid").commit();
            Activity screen = open(SCREENS[i].asSubclass(Activity.class));
            // Pressing twice checks that a second press keeps newest-first rather than reversing
            // the order.
            for (int press = 0; press < 2; press++) {
                shadowOf(screen).clickMenuItem(R.id.menu_list_newest);
                assertEquals(SCREENS[i].getSimpleName(), "new", ((Note) list(screen).getAdapter().getItem(0)).getBody());
                assertEquals("old", ((Note) list(screen).getAdapter().getItem(2)).getBody());
            }
        }
    }

    @Test
    public void addThroughEditorSavesHereAndLeavesMain() {
        note(new NotesStore(context), " 01-02-2024  10:00:00 ", "draft");
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_create);
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NoteEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The result carries the key of the note seeded in the main store. After the screen
        // handles it, the note must be in the education store and the main store must be empty.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("key", " 01-02-2024  10:00:00 ").putExtra("text", "draft"));
        assertEquals(List.of("draft"), bodies(new EducationStore(context)));
        assertTrue(new NotesStore(context).loadAll().isEmpty());
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    @Test
    public void swipeArchivesAndUndoRecovers() {
        EducationStore education = new EducationStore(context);
        note(education, " 01-02-2024  10:00:00 ", "milk");
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        // A full swipe removes the note from the folder and writes it to both trash stores.
        swipeFirstRow(list(activity));
        assertTrue(education.loadAll().isEmpty());
        assertEquals(List.of("milk"), bodies(new TrashFolderStore(context)));
        assertEquals(List.of("milk"), bodies(new TrashStore(context)));
        shadowOf(activity).clickMenuItem(R.id.menu_undo_delete);
        // Undo restores the body with blank lines and a recovered-note sentence appended, and
        // empties TrashStore.
        assertEquals(List.of("milk\n\n\n\n(Recovered Note, Delete this sentence)"), bodies(education));
        assertTrue(new TrashStore(context).loadAll().isEmpty());
    }

    @Test
    public void searchEditorSwipeAsksAboutTheWidgetFirst() {
        NotesStore main = new NotesStore(context);
        note(main, " 01-02-2024  10:00:00 ", "milk");
        note(main, " 01-03-2024  10:00:00 ", "bread");
        // Yes plays the crumble sound; the shadow player needs to know the source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SearchEditorActivity activity = open(SearchEditorActivity.class);
        // Newest first puts bread (01-03) on the first row, which is the row swiped.
        shadowOf(activity).clickMenuItem(R.id.menu_list_newest);
        shadowOf(Looper.getMainLooper()).idle();
        swipeFirstRow(list(activity));
        // Nothing is removed until the dialog's positive button is pressed.
        assertEquals(2, main.loadAll().size());
        clickYes();
        assertEquals(List.of("milk"), bodies(main));
        assertEquals(List.of("bread"), bodies(new TrashStore(context)));
    }

    @Test
    public void contextMenuMovesMarksAndSortsCount() throws Exception {
        EducationStore education = new EducationStore(context);
        note(education, " 01-02-2024  10:00:00 ", "milk");
        note(education, " 01-02-2024  10:00:01 ", "bread");
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        ListView list = list(activity);
        // The test calls onCreateContextMenu itself, so it builds a real menu by reflection for
        // findItem to search.
        ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(Context.class).newInstance(activity);
        // Item 1011 on the second row (bread) is expected to add a soft hyphen to its body and to
        // move it to the top, with a toast counting one such note.
        activity.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getChildAt(1), 1, 1));
        activity.onContextItemSelected(menu.findItem(1011));
        shadowOf(activity).clickMenuItem(R.id.menu_how_many_important);
        assertEquals("1 important notes listed first", ShadowToast.getTextOfLatestToast());
        assertEquals("bread\u00AD", ((Note) list.getAdapter().getItem(0)).getBody());
        activity.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0));
        // After the mark, bread is row 0, so item 1034 moves it with its marked body into the
        // ideas store and leaves milk in education.
        activity.onContextItemSelected(menu.findItem(1034));
        assertEquals(List.of("bread\u00AD"), bodies(new IdeasStore(context)));
        assertEquals(List.of("milk"), bodies(education));
    }

    @Test
    public void searchFiltersInPlaceAndTapOpensThatNote() {
        EducationStore education = new EducationStore(context);
        note(education, " 01-02-2024  10:00:00 ", "milk");
        note(education, " 01-02-2024  10:00:01 ", "bread");
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("BREAD", false);
        ListView list = list(activity);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("bread", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("text"));
        // While the tapped note is open in the editor, only the other note remains in the store.
        assertEquals(List.of("milk"), bodies(education));
    }

    @Test
    public void tapAfterSortAndSearchOpensTheTappedNote() {
        EducationStore education = new EducationStore(context);
        note(education, " 01-02-2024  10:00:00 ", "milk");
        note(education, " 01-02-2024  10:00:01 ", "bread");
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_list_newest);
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("MILK", false);
        // Position 0 must map to the row shown after sorting and filtering, not to position 0 of
        // the unfiltered data.
        list(activity).performItemClick(null, 0, 0);
        assertEquals("milk", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("text"));
    }

    @Test
    public void rowsShowAndSearchTheTypedText() {
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_create);
        goBackFromEditor(activity, "Buy oat milk");
        ListView list = list(activity);
        assertEquals("Buy oat milk", ((TextView) list.getChildAt(0)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("LTR", false);
        // Search matches the text the row shows: LTR finds nothing, while OAT finds the note.
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("OAT", false);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void clearEmptiesTheFolderAfterYes() {
        EducationStore education = new EducationStore(context);
        note(education, " 01-02-2024  10:00:00 ", "milk");
        EducationFolderActivity activity = open(EducationFolderActivity.class);
        // Clearing asks first; after yes the store is empty and the empty view shows again.
        shadowOf(activity).clickMenuItem(R.id.menu_clear_the_storage);
        clickYes();
        assertTrue(education.loadAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptySearch).getVisibility());
    }

    /** Opens the editor the screen started, types the text and goes back. */
    private static void goBackFromEditor(Activity screen, String text) {
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.note_editor_text)).setText(text);
        editor.onBackPressed();
        // The editor's own result code and intent are passed back unchanged, and idling lets the
        // screen's follow-up work run.
        shadowOf(screen).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickYes() {
        // Presses yes on the most recent alert dialog, then lets the work it posted run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeFirstRow(ListView list) {
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // Touches the row at its vertical middle, in screen coordinates.
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down near the left edge, a short move, then a move and up near the right edge, each 50
        // ms apart, make a swipe across the full width. The second of looper time afterwards lets
        // animations and posted callbacks finish.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, at[0] + list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, at[0] + list.getWidth() - 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
