/*
 * Robolectric tests for NotesFolderActivity, the screen listing one folder's notes, chosen by an
 * intent action whose suffix names the folder. Notes are written straight into the store classes,
 * then the screen is built and driven by clicks, menu items, context items or the swipe callback.
 * Results are checked both in what the adapter shows and in what a fresh store reloads. Editing
 * goes through a real NoteEditorActivity built from the intent the screen started, and its result
 * is fed back with receiveResult. That makes create, edit and unchanged-back each a full round
 * trip.
 */
package com.alderia.android.speechtotext;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderia.android.speechtotext.dynamic.view.NotesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.NoteAdapter;
import app.notes.ItemStore;
import app.notes.Note;
import app.notes.NotesStore;
import app.notes.TrashStore;
import app.settings.LocaleUtil;
import store.EducationStore;
import store.TrashFolderStore;

@RunWith(RobolectricTestRunner.class)
public class NotesFolderActivityTest {

    /**
     * Key of the seeded notes, a date-time string with padding spaces. An edit is expected to give
     * the note a new key.
     */
    private static final String OLD = " 01-02-2020  10:00:00 ";
    /**
     * Created date of the seeded notes, which edits and moves must keep unchanged.
     */
    private static final String CREATED = " 05-05-2019  09:00:00 ";
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void note(ItemStore store, String key, String date, String body) {
        Note note = new Note();
        note.setKey(key);
        note.setDate(date);
        note.setBody(body);
        store.save(note);
    }

    private NotesFolderActivity open(Intent intent) {
        return Robolectric.buildActivity(NotesFolderActivity.class, intent).setup().get();
    }

    private NotesFolderActivity open(String folder) {
        return open(new Intent(ctx, NotesFolderActivity.class)
                .setAction("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_" + folder));
    }

    private List<Note> shown(NotesFolderActivity a) {
        // The adapter's current list reflects sorting and search, which can differ from the
        // store's order.
        return ((NoteAdapter) ((NotesView) a.findViewById(android.R.id.list)).getAdapter()).getCurrentList();
    }

    private View row(Activity a, int position) {
        // MainActivity keeps its list under a different id from the folder screen, so one helper
        // serves both.
        RecyclerView list = a.findViewById(a instanceof MainActivity ? R.id.notes_view : android.R.id.list);
        // Measuring and laying out the list by hand at 480 by 800 makes the RecyclerView create
        // its view holders. Without this layout pass, findViewHolderForAdapterPosition would find
        // no holder.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the editor the screen started, checks what it shows, types (unless null) and goes back. */
    private void edit(Activity a, String shows, String title, String text) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The screen must start the editor with request code 1001. The editor is then built from
        // that exact intent, so it sees only what the screen sent.
        assertEquals(1001, started.requestCode);
        NoteEditorActivity e = Robolectric.buildActivity(NoteEditorActivity.class, started.intent).setup().get();
        EditText textView = e.findViewById(R.id.note_editor_text);
        assertEquals(shows, textView.getText().toString().trim());
        // Null text means going back without typing, and even that must return RESULT_OK.
        if (text != null) {
            ((EditText) e.findViewById(R.id.note_editor_title)).setText(title);
            textView.setText(text);
        }
        e.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The two activities are built separately, so the editor's result is handed to the screen
        // by hand.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(e).getResultIntent());
    }

    @Test
    public void createNote() {
        NotesFolderActivity a = open("EDUCATION");
        a.findViewById(R.id.action).performClick();
        edit(a, "", "Shopping", "Buy milk");

        List<Note> stored = new EducationStore(ctx).loadAll();
        assertEquals(1, stored.size());
        assertEquals("Shopping", stored.get(0).getTitle());
        assertTrue(stored.get(0).getBody().contains("Buy milk"));
        // After the result, the screen must reload from the store, so the shown list equals the
        // stored one.
        assertEquals(stored, shown(a));
    }

    @Test
    public void editNote() {
        // The body is stored as an HTML paragraph, and the editor is expected to show only its
        // text.
        note(new NotesStore(ctx), OLD, CREATED, "<p dir=\"ltr\">Old text</p>\n");
        NotesFolderActivity a = open("MAIN");
        row(a, 0).performClick();
        edit(a, "Old text", "", "New text");

        List<Note> stored = new NotesStore(ctx).loadAll();
        assertEquals(1, stored.size());
        // Saving an edit gives the note a new key but keeps its created date.
        assertNotEquals(OLD, stored.get(0).getKey());
        assertEquals(CREATED, stored.get(0).getDate());
        assertTrue(stored.get(0).getBody().contains("New text"));
        assertEquals(stored, shown(a));
    }

