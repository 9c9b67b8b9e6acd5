/*
 * Shows one folder's notes in a list backed by noteStore, and lets the user add, edit, dictate,
 * reorder, mark, move, share, search, print, swipe away and restore them. Changes are written to a
 * store first, and then refreshNotes() or a list-order method reloads notes and builds a new
 * adapter on it, so a list row index is also an index into notes. State is shared across the
 * callbacks: selectedPosition is set by onCreateContextMenu and read by onContextItemSelected, and
 * tappedNote is set by a tap and consumed by onActivityResult. speechFlag is reloaded from
 * settingsStore before each spoken message or sound. onCreate must create every store and
 * speechFlag before refreshNotes or any handler runs, because each of those paths dereferences
 * them.
 */
package com.alderia.android.speechtotext;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import store.TrashFolderStore;
import app.notes.TrashStore;
import store.EducationStore;
import store.PriorityStore;
import store.HouseStore;
import store.IdeasStore;
import store.InterestingStore;
import app.notes.NotesStore;
import store.MedicalStore;
import app.notes.Note;
import store.PaymentsStore;
import store.TemplateStore;
import app.notes.SoundStore;
import store.HistoryStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sort.DateComparator;

/**
 * WorkFolder Activity for users to access Work Folder Notes and combines
 * speech, share, search and print features.
 */

