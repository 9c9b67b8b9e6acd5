/*
 * Shows the notes of one folder in a list and lets the user edit, search, reorder, mark, move,
 * share, print and delete them, with spoken feedback and sounds when a stored setting is on. The
 * list is rebuilt from PaymentsStore through refreshList or one of the ordering methods; the
 * ordering methods also rewrite the store in display order and give the ListView a fresh
 * NoteListAdapter. A tapped note leaves the store before the editor opens and comes back through
 * onActivityResult. Swiped notes go to two trash stores, so the undo item can restore the last
 * one. onCreateContextMenu records selectedIndex and onContextItemSelected reads it, so a long
 * press must come before any context action. The sound setting is the first note of SoundStore: a
 * body containing "on" turns on speech and sounds, and an empty store counts as off.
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

public class PaymentsFolderActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Request code for the editor, used both for a blank note from the create item and for a
     * tapped note; onActivityResult matches on it to tell these results apart from the speech
     * result under request code 1.
     */
    private static final int REQUEST_CREATE_NOTE = 1001;
    /**
     * This folder's own store. Every list shown here is loaded from it, and the ordering methods
     * clear it and save the notes back in display order, so the order persists.
     */
    PaymentsStore notesStore;
    /**
     * This store and the ones declared below it, up to the main store, are the targets of the
     * move-to-folder context items; each move saves into one of them and removes the note from
     * notesStore.
     */
    EducationStore educationStore;

    PriorityStore priorityStore;
    HouseStore houseStore;
    IdeasStore ideasStore;
    InterestingStore interestingStore;
    MedicalStore medicalStore;
    TemplateStore personalStore;
    HistoryStore workStore;
    /**
     * The main notes store is a move target, and a note that the editor returns with text is also
     * removed from it.
     */
    NotesStore mainStore;
    /**
     * Holds up to ten swiped notes for undo; the swipe handler empties it when it already holds
     * ten.
     */
    TrashStore deletedNotesStore;
    /**
     * Also receives each swiped note; undo takes the restored note out of it as well.
     */
    TrashFolderStore trashStore;

    /**
     * The first note of this store holds the sound setting; each handler reloads it before
     * deciding whether to speak or play a sound.
     */
    SoundStore settingsStore;
    List<Note> settingsList;
    /**
     * Starts as a fresh note. It is replaced by the stored setting note when one exists; otherwise
     * its body is set to "off".
     */
    Note settingsNote;

    /**
     * Replaced on every refresh or reordering; onQueryTextChange filters whichever adapter is
     * current.
     */
    NoteListAdapter notesAdapter;
    /**
     * Rows of the list in display order. Positions from list callbacks index into this list, so it
     * must match what the adapter shows.
     */
    List<Note> notes;
    /**
     * Its key and text go back to the caller in returnToCaller. It is set from the launch intent
     * and replaced by each note that the editor or the recognizer returns.
     */
    Note currentNote;
    // The note a tap took out for the editor, put back if the editor gives no result.
    Note tappedNote;
    /**
     * Working copy of the undo store, reloaded from the store before each use.
     */
    List<Note> deletedNotes;
    Note lastDeletedNote;
    /**
     * Shown when the folder is empty and hidden again when a note is added or restored.
     */
    FrameLayout emptySearchView;
    private ListView listView;
    /**
     * Row picked by the last long press, read by every context item.
     */
    private int selectedIndex;

    /**
     * Off-screen view used only to lay out a note for printing; it stays null below API 19.
     */
    private WebView printWebView;

    /**
     * Speaks the feedback messages; created in onCreate and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * Result of setLanguage. Until the engine finishes starting it stays 0, which equals
     * TextToSpeech.LANG_AVAILABLE, so early speak calls are not stopped by the LANG_MISSING_DATA
     * and LANG_NOT_SUPPORTED checks.
     */
    int ttsLanguageStatus;

    /**
     * Builds the stores, the toolbar, the print view and the list, then wires swipe-to-delete and
     * tap-to-edit. refreshList runs before the listeners are attached, and both listeners read
     * notes by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_editor);

        // The engine starts asynchronously. onInit later sets ttsLanguageStatus, which the speak
        // paths check before talking.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // setLanguage reports missing data or an unsupported language through its
                    // return value rather than an exception, so the value is kept for later
                    // checks.
                    ttsLanguageStatus = textToSpeech.setLanguage(Locale.US);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each store is built on this activity as its context; all of them exist before
        // refreshList first reads notesStore.
        notesStore = new PaymentsStore(this);

        educationStore = new EducationStore(this);
        priorityStore = new PriorityStore(this);
        houseStore = new HouseStore(this);
        ideasStore = new IdeasStore(this);
        interestingStore = new InterestingStore(this);
        medicalStore = new MedicalStore(this);
        personalStore = new TemplateStore(this);
        workStore = new HistoryStore(this);
        mainStore = new NotesStore(this);
        deletedNotesStore = new TrashStore(this);
        trashStore = new TrashFolderStore(this);
        settingsStore = new SoundStore(this);
        // Placeholder setting used until SoundStore is first read.
        settingsNote = Note.create();
        emptySearchView = findViewById(R.id.emptySearch);

        // Forces the private sHasPermanentMenuKey flag to false, so the action bar shows its
        // overflow menu even on devices with a hardware menu key. The field may be absent or
        // inaccessible, so any failure is swallowed and the default is kept.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }

        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        // Attaching the layout to the toolbar object
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.Payments_Folder_Activity_Title);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The WebView exists only on API 19 and later, where print adapters are available. The
        // print menu item checks the same level before it touches printWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printWebView = new WebView(this);
            // Returning false keeps each page load inside this view. onPageFinished starts the
            // print job, so printing waits until the note's HTML has loaded.
            printWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    printPage(view);
                }
            });
        }

        // The caller passes a key and text. They become currentNote and go back unchanged through
        // returnToCaller unless a later edit, swipe or clear replaces them; missing extras leave
        // both null.
        Intent intent = getIntent();
        currentNote = new Note();
        currentNote.setKey(intent.getStringExtra("key"));
        currentNote.setBody(intent.getStringExtra("text"));

        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
        refreshList();

        // Repeats the overflow-menu override; failures are ignored here as well.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }

        Toast.makeText(this, R.string.Tap_Magnifying_Glass_To_Search, Toast.LENGTH_LONG).show();

        //  Swipe to dismiss moves the note to the trash and keeps it for undo
        ListView noteList = getListView();
        // canDismiss returns true, so every row can be swiped away.
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(noteList, new SwipeDismissTouchListener.DismissCallbacks() {

            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                // Read once before the loop and again for each position, because each save inside
                // the loop changes the store.
                deletedNotes = deletedNotesStore.loadAll();

                settingsList = settingsStore.loadAll();
                if (settingsList.size() == 0) {
                    settingsNote.setBody("off");
                } else {
                    settingsNote = settingsList.get(0);
                }

                // The sound plays once per gesture, however many rows were dismissed.
                if (settingsNote.getBody().contains("on")) {
                    playSound(R.raw.crumble);
                }

                // Positions arrive highest first, so a removal sits above the rows still to be
                // handled. With rows 5 and 2 dismissed, row 5 is removed first and row 2 is still
                // at index 2.
                for (int position : reverseSortedPositions) {
                    Note note = notes.get(position);
                    // The note leaves this folder and is kept in the trash folder store.
                    notesStore.remove(note);
                    trashStore.save(note);

                    deletedNotes = deletedNotesStore.loadAll();
                    // Undo history is capped. Below ten entries the note is added; at ten the
                    // store is emptied and then holds only this note. Example: with ten stored, an
                    // eleventh swipe leaves one entry.
                    if (deletedNotes.size() < 10) {
                        deletedNotesStore.save(note);
                    } else {
                        deletedNotesStore.clearAll();
                        deletedNotesStore.save(note);
                        deletedNotes.clear();
                    }
                    deletedNotes.add(note);
                    // Refreshing after each removal reloads notes from the store before the next
                    // position is read.
                    refreshList();
                    broadcastWidgetUpdate();
                }
                // After any dismissal, the key and text that returnToCaller hands back are both
                // empty.
                currentNote.setKey("");
                currentNote.setBody("");
                refreshList();
                broadcastWidgetUpdate();
            }
        });
        // The same listener reads touches for swipes, and its scroll listener is attached to the
        // list too.
        noteList.setOnTouchListener(touchListener);    //  Swipe-To-Dismiss
        noteList.setOnScrollListener(touchListener.makeScrollListener());    //  Swipe-To-Dismiss

        final View layout = findViewById(R.id.layout);
        for (int i = 0; i < notes.size(); i++) {
            final Button button = new Button(this);
            button.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText("Button " + (i + 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(PaymentsFolderActivity.this, "Clicked " + ((Button) v).getText(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        //  Provide click-click capability to redirect back to the Note Editor for full screen editing
        noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a row takes the note out of the list and the store before the editor opens.
            // It returns through onActivityResult, under a fresh key from Note.create(), or as it
            // was if the editor gives no result.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The body is copied to a fresh note from Note.create, so the editor sees the old
                // text under a new key.
                Note note = notes.get(position);

                // The row is removed from both the list and the store before the editor starts, so
                // it is gone while editing.
                notes.remove(position);
                notesAdapter.notifyDataSetChanged();
                notesStore.remove(note);
                tappedNote = note;
                String existingText = note.getBody();
                Note newNote = Note.create();
                newNote.setBody(existingText);

                Intent intent = new Intent(PaymentsFolderActivity.this, NoteEditorActivity.class);
                intent.putExtra("key", newNote.getKey());
                intent.putExtra("text", newNote.getBody());
                // The result comes back to onActivityResult under REQUEST_CREATE_NOTE.
                startActivityForResult(intent, REQUEST_CREATE_NOTE);

                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }

    /**
     * Reached only from the onPageFinished callback of printWebView, so printWebView and the webView
     * argument are the same view. The print job is named after the app plus " Print Test" and uses
     * default attributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printPage(WebView webView) {

        // PrintManager opens the system print dialog for the adapter; the call returns without
        // waiting for the job.
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = printWebView
                .createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name) + " Print Test",
                printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Notify the widget view that any data has changed.
     */
    private void broadcastWidgetUpdate() {
        // The broadcast names no component and no widget IDs; any receiver registered for
        // ACTION_APPWIDGET_UPDATE that gets it decides what to redraw.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(update);
    }

    /**
     * Looks up the list view once and caches it. A null result is not cached, so a later call
     * tries again.
     */
    protected ListView getListView() {
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }
        return listView;
    }

    /**
     * Sorts this folder by the date in each note's key, newest first, and writes the notes back
     * to the store in that order.
     */
    private void listNewestFirst() {

        // Reloads the sound setting; an empty SoundStore counts as off.
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            settingsNote.setBody("off");
        } else {
            settingsNote = settingsList.get(0);
        }

        notes = notesStore.loadAll();
        // The loop below reverses the comparator's order, so the displayed order is the opposite
        // of what DateComparator(false, true) produces.
        Collections.sort(notes, new DateComparator(false, true));
        List<Note> reversedList = new ArrayList<>();

        // Walks from the last index down to 0; with notes A, B, C this gives C, B, A.
        for (int i = notes.size() - 1; i >= 0; i--) {
            reversedList.add(notes.get(i));
        }

        // sortedList is separate from notes, so the notes.clear() below cannot lose the new order;
        // the adapter is then built on notes itself.
        List<Note> sortedList = new ArrayList<>();
        for (int i = 0; i < reversedList.size(); i++) {

            sortedList.add(reversedList.get(i));
        }

        // Four cases, by setting and by whether the folder is empty: spoken or toast, each with
        // one message for notes and one for none. The speech-support check guards only the spoken
        // non-empty case.
        if (settingsNote.getBody().contains("on") && notes.size() != 0) {
            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            } else {
                textToSpeech.speak(getString(R.string.Speak_Recent_To_Oldest_Notes), TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (settingsNote.getBody().contains("on") && notes.size() == 0) {
            textToSpeech.speak(getString(R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);
        } else if (!settingsNote.getBody().contains("on") && notes.size() != 0) {
            Toast toast = Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
            toast.show();
        } else if (!settingsNote.getBody().contains("on") && notes.size() == 0) {
            Toast toast = Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }

        // The store is cleared and refilled; a second call lists the newest first again.
        notesStore.clearAll();

        // notes is cleared after the store, then both are refilled from sortedList together, so
        // the list and the store end in the same order.
        notes.clear();
        for (int i = 0; i < sortedList.size(); i++) {
            notesStore.save(sortedList.get(i));
            notes.add(sortedList.get(i));
        }

        // A new adapter is built on the refilled list and installed through showAdapter.
        notesAdapter = new NoteListAdapter(notes, this);
        showAdapter(notesAdapter);
    }

    /**
     * Lists urgent notes first, then important, then normal, keeping store order within each
     * group, and reports the urgent count by speech or toast. The store is rewritten in this
     * order, so the order persists after leaving the folder.
     */
    private void listUrgentNotes() {
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            settingsNote.setBody("off");
        } else {
            settingsNote = settingsList.get(0);
        }

        // One list for each priority group, plus the combined list that becomes both the display
        // order and the store order.
        List<Note> importantNotes = new ArrayList<>();
        List<Note> urgentNotes = new ArrayList<>();
        List<Note> normalNotes = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        //  A trailing no-break space marks an urgent note, a soft hyphen an important one
        notes = notesStore.loadAll();
        for (int i = 0; i < notes.size(); i++) {
            Note priorityMarkerNote = notes.get(i);
            if (priorityMarkerNote.getBody().contains("\u00A0") && !priorityMarkerNote.getBody().contains("\u00AD")) {
                urgentNotes.add(priorityMarkerNote);
            } else if (priorityMarkerNote.getBody().contains("\u00AD") && !priorityMarkerNote.getBody().contains("\u00A0")) {
                importantNotes.add(priorityMarkerNote);
            } else {
                normalNotes.add(priorityMarkerNote);
            }
        }

        // Appending the groups one after another fixes the order; within a group the order from
        // loadAll is kept.
        for (int i = 0; i < urgentNotes.size(); i++) {
            ordered.add(urgentNotes.get(i));
        }

        for (int i = 0; i < importantNotes.size(); i++) {
            ordered.add(importantNotes.get(i));
        }

        for (int i = 0; i < normalNotes.size(); i++) {
            ordered.add(normalNotes.get(i));
        }

        // The message depends only on the urgent group. The spoken form puts the count between two
        // strings, so three urgent notes put 3 between them.
        if (urgentNotes.size() == 0) {
            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast.makeText(this, R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + urgentNotes.size() + getString(R.string.Speak_Urgent_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast.makeText(this, urgentNotes.size() + getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT).show();
            }
        }

        // The store is rewritten in display order, as in listNewestFirst.
        notesStore.clearAll();
        notes.clear();

        for (int i = 0; i < ordered.size(); i++) {
            notesStore.save(ordered.get(i));
            notes.add(ordered.get(i));
        }

        // The adapter wraps the refilled notes list, so row positions match the new order.
        notesAdapter = new NoteListAdapter(notes, this);
        showAdapter(notesAdapter);
    }

    /**
     * Uses the same grouping as listUrgentNotes, but important notes come first, then urgent, then
     * normal, and the message counts the important group.
     */
    private void listImportantNotes() {
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            settingsNote.setBody("off");
        } else {
            settingsNote = settingsList.get(0);
        }

        List<Note> importantNotes = new ArrayList<>();
        List<Note> urgentNotes = new ArrayList<>();
        List<Note> normalNotes = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        notes = notesStore.loadAll();

        //  A trailing no-break space marks an urgent note, a soft hyphen an important one
        for (int i = 0; i < notes.size(); i++) {
            Note priorityMarkerNote = notes.get(i);
            if (priorityMarkerNote.getBody().contains("\u00A0") && !priorityMarkerNote.getBody().contains("\u00AD")) {
                urgentNotes.add(priorityMarkerNote);
            } else if (priorityMarkerNote.getBody().contains("\u00AD") && !priorityMarkerNote.getBody().contains("\u00A0")) {
                importantNotes.add(priorityMarkerNote);
            } else {
                normalNotes.add(priorityMarkerNote);
            }
        }

        // Important notes first; their order within the group is the order they had in the store.
        for (int i = 0; i < importantNotes.size(); i++) {
            ordered.add(importantNotes.get(i));
        }

        for (int i = 0; i < urgentNotes.size(); i++) {
            ordered.add(urgentNotes.get(i));
        }

        for (int i = 0; i < normalNotes.size(); i++) {
            ordered.add(normalNotes.get(i));
        }

        // With no important notes the user hears or sees a none message; otherwise the count is
        // spoken or shown.
        if (importantNotes.size() == 0) {
            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Currently_No_Important_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_You_Have_Total_Of) + importantNotes.size() + getString(R.string.Speak_Important_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast toast = Toast.makeText(this, importantNotes.size() + getString(R.string.Important_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        // The store is emptied and refilled in the new order, as in the other listing methods.
        notesStore.clearAll();
        notes.clear();

        for (int i = 0; i < ordered.size(); i++) {
            notesStore.save(ordered.get(i));
            notes.add(ordered.get(i));
        }

        notesAdapter = new NoteListAdapter(notes, this);
        showAdapter(notesAdapter);
    }

    /**
     * Uses the same grouping with normal notes first, then urgent, then important. The count
     * covers the normal group, which includes notes that carry both markers.
     */
    private void listNormalNotes() {
        settingsList = settingsStore.loadAll();
        if (settingsList.size() == 0) {
            settingsNote.setBody("off");
        } else {
            settingsNote = settingsList.get(0);
        }

        List<Note> importantNotes = new ArrayList<>();
        List<Note> urgentNotes = new ArrayList<>();
        List<Note> normalNotes = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        notes = notesStore.loadAll();

        //  A trailing no-break space marks an urgent note, a soft hyphen an important one
        for (int i = 0; i < notes.size(); i++) {
            Note priorityMarkerNote = notes.get(i);
            if (priorityMarkerNote.getBody().contains("\u00A0") && !priorityMarkerNote.getBody().contains("\u00AD")) {
                urgentNotes.add(priorityMarkerNote);
            } else if (priorityMarkerNote.getBody().contains("\u00AD") && !priorityMarkerNote.getBody().contains("\u00A0")) {
                importantNotes.add(priorityMarkerNote);
            } else {
                normalNotes.add(priorityMarkerNote);
            }
        }

        // Normal notes lead, so unmarked notes appear at the top.
        for (int i = 0; i < normalNotes.size(); i++) {
            ordered.add(normalNotes.get(i));
        }

        for (int i = 0; i < urgentNotes.size(); i++) {
            ordered.add(urgentNotes.get(i));
        }

        for (int i = 0; i < importantNotes.size(); i++) {
            ordered.add(importantNotes.get(i));
        }

        if (normalNotes.size() == 0) {
            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_No_Normal_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast.makeText(this, R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_You_Have_Total_Of) + normalNotes.size() + getString(R.string.Speak_Normal_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                // The toast reads the There_Are string, then the count, then the Normal_Notes
                // string.
                Toast toast = Toast.makeText(this, getString(R.string.There_Are) + normalNotes.size() + getString(R.string.Normal_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        // Rewrites the store in this order so it persists.
        notesStore.clearAll();
        notes.clear();

        for (int i = 0; i < ordered.size(); i++) {
            notesStore.save(ordered.get(i));
            notes.add(ordered.get(i));
        }

        notesAdapter = new NoteListAdapter(notes, this);
        showAdapter(notesAdapter);
    }

    /**
     * Reloads notes from the store and installs a new adapter. This method can only show the empty
     * view; the callers that add a note hide it.
     */
    private void refreshList() {

    notes = notesStore.loadAll();

        // An empty folder shows the empty view over the list.
        if (notes.size() == 0) {
        emptySearchView.setVisibility(View.VISIBLE);
    }
        notesAdapter = new NoteListAdapter(notes, this);
        showAdapter(notesAdapter);
}

    /**
     * Every adapter change in this class goes through here.
     */
    protected void showAdapter(ListAdapter adapter) {
    getListView().setAdapter(adapter);
}

    /**
     * Filters the current adapter with the query lower-cased in the default locale as the user
     * types; clearing the box reloads the full list from the store. Returning false leaves the
     * SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            notesAdapter.filter(newText.toLowerCase(Locale.getDefault()));
        } else {
            refreshList();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
        setProgressBarIndeterminateVisibility(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CREATE_NOTE && resultCode == RESULT_OK) {
            // An OK result from the editor hides the empty view before deciding whether there is
            // text to save.
            emptySearchView.setVisibility(View.GONE);
            currentNote = new Note();
            currentNote.setKey(intent.getStringExtra("key"));
            currentNote.setBody(intent.getStringExtra("text"));

            // The editor may return no text, an empty string or the literal "null"; none of these
            // is saved, and the empty view is shown again if the folder has no rows.
            if (currentNote.getBody() == null || currentNote.getBody().isEmpty() || currentNote.getBody().equals("null")) {
                if (notes.size() == 0) {
                    emptySearchView.setVisibility(View.VISIBLE);
                }
            } else {
                notesStore.save(currentNote);
                // The saved note is also removed from the main notes store, so it stays only in
                // this folder.
                mainStore.remove(currentNote);
                refreshList();
                broadcastWidgetUpdate();
            }
        } else if (requestCode == REQUEST_CREATE_NOTE && tappedNote != null) {
            notesStore.save(tappedNote);
            refreshList();
        }
        // Cleared after every result, so a later editor run from the create item cannot restore a
        // stale note.
        tappedNote = null;

        // The first recognizer match becomes a new note under a fresh key and is saved into this
        // folder.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            emptySearchView.setVisibility(View.GONE);
            ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            currentNote = Note.create();
            currentNote.setBody(matches.get(0));
            notesStore.save(currentNote);
            refreshList();
            broadcastWidgetUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        notes = notesStore.loadAll();
        refreshList();
        returnToCaller();
    }

    /**
     * Sends currentNote's key and text back as the result and closes; after a swipe or a cleared
     * folder they are empty strings.
     */
    private void returnToCaller() {
        Intent data = new Intent();
        data.putExtra("key", currentNote.getKey());
        data.putExtra("text", currentNote.getBody());
        setResult(RESULT_OK, data);
        finish();

        // Called after finish so that the closing transition uses the back animations.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Starts the editor on a blank note from Note.create; onActivityResult saves the result if it
     * has text.
     */
    private void openNoteEditor() {
        Note newNote = Note.create();
        Intent intent = new Intent(this, NoteEditorActivity.class);
        intent.putExtra("key", newNote.getKey());
        intent.putExtra("text", newNote.getBody());

        startActivityForResult(intent, REQUEST_CREATE_NOTE);

        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Plays a raw resource once; the player releases itself when playback completes.
     */
    public void playSound(int selection) {
        MediaPlayer mp = MediaPlayer.create(this, selection);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1009) { //   Listen
            Note pronounceNote = notes.get(selectedIndex);
            // A period is added to the body, then Html.fromHtml strips the markup, so only plain
            // text is spoken.
            Spanned pronounceNoteSpan = Html.fromHtml(pronounceNote.getBody() + ".");
            String refinedText = pronounceNoteSpan.toString();

            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            } else {
                textToSpeech.speak(refinedText, TextToSpeech.QUEUE_FLUSH, null);
            }
        }

        if (item.getItemId() == 1025) {   //   Education

            Note noteEducation = notes.get(selectedIndex);
            // The note is saved in the target store before it leaves this one.
            educationStore.save(noteEducation);
            notes.remove(noteEducation);
            notesStore.remove(noteEducation);

            // refreshList reloads notes from the store, so the list removal above matters only
            // until this call.
            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Education, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_Education_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1028) {   //   Priority

            Note notePriority = notes.get(selectedIndex);
            priorityStore.save(notePriority);
            notes.remove(notePriority);
            notesStore.remove(notePriority);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_High_Priority, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_High_Priority_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1030) {   //   House

            Note noteHouse = notes.get(selectedIndex);
            houseStore.save(noteHouse);
            notes.remove(noteHouse);
            notesStore.remove(noteHouse);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_House, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_House_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1034) {   //   Ideas

            Note noteIdea = notes.get(selectedIndex);
            ideasStore.save(noteIdea);
            notes.remove(noteIdea);
            notesStore.remove(noteIdea);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Ideas, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_Ideas_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1038) {   //   Interesting

            Note noteInteresting = notes.get(selectedIndex);
            interestingStore.save(noteInteresting);
            notes.remove(noteInteresting);
            notesStore.remove(noteInteresting);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Interesting, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_Interesting_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1040) {   //   Medical

            Note noteMedical = notes.get(selectedIndex);
            medicalStore.save(noteMedical);
            notes.remove(noteMedical);
            notesStore.remove(noteMedical);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Medical, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_Medical_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1048) {   //   Personal

            Note notePersonal = notes.get(selectedIndex);
            personalStore.save(notePersonal);
            notes.remove(notePersonal);
            notesStore.remove(notePersonal);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Personal, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Note_Moved_To_Personal_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1050) {   //   Work

            Note noteWork = notes.get(selectedIndex);
            workStore.save(noteWork);
            notes.remove(noteWork);
            notesStore.remove(noteWork);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Work, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Note_Moved_To_Work_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1052) {   //   Main Notes
            Note moveNote = notes.get(selectedIndex);
            // Moving to the main store follows the same steps as the folder moves.
            mainStore.save(moveNote);

            notes.remove(moveNote);
            notesStore.remove(moveNote);

            refreshList();

            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Main_Screen, Toast.LENGTH_SHORT).show();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Note_Moved_To_Main_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1011) { //   Mark As Important
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }

            //  An important note ends with a soft hyphen
            Note markImportant = notes.get(selectedIndex);
            String text = markImportant.getBody();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Marked_Important), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            notesStore.remove(markImportant);

            markImportant.setBody(text.replace("\u00A0", "") + "\u00AD");
            notesStore.save(markImportant);
            refreshList();
        }

        if (item.getItemId() == 1012) { //   Mark As Urgent
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }

            //  An urgent note ends with a no-break space
            Note markUrgent = notes.get(selectedIndex);
            String textUrgent = markUrgent.getBody();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Marked_Urgent), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            notesStore.remove(markUrgent);

            // The reverse of the important branch: soft hyphens are removed and a no-break space
            // is appended.
            markUrgent.setBody(textUrgent.replace("\u00AD", "") + "\u00A0");
            notesStore.save(markUrgent);
            refreshList();
        }

        if (item.getItemId() == 1013) { //   Mark As Normal
            settingsList = settingsStore.loadAll();
            if (settingsList.size() == 0) {
                settingsNote.setBody("off");
            } else {
                settingsNote = settingsList.get(0);
            }

            //  A normal note carries neither priority marker
            Note markNormal = notes.get(selectedIndex);
            String textNormal = markNormal.getBody();

            if (settingsNote.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.Speak_Marked_Normal), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            notesStore.remove(markNormal);

            // String.replace removes every occurrence of both markers, not only a trailing one.
            markNormal.setBody(textNormal.replace("\u00A0", "").replace("\u00AD", ""));
            notesStore.save(markNormal);
            refreshList();
        }

        // HTML is stripped before sharing; the chooser lists the apps that accept plain text.
        if (item.getItemId() == 1003) { // Send Text Message Via Any Contact
            Note objectNote = notes.get(selectedIndex);
            String objectNoteText = objectNote.getBody();

            Toast.makeText(PaymentsFolderActivity.this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT).show();
            Spanned message = Html.fromHtml(objectNoteText);

            android.content.Intent sendIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, message.toString());
            startActivity(Intent.createChooser(sendIntent, "Select Your SMS Client"));
        }

        if (item.getItemId() == 1004) { // Send Email
            Note objectNote = notes.get(selectedIndex);
            String objectNoteText = objectNote.getBody();

            Toast.makeText(PaymentsFolderActivity.this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT).show();
            Spanned emailMessage = Html.fromHtml(objectNoteText);

            // A mailto URI with an empty address leaves the recipient blank; the subject is fixed
            // and the body is the stripped note text.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email from EZ Notes App");
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);
            // The stripped note text also serves as the chooser title.
            startActivity(Intent.createChooser(emailIntent, emailMessage));
        }

        if (item.getItemId() == 1005) { // Set Calendar Reminder
            Note objectNote = notes.get(selectedIndex);
            String objectNoteText = objectNote.getBody();

            Toast toast = Toast.makeText(PaymentsFolderActivity.this, R.string.Selected_Calendar_Reminder, Toast.LENGTH_SHORT);
            toast.show();

            Spanned reminderMessage = Html.fromHtml(objectNoteText);

            // The event starts now and ends one hour later, 60 * 60 * 1000 = 3,600,000 ms.
            // FREQ=DAILY makes it repeat every day, and the stripped note text is the title.
            Calendar calendar = Calendar.getInstance();

            Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
            calendarIntent.setType("vnd.android.cursor.item/event");
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            calendarIntent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis() + 60 * 60 * 1000);
            calendarIntent.putExtra(CalendarContract.Events.TITLE, reminderMessage.toString());
            startActivity(calendarIntent);
        }

        // Printing needs API 19. The note is wrapped in an h2 heading with a period added and
        // loaded into printWebView, whose onPageFinished then calls printPage. Older systems get a
        // toast and, if speech works, a spoken message.
        if (item.getItemId() == 1006) { // Google Cloud Print Support
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Note objectNote = notes.get(selectedIndex);
                String objectNoteText = objectNote.getBody();

                Toast.makeText(PaymentsFolderActivity.this, R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT).show();

                String finalCloudText = "<html><body><h2>" + objectNoteText + ".</h2></body></html>";

                // A null base URL and MIME type text/HTML with UTF-8 make the view render the
                // string as a page rather than fetch anything.
                printWebView.loadDataWithBaseURL(null, finalCloudText, "text/HTML", "UTF-8", null);
            } else {
                Toast.makeText(this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG).show();
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    textToSpeech.speak(getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // The web searches keep only the text after the first '>'. indexOf returns -1 when there
        // is none, so substring starts at 0 and the whole body is used: "<b>milk" gives "milk",
        // and "milk" stays "milk". Html.fromHtml strips any remaining markup and Uri.encode
        // escapes the text for the query.
        if (item.getItemId() == 1017) { // Web Search-Google
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT).show();

            Uri googleWebSearch = Uri.parse("http://www.google.com/#q=" + Uri.encode(Html.fromHtml(refinedString).toString()));
            Intent webGoogleSearch = new Intent(Intent.ACTION_VIEW, googleWebSearch);
            startActivity(webGoogleSearch);
        }

        // Same text extraction as the previous search, sent to another search page.
        if (item.getItemId() == 1018) { // Web Search-YouTube
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT).show();

            Uri youTubeSearch = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(Html.fromHtml(refinedString).toString()));
            Intent webYouTubeSearch = new Intent(Intent.ACTION_VIEW, youTubeSearch);
            startActivity(webYouTubeSearch);
        }

        if (item.getItemId() == 1019) { // Web Search-WebMD
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_WebMD, Toast.LENGTH_SHORT).show();

            Uri webMDSearch = Uri.parse("http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(Html.fromHtml(refinedString).toString()));
            Intent webWebMDSearch = new Intent(Intent.ACTION_VIEW, webMDSearch);
            startActivity(webWebMDSearch);
        }

        if (item.getItemId() == 1020) { // Web Search-Travelocity
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT).show();

            Uri travelocitySearch = Uri.parse("http://www.travelocity.com");
            Intent webTravelocitySearch = new Intent(Intent.ACTION_VIEW, travelocitySearch);
            startActivity(webTravelocitySearch);
        }

        if (item.getItemId() == 1021) { // Web Search-Dictionary
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT).show();

            Uri dictionarySearch = Uri.parse("https://en.oxforddictionaries.com/definition/" + Uri.encode(Html.fromHtml(refinedString).toString()));
            Intent webDictionarySearch = new Intent(Intent.ACTION_VIEW, dictionarySearch);
            startActivity(webDictionarySearch);
        }

        if (item.getItemId() == 1014) { // Online Shopping-Amazon
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT).show();

            Uri amazonShopping = Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(Html.fromHtml(refinedString).toString()));
            Intent webAmazonShopping = new Intent(Intent.ACTION_VIEW, amazonShopping);
            startActivity(webAmazonShopping);
        }

        if (item.getItemId() == 1015) { // Online Shopping-eBay
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT).show();

            Uri ebayShopping = Uri.parse("http://m.ebay.com");
            Intent webEbayShopping = new Intent(Intent.ACTION_VIEW, ebayShopping);
            startActivity(webEbayShopping);
        }

        if (item.getItemId() == 1016) { // Online Shopping-NexTag
            Note splitNote = notes.get(selectedIndex);
            int tagEnd = splitNote.getBody().indexOf(">");
            String searchText = splitNote.getBody().substring(tagEnd + 1, splitNote.getBody().length());

            String refinedString = searchText.trim();
            Toast.makeText(PaymentsFolderActivity.this, R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT).show();

            Uri nextagShopping = Uri.parse("http://www.nextag.com/" + Uri.encode(Html.fromHtml(refinedString).toString()));
            Intent webNextagShopping = new Intent(Intent.ACTION_VIEW, nextagShopping);
            startActivity(webNextagShopping);
        }

        // Every path ends here, so the superclass result is returned even for items handled above.
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            if (item.getItemId() != R.id.menu_undo_delete) {
                Toast.makeText(this, getString(R.string.You_Selected) + item.getTitle(), Toast.LENGTH_SHORT).show();
            }
        }

        if (item.getItemId() == android.R.id.home) {
            // Reloads the folder before returning, just as onBackPressed does.
            notes = notesStore.loadAll();
            refreshList();
            returnToCaller();
            return true;
        }

        switch (item.getItemId()) {
            case R.id.menu_exit_payments:
                // Closes without setting a result, unlike back and home.
                finish();
                break;
            case R.id.menu_search_priority:
                listUrgentNotes();
                break;
            case R.id.menu_clear_the_storage:
                // The setting is read before the dialog opens, and the dialog's handler uses that
                // value when a button is pressed.
                settingsList = settingsStore.loadAll();
                if (settingsList.size() == 0) {
                    settingsNote.setBody("off");
                } else {
                    settingsNote = settingsList.get(0);
                }

                if (settingsNote.getBody().contains("on")) {
                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    } else {
                        textToSpeech.speak(getString(R.string.You_Want_Clear_Folder), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

                // One listener serves both buttons and tells them apart by the which argument.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // When sound is on, the crumble sound plays and a message is
                                // spoken, without the speech-support check used elsewhere.
                                if (settingsNote.getBody().contains("on")) {
                                    playSound(R.raw.crumble);
                                    textToSpeech.speak(getString(R.string.All_Files_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                                }

                                // Only this folder's store is emptied; the trash and undo stores
                                // keep their notes.
                                notesStore.clearAll();
                                refreshList();
                                // The key and text returned to the caller are blanked, as after a
                                // swipe.
                                currentNote.setBody("");
                                currentNote.setKey("");

                                Toast.makeText(PaymentsFolderActivity.this, R.string.Payments_Storage_Now_Empty, Toast.LENGTH_SHORT).show();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                //  No button clicked, the folder is kept
                                if (settingsNote.getBody().contains("on")) {
                                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                                    } else {
                                        textToSpeech.speak(getString(R.string.Folder_Not_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.Clear_Storage).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                break;
            case R.id.menu_create:
                openNoteEditor();
                break;
            case R.id.menu_list_newest:
                listNewestFirst();
                break;
            case R.id.menu_undo_delete:
                // Undo takes the last note in the undo store's list, removes it from both trash
                // stores, marks it as recovered and saves it back into this folder.
                deletedNotes = deletedNotesStore.loadAll();
                settingsList = settingsStore.loadAll();
                if (settingsList.size() == 0) {
                    settingsNote.setBody("off");
                } else {
                    settingsNote = settingsList.get(0);
                }

                // With nothing to undo, the spoken message needs working speech and sound on, but
                // the toast always appears.
                if (deletedNotes.size() == 0) {
                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    } else {
                        if (settingsNote.getBody().contains("on")) {
                            textToSpeech.speak(getString(R.string.Speak_No_Notes_To_Undo), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    Toast.makeText(getApplicationContext(), R.string.Nothing_To_Undo, Toast.LENGTH_SHORT).show();
                } else {
                    // The folder is about to gain a note, so the empty view is hidden first.
                    emptySearchView.setVisibility(View.GONE);
                    lastDeletedNote = deletedNotes.get(deletedNotes.size() - 1);
                    deletedNotes.remove(lastDeletedNote);
                    deletedNotesStore.remove(lastDeletedNote);
                    trashStore.remove(lastDeletedNote);
                    Toast.makeText(getApplicationContext(), R.string.Undo_Successful, Toast.LENGTH_SHORT).show();
                    String appendText = "\n\n(Recovered Note, Delete this sentence)";
                    // appendText already begins with two line breaks and two more are added here,
                    // so the body gains four line breaks before the recovery sentence.
                    String recoverText = lastDeletedNote.getBody().concat("\n\n" + appendText);
                    lastDeletedNote.setBody(recoverText);

                    if (settingsNote.getBody().contains("on")) {
                        if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                        } else {
                            textToSpeech.speak(getString(R.string.Speak_Undo_Delete_Performed), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }

                    // Saved after the sentence is appended, so the restored note shows it in the
                    // list.
                    notesStore.save(lastDeletedNote);
                    refreshList();
                    broadcastWidgetUpdate();
                }
                break;
            case R.id.menu_how_many_important:
                listImportantNotes();
                break;
            case R.id.menu_how_many_normal:
                listNormalNotes();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.payments_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        // getSearchableInfo looks up the searchable settings by this activity's component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // API 21 exactly gets its own header with no icon; every other level gets a star icon as
        // well.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);
        }

        // get the ID for the clicked menu item
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // the adapter's row id is used as the position in the list
        selectedIndex = (int) adapterMenuInfo.id;

        // The group IDs and order values arrange the items; items under one SubMenu share a group
        // and an order.
        menu.add(0, 1009, 0, R.string.Read_Aloud);

        //  Move notes into different folders
        SubMenu moveToFolder = menu.addSubMenu(R.string.Move_My_Note_To_Folder);
        moveToFolder.setHeaderTitle(R.string.Select_Folder);
        moveToFolder.add(1, 1025, 3, R.string.Move_To_Education);
        moveToFolder.add(1, 1028, 3, R.string.Move_To_High_Priority);
        moveToFolder.add(1, 1030, 3, R.string.Move_To_House);
        moveToFolder.add(1, 1034, 3, R.string.Move_To_Ideas);
        moveToFolder.add(1, 1038, 3, R.string.Move_To_Interesting);
        moveToFolder.add(1, 1040, 3, R.string.Move_To_Medical);
        moveToFolder.add(1, 1048, 3, R.string.Move_To_Personal);
        moveToFolder.add(1, 1050, 3, R.string.Move_To_Work);
        moveToFolder.add(1, 1052, 3, R.string.Move_To_Main);

        //  Mark the priority of your note in here
        SubMenu priority = menu.addSubMenu(R.string.Mark_Priority);
        priority.setHeaderTitle(R.string.Select_Priority);
        priority.add(1, 1011, 4, R.string.Mark_As_Important);
        priority.add(1, 1012, 4, R.string.Mark_As_Urgent);
        priority.add(1, 1013, 4, R.string.Mark_As_Normal);


        //  Online Shopping
        SubMenu onlineShoppingOptions = menu.addSubMenu(R.string.Shop_Online_Prices);
        onlineShoppingOptions.setHeaderTitle(R.string.Shopping_Method);
        onlineShoppingOptions.add(2, 1014, 5, R.string.Shop_Amazon);
        onlineShoppingOptions.add(2, 1015, 5, R.string.Shop_Ebay);

        //  Search options
        //  Allow for Google, YouTube, WebMD, Travelocity, Dictionary
        SubMenu searchOptions = menu.addSubMenu(R.string.Search_The_Web);
        searchOptions.setHeaderTitle(R.string.Search_Method);
        searchOptions.add(3, 1017, 6, R.string.Search_Google);
        searchOptions.add(3, 1018, 6, R.string.Search_YouTube);
        searchOptions.add(3, 1019, 6, R.string.Search_WebMD);
        searchOptions.add(3, 1020, 6, R.string.Search_Travelocity);
        searchOptions.add(3, 1021, 6, R.string.Search_Dictionary);

        //  Allow for SMS Text Contact or other support apps
        menu.add(2, 1003, 6, R.string.Send_Message_Via_Any_App);

        menu.add(4, 1005, 10, R.string.Set_Calendar_Reminder);

        menu.add(5, 1006, 12, R.string.Google_Cloud_Print);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