    @Test
    public void backWithoutAChangeKeepsTheNote() {
        note(new NotesStore(ctx), OLD, CREATED, "<p dir=\"ltr\">Old text</p>\n");
        NotesFolderActivity a = open("MAIN");
        row(a, 0).performClick();
        edit(a, "Old text", null, null);
        // The same unchanged-back check is repeated from MainActivity's list, which opens the same
        // editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 0).performClick();
        edit(main, "Old text", null, null);

        List<Note> stored = new NotesStore(ctx).loadAll();
        assertEquals(1, stored.size());
        // Going back without a change must not resave the note, so its key is still OLD.
        assertEquals(OLD, stored.get(0).getKey());
    }

    @Test
    public void folderActionsOpenTheirFolders() {
        note(new NotesStore(ctx), OLD, CREATED, "Main");
        note(new EducationStore(ctx), OLD, CREATED, "Study");
        note(new TrashFolderStore(ctx), OLD, CREATED, "Binned");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        // Each tile click starts a folder screen. Building it from the started intent checks that
        // the action leads to the matching store.
        nav.findViewById(R.id.fragment_navigation_education).performClick();
        List<Note> education = shown(open(shadowOf(nav).getNextStartedActivity()));
        assertEquals(1, education.size());
        assertEquals("Study", education.get(0).getBody());

        nav.findViewById(R.id.fragment_navigation_trash).performClick();
        List<Note> trash = shown(open(shadowOf(nav).getNextStartedActivity()));
        assertEquals(1, trash.size());
        assertEquals("Binned", trash.get(0).getBody());
    }