public class WorkFolderActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Extra names for a note's key and body. The same two names are used when launching
     * NoteEditorActivity, when reading its reply, and when returning currentNote to the caller, so
     * a rename has to change every use together.
     */
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_TEXT = "text";
    /**
     * Tags editor launches from createNote and from a list tap. onActivityResult separates these
     * replies from speech results only by this code.
     */
    private static final int ADD_NOTE_REQUEST = 1001;
    /**
     * A result arriving with this code is read as speech recognizer output, and only the first
     * entry of RecognizerIntent.EXTRA_RESULTS is kept.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;

    // Context menu item ids
    private static final int SEND_MESSAGE = 1003;
    /**
     * These ids, together with SEND_MESSAGE above, must stay distinct: onContextItemSelected tests
     * each one in its own if statement with no early return, so two equal ids would run both
     * actions for one menu tap.
     */
    private static final int EMAIL = 1004;
    private static final int CALENDAR = 1005;
    private static final int CLOUD_PRINT = 1006;
    private static final int READ_ALOUD = 1009;
    private static final int MARK_AS_IMPORTANT = 1011;
    private static final int MARK_AS_URGENT = 1012;
    private static final int MARK_AS_NORMAL = 1013;
    private static final int SHOP_AMAZON = 1014;
    private static final int SHOP_EBAY = 1015;
    private static final int SHOP_NEXTAG = 1016;
    private static final int SEARCH_GOOGLE = 1017;
    private static final int YOUTUBE = 1018;
    private static final int SEARCH_WEBMD = 1019;
    private static final int SEARCH_TRAVELOCITY = 1020;
    private static final int DICTIONARY = 1021;
    /**
     * Each MOVE_TO id pairs with exactly one folder store. The handler saves the note into that
     * store and then takes it out of noteStore.
     */
    private static final int MOVE_TO_EDUCATION = 1025;
    private static final int MOVE_TO_HIGH_PRIORITY = 1028;
    private static final int MOVE_TO_HOUSE = 1030;
    private static final int MOVE_TO_IDEAS = 1034;
    private static final int MOVE_TO_INTERESTING = 1038;
    private static final int MOVE_TO_MEDICAL = 1040;
    private static final int MOVE_TO_PAYMENTS = 1044;
    private static final int MOVE_TO_PERSONAL = 1048;
    private static final int MOVE_TO_MAIN = 1052;

    /**
     * paymentsStore and the other folder stores declared below are only targets of the move
     * submenu; this class only ever calls save on them.
     */
    PaymentsStore paymentsStore;
    TemplateStore personalStore;
    /**
     * The store for the notes this screen lists. notes, the list order and the adapter are all
     * rebuilt from it, and adding, editing, moving, marking, swiping and clearing all write to it
     * before the list is refreshed.
     */
    HistoryStore noteStore;
    /**
     * Moving a note to the main screen saves it here, and saving a note returned by the editor
     * also passes that note to this store's remove.
     */
    NotesStore mainStore;
    /**
     * Holds recently swiped notes. onDismiss clears it once it reaches 10 entries, and undo takes
     * its last entry.
     */
    TrashStore undoStore;
    /**
     * Receives each swiped note, and loses that note again when it is undone.
     */
    TrashFolderStore archiveStore;
    /**
     * Only the first note of this store is read. A body containing "on" turns on spoken feedback
     * and sounds.
     */
    SoundStore settingsStore;
    /**
     * Mirrors noteStore in display order. Tap positions and selectedPosition are used directly as
     * indexes into it.
     */
    List<Note> notes;
    /**
     * Sent back to the caller by finishWithResult. It starts from the launching intent's extras
     * and is replaced by each note saved from the editor or from speech. After a swipe or a clear,
     * its key and body are set to "".
     */
    Note currentNote;
    // The note a tap took out for the editor, put back if the editor gives no result.
    Note tappedNote;
    /**
     * Working copy of undoStore, reloaded from the store before each use.
     */
    List<Note> undoNotes;
    /**
     * The note most recently taken back out of undoStore by the undo menu item.
     */
    Note undoneNote;
    List<Note> flagList;
    /**
     * Starts as Note.create() in onCreate and is reloaded at each use. With no stored settings its
     * body becomes "off", which does not contain "on", so only toasts are shown.
     */
    Note speechFlag;
    /**
     * Replaced on every refresh or reorder. Search calls filter() on whichever adapter is current.
     */
    NoteListAdapter noteAdapter;
    /**
     * Offscreen view used only for printing. It is created only on KitKat or later, and loading
     * HTML into it starts a print job through onPageFinished.
     */
    private WebView printWebView;
    TextToSpeech speech;
    /**
     * Result of setLanguage. Every spoken message is first checked against LANG_NOT_SUPPORTED and
     * LANG_MISSING_DATA, and a toast is shown instead when either matches.
     */
    int speechStatus;
    /**
     * Filled lazily by getListView.
     */
    private ListView listView;
    /**
     * Shown when the folder has no notes. refreshNotes only shows it, and the add, voice and undo
     * paths hide it themselves.
     */
    FrameLayout emptyView;
    /**
     * Set from the long-pressed row's menu info in onCreateContextMenu, then used by every context
     * action as an index into notes.
     */
    private int selectedPosition;
    /**
     * educationStore through medicalStore are the remaining targets of the move submenu, each
     * written to only by its own MOVE_TO branch.
     */
    EducationStore educationStore;
    PriorityStore highPriorityStore;
    HouseStore houseStore;
    IdeasStore ideasStore;
    InterestingStore interestingStore;
    MedicalStore medicalStore;


    /**
     * Called when the user selects the create note menu option
     * Creates an Intent to start up the Note Editor Activity
     */
    private void createNote() {

        // Create a new note to store the user's inputs
        Note note = Note.create();

        // Package the Intent to be read by the Note Editor Activity
        Intent intent = new Intent(WorkFolderActivity.this, NoteEditorActivity.class);
        // The new note's key and body go to the editor, and its reply arrives in onActivityResult
        // under ADD_NOTE_REQUEST. tappedNote is not set on this path, so a cancelled editor puts
        // nothing back.
        intent.putExtra(EXTRA_KEY, note.getKey());
        intent.putExtra(EXTRA_TEXT, note.getBody());
        startActivityForResult(intent, ADD_NOTE_REQUEST);

        // Called straight after startActivityForResult so the slide animation applies to this
        // transition.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    }

    /**
     * Called when the user clicks the Option Menu with designated key
     * Lists important notes first, then urgent notes,
     * then the normal notes.
     */
    private void listImportantFirst(){

        // The speech setting is read fresh from settingsStore on every call rather than cached.
        // With no stored setting, the body of the existing speechFlag note is set to "off".
        flagList = settingsStore.loadAll();

        if (flagList.size() == 0){
            speechFlag.setBody("off");
        }
        else {
            speechFlag = flagList.get(0);
        }
        int importantCount;
        List<Note> specialNotesImportant = new ArrayList<>();
        List<Note> specialNotesUrgent = new ArrayList<>();
        List<Note> specialNotesNormal = new ArrayList<>();
        // The three buckets are joined into ordered, and that list is written back to the store
        // and into notes.
        List<Note> ordered = new ArrayList<>();

        // Assign all the existing notes to the Work notes object
        notes = noteStore.loadAll();

        // Move any notes with priority markers to
        // different lists based on their marker
        for (int index = 0; index < notes.size(); index++) {

            Note note = notes.get(index);

            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {
                specialNotesUrgent.add(note);
            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {
                specialNotesImportant.add(note);
            } else {
                specialNotesNormal.add(note);
            }
        }
        // Take notes with important priority first
        for (int index = 0; index < specialNotesImportant.size(); index++) {
            // Each bucket keeps the store's original order. For example, store order [A urgent, B
            // normal, C important, D important] becomes [C, D, A, B].
            ordered.add(specialNotesImportant.get(index));
        }
        // Then add next based on urgent priority second
        for (int index = 0; index < specialNotesUrgent.size(); index++) {
            ordered.add(specialNotesUrgent.get(index));
        }
        // Add all the others notes last based on normal priority
        for (int index = 0; index < specialNotesNormal.size(); index++) {
            ordered.add(specialNotesNormal.get(index));
        }

        // The important count picks the message. When the speech setting is on and the language is
        // usable the message is spoken, when the setting is on but the language is unusable an
        // unsupported-language toast is shown, and otherwise a toast shows the count.
        importantCount = specialNotesImportant.size();

        if (importantCount == 0) {
            if (!speechFlag.getBody().contains("on")) {
                Toast toast = Toast.makeText(WorkFolderActivity.this,
                        R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    // QUEUE_FLUSH drops any speech still queued, so only the newest message is
                    // heard.
                    speech.speak(getString(R.string.Speak_Currently_No_Important_Notes),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        else {
            if (!speechFlag.getBody().contains("on")) {
                Toast toast = Toast.makeText(WorkFolderActivity.this,
                        importantCount + getString(R.string.Important_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    speech.speak(getString(R.string.Speak_You_Have_Total_Of) + importantCount +
                            getString(R.string.Speak_Important_Notes_Listed_First),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // noteStore is cleared so the loop below can save the notes back in the new sequence. From
        // this call until the loop ends, the store holds only part of the folder.
        noteStore.clearAll();

        // Make sure the notes object doesn't
        // contain any old data
        notes.clear();

        // Cycle through the ordered notes and add each one
        // back into the database to change order listing
        for (int index = 0; index < ordered.size(); index++) {
            // Each note goes into the store and into notes in the same step, so notes matches the
            // saved sequence without a reload.
            noteStore.save(ordered.get(index));
            notes.add(ordered.get(index));
        }

        // The adapter is built on notes itself, so row positions keep matching notes, also after
        // a search filters it.
        noteAdapter = new NoteListAdapter(notes, this);
        setNoteAdapter(noteAdapter);
    }

    /**
     * Called when the user clicks the Option Menu with designated key
     * Lists the notes from the most recent to the oldest
     */
    private void listNewestFirst() {

        // The speech setting is reloaded exactly as in listImportantFirst.
        flagList = settingsStore.loadAll();

        if (flagList.size() == 0){
            speechFlag.setBody("off");
        }
        else {
            speechFlag = flagList.get(0);
        }

        List<Note> reversedNotes = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        // Assign all the existing notes to the Work notes object
        notes = noteStore.loadAll();
        // The comparator's two flags decide how notes are sorted. The loop below then walks the
        // sorted list from the last index down to 0.
        Collections.sort(notes, new DateComparator(false, true));

        // Loop through the notes in reverse order
        // and add the last note first
        for (int index = notes.size() - 1; index >= 0; index--) {
            // This reverses the notes sorted oldest first by key date, e.g. [A, B, C] becomes
            // [C, B, A], newest first, each time this option is chosen.
            reversedNotes.add(notes.get(index));
        }

        // Loop through the notes and move them
        // into a new reversed notes array
        for (int index = 0; index < reversedNotes.size(); index++) {
            // A second list receives the same sequence. It is the one written back to the store
            // and into notes.
            ordered.add(reversedNotes.get(index));
        }

        // There are four outcomes, depending on whether the speech setting is on and whether the
        // folder has notes. For example, with the setting "off" and no notes, only the
        // No_Existing_Notes toast appears.
        if (speechFlag.getBody().contains("on") && notes.size() != 0){
            if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                    || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                speech.speak(getString(R.string.Speak_Recent_To_Oldest_Notes),
                        TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        else if (speechFlag.getBody().contains("on") && notes.size() == 0){
            speech.speak(getString(R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);
        }
        else if (!speechFlag.getBody().contains("on") && notes.size() != 0){
            Toast toast = Toast.makeText(WorkFolderActivity.this,
                    R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }

        else if (!speechFlag.getBody().contains("on") && notes.size() == 0){
            Toast toast = Toast.makeText(WorkFolderActivity.this,
                    R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }

        // The store is rewritten in the reversed order, using the same clear-then-save pattern as
        // the other list-order methods.
        noteStore.clearAll();

        // Make sure the notes object doesn't
        // contain any old data
        notes.clear();

        // Cycle through the reversed notes and add each one
        // back into the database to change order listing

        for (int index = 0; index < ordered.size(); index++) {
            noteStore.save(ordered.get(index));
            notes.add(ordered.get(index));
        }

        // The new adapter wraps the reordered notes, so row positions follow the new order.
        noteAdapter = new NoteListAdapter(notes, this);
        setNoteAdapter(noteAdapter);


    }

    /**
     * Called when the user clicks the Option Menu with designated key
     * Lists normal notes first, then urgent notes,
     * then the important notes.
     */
    private void listNormalFirst() {

        // The speech setting is reloaded from settingsStore before any message is chosen.
        flagList = settingsStore.loadAll();

        int normalCount;

        if (flagList.size() == 0){
            speechFlag.setBody("off");
        }
        else {
            speechFlag = flagList.get(0);
        }

        List<Note> specialNotesImportant = new ArrayList<>();
        List<Note> specialNotesUrgent = new ArrayList<>();
        List<Note> specialNotesNormal = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        // Assign all the existing notes to the Work notes object
        notes = noteStore.loadAll();

        // Move any notes with priority markers to
        // different lists based on their marker
        for (int index = 0; index < notes.size(); index++) {

            Note note = notes.get(index);

            // The marker test is the same as in listImportantFirst, so a note carrying both
            // markers falls into the normal bucket.
            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {
                specialNotesUrgent.add(note);
            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {
                specialNotesImportant.add(note);
            } else {
                specialNotesNormal.add(note);
            }
        }
        // Take normal notes first
        for (int index = 0; index < specialNotesNormal.size(); index++) {
            // Normal notes come first, then urgent, then important. For example, [A urgent, B
            // normal, C important] becomes [B, A, C].
            ordered.add(specialNotesNormal.get(index));
        }
        // Add next based on urgent priority second
        for (int index = 0; index < specialNotesUrgent.size(); index++) {
            ordered.add(specialNotesUrgent.get(index));
        }
        // Add last based on important priority
        for (int index = 0; index < specialNotesImportant.size(); index++) {
            ordered.add(specialNotesImportant.get(index));
        }

        // The count includes notes with neither marker and notes with both markers, since both
        // kinds land in the normal bucket.
        normalCount = specialNotesNormal.size();

        if (normalCount == 0) {
            if (!speechFlag.getBody().contains("on")) {
                Toast toast = Toast.makeText(WorkFolderActivity.this,
                        R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    speech.speak(getString(R.string.Speak_No_Normal_Notes),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        else {
            if (!speechFlag.getBody().contains("on")) {
                Toast toast = Toast.makeText(WorkFolderActivity.this,
                        getString(R.string.There_Are) + normalCount +
                                getString(R.string.Normal_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    speech.speak(getString(R.string.Speak_You_Have_Total_Of) + normalCount +
                            getString(R.string.Speak_Normal_Notes_Listed_First),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // The store is rewritten in the normal-first order before the adapter is rebuilt.
        noteStore.clearAll();

        // Make sure the notes object doesn't
        // contain any old data
        notes.clear();

        // Cycle through the ordered notes and add each one
        // back into the database to change order listing
        for (int index = 0; index < ordered.size(); index++) {
            noteStore.save(ordered.get(index));
            notes.add(ordered.get(index));
        }

        noteAdapter = new NoteListAdapter(notes, this);
        setNoteAdapter(noteAdapter);
    }

    /**
     * Called when the user clicks the Option Menu with designated key
     * Lists urgent notes first, then important notes,
     * then the normal notes.
     */
    private void listUrgentFirst() {

        // The speech setting is reloaded before any message is chosen.
        flagList = settingsStore.loadAll();

        int urgentCount;

        if (flagList.size() == 0){
            speechFlag.setBody("off");
        }
        else {
            speechFlag = flagList.get(0);
        }

        List<Note> specialNotesImportant = new ArrayList<>();
        List<Note> specialNotesUrgent = new ArrayList<>();
        List<Note> specialNotesNormal = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        // Assign all the existing notes to the Work notes object
        notes = noteStore.loadAll();

        // Move any notes with priority markers to
        // different lists based on their marker
        for (int index = 0; index < notes.size(); index++) {

            Note note = notes.get(index);

            // The same marker test sorts notes into the urgent, important and normal buckets.
            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {
                specialNotesUrgent.add(note);
            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {
                specialNotesImportant.add(note);
            } else {
                specialNotesNormal.add(note);
            }
        }
        // Take notes with urgent priority first
        for (int index = 0; index < specialNotesUrgent.size(); index++) {
            // Urgent notes come first, then important, then normal. For example, [A urgent, B
            // normal, C important] becomes [A, C, B].
            ordered.add(specialNotesUrgent.get(index));
        }
        // Add next based on important priority second
        for (int index = 0; index < specialNotesImportant.size(); index++) {
            ordered.add(specialNotesImportant.get(index));
        }
        // Add all the others notes last based on normal priority
        for (int index = 0; index < specialNotesNormal.size(); index++) {
            ordered.add(specialNotesNormal.get(index));
        }

        // The urgent count decides between the "no urgent notes" message and the count message.
        urgentCount = specialNotesUrgent.size();

        if (urgentCount == 0) {
            if (!speechFlag.getBody().contains("on")) {
                Toast toast = Toast.makeText(WorkFolderActivity.this,
                        R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        else {
            if (!speechFlag.getBody().contains("on")) {
                Toast toast = Toast.makeText(WorkFolderActivity.this,
                        urgentCount + getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
                else {
                    // The spoken message wraps the count between two strings, for example the
                    // Speak_Notes_By_Priority_Have_Total text, then "4", then the listed-first
                    // text.
                    speech.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + urgentCount +
                            getString(R.string.Speak_Urgent_Notes_Listed_First),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // The store is rewritten in the urgent-first order, using the same clear-then-save
        // pattern.
        noteStore.clearAll();

        // Make sure the notes object doesn't
        // contain any old data
        notes.clear();

        // Cycle through the ordered notes and add each one
        // back into the database to change order listing
        for (int index = 0; index < ordered.size(); index++) {
            noteStore.save(ordered.get(index));
            notes.add(ordered.get(index));
        }

        noteAdapter = new NoteListAdapter(notes, this);
        setNoteAdapter(noteAdapter);
    }

    /**
     * Reloads the notes from storage and displays them
     */
    private void refreshNotes() {

        // notes is replaced with a fresh list from noteStore. Anything holding the old list, such
        // as the previous adapter, goes stale, which is why a new adapter is built below.
        notes = noteStore.loadAll();

        // The empty view is shown when there are zero notes but is never hidden here; the callers
        // that add or restore a note set it to GONE themselves.
        if (notes.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // A new adapter drops any active search filter, so a refresh during a search shows the
        // whole folder again.
        noteAdapter = new NoteListAdapter(notes, this);
        setNoteAdapter(noteAdapter);
    }


    /**
     * Called when the user clicks either Back button
     * Returns the current note to the calling activity and finishes
     */
    private void finishWithResult() {

        // Package up the note to be parsed
        // and sent back to the calling activity
        Intent intent = new Intent();
        // currentNote's key and body go back with RESULT_OK. If the activity was opened without
        // these extras they are null, and after a swipe or a clear they are "".
        intent.putExtra(EXTRA_KEY, currentNote.getKey());
        intent.putExtra(EXTRA_TEXT, currentNote.getBody());
        setResult(RESULT_OK, intent);
        finish();

        // The back animation is applied right after finish() so it covers the closing transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Update the widget when the user adds or deletes new notes
     */
    private void notifyWidgets() {

        // Broadcasts the standard widget update action with no component and no widget ids.
        // setAction repeats the action already given to the constructor.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }

    /**
     * Web page printing for application starting with KitKat or later
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printWebPage(WebView webView) {
        // The print adapter is built from printWebView, the view the note HTML was loaded into,
        // and passed to PrintManager with default attributes. The job name is the app name
        // followed by " Print Test".
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter = printWebView.createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name) + " Print Test", printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * android.R.id.list is looked up once and cached. The content view must contain a ListView
     * with that id, or later calls fail.
     */
    protected ListView getListView() {
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }
        return listView;
    }

    /**
     * Sound effects for deleting notes via swiping
     * @param soundId raw resource id of the sound to play
     */
    public void playSound(int soundId) {
        // A new MediaPlayer is created on each call and releases itself when playback completes,
        // so overlapping sounds each keep their own player until they finish.
        MediaPlayer player = MediaPlayer.create(this, soundId);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) 
            {
                mp.release();
            }
        });
    }

    protected void setNoteAdapter(ListAdapter adapter) {
        // Every adapter swap goes through here, so the list always shows the adapter most recently
        // built on notes.
        getListView().setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // A non-empty query is lowercased in the default locale before filtering. Clearing the box
        // reloads the full folder through refreshNotes. Returning false leaves SearchView's own
        // handling in place.
        if (s.length() > 0)
            noteAdapter.filter(s.toLowerCase(Locale.getDefault()));
         else {
            refreshNotes();
        }
        
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting only shows a toast and a progress indicator, because onQueryTextChange has
        // already filtered the list as the text was typed. Returning false lets SearchView run its
        // default submit action.
        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();

        setProgressBarIndeterminateVisibility(true);
        // The Handler is created on the main thread, and the posted Runnable hides the indicator
        // 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);

        return false;
    }

    /**
     * Called when NoteEditorActivity completes.
     * Retrieves data sent back from the Note Editor Activity
     * and saves it as the current note
     * @param requestCode indicates request for adding new or existing note
     * @param resultCode indicates an updated reply from NoteEditorActivity
     * @param intent containing the note's ID number and text
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
        // Editor replies and speech results both arrive here, told apart by requestCode.
        // tappedNote is cleared after the editor branches whatever the outcome.
        super.onActivityResult(requestCode, resultCode, intent);

        // Determine request user made to NoteEditorActivity to handle data

        // Check if the user wants to add a new note
        if (requestCode == ADD_NOTE_REQUEST && resultCode == RESULT_OK) {

            // A RESULT_OK reply from the editor first hides the empty view, and the empty-body
            // branch below shows it again if the folder is still empty.
            emptyView.setVisibility(View.GONE);

            // The reply is rebuilt as a new Note from the key and body extras, and it becomes the
            // note finishWithResult will return.
            currentNote = new Note();
            currentNote.setKey(intent.getStringExtra(EXTRA_KEY));
            currentNote.setBody(intent.getStringExtra(EXTRA_TEXT));

            // Check if the note has new text to be saved or if the user made changes
            if (currentNote.getBody() != null && !(currentNote.getBody().isEmpty()) &&
                    !currentNote.getBody().equals("null")) {
                // Update the database and widget with the changed data
                noteStore.save(currentNote);
                // After the save, the same note is passed to mainStore.remove, so saving from the
                // editor here also takes that note out of the main screen's store.
                mainStore.remove(currentNote);
                refreshNotes();
                notifyWidgets();
            }

            else {
                // A null, empty or "null" body saves nothing. Because this is still the RESULT_OK
                // branch, a tapped note is not put back here; the tap has already removed it from
                // noteStore.
                if (notes.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == ADD_NOTE_REQUEST && tappedNote != null) {
            // No result from the editor: put the tapped note back
            noteStore.save(tappedNote);
            // Any other result code for an editor launch, for example RESULT_CANCELED, saves the
            // tapped note back unchanged and reloads the list.
            refreshNotes();
        }
        // Cleared after every result, whatever the request code, so a later createNote reply
        // cannot restore an earlier tapped note.
        tappedNote = null;

        // Check if the voice recognition is used to listen for note
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                emptyView.setVisibility(View.GONE);
                // Recognizer results are ordered best match first, so get(0) keeps the most likely
                // transcription as the new note's body.
                ArrayList<String> thingsYouSaid = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Each dictated note gets a new key from Note.create() and is saved straight into
                // this folder.
                currentNote = Note.create();
                currentNote.setBody(thingsYouSaid.get(0));
                noteStore.save(currentNote);
                refreshNotes();
                notifyWidgets();
            }
        }
    }

    /**
     * Refresh the notes and return the current note when the back button is pressed
     */
    @Override
    public void onBackPressed() {
        // The folder is reloaded and the list rebuilt, then finishWithResult sends currentNote
        // back and closes the activity.
        notes = noteStore.loadAll();
        refreshNotes();
        finishWithResult();
    }

    /**
     * Called when the user selects an item of the note's context menu
     * Performs the selected action on the note
     * @param item selected by the user when long pressing a note
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        //Read Aloud Note

        if (item.getItemId() == READ_ALOUD) {
            // A "." is appended before Html.fromHtml strips the markup, so speech ends on a full
            // stop; "<b>Buy milk</b>" is spoken as "Buy milk.".
            Spanned spanned = Html.fromHtml(notes.get(selectedPosition).getBody() + ".");
            //noinspection deprecation
            if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                    || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                speech.speak(spanned.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        //Move Note To Education Folder
        if (item.getItemId() == MOVE_TO_EDUCATION) {
            // Every move follows the same order: save into the target store, then remove from
            // notes and noteStore, then refresh. Saving first means the note is held in some store
            // at every step.
            Note note = notes.get(selectedPosition);
            educationStore.save(note);
            // Dropping the note from notes is followed by refreshNotes, which reloads notes from
            // noteStore anyway.
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            // The speech setting is reloaded after the move. The toast is always shown, and the
            // spoken message is added only when the setting contains "on".
            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Education,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {

                    speech.speak(getString(R.string.Speak_Note_Moved_To_Education_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To High Priority Folder
        if (item.getItemId() == MOVE_TO_HIGH_PRIORITY) {
            // Same save-then-remove order as the education move, with highPriorityStore as the
            // target.
            Note note = notes.get(selectedPosition);
            highPriorityStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_High_Priority,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {

                    speech.speak(getString(R.string.Speak_Note_Moved_To_High_Priority_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To House Folder
        if (item.getItemId() == MOVE_TO_HOUSE) {
            // Same save-then-remove order, with houseStore as the target.
            Note note = notes.get(selectedPosition);
            houseStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_House,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Note_Moved_To_House_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To Ideas Folder
        if (item.getItemId() == MOVE_TO_IDEAS) {
            // Same save-then-remove order, with ideasStore as the target.
            Note note = notes.get(selectedPosition);
            ideasStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Ideas,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Note_Moved_To_Ideas_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To Interesting Folder
        if (item.getItemId() == MOVE_TO_INTERESTING) {
            // Same save-then-remove order, with interestingStore as the target.
            Note note = notes.get(selectedPosition);
            interestingStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Interesting,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Note_Moved_To_Interesting_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To Medical Folder
        if (item.getItemId() == MOVE_TO_MEDICAL) {
            // Same save-then-remove order, with medicalStore as the target.
            Note note = notes.get(selectedPosition);
            medicalStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Medical,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Note_Moved_To_Medical_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To Payments Folder
        if (item.getItemId() == MOVE_TO_PAYMENTS) {
            // Same save-then-remove order, with paymentsStore as the target.
            Note note = notes.get(selectedPosition);
            paymentsStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Payments,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Note_Moved_To_Payments_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To Personal Folder
        if (item.getItemId() == MOVE_TO_PERSONAL) {
            // Same save-then-remove order, with personalStore as the target.
            Note note = notes.get(selectedPosition);
            personalStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Personal,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Note_Moved_To_Personal_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Move Note To Main Screen
        if (item.getItemId() == MOVE_TO_MAIN) {
            // Same save-then-remove order, with mainStore as the target, so the note leaves this
            // folder for the main screen.
            Note note = notes.get(selectedPosition);
            mainStore.save(note);
            notes.remove(note);
            noteStore.remove(note);
            refreshNotes();

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Main_Screen,
                    Toast.LENGTH_SHORT).show();
            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Note_Moved_To_Main_Folder),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Mark As Important
        if (item.getItemId() == MARK_AS_IMPORTANT) {

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }


            Note note= notes.get(selectedPosition);

            String noteText = note.getBody();

            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Marked_Important),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            // The note is removed from noteStore before its body changes, then saved again with
            // the new body.
            noteStore.remove(note);

            //Remove the previous symbol
            noteText = noteText.replace("\u00A0", "");

            noteText = noteText + "\u00AD";

            note.setBody(noteText);
            noteStore.save(note);
            refreshNotes();

        }
        //Mark As Urgent
        if (item.getItemId() == MARK_AS_URGENT) {

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Note note= notes.get(selectedPosition);

            String noteText = note.getBody();

            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Marked_Urgent),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            noteStore.remove(note);
            noteText = noteText.replace("\u00AD", "");

            noteText = noteText + "\u00A0";

            note.setBody(noteText);
            noteStore.save(note);
            refreshNotes();

        }
        //Mark As Normal
        if (item.getItemId() == MARK_AS_NORMAL) {

            flagList = settingsStore.loadAll();

            if (flagList.size() == 0){
                speechFlag.setBody("off");
            }
            else {
                speechFlag = flagList.get(0);
            }

            Note note= notes.get(selectedPosition);

            String noteText = note.getBody();

            if (speechFlag.getBody().contains("on")){
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.Speak_Marked_Normal),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            noteStore.remove(note);
            noteText = noteText.replace("\u00A0", "");
            noteText = noteText.replace("\u00AD", "");

            note.setBody(noteText);
            noteStore.save(note);
            refreshNotes();

        }
        //Message App
        if (item.getItemId() == SEND_MESSAGE) {
            String richText = notes.get(selectedPosition).getBody();
            Toast.makeText(this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT).show();
            // The stored body may hold HTML, so it is converted to plain text before being handed
            // to any app that accepts ACTION_SEND with text/plain.
            Spanned response = Html.fromHtml(richText);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, response.toString());
            startActivity(Intent.createChooser(sendIntent, "Select Your SMS Client"));
        }
        // Email
        if (item.getItemId() == EMAIL) {

            String body = notes.get(selectedPosition).getBody();
            Toast.makeText(this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT).show();
            Spanned response = Html.fromHtml(body);
            // The mailto URI has an empty address, so the mail app opens with no recipient. The
            // subject is fixed, and the converted body is also used as the chooser title.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "", null));
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Email from EZ Notes App");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, response);
            startActivity(Intent.createChooser(emailIntent, response));
        }
        //Calendar
        if (item.getItemId() == CALENDAR) {
            String richText = notes.get(selectedPosition).getBody();
            Toast.makeText(this, R.string.Selected_Calendar_Reminder, Toast.LENGTH_SHORT).show();
            Spanned response = Html.fromHtml(richText);
            // The event starts now and ends 60 * 60 * 1000 = 3,600,000 ms later, one hour after it
            // begins. RRULE FREQ=DAILY repeats it each day, and the title is the note's plain
            // text.
            Calendar calDate = Calendar.getInstance();
            Intent i = new Intent(Intent.ACTION_EDIT);
            i.setType("vnd.android.cursor.item/event");
            i.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());
            i.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            i.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            i.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calDate.getTimeInMillis() + 60 * 60 * 1000);
            i.putExtra(CalendarContract.Events.TITLE, response.toString());
            startActivity(i);
        }
        //Google Cloud Print
        if (item.getItemId() == CLOUD_PRINT) {
            // printWebView exists only on KitKat or later, so the same version check guards its
            // use. Older versions get a long toast, plus a spoken notice whenever the language is
            // supported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String richText = notes.get(selectedPosition).getBody();
                Toast.makeText(this, R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT).show();
                // The body is inserted as HTML inside an h2 with a trailing ".". When loading
                // finishes, onPageFinished calls printWebPage, which starts the print job.
                String textHtml = "<html><body><h2>" + richText + "." + "</h2></body></html>";
                printWebView.loadDataWithBaseURL(null, textHtml, "text/HTML", "UTF-8", null);
            } else {
                Toast.makeText(this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG).show();
                if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                        || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
                else {
                    speech.speak(getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        //Search Google
        if (item.getItemId() == SEARCH_GOOGLE) {
            Note extract = notes.get(selectedPosition);
            // The search term is the text after the first ">". "<b>running shoes" gives indexOf 2
            // and substring(3), which is "running shoes". With no ">", indexOf is -1 and
            // substring(0) keeps the whole body.
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT).show();
            // Html.fromHtml strips any remaining markup and Uri.encode escapes the rest, so
            // "running shoes" is sent as "running%20shoes" after "#q=".
            Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(Html.fromHtml(noteText).toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search WebMD
        if (item.getItemId() == SEARCH_WEBMD) {
            Note extract = notes.get(selectedPosition);
            // Same extraction after the first ">" as the web search, with the encoded term added
            // as the query parameter.
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_WebMD, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(Html.fromHtml(noteText).toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search YouTube
        if (item.getItemId() == YOUTUBE) {
            Note extract = notes.get(selectedPosition);
            // Same extraction, with the encoded term passed as search_query.
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(Html.fromHtml(noteText).toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search For Airline Flights
        if (item.getItemId() == SEARCH_TRAVELOCITY) {
            Note extract = notes.get(selectedPosition);
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("http://www.travelocity.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search Dictionary
        if (item.getItemId() == DICTIONARY) {
            Note extract = notes.get(selectedPosition);
            // Same extraction, with the encoded term added as the last path segment of the
            // dictionary URL.
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("https://en.oxforddictionaries.com/definition/" + Uri.encode(Html.fromHtml(noteText).toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search Amazon
        if (item.getItemId() == SHOP_AMAZON) {
            Note extract = notes.get(selectedPosition);
            // Same extraction, with the encoded term placed in the field-keywords parameter of the
            // shopping search URL.
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(Html.fromHtml(noteText).toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search eBay
        if (item.getItemId() == SHOP_EBAY) {
            Note extract = notes.get(selectedPosition);
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("http://m.ebay.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        //Search NexTag
        if (item.getItemId() == SHOP_NEXTAG) {
            Note extract = notes.get(selectedPosition);
            // Same extraction, with the encoded term appended to the site address as a path.
            int startIndex = extract.getBody().indexOf(">");
            int endIndex = extract.getBody().length();
            String noteText = extract.getBody().substring(startIndex + 1, endIndex);
            noteText = noteText.trim();
            Toast.makeText(this, R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("http://www.nextag.com/" + Uri.encode(Html.fromHtml(noteText).toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        // None of the branches above returns early, so the result is whatever the superclass
        // returns, even after an action has run.
        return super.onContextItemSelected(item);
    }


    /**
     * Sets up speech, the folder stores, the toolbar, printing and the note list
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must provide the list, emptySearch and the toolbar, which are looked up
        // below.
        setContentView(R.layout.activity_search_editor);

        // TextToSpeech starts asynchronously. speechStatus keeps its default 0 until onInit runs,
        // and it is set only when the engine reports SUCCESS.
        speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

            @Override
            //  Implementation of TextToSpeech.OnInitListener
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // US English is requested, and the returned status is what every later spoken
                    // message is checked against.
                    speechStatus = speech.setLanguage(Locale.US);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Create instances of all the folder store pref and databases
        noteStore = new HistoryStore(this);
        // All stores are created before refreshNotes and before any listener is registered, since
        // each of those paths uses them.
        educationStore = new EducationStore(this);
        highPriorityStore = new PriorityStore(this);
        houseStore = new HouseStore(this);
        ideasStore = new IdeasStore(this);
        interestingStore = new InterestingStore(this);
        medicalStore = new MedicalStore(this);
        paymentsStore = new PaymentsStore(this);
        personalStore = new TemplateStore(this);
        mainStore = new NotesStore(this);
        undoStore = new TrashStore(this);
        archiveStore = new TrashFolderStore(this);
        settingsStore = new SoundStore(this);

        // speechFlag starts as a fresh note, so setBody("off") has an object to write to before
        // any settings are read.
        speechFlag = Note.create();

        emptyView = findViewById(R.id.emptySearch);

        // Reflection sets ViewConfiguration's private sHasPermanentMenuKey to false so the action
        // bar shows its overflow button even on devices with a hardware menu key. Any failure is
        // swallowed and leaves the default behaviour.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        // Get and set the Toolbar
        // as the app bar for WorkFolderActivity
        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);
        // The title is set only when the toolbar is found in the layout.
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setTitle(R.string.Work_Folder_Activity_Title);
        }

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create a WebClient for printing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The offscreen WebView keeps every load inside itself because
            // shouldOverrideUrlLoading returns false. Every load that finishes starts a print job,
            // so it should only be loaded with content meant for printing.
            printWebView = new WebView(this);
            printWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    printWebPage(view);
                }
            });
        }

        // Get the intent holding the current note
        Intent intent = getIntent();

        // Create a new current note object
        currentNote = new Note();
        // Extras the caller did not send come back as null from getStringExtra, and currentNote
        // then holds null key and body.
        currentNote.setKey(intent.getStringExtra(EXTRA_KEY));
        currentNote.setBody(intent.getStringExtra(EXTRA_TEXT));

        // Register this activity to receive a callback when the user long presses on a note
        registerForContextMenu(getListView());

        // This first refresh fills notes before the swipe listener and the tap handler can read
        // it.
        refreshNotes();
        // Dynamically get rid of the 3 dots menu floating button with multiple options
        try {
            // The same overflow-button reflection is applied again after the list is set up, and
            // any failure is again ignored.
            ViewConfiguration specialConfig = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(specialConfig, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        Toast.makeText(this, R.string.Tap_Magnifying_Glass_To_Search,
                Toast.LENGTH_LONG).show();

        // Set up ListView with swipe to dismiss support as note item is swiped left or right

        final ListView listView = getListView();
        // canDismiss returns true for every position, so any row can be swiped away.
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(listView,
                new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }
            // Dynamically removes notes from view and database when swiped off screen
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

                // The speech setting also controls the crumble sound, which plays once per dismiss
                // rather than once per note.
                undoNotes = undoStore.loadAll();

                flagList = settingsStore.loadAll();

                if (flagList.size() == 0){
                    speechFlag.setBody("off");
                }
                else {
                    speechFlag = flagList.get(0);
                }

                if (speechFlag.getBody().contains("on")) {
                    playSound(R.raw.crumble);
                }
                // Positions arrive in descending order, and refreshNotes inside the loop reloads
                // notes after each removal. For example, with [5, 2], removing 5 first leaves
                // index 2 pointing at the same note.
                for (int position : reverseSortedPositions) {
                    Note note = notes.get(position);
                    noteStore.remove(note);
                    // Each swiped note leaves noteStore and is saved into both archiveStore and
                    // undoStore.
                    archiveStore.save(note);
                    undoNotes = undoStore.loadAll();

                    // With 0 to 9 entries, the note is appended to undoStore. At 10, the store is
                    // cleared and then this note is saved, so the 11th deletion leaves only that
                    // one note to undo.
                    if (undoNotes.size() < 10) {
                        undoStore.save(note);
                    } else {
                        undoStore.clearAll();
                        undoStore.save(note);
                        undoNotes.clear();
                    }

                        // This adds to the in-memory list only. The next undo reloads undoNotes
                        // from undoStore.
                        undoNotes.add(note);

                        refreshNotes();
                        notifyWidgets();
                }
                // currentNote is blanked after the swipe, so a later finishWithResult returns
                // empty strings rather than a deleted note.
                currentNote.setBody("");
                currentNote.setKey("");
                refreshNotes();
                notifyWidgets();
            }
        });

        // The touch listener detects the swipe and calls onDismiss with the positions to remove.
        listView.setOnTouchListener(touchListener);

        // Setting this scroll listener is required
        // to ensure that during ListView scrolling,
        // we don't look for swipes
        listView.setOnScrollListener(touchListener.makeScrollListener());

        findViewById(R.id.layout);

        for (int index = 0; index < notes.size(); ++index) {
            Button button = new Button(this);
            button.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText("Button " + (index + 1));
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String buttonText = ((Button) v).getText().toString();
                    Toast.makeText(WorkFolderActivity.this, "Clicked "+buttonText,
                            Toast.LENGTH_SHORT).show();
                }
            });

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The row index is used directly on notes, which matches the list because every
                // adapter is built on notes itself.
                Note note = notes.get(i);

                // Remove from database so the note can be found and re-saved
                notes.remove(i);
                // Removing the row from notes and notifying the adapter hides it while the editor
                // opens.
                noteAdapter.notifyDataSetChanged();

                // The note is taken out of noteStore and kept in tappedNote. onActivityResult then
                // either saves the edited body as a new note or, with no result, saves tappedNote
                // back.
                noteStore.remove(note);
                tappedNote = note;

                // Create a new note for the editor to hold the data
                String noteText = note.getBody();
                // The editor receives a key from Note.create() rather than the tapped note's key,
                // so an edited note is saved under that new key.
                Note editorNote = Note.create();
                editorNote.setBody(noteText);

                // Package the Intent to be read by the Note Editor Activity
                Intent intent = new Intent(WorkFolderActivity.this, NoteEditorActivity.class);
                intent.putExtra(EXTRA_KEY, editorNote.getKey());
                intent.putExtra(EXTRA_TEXT, editorNote.getBody());
                // The reply comes back to onActivityResult under the same request code that
                // createNote uses.
                startActivityForResult(intent, ADD_NOTE_REQUEST);

                // Animate
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

            }
        });


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The header differs only on API level 21 exactly. All other versions also get a star
        // icon.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);
        }

        // Grab the position which receives the long press
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The row's id, cast to int, is stored here and later used as an index into notes by each
        // context action.
        selectedPosition = (int) info.id;

        // Context Menu Item #1
        menu.add(Menu.NONE, READ_ALOUD, Menu.NONE, R.string.Read_Aloud);

        // Context Menu Item #2
        SubMenu moveMenu = menu.addSubMenu(R.string.Move_My_Note_To_Folder);
        // The move and priority items share group 1. Order values 3 and 4 keep each submenu's
        // items after the read-aloud item.
        moveMenu.setHeaderTitle(R.string.Select_Folder);
        moveMenu.add(1, MOVE_TO_EDUCATION, 3, R.string.Move_To_Education);
        moveMenu.add(1, MOVE_TO_HIGH_PRIORITY, 3, R.string.Move_To_High_Priority);
        moveMenu.add(1, MOVE_TO_HOUSE, 3, R.string.Move_To_House);
        moveMenu.add(1, MOVE_TO_IDEAS, 3, R.string.Move_To_Ideas);
        moveMenu.add(1, MOVE_TO_INTERESTING, 3, R.string.Move_To_Interesting);
        moveMenu.add(1, MOVE_TO_MEDICAL, 3, R.string.Move_To_Medical);
        moveMenu.add(1, MOVE_TO_PAYMENTS, 3, R.string.Move_To_Payments);
        moveMenu.add(1, MOVE_TO_PERSONAL, 3, R.string.Move_To_Personal);
        moveMenu.add(1, MOVE_TO_MAIN, 3, R.string.Move_To_Main);

        // Context Menu Item #3
        SubMenu priorityMenu = menu.addSubMenu(R.string.Mark_Priority);
        priorityMenu.setHeaderTitle(R.string.Select_Priority);
        // Each priority item maps to a handler that rewrites the markers at the end of the note's
        // body.
        priorityMenu.add(1, MARK_AS_IMPORTANT, 4, R.string.Mark_As_Important);
        priorityMenu.add(1, MARK_AS_URGENT, 4, R.string.Mark_As_Urgent);
        priorityMenu.add(1, MARK_AS_NORMAL, 4, R.string.Mark_As_Normal);

        // Context Menu Item #4
        SubMenu shoppingMenu = menu.addSubMenu(R.string.Shop_Online_Prices);
        shoppingMenu.setHeaderTitle(R.string.Shopping_Method);
        // Shopping items use group 2 and order 5.
        shoppingMenu.add(2, SHOP_AMAZON, 5, R.string.Shop_Amazon);
        shoppingMenu.add(2, SHOP_EBAY, 5, R.string.Shop_Ebay);

        // Context Menu Item #5
        SubMenu searchMenu = menu.addSubMenu(R.string.Search_The_Web);
        searchMenu.setHeaderTitle(R.string.Search_Method);
        // The web-search items use group 3 and order 6. Each handler extracts the text after the
        // first ">" of the body.
        searchMenu.add(3, SEARCH_GOOGLE, 6, R.string.Search_Google);
        searchMenu.add(3, YOUTUBE, 6, R.string.Search_YouTube);
        searchMenu.add(3, SEARCH_WEBMD, 6, R.string.Search_WebMD);
        searchMenu.add(3, SEARCH_TRAVELOCITY, 6, R.string.Search_Travelocity);
        searchMenu.add(3, DICTIONARY, 6, R.string.Search_Dictionary);

        // Context Menu Item #6
        menu.add(2, SEND_MESSAGE, 6, R.string.Send_Message_Via_Any_App);

        // Context Menu Item #7
        menu.add(4, CALENDAR, 10, R.string.Set_Calendar_Reminder);


        // Context Menu Item #8
        menu.add(5, CLOUD_PRINT, 12, R.string.Google_Cloud_Print);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // The search item's action view must be an androidx SearchView, or the cast below fails.
        inflater.inflate(R.menu.work_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        // Searchable settings come from this activity's manifest entry, and this activity handles
        // query changes and submits.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stops and shuts down the text to speech engine
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The speech engine is stopped and shut down when the activity is destroyed, so it does
        // not outlive the activity. The null check covers the case where speech was never
        // assigned.
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
    }

    // Show text labels and icons on the overflow menu
    @SuppressWarnings("RestrictedApi")

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        // Only a menu whose class is named MenuBuilder is changed. Its hidden
        // setOptionalIconsVisible(true) is invoked by reflection so overflow items show icons. A
        // missing method is only logged, and any other failure is rethrown as a RuntimeException.
        if(featureId == Window.FEATURE_ACTION_BAR && menu != null){
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(NoSuchMethodException e){
                    Log.e("MyTag", "onMenuOpened", e);
                }
                catch(Exception e){
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * This function is called when the user clicks
     * on one of the custom menu option items
     * @param item that was clicked
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Quick note user on last option menu item selected
        if(item.getItemId() != android.R.id.home &&
                item.getItemId() != R.id.menu_undo_delete){
            // Every item except Home and undo first shows a "You selected" toast with the item's
            // title.
            Toast.makeText(this, getString(R.string.You_Selected)+ item.getTitle(),
                    Toast.LENGTH_SHORT).show();
        }

        // Home or App icon option menu
        if (item.getItemId() == android.R.id.home) {

                // Home behaves like Back: it reloads the folder, returns currentNote with
                // RESULT_OK, and reports the event as handled.
                notes = noteStore.loadAll();
            refreshNotes();
                finishWithResult();
                return true;

        }

        switch (item.getItemId()) {

            // Create a new note
            case R.id.menu_create:
                // This starts the editor, and the new note is saved when onActivityResult receives
                // RESULT_OK.
                createNote();
                break;

            // Leave the work folder
            case R.id.menu_exit_work:
                // This closes the activity without setResult, so the caller receives the default
                // RESULT_CANCELED instead of currentNote.
                finish();
                break;

            // List important first
            case R.id.menu_how_many_important:
                listImportantFirst();
                break;

            // List normal first
            case R.id.menu_how_many_normal:
                listNormalFirst();
                break;

            // List The Most Recent Created First
            case R.id.menu_list_newest:
                listNewestFirst();
                break;

            // List urgent notes first
            case R.id.menu_search_priority:
                listUrgentFirst();
                break;

            // Undo Last Delete - recover last note deleted
            case R.id.menu_undo_delete:
                // The undo list and the speech setting are both reloaded before deciding.
                undoNotes = undoStore.loadAll();

                flagList = settingsStore.loadAll();

                if (flagList.size() == 0){
                    speechFlag.setBody("off");
                }
                else {
                    speechFlag = flagList.get(0);
                }

                // With nothing to undo, the Nothing_To_Undo toast is always shown. The spoken
                // message is added only when the language is usable and the setting is on.
                if (undoNotes.size() == 0) {
                    if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                            || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                        Toast.makeText(getApplicationContext(),
                                R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    }
                    else if (speechFlag.getBody().contains("on")) {
                        speech.speak(getString(R.string.Speak_No_Notes_To_Undo),
                                TextToSpeech.QUEUE_FLUSH, null);
                    }
                    Toast.makeText(getApplicationContext(), R.string.Nothing_To_Undo,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Retrieves the last note deleted so it can be put back.
                    int lastIndex = undoNotes.size() - 1;
                    // The last entry of undoStore's list is the one restored.
                    undoneNote = undoNotes.get(lastIndex);
                    undoNotes.remove(undoneNote);
                    undoStore.remove(undoneNote);
                    // The note is taken out of undoStore and archiveStore, so after the save below
                    // it is held only by noteStore.
                    archiveStore.remove(undoneNote);
                    emptyView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.Undo_Successful,
                            Toast.LENGTH_SHORT).show();
                    // Four line breaks and a reminder sentence are appended, so "Milk" becomes
                    // "Milk\n\n\n\n(Recovered Note, Delete this sentence)".
                    String recoveredText = undoneNote.getBody().concat("\n" + "\n" +
                            "\n\n(Recovered Note, Delete this sentence)");
                    undoneNote.setBody(recoveredText);
                    if (speechFlag.getBody().contains("on")) {
                        if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                                || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                        }
                        else {

                            speech.speak(getString(R.string.Speak_Undo_Delete_Performed),
                                    TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    // The restored note keeps the key it had when it was swiped away.
                    noteStore.save(undoneNote);

                    refreshNotes();
                    notifyWidgets();
                }

                break;

            case R.id.menu_clear_the_storage:

                // The speech setting is read before the dialog opens, and the click listener below
                // reads the speechFlag field again when a button is pressed.
                flagList = settingsStore.loadAll();

                if (flagList.size() == 0){
                    speechFlag.setBody("off");
                }
                else {
                    speechFlag = flagList.get(0);
                }

                if (speechFlag.getBody().contains("on")){
                    if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                            || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                        Toast.makeText(getApplicationContext(),
                                R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        speech.speak(getString(R.string.You_Want_Clear_Folder),
                                TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

                // Both dialog buttons share this listener, and which tells them apart. Yes clears
                // only noteStore, so undoStore and archiveStore keep their notes.
                DialogInterface.OnClickListener dialogClickListener =
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        if (speechFlag.getBody().contains("on")) {
                                            playSound(R.raw.crumble);
                                            speech.speak(getString(R.string.
                                                            All_Files_Cleared_Out),
                                                    TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                        // After the store is cleared, refreshNotes finds zero
                                        // notes and shows the empty view. currentNote is then
                                        // blanked so Back returns empty strings.
                                        noteStore.clearAll();
                                        refreshNotes();
                                        currentNote.setBody("");
                                        currentNote.setKey("");
                                        String emptyText = getString(R.string.Work_Storage_Now_Empty);
                                        Toast.makeText(WorkFolderActivity.this,
                                                emptyText, Toast.LENGTH_SHORT).show();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        if (speechFlag.getBody().contains("on")) {
                                            if (speechStatus == TextToSpeech.LANG_NOT_SUPPORTED
                                                    || speechStatus == TextToSpeech.LANG_MISSING_DATA) {
                                                Toast.makeText(getApplicationContext(),
                                                        R.string.Text_To_Speech_Not_Supported,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            else {
                                                speech.speak(getString(R.string.Folder_Not_Cleared_Out),
                                                        TextToSpeech.QUEUE_FLUSH, null);
                                            }
                                        }
                                        break;

                                }
                            }
                        };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // The dialog only asks for confirmation. Nothing is cleared until Yes reaches the
                // listener above.
                builder.setMessage(R.string.Clear_Storage)
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

                break;

            default:
                break;

        }

        // Every item except Home ends here, so the superclass also sees items this switch has
        // already handled.
        return super.onOptionsItemSelected(item);
    }
}
