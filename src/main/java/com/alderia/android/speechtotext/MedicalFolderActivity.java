/*
 * Shows the notes of the medical folder store as a list and lets the user create them in an editor
 * activity, add them from speech recognition results, reorder them by priority mark or by date,
 * filter them, swipe them into the archive and deleted-notes stores, undo the last delete, mark
 * priorities, move them to other folder stores, and pass their text to share, calendar, print and
 * web search intents. Changes go to the store first; refreshNotes then reloads the store into
 * currentNotes and builds a new adapter, so the list shows whatever order the store loads in.
 * Reordering commands clear the whole store and save it again in the new order. Spoken or toast
 * feedback depends on whether the first note of the settings store contains "on" and on the
 * language status the speech engine reported at start-up. The note passed in by the launching
 * intent is kept as currentNote and handed back as the result when the user leaves by Back or Up.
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sort.DateComparator;

/**
 * Lists the notes of the medical folder and lets the user create, sort, search, move, share, print,
 * swipe away and restore them. Spoken feedback is given when Text-To-Speech is switched on in the settings store.
 */
public class MedicalFolderActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Notes shown in the list. Each refresh replaces this list with a fresh load from the store,
     * so a list position indexes straight into it.
     */
    List<Note> currentNotes;
    /**
     * Off-screen web view that renders one note as HTML and starts a print job when the page
     * finishes loading. It is only created on KitKat and later.
     */
    private WebView printWebView;
    /**
     * Cached by getNoteListView on first use.
     */
    private ListView listView;
    // For undo delete functionality
    List<Note> deletedNoteList;
    /**
     * Note taken off the end of the deleted list by the most recent undo.
     */
    Note restoredNote;
    /**
     * Speech switch: the first note of the settings store, or, when that store is empty, the
     * current object with its body set to "off". Speech counts as on when the body contains "on".
     */
    Note speechSetting;
    FrameLayout emptySearchView;
    TextToSpeech textToSpeech;
    /**
     * Result of setLanguage from the speech engine's init callback. It stays 0 until that callback
     * runs. Every speech branch checks it against LANG_MISSING_DATA and LANG_NOT_SUPPORTED before
     * speaking or showing the not-supported toast.
     */
    int ttsLanguageStatus;
    /**
     * Set each time the context menu opens. The context item handlers read it to pick the note
     * they act on.
     */
    private int selectedPosition;
    /**
     * Store whose first note holds the speech setting. It is read again before most feedback, so a
     * change made elsewhere takes effect right away.
     */
    SoundStore settingsStore;
    /**
     * Result of the latest settings store load. Only its first element is used.
     */
    List<Note> settingsList;
    // Store various folders; use is mainly for the folder the user selects in the module
    NotesStore mainFolder;
    HouseStore houseFolder;
    TrashStore deletedNotesStore;
    /**
     * The store this activity lists and edits. The reorder, edit, swipe, move and undo code all
     * read and write it.
     */
    MedicalStore noteStore;
    TemplateStore personalFolder;
    PaymentsStore paymentsFolder;
    IdeasStore ideasFolder;
    HistoryStore workFolder;
    InterestingStore interestingFolder;
    EducationStore educationFolder;
    PriorityStore highPriorityFolder;
    /**
     * Receives each swiped note. Undo removes the restored note from it again.
     */
    TrashFolderStore archiveFolder;
    /**
     * Adapter over currentNotes, rebuilt on each refresh. The search filter is applied to it.
     */
    NoteListAdapter noteAdapter;
    /**
     * Note handed in by the launching intent. Each editor or dictation result replaces it, swipes
     * and clears blank it, and finishWithResult sends it back to the caller.
     */
    Note currentNote;
    // The note a tap took out for the editor, put back if the editor gives no result.
    Note tappedNote;
    /**
     * Starts the editor under request code 1001 with a newly created note's key and body.
     * onActivityResult saves the returned text only if it is not empty, and hides the empty view
     * first.
     */
    private void createNote() {
        Note note = Note.create();
        Intent i = new Intent(this, NoteEditorActivity.class);
        i.putExtra("key", note.getKey());
        i.putExtra("text", note.getBody());
        startActivityForResult(i, 1001);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
    /**
     * Reorders the folder into three groups: notes with only the important mark, then notes with
     * only the urgent mark, then the rest. Store order is kept within each group, the new order is
     * written back to the store, and the important count is announced.
     */
    private void showImportantNotes() {
        // The speech setting is reloaded here, not cached, so the feedback below follows the
        // current setting.
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settingsList.get(0);
        }
        // Display notes with important tags first
        List<Note> theImportantNotes = new ArrayList<>(); // Important notes
        List<Note> theUrgentNotes = new ArrayList<>(); // Urgent notes
        List<Note> theNormalNotes = new ArrayList<>(); // Normal notes
        List<Note> activeNotes = new ArrayList<>();
        currentNotes = noteStore.loadAll();
        for (int i = 0; i < currentNotes.size(); i++) {
            Note individualNote = currentNotes.get(i);
            // If a note contains "Urgent" but not "Important" set it as urgent
            if ((individualNote.getBody().contains("\u00A0")) && !(individualNote.getBody().contains("\u00AD"))) {
                theUrgentNotes.add(individualNote);
                // If a note contains "Important" but not "Urgent" set it as important
            } else if ((individualNote.getBody().contains("\u00AD")) && !(individualNote.getBody().contains("\u00A0"))) {
                theImportantNotes.add(individualNote);
            } else {
                // Notes with neither mark land here, and so do notes with both marks, because each
                // test above excludes the other mark. For example, a body ending in both marks
                // fails both tests and is treated as normal.
                theNormalNotes.add(individualNote);
            }
        }
        //Check size and add to master List
        for (int i = 0; i < theImportantNotes.size(); i++) {
            activeNotes.add(theImportantNotes.get(i));
        }
        for (int i = 0; i < theUrgentNotes.size(); i++) {
            activeNotes.add(theUrgentNotes.get(i));
        }
        for (int i = 0; i < theNormalNotes.size(); i++) {
            activeNotes.add(theNormalNotes.get(i));
        }
        // Feedback rule used by all the reorder methods: a toast when speech is off; otherwise
        // speech if the engine's language is usable, or a not-supported toast if it is not.
        if (theImportantNotes.size() == 0) {
            if (!(speechSetting.getBody().contains("on"))) {
                Toast toast1 = Toast.makeText(MedicalFolderActivity.this,
                        R.string.There_Are_No_Important_Notes,
                        Toast.LENGTH_SHORT);
                toast1.show();
            } else if ((ttsLanguageStatus != TextToSpeech.LANG_MISSING_DATA) && (ttsLanguageStatus != TextToSpeech.LANG_NOT_SUPPORTED)) {
                String message = getString(R.string.Speak_Currently_No_Important_Notes);
                textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            if (!(speechSetting.getBody().contains("on"))) {
                Toast toast1 = Toast.makeText(MedicalFolderActivity.this,
                        theImportantNotes.size() + getString(R.string.Important_Notes),
                        Toast.LENGTH_SHORT);
                toast1.show();
            } else {
                if ((ttsLanguageStatus != TextToSpeech.LANG_MISSING_DATA) && (ttsLanguageStatus != TextToSpeech.LANG_NOT_SUPPORTED)) {
                    String numImportantNotes = getString(R.string.Speak_You_Have_Total_Of) + theImportantNotes.size() + getString(R.string.Speak_Important_Notes_Listed_First);
                    textToSpeech.speak(numImportantNotes, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        // Rewrite the folder's store in the new order
        noteStore.clearAll();
        // currentNotes is the list just loaded, so it is emptied and refilled rather than
        // replaced. Afterwards it holds exactly activeNotes, in the same order as the rewritten
        // store.
        currentNotes.clear();
        // Clearing the store and then saving in list order is the step that records the new order.
        // Without the clear, each note would be saved again next to its old copy.
        for (int i = 0; i < activeNotes.size(); i++) {
            noteStore.save(activeNotes.get(i));
            currentNotes.add(activeNotes.get(i));
        }
        // Display active notes with important notes first
        noteAdapter = new NoteListAdapter(currentNotes, this);
        showAdapter(noteAdapter);
    }
    /**
     * Sorts the notes by date, newest first, and saves that order, so running it twice gives the
     * same order both times.
     */
    private void showNewestFirst() {
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settingsList.get(0);
        }
        List<Note> reverseNotes = new ArrayList<>();
        List<Note> activeNotes = new ArrayList<>();
        currentNotes = noteStore.loadAll();
        // The comparator is built with flags false and true, and the sorted list is then copied in
        // reverse, so whatever order the comparator yields is flipped. For example, a sorted A, B,
        // C becomes C, B, A.
        Collections.sort(currentNotes, new DateComparator(false, true));
        for (int i = currentNotes.size() - 1; i >= 0; i--) {
            reverseNotes.add(currentNotes.get(i));
        }
        // A plain copy of the reversed list. The store and currentNotes are rebuilt from it below.
        for (int i = 0; i < reverseNotes.size(); i++) {
            activeNotes.add(reverseNotes.get(i));
        }
        // If Text-To-Speech is on with this folder:
        if ((speechSetting.getBody().contains("on")) && currentNotes.size() != 0) {
            if ((ttsLanguageStatus != TextToSpeech.LANG_MISSING_DATA) && (ttsLanguageStatus != TextToSpeech.LANG_NOT_SUPPORTED)) {
                String recentNotes = getString(R.string.Speak_Recent_To_Oldest_Notes);
                textToSpeech.speak(recentNotes, TextToSpeech.QUEUE_FLUSH, null);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if ((speechSetting.getBody().contains("on")) && currentNotes.size() == 0) {
            String noRecentNotes = getString(R.string.No_Notes_To_Display);
            textToSpeech.speak(noRecentNotes, TextToSpeech.QUEUE_FLUSH, null);
        } else if (!(speechSetting.getBody().contains("on")) && currentNotes.size() != 0) {
            Toast toast = Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
            toast.show();
        } else if (!(speechSetting.getBody().contains("on")) && currentNotes.size() == 0) {
            Toast toast = Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }
        // Rewrite the folder's store in the new order
        noteStore.clearAll();
        currentNotes.clear();
        for (int i = 0; i < activeNotes.size(); i++) {
            noteStore.save(activeNotes.get(i));
            currentNotes.add(activeNotes.get(i));
        }
        // Display the most recently created notes in this folder
        noteAdapter = new NoteListAdapter(currentNotes, this);
        showAdapter(noteAdapter);
    }
    /**
     * Uses the same mark tests as showImportantNotes, but puts the unmarked-or-both group first,
     * then urgent-only, then important-only. The announcement reports the size of the first group.
     */
    private void showNormalNotes() {
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settingsList.get(0);
        }
        // Display notes without priority tags first
        List<Note> theImportantNotes = new ArrayList<>(); // Important notes
        List<Note> theUrgentNotes = new ArrayList<>(); // Urgent notes
        List<Note> theNormalNotes = new ArrayList<>(); // Normal notes
        List<Note> activeNotes = new ArrayList<>();
        currentNotes = noteStore.loadAll();
        for (int i = 0; i < currentNotes.size(); i++) {
            Note individualNote = currentNotes.get(i);
            // If a note contains "Urgent" but not "Important" set it as urgent
            if ((individualNote.getBody().contains("\u00A0")) && !(individualNote.getBody().contains("\u00AD"))) {
                theUrgentNotes.add(individualNote);
                // If a note contains "Important" but not "Urgent" set it as important
            } else if ((individualNote.getBody().contains("\u00AD")) && !(individualNote.getBody().contains("\u00A0"))) {
                theImportantNotes.add(individualNote);
            } else {
                theNormalNotes.add(individualNote);
            }
        }
        //Check size and add to master List
        for (int i = 0; i < theNormalNotes.size(); i++) {
            activeNotes.add(theNormalNotes.get(i));
        }
        for (int i = 0; i < theUrgentNotes.size(); i++) {
            activeNotes.add(theUrgentNotes.get(i));
        }
        for (int i = 0; i < theImportantNotes.size(); i++) {
            activeNotes.add(theImportantNotes.get(i));
        }
        // With no normal notes the user is told there are none. Otherwise the count is wrapped in
        // two resource strings; for example, 2 normal notes give There_Are, "2", then
        // Normal_Notes.
        if (theNormalNotes.size() == 0) {
            if (!(speechSetting.getBody().contains("on"))) {
                Toast toast1 = Toast.makeText(MedicalFolderActivity.this,
                        R.string.There_Are_No_Normal_Notes,
                        Toast.LENGTH_SHORT);
                toast1.show();
            } else if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                String message = getString(R.string.Speak_No_Normal_Notes);
                textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else {
            if (!(speechSetting.getBody().contains("on"))) {
                Toast toast1 = Toast.makeText(MedicalFolderActivity.this,
                        getString(R.string.There_Are) + theNormalNotes.size() + getString(R.string.Normal_Notes),
                        Toast.LENGTH_SHORT);
                toast1.show();
            } else if ((ttsLanguageStatus != TextToSpeech.LANG_MISSING_DATA) && (ttsLanguageStatus != TextToSpeech.LANG_NOT_SUPPORTED)) {
                // Spoken form of the count, built the same way from Speak_You_Have_Total_Of and
                // Speak_Normal_Notes_Listed_First.
                String message = getString(R.string.Speak_You_Have_Total_Of) + theNormalNotes.size() + getString(R.string.Speak_Normal_Notes_Listed_First);
                textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        // Rewrite the folder's store in the new order
        noteStore.clearAll();
        currentNotes.clear();
        for (int i = 0; i < activeNotes.size(); i++) {
            noteStore.save(activeNotes.get(i));
            currentNotes.add(activeNotes.get(i));
        }
        // Display active notes with normal notes first
        noteAdapter = new NoteListAdapter(currentNotes, this);
        showAdapter(noteAdapter);
    }
    /**
     * Puts urgent-only notes first, then important-only, then the rest. The urgent count goes into
     * the toast or the spoken message.
     */
    private void showUrgentNotes() {
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settingsList.get(0);
        }
        // Display notes with urgent tags first
        List<Note> theImportantNotes = new ArrayList<>(); // Important notes
        List<Note> theUrgentNotes = new ArrayList<>(); // Urgent notes
        List<Note> theNormalNotes = new ArrayList<>(); // Normal notes
        List<Note> activeNotes = new ArrayList<>();
        currentNotes = noteStore.loadAll();
        for (int i = 0; i < currentNotes.size(); i++) {
            Note individualNote = currentNotes.get(i);
            // If a note contains "Urgent" but not "Important" set it as urgent
            if ((individualNote.getBody().contains("\u00A0")) && !(individualNote.getBody().contains("\u00AD"))) {
                theUrgentNotes.add(individualNote);
                // If a note contains "Important" but not "Urgent" set it as important
            } else if ((individualNote.getBody().contains("\u00AD")) && !(individualNote.getBody().contains("\u00A0"))) {
                theImportantNotes.add(individualNote);
            } else {
                theNormalNotes.add(individualNote);
            }
        }
        //Check size and add to master List
        for (int i = 0; i < theUrgentNotes.size(); i++) {
            activeNotes.add(theUrgentNotes.get(i));
        }
        for (int i = 0; i < theImportantNotes.size(); i++) {
            activeNotes.add(theImportantNotes.get(i));
        }
        for (int i = 0; i < theNormalNotes.size(); i++) {
            activeNotes.add(theNormalNotes.get(i));
        }
        // With no urgent notes the message says the list is by priority without urgent notes,
        // since important notes may still lead.
        if (theUrgentNotes.size() == 0) {
            if (!(speechSetting.getBody().contains("on"))) {
                Toast toast1 = Toast.makeText(MedicalFolderActivity.this,
                        R.string.There_Are_No_Urgent_Notes,
                        Toast.LENGTH_SHORT);
                toast1.show();
            } else if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                String message = getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes);
                textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else {
            if (!(speechSetting.getBody().contains("on"))) {
                Toast toast1 = Toast.makeText(MedicalFolderActivity.this,
                        theUrgentNotes.size() + getString(R.string.Urgent_Notes),
                        Toast.LENGTH_SHORT);
                toast1.show();
            } else if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // For example, 4 urgent notes speak Speak_Notes_By_Priority_Have_Total, then "4",
                // then Speak_Urgent_Notes_Listed_First.
                String numUrgentNotes = getString(R.string.Speak_Notes_By_Priority_Have_Total) + theUrgentNotes.size() + getString(R.string.Speak_Urgent_Notes_Listed_First);
                textToSpeech.speak(numUrgentNotes, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        // Rewrite the folder's store in the new order
        noteStore.clearAll();
        currentNotes.clear();
        for (int i = 0; i < activeNotes.size(); i++) {
            noteStore.save(activeNotes.get(i));
            currentNotes.add(activeNotes.get(i));
        }
        // Display active notes with urgent notes first
        noteAdapter = new NoteListAdapter(currentNotes, this);
        showAdapter(noteAdapter);
    }
    /**
     * Reloads the store into currentNotes and shows it through a new adapter. The empty view is
     * only made visible here, never hidden; code that adds a note hides it before calling this.
     */
    private void refreshNotes() {
        currentNotes = noteStore.loadAll();
        if (currentNotes.size() == 0) {
            emptySearchView.setVisibility(View.VISIBLE);
        }
        noteAdapter = new NoteListAdapter(currentNotes, this);
        showAdapter(noteAdapter);
    }
    /**
     * Returns currentNote's key and text under the same extras used to launch this activity, then
     * finishes with the back animation.
     */
    private void finishWithResult() {
        Intent returnIntent = new Intent();
        // Swipes and the clear command blank currentNote, so after them the caller receives empty
        // key and text rather than the note that came in.
        returnIntent.putExtra("key", currentNote.getKey());
        returnIntent.putExtra("text", currentNote.getBody());
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
    /**
     * Sends the app-widget update action with no target component or widget ids. It is called
     * after notes are added, swiped away or restored.
     */
    private void broadcastWidgetUpdate() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }
    /**
     * Called from the print web view's onPageFinished. It builds a print adapter from printWebView
     * and submits a job named after the app, using default print attributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printWebPage(WebView webView) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The adapter is taken from printWebView, the view the note HTML was loaded into.
        PrintDocumentAdapter printDocumentAdapter = printWebView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printDocumentAdapter, new PrintAttributes.Builder().build());
    }
    /**
     * Finds the list by the platform list id on first call and caches it. It works only after
     * setContentView in onCreate has run.
     */
    protected ListView getNoteListView() {
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }
        return listView;
    }
    // Plays a raw sound resource and releases the player once it has finished
    public void playSound(final int resourceID) {
        // Each call creates its own player, so overlapping sounds do not share state.
        MediaPlayer mediaPlayer = MediaPlayer.create(MedicalFolderActivity.this, resourceID);
        mediaPlayer.start();
        // The completion listener releases this call's player once the sound ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }
    /**
     * Every list refresh and reorder goes through here, so this is the one place the list's
     * adapter is swapped.
     */
    protected void showAdapter(ListAdapter adapter) {
        getNoteListView().setAdapter(adapter);
    }
    /**
     * Filters the list with the lowercased query, or shows all notes again when the query is empty.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // The query is lowercased with the default locale before filtering. For example, "Flu"
        // filters as "flu".
        if (query.length() > 0) {
            noteAdapter.filter(query.toLowerCase(Locale.getDefault()));
        } else {
            // An emptied query reloads the full list from the store, which also drops the previous
            // filter.
            refreshNotes();
        }
        // Returning false leaves the search view's own handling in place.
        return false;
    }
    /**
     * Only shows a toast and a two-second progress indicator. The filtering itself has already
     * been done by onQueryTextChange as the text was typed.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
        setProgressBarIndeterminateVisibility(true);
        // The handler is created on the UI thread, so the indicator is hidden on that thread 2000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);
        return false;
    }
    /**
     * Handles two request codes: 1001 for the note editor, used both by create and by a tapped
     * note, and 1 for speech recognizer results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            // Changes occurred when creating the note inside the text editor activity
            if (resultCode == RESULT_OK) {
                emptySearchView.setVisibility(View.GONE);
                currentNote = new Note();
                // The editor's key and text replace currentNote, which is later returned to this
                // activity's caller.
                currentNote.setKey(intent.getStringExtra("key"));
                currentNote.setBody(intent.getStringExtra("text"));
                // Prevents someone from adding an empty note
                if (currentNote.getBody() == null || currentNote.getBody().isEmpty() || currentNote.getBody().equals("null")) {
                    if (currentNotes.size() == 0) { // Show the empty view again if the folder has no notes
                        emptySearchView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The note is saved under the key the editor returned, then removed from the
                    // main folder store as well.
                    noteStore.save(currentNote);
                    mainFolder.remove(currentNote);
                    // The reload picks up the new note, and the broadcast lets widgets refresh.
                    refreshNotes();
                    broadcastWidgetUpdate();
                }
            } else if (tappedNote != null) {
                // No result from the editor: the tapped note goes back into the folder
                noteStore.save(tappedNote);
                refreshNotes();
            }
            // Cleared after every editor result, so a later cancel cannot put the same note back a
            // second time.
            tappedNote = null;
        }
        // To add voice notes to the folder
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                emptySearchView.setVisibility(View.GONE);
                // Take the first of the strings the recognizer thought it could have heard
                ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // A newly created note takes the top match as its body; the other matches are not
                // used.
                currentNote = Note.create();
                currentNote.setBody(matches.get(0));
                noteStore.save(currentNote);
                refreshNotes();
                broadcastWidgetUpdate();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back takes the same path as the Up button: reload, then return currentNote to the
        // caller.
        currentNotes = noteStore.loadAll();
        refreshNotes();
        finishWithResult();
    }
    /**
     * Dispatches on the item ids set in onCreateContextMenu. The branches that act on a note use
     * currentNotes at selectedPosition. Ids are tested one after another, and the method always
     * ends by returning what super gives.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String finalText;
        // 1009 reads the note aloud. A period is appended and the body goes through Html.fromHtml,
        // so markup is parsed rather than spoken as tags.
        if (item.getItemId() == 1009) {
            Note note = currentNotes.get(selectedPosition);
            Spanned htmlText = Html.fromHtml(note.getBody() + ".");
            if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast.makeText(getApplicationContext(),
                        R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            } else {
                textToSpeech.speak(htmlText.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        // 1025 moves the note to the education store. Every move branch below follows the same
        // order: save to the target store, remove from currentNotes and from this store, reload,
        // then confirm. Only the target store and the messages change.
        if (item.getItemId() == 1025) {
            Note note = currentNotes.get(selectedPosition);
            educationFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            // The speech setting is reloaded after the move, so the spoken confirmation follows
            // the current setting. The toast shows in either case.
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Education, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Speak_Note_Moved_To_Education_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1028 moves the note to the high-priority store, in the same order as the education move.
        if (item.getItemId() == 1028) {
            Note note = currentNotes.get(selectedPosition);
            highPriorityFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_High_Priority, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Speak_Note_Moved_To_High_Priority_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1030 moves the note to the house store.
        if (item.getItemId() == 1030) {
            Note note = currentNotes.get(selectedPosition);
            houseFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_House, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Speak_Note_Moved_To_House_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1034 moves the note to the ideas store.
        if (item.getItemId() == 1034) {
            Note note = currentNotes.get(selectedPosition);
            ideasFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Ideas, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Speak_Note_Moved_To_Ideas_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1038 moves the note to the interesting store.
        if (item.getItemId() == 1038) {
            Note note = currentNotes.get(selectedPosition);
            interestingFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Interesting, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Speak_Note_Moved_To_Interesting_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1044 moves the note to the payments store. The spoken text reuses the toast-style string
        // resource for that folder.
        if (item.getItemId() == 1044) {
            Note note = currentNotes.get(selectedPosition);
            paymentsFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Payments, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Note_Moved_To_Payments_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1048 moves the note to personalFolder, which is a TemplateStore.
        if (item.getItemId() == 1048) {
            Note note = currentNotes.get(selectedPosition);
            personalFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Personal, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Note_Moved_To_Personal_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1050 moves the note to workFolder, which is a HistoryStore.
        if (item.getItemId() == 1050) {
            Note note = currentNotes.get(selectedPosition);
            workFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Work, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Note_Moved_To_Work_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // 1052 sends the note back to the main notes store.
        if (item.getItemId() == 1052) {
            Note note = currentNotes.get(selectedPosition);
            mainFolder.save(note);
            currentNotes.remove(note);
            noteStore.remove(note);
            refreshNotes();
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(),
                    R.string.Note_Moved_To_Main_Screen, Toast.LENGTH_SHORT).show();
            // TTS Alert!
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String message = getString(R.string.Speak_Note_Moved_To_Main_Folder);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Priority marks: "\u00AD" marks an important note, "\u00A0" an urgent one
        if (item.getItemId() == 1011) {
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Note note = currentNotes.get(selectedPosition);
            String oldText = note.getBody();
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String markImportant = getString(R.string.Speak_Marked_Important);
                    textToSpeech.speak(markImportant, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // The note is removed while it still has its old body, then saved with the new one, so
            // the store ends up holding only the updated copy.
            noteStore.remove(note);
            // Remove urgent value and add important value only
            oldText = oldText.replace("\u00A0", ""); // In case there was an URGENT value present earlier
            // Example: a body "refill pills" that ends in the urgent mark loses that mark and
            // gains the important mark at the end. Marking the same note important twice appends
            // the mark twice; the grouping tests only check whether the mark is contained, so the
            // note still groups as important.
            finalText = oldText + "\u00AD";
            note.setBody(finalText);
            noteStore.save(note);
            refreshNotes();
        }
        // 1012 marks the note urgent, mirroring 1011 with the two marks swapped.
        if (item.getItemId() == 1012) {
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Note note = currentNotes.get(selectedPosition);
            String oldText = note.getBody();
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String markUrgent = getString(R.string.Speak_Marked_Urgent);
                    textToSpeech.speak(markUrgent, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            noteStore.remove(note);
            // Remove important value and add urgent value only
            oldText = oldText.replace("\u00AD", ""); // In case there was a IMPORTANT value present earlier
            // The urgent mark is appended after any important mark has been stripped, so the note
            // then passes only the urgent test.
            finalText = oldText + "\u00A0";
            note.setBody(finalText);
            noteStore.save(note);
            refreshNotes();
        }
        // 1013 clears the priority by stripping both marks, which puts the note in the normal
        // group.
        if (item.getItemId() == 1013) {
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settingsList.get(0);
            }
            Note note = currentNotes.get(selectedPosition);
            String oldText = note.getBody();
            if (speechSetting.getBody().contains("on")) {
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String markNormal = getString(R.string.Speak_Marked_Normal);
                    textToSpeech.speak(markNormal, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            noteStore.remove(note);
            // Remove both urgent and important... these are both separate text marks in here
            oldText = oldText.replace("\u00A0", ""); // In case there was an URGENT value present earlier
            oldText = oldText.replace("\u00AD", ""); // In case there was a IMPORTANT value present earlier
            // No mark is appended, so the body keeps only its text.
            note.setBody(oldText);
            noteStore.save(note);
            refreshNotes();
        }
        // 1003 shares the note's plain text through a chooser using ACTION_SEND. Html.fromHtml
        // parses the markup first.
        if (item.getItemId() == 1003) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            Toast.makeText(this,
                    R.string.Selected_Text_Message, Toast.LENGTH_SHORT).show();
            Spanned valueText = Html.fromHtml(noteValue);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, valueText.toString());
            startActivity(Intent.createChooser(sendIntent, "Select Your SMS Client"));
        }
        // 1004 opens a mailto chooser with a fixed subject. The parsed text is used both as the
        // mail body and as the chooser title.
        if (item.getItemId() == 1004) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            Toast.makeText(this,
                    R.string.Selected_Email_Message, Toast.LENGTH_SHORT).show();
            Spanned valueText = Html.fromHtml(noteValue);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email from EZ Notes App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, valueText);
            startActivity(Intent.createChooser(sendIntent, valueText));
        }
        // 1005 opens the calendar editor with an event titled with the note text. It starts now,
        // repeats daily and ends one hour later: 60 * 60 * 1000 = 3,600,000 ms added to the start
        // time.
        if (item.getItemId() == 1005) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            Toast.makeText(this,
                    R.string.Selected_Calendar_Reminder, Toast.LENGTH_SHORT).show();
            Spanned valueText = Html.fromHtml(noteValue);
            Calendar cal = Calendar.getInstance();
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis() + 60 * 60 * 1000);
            intent.putExtra(CalendarContract.Events.TITLE, valueText.toString());
            startActivity(intent);
        }
        // 1006 prints the note. On KitKat and later, loading the HTML into printWebView is the
        // only step taken here; the print job starts from onPageFinished.
        if (item.getItemId() == 1006) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Note note = currentNotes.get(selectedPosition);
                String noteValue = note.getBody();
                Toast.makeText(this,
                        R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT).show();
                // The note body goes into the page as it is, so any markup in it is rendered. A
                // period is added after the body inside the heading.
                String htmlStructure = "<html><body><h2>" + noteValue + "." + "</h2></body></html>"; // Printing starts once the page has loaded
                printWebView.loadDataWithBaseURL(null, htmlStructure, "text/HTML", "UTF-8", null);
            } else {
                Toast.makeText(this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG).show();
                if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    String kitKatGoogleCloudPrintNotSupported = getString(R.string.KitKat_Or_Later);
                    textToSpeech.speak(kitKatGoogleCloudPrintNotSupported, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Web searches use the note text after the first ">"
        if (item.getItemId() == 1017) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            // indexOf returns -1 when the body has no ">", so substring then starts at 0 and the
            // whole body is used. For example, "<b>flu" becomes "flu", and "cough" stays "cough".
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT).show();
            Spanned htmlText = Html.fromHtml(noteValue);
            // Uri.encode escapes the parsed text for the query; for example, "sore throat" becomes
            // "sore%20throat".
            Uri webpage = Uri.parse("http://www.google.com/#q=" + Uri.encode(htmlText.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1018 uses the same stripping and encoding, and puts the result in a video search query.
        if (item.getItemId() == 1018) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT).show();
            Spanned htmlText = Html.fromHtml(noteValue);
            Uri webpage = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(htmlText.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1019 builds a search query the same way for a health site.
        if (item.getItemId() == 1019) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_WebMD, Toast.LENGTH_SHORT).show();
            Spanned htmlText = Html.fromHtml(noteValue);
            Uri webpage = Uri.parse("http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(htmlText.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1020 opens a fixed address with no query appended.
        if (item.getItemId() == 1020) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT).show();
            Uri webpage = Uri.parse("http://www.travelocity.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1021 appends the encoded text to a dictionary definition path.
        if (item.getItemId() == 1021) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT).show();
            Spanned htmlText = Html.fromHtml(noteValue);
            Uri webpage = Uri.parse("https://en.oxforddictionaries.com/definition/" + Uri.encode(htmlText.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1014 puts the encoded text into a shopping search query.
        if (item.getItemId() == 1014) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT).show();
            Spanned htmlText = Html.fromHtml(noteValue);
            Uri webpage = Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(htmlText.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1015 opens a fixed mobile shopping address with no query appended.
        if (item.getItemId() == 1015) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT).show();
            Uri webpage = Uri.parse("http://m.ebay.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // 1016 appends the encoded text to a shopping site path.
        if (item.getItemId() == 1016) {
            Note note = currentNotes.get(selectedPosition);
            String noteValue = note.getBody();
            int tagEnd = noteValue.indexOf(">");
            noteValue = noteValue.substring(tagEnd + 1, note.getBody().length()).trim();
            Toast.makeText(this,
                    R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT).show();
            Spanned htmlText = Html.fromHtml(noteValue);
            Uri webpage = Uri.parse("http://www.nextag.com/" + Uri.encode(htmlText.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        // The return value is left to super for every item, including the ones handled above.
        return super.onContextItemSelected(item);
    }
    /**
     * Sets up speech, the folder stores, the toolbar, printing, and the list's swipe and tap
     * handlers, then loads the list. The stores must exist before refreshNotes runs, and
     * currentNotes is filled only by that refresh, which the loop further down reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_editor);
        // Initialize Text-To-Speech
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The language is fixed to Locale.US whatever the device locale is.
                    // setLanguage's result is what every later speech check compares.
                    ttsLanguageStatus = textToSpeech.setLanguage(Locale.US);
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The medical store is the one listed here; the other stores are only targets for moves,
        // swipes and undo.
        noteStore = new MedicalStore(this);
        educationFolder = new EducationStore(this);
        highPriorityFolder = new PriorityStore(this);
        houseFolder = new HouseStore(this);
        ideasFolder = new IdeasStore(this);
        interestingFolder = new InterestingStore(this);
        paymentsFolder = new PaymentsStore(this);
        personalFolder = new TemplateStore(this);
        workFolder = new HistoryStore(this);
        mainFolder = new NotesStore(this);
        deletedNotesStore = new TrashStore(this);
        archiveFolder = new TrashFolderStore(this);
        settingsStore = new SoundStore(this);
        // Placeholder so that speechSetting is not null before the settings store is first read.
        speechSetting = Note.create();
        emptySearchView = findViewById(R.id.emptySearch);
        // Force the overflow menu even on devices with a hardware menu key
        try {
            // Reflection on a private platform field. Any failure is caught and ignored, and the
            // device's own menu key behaviour then stays as it was.
            ViewConfiguration config = ViewConfiguration.get(this);
            java.lang.reflect.Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
        }
        // Get the Toolbar so we can modify it
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        // Make our Toolbar work :-)
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.Medical_Folder_Activity_Title);
        }
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The print web view exists only on KitKat and later, which matches the version check in
        // the print item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView used only for printing notes
            printWebView = new WebView(this);
            printWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false; // Let the WebView load the URL itself
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Every finished load starts a print job, so loading anything else into
                    // printWebView would print it too.
                    printWebPage(view);
                }
            });
        }
        // The launching intent's "key" and "text" become currentNote. It is returned on Back or Up
        // unless an editor or dictation result replaces it first, or a swipe or clear blanks it.
        Intent intent = getIntent();
        currentNote = new Note();
        currentNote.setKey(intent.getStringExtra("key"));
        currentNote.setBody(intent.getStringExtra("text"));
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getNoteListView());
        refreshNotes();
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            java.lang.reflect.Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
        }
        Toast.makeText(this, R.string.Tap_Magnifying_Glass_To_Search, Toast.LENGTH_LONG).show();
        // Swipe a note away to delete it
        ListView noteList = getNoteListView();
        // canDismiss returns true, so any row can be swiped away.
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(noteList, new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int i) {
                return true;
            }
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                // The speech setting is reloaded here only to decide whether the crumble sound
                // plays.
                deletedNoteList = deletedNotesStore.loadAll();
                settingsList = settingsStore.loadAll();
                if (settingsList.size() == 0) {
                    speechSetting.setBody("off");
                } else {
                    speechSetting = settingsList.get(0);
                }
                if (speechSetting.getBody().contains("on")) {
                    playSound(R.raw.crumble);
                }
                // Remove the swiped notes from this folder and keep them in the archive and deleted notes stores
                for (int position : reverseSortedPositions) {
                    // Positions run from highest to lowest, and refreshNotes inside the loop
                    // reloads currentNotes after each removal. For example, with positions 4 and
                    // 1, row 4 goes first; that shifts only the rows after it, so row 1 is still
                    // the same note.
                    Note note = currentNotes.get(position); // Get every position for each item swiped away
                    noteStore.remove(note);
                    archiveFolder.save(note);
                    // The moment a note is deleted, place it in the "deleted notes" folder in case user wants to undo their delete
                    // The deleted notes folder holds at most 10 notes
                    deletedNoteList = deletedNotesStore.loadAll();
                    // Once 10 notes are stored, the store is emptied before saving, so it restarts
                    // with only the newest. For example, the 11th delete leaves one note to undo.
                    if (deletedNoteList.size() < 10) {
                        deletedNotesStore.save(note);
                    } else {
                        deletedNotesStore.clearAll();
                        deletedNotesStore.save(note);
                        // The in-memory list is cleared along with the store, so the add below
                        // leaves it holding just this note, matching the store.
                        deletedNoteList.clear();
                    }
                    deletedNoteList.add(note);
                    refreshNotes();
                    broadcastWidgetUpdate();
                }
                // After a swipe currentNote is blanked, so the result returned on Back carries an
                // empty key and text.
                currentNote.setKey("");
                currentNote.setBody("");
                refreshNotes();
                broadcastWidgetUpdate();
            }
        });
        noteList.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        noteList.setOnScrollListener(touchListener.makeScrollListener());
        findViewById(R.id.layout);
        for (int i = 0; i < currentNotes.size(); i++) {
            // A button is created for each note but never added to a layout
            Button btn = new Button(this);
            btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            btn.setText("Button " + (i + 1));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(MedicalFolderActivity.this, "Clicked " + ((Button) v).getText(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // A tap opens the note in the editor under request code 1001.
        noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Take the note out of the folder and open a copy of it in the editor
                Note note = currentNotes.get(position);
                // The row leaves the list and the store before the editor opens. If the editor
                // returns no result, onActivityResult saves tappedNote back.
                currentNotes.remove(position);
                noteAdapter.notifyDataSetChanged();
                noteStore.remove(note);
                tappedNote = note;
                String text = note.getBody();
                // The editor gets a newly created note's key with the old body, so an edited
                // result is saved under that new key.
                Note editorNote = Note.create();
                editorNote.setBody(text);
                Intent intent = new Intent(MedicalFolderActivity.this, NoteEditorActivity.class);
                intent.putExtra("key", editorNote.getKey());
                intent.putExtra("text", editorNote.getBody());
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }
    /**
     * Builds the long-press menu. Its item ids are the ones onContextItemSelected tests, so a new
     * item needs a matching branch there.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // API level 21 gets its own header and no icon; every other level gets the generic header
        // and a star icon.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
            // Send the Lollipop string, not the generic one if Lollipop is detected
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);
        }
        // The adapter id of the long-pressed row is cast to int and then used as an index into
        // currentNotes by the handlers.
        selectedPosition = (int) ((AdapterView.AdapterContextMenuInfo) menuInfo).id; // Row of the long-pressed note
        menu.add(0, 1009, 0, R.string.Read_Aloud);
        SubMenu moveMenu = menu.addSubMenu(R.string.Move_My_Note_To_Folder); // Folder operations are below moveMenu
        moveMenu.setHeaderTitle(R.string.Select_Folder);
        // All move items share group 1 and order 3, so they keep the order in which they are
        // added.
        moveMenu.add(1, 1025, 3, R.string.Move_To_Education);
        moveMenu.add(1, 1028, 3, R.string.Move_To_High_Priority);
        moveMenu.add(1, 1030, 3, R.string.Move_To_House);
        moveMenu.add(1, 1034, 3, R.string.Move_To_Ideas);
        moveMenu.add(1, 1038, 3, R.string.Move_To_Interesting);
        moveMenu.add(1, 1044, 3, R.string.Move_To_Payments);
        moveMenu.add(1, 1048, 3, R.string.Move_To_Personal);
        moveMenu.add(1, 1050, 3, R.string.Move_To_Work);
        moveMenu.add(1, 1052, 3, R.string.Move_To_Main);
        // Mark the priority of the selected note
        SubMenu priorityMenu = menu.addSubMenu(R.string.Mark_Priority);
        priorityMenu.setHeaderTitle(R.string.Select_Priority);
        // The priority items map to 1011, 1012 and 1013, the mark handlers in
        // onContextItemSelected.
        priorityMenu.add(1, 1011, 4, R.string.Mark_As_Important);
        priorityMenu.add(1, 1012, 4, R.string.Mark_As_Urgent);
        priorityMenu.add(1, 1013, 4, R.string.Mark_As_Normal);
        SubMenu shoppingMenu = menu.addSubMenu(R.string.Shop_Online_Prices);
        shoppingMenu.setHeaderTitle(R.string.Shopping_Method);
        // Group 2 order 5 holds the two shopping entries; 1016 has a handler but is not added
        // here.
        shoppingMenu.add(2, 1014, 5, R.string.Shop_Amazon);
        shoppingMenu.add(2, 1015, 5, R.string.Shop_Ebay);
        SubMenu searchMenu = menu.addSubMenu(R.string.Search_The_Web);
        searchMenu.setHeaderTitle(R.string.Search_Method);
        // The web search entries are ids 1017 to 1021, each of which strips up to the first ">"
        // before building its URL.
        searchMenu.add(3, 1017, 6, R.string.Search_Google);
        searchMenu.add(3, 1018, 6, R.string.Search_YouTube);
        searchMenu.add(3, 1019, 6, R.string.Search_WebMD);
        searchMenu.add(3, 1020, 6, R.string.Search_Travelocity);
        searchMenu.add(3, 1021, 6, R.string.Search_Dictionary);
        // Share, calendar and print are top-level items with their own groups and orders.
        menu.add(2, 1003, 6, R.string.Send_Message_Via_Any_App);
        menu.add(4, 1005, 10, R.string.Set_Calendar_Reminder);
        menu.add(5, 1006, 12, R.string.Google_Cloud_Print);
    }
    /**
     * Inflates the folder menu and wires its search action to this activity's query listener. The
     * searchable info comes from this activity's own component.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.medical_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Stops any speech in progress and releases the engine. The null check covers the case where
     * onCreate did not get as far as creating it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Don't forget to shutdown Text-To-Speech
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
    /**
     * Uses reflection on the menu class to show icons in the overflow. A missing method is only
     * logged; any other failure is rethrown as a RuntimeException.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Show icons in the overflow menu
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Compared by simple class name, so the reflection runs only on the menu builder
            // class.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    Log.e("MyTag", "onMenuOpened", e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    /**
     * Handles Up first and returns true for it. Every other item goes through the switch and then
     * returns what super gives.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fire a Toast for the selected item unless it is the Up button or undo delete
        if (item.getItemId() != android.R.id.home && item.getItemId() != R.id.menu_undo_delete) { // Undo delete shows its own message inside the switch below
            Toast.makeText(this, getString(R.string.You_Selected) + item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        if (item.getItemId() == android.R.id.home) {
            // Same steps as onBackPressed: reload, then return currentNote to the caller.
            currentNotes = noteStore.loadAll();
            refreshNotes();
            finishWithResult();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_clear_the_storage:
                // The speech setting is loaded before the dialog is shown, and the dialog listener
                // reads it later as it was at that moment.
                settingsList = settingsStore.loadAll();
                if (settingsList.size() == 0) {
                    speechSetting.setBody("off");
                } else {
                    speechSetting = settingsList.get(0);
                }
                // If Text to Speech is ON!
                if (speechSetting.getBody().contains("on")) {
                    if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                        Toast.makeText(getApplicationContext(),
                                R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    } else {
                        String clearFolder = getString(R.string.You_Want_Clear_Folder);
                        textToSpeech.speak(clearFolder, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                // The store is cleared only when Yes is pressed. No leaves every note in place and
                // only gives feedback.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (speechSetting.getBody().contains("on")) {
                                    playSound(R.raw.crumble);
                                    textToSpeech.speak(getString(R.string.All_Files_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                                }
                                // Delete every note of this folder
                                noteStore.clearAll();
                                refreshNotes();
                                // currentNote is blanked too, so Back afterwards returns an empty
                                // key and text.
                                currentNote.setKey("");
                                currentNote.setBody("");
                                Toast.makeText(MedicalFolderActivity.this,
                                        R.string.Medical_Storage_Now_Empty, Toast.LENGTH_SHORT).show();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (speechSetting.getBody().contains("on")) {
                                    if ((ttsLanguageStatus != TextToSpeech.LANG_MISSING_DATA) && (ttsLanguageStatus != TextToSpeech.LANG_NOT_SUPPORTED)) {
                                        String notCleared = getString(R.string.Folder_Not_Cleared_Out);
                                        textToSpeech.speak(notCleared, TextToSpeech.QUEUE_FLUSH, null);
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // The store is not cleared since No was selected
                                break;
                        }
                    }
                };
                // The same listener handles both buttons and tells them apart by the which value.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.Clear_Storage).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                break;
            case R.id.menu_create:
                createNote();
                break;
            // Exit finishes without setting a result, unlike Up and Back.
            case R.id.menu_exit_medical:
                finish();
                break;
            // The four reorder items each rewrite the store order, so the chosen order remains
            // after the activity closes.
            case R.id.menu_how_many_important:
                showImportantNotes();
                break;
            case R.id.menu_list_newest:
                showNewestFirst();
                break;
            case R.id.menu_how_many_normal:
                showNormalNotes();
                break;
            case R.id.menu_search_priority:
                showUrgentNotes();
                break;
            case R.id.menu_undo_delete:
                // Both the deleted-notes store and the speech setting are loaded fresh, since
                // swipes and other screens may have changed them.
                deletedNoteList = deletedNotesStore.loadAll();
                settingsList = settingsStore.loadAll();
                if (settingsList.size() == 0) {
                    speechSetting.setBody("off");
                } else {
                    speechSetting = settingsList.get(0);
                }
                // With nothing to undo, the not-supported toast appears whenever the language is
                // unusable, even with speech off, and the nothing-to-undo toast always follows.
                if (deletedNoteList.size() == 0) {
                    if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                        Toast.makeText(getApplicationContext(),
                                R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    } else if (speechSetting.getBody().contains("on")) {
                        String nothingToUndo = getString(R.string.Speak_No_Notes_To_Undo);
                        textToSpeech.speak(nothingToUndo, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    Toast.makeText(getApplicationContext(),
                            R.string.Nothing_To_Undo, Toast.LENGTH_SHORT).show();
                } else {
                    emptySearchView.setVisibility(View.GONE);
                    // The last entry of the loaded list is the one restored.
                    restoredNote = deletedNoteList.get(deletedNoteList.size() - 1); // Restore the most recently deleted note
                    deletedNoteList.remove(restoredNote); // From instance
                    // The note is removed from the list, the deleted-notes store and the archive,
                    // keeping the three in step so the same note cannot be restored twice.
                    deletedNotesStore.remove(restoredNote); // From the deleted notes store
                    archiveFolder.remove(restoredNote);
                    Toast.makeText(getApplicationContext(),
                            R.string.Undo_Successful, Toast.LENGTH_SHORT).show();
                    // A marker sentence is appended after blank lines. For example, "call clinic"
                    // becomes "call clinic", then four line breaks, then "(Recovered Note, Delete
                    // this sentence)".
                    String recoveredText = restoredNote.getBody().concat("\n\n"
                            + "\n\n(Recovered Note, Delete this sentence)");
                    restoredNote.setBody(recoveredText);
                    if (speechSetting.getBody().contains("on")) {
                        // Object Text-To-Speech Undo Delete
                        if ((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                        } else {
                            String undoDelete = getString(R.string.Speak_Undo_Delete_Performed);
                            textToSpeech.speak(undoDelete, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    // The note is saved after the body change, so the stored copy carries the
                    // marker. The reload then shows it in this folder.
                    noteStore.save(restoredNote); // Add the note back to this folder
                    refreshNotes();
                    broadcastWidgetUpdate();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