    @Test
    public void speakANoteStartsTheRecognizerAndAddsItsBestMatch() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.fragment_navigation_education).performClick();
        NotesFolderActivity a = open(shadowOf(nav).getNextStartedActivity());
        shadowOf(a).clickMenuItem(R.id.speak_note);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The recognizer is started with request code 1, the speech action and the prompt. No
        // language extra is sent while no language is set.
        assertEquals(1, started.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals("Speak now", started.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertFalse(started.intent.hasExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Only the first of the two matches becomes a note, and it is stored in the folder.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("buy bread", "by bread"))));
        assertEquals(1, shown(a).size());
        assertEquals("buy bread", shown(a).get(0).getBody());
        assertEquals(shown(a), new EducationStore(ctx).loadAll());

        // Once a language is set, the recognizer intent carries it together with the free-form
        // model.
        LocaleUtil.setLanguage("pt");
        NotesFolderActivity pt = open("EDUCATION");
        shadowOf(pt).clickMenuItem(R.id.speak_note);
        Intent speech = shadowOf(pt).getNextStartedActivityForResult().intent;
        assertEquals("pt", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
    }

    @Test
    public void swipeMovesToTrashAndUndoRestores() {
        note(new NotesStore(ctx), OLD, CREATED, "Milk");
        NotesFolderActivity a = open("MAIN");
        ((NotesView) a.findViewById(android.R.id.list)).onItemSwiped(0);

        assertTrue(shown(a).isEmpty());
        // A swipe writes the note to both TrashFolderStore and TrashStore. Undo later empties
        // TrashStore.
        assertEquals("Milk", new TrashFolderStore(ctx).loadAll().get(0).getBody());
        assertEquals(1, new TrashStore(ctx).loadAll().size());

        shadowOf(a).clickMenuItem(R.id.undo_delete);
        assertEquals(1, shown(a).size());
        assertTrue(shown(a).get(0).getBody().startsWith("Milk"));
        // The restored body keeps the old text and gains a recovered-note line.
        assertTrue(shown(a).get(0).getBody().contains("(Recovered Note"));
        assertTrue(new TrashStore(ctx).loadAll().isEmpty());
    }

    @Test
    public void recoverInTheTrashPutsTheNoteBackInMain() {
        note(new TrashFolderStore(ctx), OLD, CREATED, "Milk");
        NotesFolderActivity a = open("TRASH");
        // The long press comes first so that the context item that follows acts on this row.
        row(a, 0).performLongClick();
        a.onContextItemSelected(new RoboMenuItem(1022));
        assertTrue(new TrashFolderStore(ctx).loadAll().isEmpty());
        assertEquals("Milk", new NotesStore(ctx).loadAll().get(0).getBody());
    }

    @Test
    public void moveThroughLongPressMenuUnlessFolderLocked() {
        note(new NotesStore(ctx), OLD, CREATED, "Milk");
        NotesFolderActivity a = open("MAIN");
        row(a, 0).performLongClick();

        a.onContextItemSelected(new RoboMenuItem(1053)); // events: restricted folders not bought
        // The note stays where it was, and another screen is started in place of the move.
        assertEquals(1, shown(a).size());
        assertNotNull(shadowOf(a).getNextStartedActivity());

        a.onContextItemSelected(new RoboMenuItem(1025)); // education
        assertTrue(shown(a).isEmpty());
        List<Note> moved = new EducationStore(ctx).loadAll();
        assertEquals("Milk", moved.get(0).getBody());
        // A move keeps the created date.
        assertEquals(CREATED, moved.get(0).getDate());
    }

    @Test
    public void markSortAndSearch() {
        NotesStore store = new NotesStore(ctx);
        note(store, OLD, CREATED, "Buy milk");
        // This note has a newer key (2021) but an older created date (2018) than the first, so the
        // two sorts order the notes differently.
        note(store, " 01-02-2021  10:00:00 ", " 01-02-2018  10:00:00 ", "Call Bob");
        NotesFolderActivity a = open("MAIN");
        shadowOf(a).clickMenuItem(R.id.notes_order_dsc);
        shadowOf(a).clickMenuItem(R.id.sort_date_asc);
        // After each sort change an empty query is sent, so the shown list is rebuilt before it is
        // checked.
        a.onQueryTextChange("");
        assertEquals("Buy milk", shown(a).get(0).getBody());

        row(a, 0).performLongClick();
        a.onContextItemSelected(new RoboMenuItem(1012));
        // Item 1012 is expected to append a no-break space to the stored body, and item 1013 to
        // take it off again.
        assertEquals("Buy milk\u00A0", store.loadAll().get(0).getBody());
        a.onContextItemSelected(new RoboMenuItem(1013));
        assertEquals("Buy milk", store.loadAll().get(0).getBody());

        shadowOf(a).clickMenuItem(R.id.notes_order_asc); // by created date
        a.onQueryTextChange("");
        // Sorted by created date, Call Bob (2018) comes before Buy milk (2019).
        assertEquals("Call Bob", shown(a).get(0).getBody());
        shadowOf(a).clickMenuItem(R.id.sort_date_dsc); // newest first
        a.onQueryTextChange("");
        // In reverse, Buy milk (2019) leads.
        assertEquals("Buy milk", shown(a).get(0).getBody());

        // Search ignores case: BOB matches only Call Bob.
        a.onQueryTextChange("BOB");
        assertEquals(1, shown(a).size());
        assertEquals("Call Bob", shown(a).get(0).getBody());
        a.onQueryTextChange("");
        assertEquals(2, shown(a).size());
    }

    @Test
    public void markerShowsOnTheRowInItsColour() {
        note(new NotesStore(ctx), OLD, CREATED, "<p dir=\"ltr\">Buy milk</p>\n");
        NotesFolderActivity a = open("MAIN");
        // Each item id is paired with the marker colour expected after choosing it. A colour of 0
        // means the marker must be hidden.
        int[] items = {1012, 1011, 1013, 1010};
        int[] colours = {android.R.color.holo_orange_dark, android.R.color.holo_green_dark, 0,
                android.R.color.holo_blue_dark};
        for (int i = 0; i < items.length; i++) {
            // row() lays the list out again each time, so every check sees the row as it is after
            // that choice.
            row(a, 0).performLongClick();
            a.onContextItemSelected(new RoboMenuItem(items[i]));
            View row = row(a, 0);
            // The row text never shows the HTML wrapper or any marking character.
            assertEquals("Buy milk", ((TextView) row.findViewById(R.id.note_text)).getText().toString());
            View marker = row.findViewById(R.id.note_marker);
            assertEquals(colours[i] == 0 ? View.GONE : View.VISIBLE, marker.getVisibility());
            if (colours[i] != 0) {
                assertEquals(ctx.getColor(colours[i]), ((ColorDrawable) marker.getBackground()).getColor());
            }
        }
        NotesFolderActivity.setContextMenuOpen(a, false); // as the popup's dismiss does
        row(a, 0).performClick(); // the editor shows the text alone and keeps the marker
        edit(a, "Buy milk", "", "Buy oat milk");
        // The marker is still shown after the edit saves new text.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.note_marker).getVisibility());
    }

    @Test
    public void shareSpeakCalendarAndPrintItems() {
        // The package manager reports printing support before the screen is built.
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);
        note(new NotesStore(ctx), OLD, CREATED, "Buy milk");
        NotesFolderActivity a = open("MAIN");
        row(a, 0).performLongClick();

        a.onContextItemSelected(new RoboMenuItem(1003));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a text intent in a chooser, and the shared text is the plain body.
        assertEquals("Buy milk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));

        a.onContextItemSelected(new RoboMenuItem(1005));
        assertEquals(Intent.ACTION_EDIT, shadowOf(a).getNextStartedActivity().getAction());

        a.onContextItemSelected(new RoboMenuItem(1009));
        // The spoken text is checked through the TextToSpeech shadow; it is the body followed by a
        // full stop.
        assertEquals("Buy milk.", shadowOf(a.textToSpeech).getLastSpokenText());

        a.onContextItemSelected(new RoboMenuItem(1006));
        // The print item loads the note into a private WebView field, which is read here by
        // reflection.
        WebView page = ReflectionHelpers.getField(a, "webView");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Buy milk"));
    }
}
