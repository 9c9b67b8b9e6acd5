/*
 * Shows the notes of one folder store (personalFolder) in a searchable list, and lets the user
 * create, edit, move, mark, share, search for, print, delete and restore those notes. Each change
 * follows the same path: write to a store, then call refreshNotes, which reloads notes from
 * personalFolder and builds a new adapter, so the notes field always mirrors the store and its
 * indexes match the list rows. The first note in settingsStore is reloaded before most
 * announcements; a body containing "on" switches feedback from toasts to speech and sounds.
 * Priority is kept inside each note body as a trailing invisible marker character, which the
 * sorting menu actions read back to group and reorder the folder. onCreate must build the stores,
 * settingNote and emptyView before the first refreshNotes or any listener runs.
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

public class PersonalFolderActivity extends androidx.appcompat.app.AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Built in onCreate; its engine starts asynchronously, and onInit records the language result
     * in ttsStatus.
     */
    TextToSpeech tts;
    /**
     * Holds the result of setLanguage after a successful init. Until then it keeps its default 0,
     * which matches neither LANG_MISSING_DATA nor LANG_NOT_SUPPORTED, so the checks throughout let
     * speech be attempted.
     */
    int ttsStatus;
    /**
     * The notes shown in the list, in row order. refreshNotes replaces it with a fresh load from
     * personalFolder, so context menu and tap handlers index into it with row positions.
     */
    List<Note> notes;
    /**
     * Working copy of the undo store's contents, reloaded from deletedNotesStore before each use.
     */
    List<Note> deletedList;
    /**
     * Contents of settingsStore. Only the first entry is ever read, as the settings note.
     */
    List<Note> settingNotes;
    NoteListAdapter adapter;
    private ListView listView;
    private WebView webView;
    /**
     * Set in onCreateContextMenu and read by onContextItemSelected as the index of the
     * long-pressed note in notes.
     */
    private int selectedPosition;
    /**
     * Starts as the key and text from the launch intent and is sent back by finishWithResult.
     * Editor and voice results replace it, and a swipe delete or a cleared folder blanks it.
     */
    Note currentNote;
    // The note a tap took out for the editor, put back if the editor gives no result.
    Note tappedNote;
    /**
     * The note taken back from the undo store by the most recent undo.
     */
    Note undoneNote;
    /**
     * Begins as a default note from onCreate. When settingsStore is empty, its body is set to
     * "off". Otherwise it is replaced by the first stored note, and a body containing "on" enables
     * speech and sounds.
     */
    Note settingNote;
    /**
     * Shown by refreshNotes when the folder is empty. Only the result and undo paths hide it
     * again.
     */
    FrameLayout emptyView;

    /**
     * personalFolder is the folder this screen lists and rewrites. The other content stores are
     * only targets that the move actions save notes into, except mainFolder, which the editor
     * result path also removes from.
     */
    TemplateStore personalFolder;
    EducationStore educationFolder;
    PriorityStore highPriorityFolder;
    HouseStore houseFolder;
    IdeasStore ideasFolder;
    InterestingStore interestingFolder;
    MedicalStore medicalFolder;
    PaymentsStore paymentsFolder;
    HistoryStore workFolder ;
    NotesStore mainFolder ;
    /**
     * deletedNotesStore keeps up to 10 swiped notes for undo, and archiveFolder gets a copy of
     * every swiped note. Undo removes the restored note from both.
     */
    TrashStore deletedNotesStore;
    TrashFolderStore archiveFolder;
    /**
     * Holds the settings note whose body turns speech and sounds on or off.
     */
    SoundStore settingsStore;


    // Launches the note editor with a new note.
    private void openNoteEditor() {
        // Note.create supplies the key passed to the editor. The text extra carries the new note's
        // body.
        Note note = Note.create();
        Intent launchIntent = new Intent(PersonalFolderActivity.this, NoteEditorActivity.class);
        launchIntent.putExtra("key", note.getKey());
        launchIntent.putExtra("text", note.getBody());
        // The result arrives in onActivityResult as request 1001. tappedNote is null here, so a
        // cancelled editor puts nothing back.
        startActivityForResult(launchIntent, 1001);
        //Finally, play an attractive animation for transition:
        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
    }

    // Lists important notes first and announces how many there are.
    private void announceImportant() {
        // Settings are reloaded on every call rather than cached, so the first stored note decides
        // between speech and toast. With no stored settings the existing settingNote object is
        // kept and its body forced to "off".
        settingNotes = settingsStore.loadAll();
        if (settingNotes.size() == 0) {
            settingNote.setBody("off");
        } else {
            settingNote = settingNotes.get(0);
        }
        List<Note> viewImportantNotes = new ArrayList<>();
        List<Note> viewUrgentNotes = new ArrayList<>();
        List<Note> viewNormalNotes = new ArrayList<>();
        List<Note> viewAllNotes = new ArrayList<>();
        notes = personalFolder.loadAll();//grab the notes
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.get(i);
            // A body with only the non-breaking space is urgent, and one with only the soft hyphen
            // is important. A body with both markers or neither is normal. For example, "Call mom"
            // plus a trailing soft hyphen lands in viewImportantNotes.
            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {
                viewUrgentNotes.add(note);
            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {
                viewImportantNotes.add(note);
            } else {
                viewNormalNotes.add(note);
            }
        }
        //put important notes at the top, then urgent notes, then normal notes.
        for (int i = 0; i < viewImportantNotes.size(); i++) {
            viewAllNotes.add(viewImportantNotes.get(i));
        }
        for (int i = 0; i < viewUrgentNotes.size(); i++) {
            viewAllNotes.add(viewUrgentNotes.get(i));
        }
        for (int i = 0; i < viewNormalNotes.size(); i++) {
            viewAllNotes.add(viewNormalNotes.get(i));
        }
        // Only the count of important notes is announced, as a toast when speech is off or spoken
        // when it is on. Each spoken branch first checks ttsStatus for missing or unsupported
        // language data.
        if (viewImportantNotes.size() == 0 ) {
            if (!settingNote.getBody().contains("on")) {
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Currently_No_Important_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        } else {
            if (!settingNote.getBody().contains("on")) {
                // The toast is the count followed by the resource text, so three important notes
                // give "3" joined to the Important_Notes string.
                Toast toast = Toast.makeText(this, viewImportantNotes.size() + this.getString(R.string.Important_Notes), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + viewImportantNotes.size() + getString(R.string.Speak_Important_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // The folder is cleared and every note saved back in the new order. notes is refilled with
        // the same sequence, so the list shows exactly what was written.
        personalFolder.clearAll();
        notes.clear();
        for (int i = 0; i < viewAllNotes.size(); i++) {
            personalFolder.save(viewAllNotes.get(i));
            notes.add(viewAllNotes.get(i));
        }
        // A new adapter replaces the old one, which also drops any search filter the old adapter
        // held.
        adapter = new NoteListAdapter(notes,this);
        setListAdapter(adapter);
    }

    /**
     * Sorts the folder by the date in each note's key, newest first, and writes it back in that
     * order. Unlike the priority sorts, it ignores the markers.
     */
    private void listNewestFirst() {
        settingNotes = settingsStore.loadAll();
        if (settingNotes.size() == 0) {
            settingNote.setBody("off");
        } else {
            settingNote = settingNotes.get(0);
        }
        List<Note> reverseNotes = new ArrayList<>();
        List<Note> viewAllNotes = new ArrayList<>();
        notes = personalFolder.loadAll();
        // DateComparator orders the folder, and the loop below walks it backward to reverse that
        // order before it is written back.
        Collections.sort(notes, new DateComparator(false, true));
        for (int i = notes.size() - 1; i >= 0; i--) {
            reverseNotes.add(notes.get(i));
        }
        // viewAllNotes is a plain copy of reverseNotes in the same order; it is the list that gets
        // saved.
        for (int i = 0; i < reverseNotes.size(); i++) {
            viewAllNotes.add(reverseNotes.get(i));
        }
        // These four branches cover speech on or off against an empty or non-empty folder. Only
        // the non-empty spoken branch checks ttsStatus first.
        if (settingNote.getBody().contains("on") && !(notes.size() == 0)) {
            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            } else {
                tts.speak(getString(R.string.Speak_Recent_To_Oldest_Notes), TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (settingNote.getBody().contains("on") && (notes.size() == 0)) {
            tts.speak(getString(R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);

        } else if (!settingNote.getBody().contains("on") && !(notes.size() == 0)) {
            Toast toast = Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
            toast.show();
        } else if (!settingNote.getBody().contains("on") && notes.size() == 0) {
            Toast toast = Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }
        // Same rewrite as the priority sorts: clear the folder, then save and list every note in
        // the new order.
        personalFolder.clearAll();
        notes.clear();
        for (int i = 0; i < viewAllNotes.size(); i++) {
            personalFolder.save(viewAllNotes.get(i));
            notes.add(viewAllNotes.get(i));
        }
        adapter = new NoteListAdapter(notes,this);
        setListAdapter(adapter);//redisplay the notes
    }

    /**
     * Groups notes exactly like announceImportant but writes them back as normal, then urgent,
     * then important. It announces how many normal notes there are.
     */
    private void announceNormal() {
        settingNotes = settingsStore.loadAll();
        if (settingNotes.size() == 0) {
            settingNote.setBody("off");
        } else {
            settingNote = settingNotes.get(0);
        }
        List<Note> viewImportantNotes = new ArrayList<>();
        List<Note> viewUrgentNotes = new ArrayList<>();
        List<Note> viewNormalNotes = new ArrayList<>();
        List<Note> viewAllNotes = new ArrayList<>();
        notes = personalFolder.loadAll();//grab the notes
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.get(i);
            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {
                viewUrgentNotes.add(note);
            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {
                viewImportantNotes.add(note);
            } else {
                viewNormalNotes.add(note);
            }
        }
        //put normal notes at the top, then urgent notes, then important notes.
        for (int i = 0; i < viewNormalNotes.size(); i++) {
            viewAllNotes.add(viewNormalNotes.get(i));
        }
        for (int i = 0; i < viewUrgentNotes.size(); i++) {
            viewAllNotes.add(viewUrgentNotes.get(i));
        }
        for (int i = 0; i < viewImportantNotes.size(); i++) {
            viewAllNotes.add(viewImportantNotes.get(i));
        }
        // The count reported is of normal notes only, for example "There are" plus 5 plus the
        // Normal_Notes text when speech is off.
        if (viewNormalNotes.size() == 0) {
            if (!settingNote.getBody().contains("on")) {
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_No_Normal_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        } else {
            if (!settingNote.getBody().contains("on")) {
                Toast toast = Toast.makeText(this, this.getString(R.string.There_Are) + viewNormalNotes.size() + this.getString(R.string.Normal_Notes), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + viewNormalNotes.size() + getString(R.string.Speak_Normal_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Rewrites the folder in the new order so it persists, then mirrors that order in notes.
        personalFolder.clearAll();//clear out all of the notes
        notes.clear();
        for (int i = 0; i < viewAllNotes.size(); i++) {
            personalFolder.save(viewAllNotes.get(i));
            notes.add(viewAllNotes.get(i));
        }
        adapter = new NoteListAdapter(notes,this);
        setListAdapter(adapter);//redisplay the notes
    }

    // Lists urgent notes first and announces how many there are.
    private void sortByPriority() {
        settingNotes = settingsStore.loadAll();
        if (settingNotes.size() == 0) {
            settingNote.setBody("off");
        } else {
            settingNote = settingNotes.get(0);
        }
        List<Note> viewImportantNotes = new ArrayList<>();
        List<Note> viewUrgentNotes = new ArrayList<>();
        List<Note> viewNormalNotes = new ArrayList<>();
        List<Note> viewAllNotes = new ArrayList<>();
        notes = personalFolder.loadAll();//grab the notes
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.get(i);
            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {
                viewUrgentNotes.add(note);
            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {
                viewImportantNotes.add(note);
            } else {
                viewNormalNotes.add(note);
            }
        }
        //put urgent notes at the top, then important notes, then normal notes.
        for (int i = 0; i < viewUrgentNotes.size(); i++) {
            viewAllNotes.add(viewUrgentNotes.get(i));
        }
        for (int i = 0; i < viewImportantNotes.size(); i++) {
            viewAllNotes.add(viewImportantNotes.get(i));
        }
        for (int i = 0; i < viewNormalNotes.size(); i++) {
            viewAllNotes.add(viewNormalNotes.get(i));
        }
        // The announcement counts urgent notes, and when speech is on, the spoken text reports
        // that notes are listed by priority.
        if (viewUrgentNotes.size() == 0) {
            if (!settingNote.getBody().contains("on")) {
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        } else {
            if (!settingNote.getBody().contains("on")) {
                Toast toast = Toast.makeText(this, viewUrgentNotes.size() + this.getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + viewUrgentNotes.size() + getString(R.string.Speak_Urgent_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Clears and refills the folder in urgent, important, normal order, and notes in step with
        // it.
        personalFolder.clearAll();
        notes.clear();
        for (int i = 0; i < viewAllNotes.size(); i++) {
            personalFolder.save(viewAllNotes.get(i));
            notes.add(viewAllNotes.get(i));
        }
        adapter = new NoteListAdapter(notes, this);
        setListAdapter(adapter);//redisplay the notes
    }

    /**
     * Reloads notes from the store and builds a new adapter. It only shows emptyView when the
     * folder is empty and never hides it, so callers that add a note set it to GONE themselves.
     */
    private void refreshNotes() {
        notes = personalFolder.loadAll();
        if (notes.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter = new NoteListAdapter(notes, this);
        setListAdapter(adapter);
    }
    /**
     * Returns currentNote's key and body to the caller with RESULT_OK. After a swipe delete or a
     * cleared folder, both are empty strings.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("key", currentNote.getKey());
        result.putExtra("text", currentNote.getBody());
        setResult(RESULT_OK, result);
        finish();
        // The transition animation is set after finish so the back transition plays as this screen
        // closes.
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
    }

    /**
     * Broadcasts the standard widget update action after saves, deletes and restores, so widgets
     * can reload the changed notes.
     */
    private void sendWidgetUpdate() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }
    /**
     * Prints the loaded web view document through the device's print services
     * (minAPI level 19).
     *
     * @param webView the web view that finished loading
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printWebView(WebView webView) {
        // Called from the web view client's onPageFinished once the note's HTML has loaded. It
        // prints the activity's webView field with default print attributes.
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = this.webView.createPrintDocumentAdapter();
        // The job name is the app name followed by a fixed suffix.
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
    /**
     * Looks up the list view once and caches it.
     */
    protected ListView getListView() {
        // Looks up android.R.id.list on first use and reuses the result, so the layout must
        // provide a ListView with that id.
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }
        return listView;
    }
    /**
     * Plays a sound resource once and releases the player afterwards.
     *
     * @param sound raw resource id of the sound
     */
    public void playSound(int sound) {
        // Each call makes a new player for the raw resource, so overlapping calls play at once.
        // The completion listener releases each player when its sound ends.
        MediaPlayer mPlayer = MediaPlayer.create(PersonalFolderActivity.this, sound);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // A non-empty query filters the current adapter with the query lowercased in the default
        // locale. Clearing the query reloads the full folder through refreshNotes. Returning false
        // leaves the SearchView's default handling in place.
        if (query.length() > 0){
            adapter.filter(query.toLowerCase(Locale.getDefault()));
        } else {
            refreshNotes();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds no filtering, since filtering already happened on each change. It only
        // shows a toast and the title-bar progress indicator, which a handler hides after 2000 ms.
        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
        setProgressBarIndeterminateVisibility(true);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three outcomes are handled: an editor result (request 1001), a cancelled edit of a
        // tapped note, and speech recognizer results (request 1).
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted editor result becomes a new Note built from the returned key and text.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            emptyView.setVisibility(View.GONE);
            currentNote = new Note();
            currentNote.setKey(data.getStringExtra("key"));
            currentNote.setBody(data.getStringExtra("text"));
            // Ignore this if no changes were made.
            if (currentNote.getBody() == null || currentNote.getBody().isEmpty() || currentNote.getBody().equals("null")) {
                if (notes.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Saves the edited note here and removes it from the main notes store, so it is
                // kept in this folder rather than the main one. Widgets are told to refresh.
                personalFolder.save(currentNote);
                mainFolder.remove(currentNote);
                refreshNotes();
                sendWidgetUpdate();
            }
        } else if (requestCode == 1001 && tappedNote != null) {
            personalFolder.save(tappedNote);
            refreshNotes();
        }
        // Cleared after every result so that a later cancelled create cannot restore an old tapped
        // note.
        tappedNote = null;
        //now create a second "if statement" to process items from VoiceRecognition inputs
        if (requestCode == 1 &&
                resultCode == RESULT_OK) {
            // For recognizer results, index 0 holds the recognizer's best match, which becomes the
            // body of a new note with a fresh key.
            emptyView.setVisibility(View.GONE);
            // Fill the list view with the strings the recognizer thought it could have heard
            ArrayList<String> matches =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            //then you set the current note to text = first choice
            currentNote = Note.create();
            currentNote.setBody(matches.get(0));
            personalFolder.save(currentNote);
            refreshNotes();
            sendWidgetUpdate();
        }
    }//end of onActivityResult

    /**
     * Reloads the notes list and returns the current note to the caller.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finishWithResult ends the activity itself and returns
        // currentNote to the caller.
        notes = personalFolder.loadAll();
        refreshNotes();
        finishWithResult();
    }

    /**
     * Handles the actions of the note's context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {     
        // Each action id is tested in its own if block, using the ids added in
        // onCreateContextMenu. Every block reads the note at selectedPosition in notes.
        if (item.getItemId() == 1009) {
            Note note = notes.get(selectedPosition);
            // Html.fromHtml strips markup before speaking, and a period is appended first, so a
            // body of "<b>Hi</b>" is spoken as "Hi.".
            Spanned spanned = Html.fromHtml(note.getBody() + ".");
            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported,Toast.LENGTH_SHORT).show();
            } else {
                tts.speak(spanned.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        }        
        if (item.getItemId() == 1025) {
            // Move pattern shared by every folder action: save into the target store first, then
            // remove from notes and personalFolder, and refresh. Because the save comes first, a
            // failing save leaves the note in this folder. Settings are reloaded afterwards only
            // to choose the spoken confirmation.
            Note note = notes.get(selectedPosition);
            educationFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Education, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Education_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // Same move sequence as the education action, with the high-priority store as the target.
        if (item.getItemId() == 1028) {
            Note note = notes.get(selectedPosition);
            highPriorityFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_High_Priority, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_High_Priority_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Same move sequence, into the house store.
        if (item.getItemId() == 1030) {
            Note note = notes.get(selectedPosition);
            houseFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_House, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_House_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Same move sequence, into the ideas store.
        if (item.getItemId() == 1034) {
            Note note = notes.get(selectedPosition);
            ideasFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Ideas, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Ideas_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Same move sequence, into the interesting store.
        if (item.getItemId() == 1038) {
            Note note = notes.get(selectedPosition);
            interestingFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Interesting, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Interesting_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Same move sequence, into the medical store.
        if (item.getItemId() == 1040) {
            Note note = notes.get(selectedPosition);
            medicalFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Medical, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Medical_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Same move sequence, into the payments store.
        if (item.getItemId() == 1044) {
            Note note = notes.get(selectedPosition);
            paymentsFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Payments, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Note_Moved_To_Payments_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Same move sequence, into the store held in workFolder.
        if (item.getItemId() == 1050) {
            Note note = notes.get(selectedPosition);
            workFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Work, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Note_Moved_To_Work_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Moves the note into the main notes store, reversing what an accepted editor result does
        // when it removes the note from there.
        if (item.getItemId() == 1052) {
            Note note = notes.get(selectedPosition);
            mainFolder.save(note);
            notes.remove(note);
            personalFolder.remove(note);   //remove from personal folder storage
            refreshNotes();
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Main_Screen, Toast.LENGTH_SHORT).show();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Main_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
        // Marks the note important: the urgent marker is stripped and the important marker
        // appended, so the note no longer carries the urgent marker. Marking an already important
        // note again appends a second soft hyphen, which still classifies as important.
        if (item.getItemId() == 1011) {
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Important), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // The stored note is removed before its body changes, and the changed note is saved
            // afterwards, so the folder holds only the new version.
            personalFolder.remove(note);
            text = text.replace("\u00A0", "");//remove the Nonbreaking Space character from the text message
            note.setBody(text + "\u00AD");
            personalFolder.save(note);
            refreshNotes();
        }
        // Marks urgent, mirroring the important case: the soft hyphen is stripped and a
        // non-breaking space appended. For example, "Pay rent" plus a soft hyphen becomes "Pay
        // rent" plus a non-breaking space.
        if (item.getItemId() == 1012) {
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Urgent), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            personalFolder.remove(note);
            text = text.replace("\u00AD", "");//remove the Soft Hyphen character from the text message
            note.setBody(text + "\u00A0");
            personalFolder.save(note);
            refreshNotes();
        }
        // Marks normal by stripping both markers with no new one appended, so the body falls into
        // the normal group of every sort.
        if (item.getItemId() == 1013) {
            settingNotes = settingsStore.loadAll();
            if (settingNotes.size() == 0) {
                settingNote.setBody("off");
            } else {
                settingNote = settingNotes.get(0);
            }
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            if (settingNote.getBody().contains("on")) {
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Normal), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            personalFolder.remove(note);
            text = text.replace("\u00A0", "");//remove the Nonbreaking Space character from the text message
            text = text.replace("\u00AD", "");//remove the Soft Hyphen character from the text message
            note.setBody(text);
            personalFolder.save(note);
            refreshNotes();
        }
        // Shares the note as plain text through the system chooser, with HTML markup removed by
        // Html.fromHtml.
        if (item.getItemId() == 1003) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            Toast.makeText(this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT).show();
            Spanned spanned = Html.fromHtml(text);
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SEND);
            smsIntent.setType("text/plain");
            smsIntent.putExtra(Intent.EXTRA_TEXT,spanned.toString());
            startActivity(Intent.createChooser(smsIntent, "Select Your SMS Client"));
        }
        // Opens a mailto intent with no address and a fixed subject. The body is passed as the
        // styled Spanned text, and the chooser title is the note text itself.
        if (item.getItemId() == 1004) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            Toast.makeText(this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT).show();
            Spanned spanned = Html.fromHtml(text);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts(
                    "mailto","", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Email from EZ Notes App");
            emailIntent.putExtra(Intent.EXTRA_TEXT,spanned);
            startActivity(Intent.createChooser(emailIntent,spanned));
        }
        //put the selected text note into a daily calendar event
        if (item.getItemId() == 1005) {
            // The event begins now and ends one hour later (60*60*1000 = 3,600,000 ms), repeats
            // daily by its RRULE, and uses the note's plain text as its title. The calendar app
            // opens it for editing before anything is saved.
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            Toast.makeText(this, R.string.Selected_Calendar_Reminder, Toast.LENGTH_SHORT).show();
            Spanned spanned = Html.fromHtml(text);
            Calendar cal = Calendar.getInstance();
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis()+60*60*1000);
            intent.putExtra(CalendarContract.Events.TITLE, spanned.toString());
            startActivity(intent);
        }
        // Print the selected note; the print job starts once the web view has loaded it
        if(item.getItemId() == 1006) {
            // webView is only created on KitKat and later, matching this check. Older devices get
            // a toast plus, when speech works, a spoken message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Note note = notes.get(selectedPosition);//grab the selected text
                String text = note.getBody();
                Toast.makeText(this, R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT).show();
                // Wraps the note in an h2 heading followed by a period. Loading it with a null
                // base URL triggers onPageFinished, which starts the print job.
                String htmlDocument = "<html><body><h2>" + text + ".</h2></body></html>";
                webView.loadDataWithBaseURL(null,htmlDocument,"text/HTML","UTF-8",null);
            }else{
                Toast.makeText(this, R.string.KitKat_Or_Later_Version,Toast.LENGTH_LONG).show();
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA||ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED){
                    Toast.makeText(getApplicationContext(),R.string.Text_To_Speech_Not_Supported,Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // The search text is everything after the first '>', trimmed. With no '>', indexOf gives
        // -1 and the whole body is used. For example, "<b>milk</b> eggs" gives "milk</b> eggs",
        // which Html.fromHtml turns into "milk eggs" before Uri.encode escapes it into the query.
        if (item.getItemId() == 1017) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string
            Toast.makeText(this, R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT).show();
            String searchUrl = "http://www.google.com/#q=" + Uri.encode(Html.fromHtml(searchText).toString());
            Uri uri = Uri.parse(searchUrl);            
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            
        }

        // Same extraction as the web search, placed in a video search query.
        if (item.getItemId() == 1018) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string
            
            Toast.makeText(this, R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT).show();

            String searchUrl = "https://www.youtube.com/results?search_query=" + Uri.encode(Html.fromHtml(searchText).toString());
            Uri uri = Uri.parse(searchUrl);           

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            
        }

        // Same extraction, placed in a health site search query.
        if (item.getItemId() == 1019) {
            
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string

            Toast.makeText(this, R.string.You_Selected_WebMD, Toast.LENGTH_SHORT).show();

            String searchUrl ="http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(Html.fromHtml(searchText).toString());
            Uri uri = Uri.parse(searchUrl);            

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            
        }

        // The search text is computed but not used; this action opens a fixed travel site home
        // page.
        if (item.getItemId() == 1020) {

            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string

            Toast.makeText(this, R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT).show();

            String searchUrl = "http://www.travelocity.com";
            Uri uri = Uri.parse(searchUrl);            

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        // Same extraction, appended to a dictionary definition path instead of a query parameter.
        if (item.getItemId() == 1021) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string
            Toast.makeText(this, R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT).show();

            String searchUrl = "https://en.oxforddictionaries.com/definition/" + Uri.encode(Html.fromHtml(searchText).toString());
            Uri uri = Uri.parse(searchUrl);            

            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }

        // Same extraction, appended as the field-keywords value of a shopping search URL.
        if (item.getItemId() == 1014) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string
            Toast.makeText(this, R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT).show();

            String searchUrl ="http://www.amazon.com/spanned/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(Html.fromHtml(searchText).toString());
            Uri uri = Uri.parse(searchUrl);            

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
           
        }
        // Opens a fixed shopping site address; the extracted text is not used.
        if (item.getItemId() == 1015) {
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string
            Toast.makeText(this, R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT).show();

            String searchUrl = "http://m.ebay.com";
            Uri uri = Uri.parse(searchUrl);           

            startActivity(new Intent(Intent.ACTION_VIEW, uri));           
        }
        // Same extraction, appended to a shopping site path.
        if (item.getItemId() == 1016) {
            
            Note note = notes.get(selectedPosition);
            String text = note.getBody();
            int tagEnd = text.indexOf(">");//position of the '>' character
            String searchText = text.substring(tagEnd + 1,text.length()).trim();//collect string
            Toast.makeText(this, R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT).show();

            String searchUrl ="http://www.nextag.com/" + Uri.encode(Html.fromHtml(searchText).toString());
            Uri uri = Uri.parse(searchUrl);            

            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }
        // The superclass result is returned even when a block above handled the item.
        return super.onContextItemSelected(item);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any findViewById, and the stores,
        // settingNote and emptyView must exist before refreshNotes and the listeners run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_editor);
        // onInit runs later; on success it stores the result of choosing US English in ttsStatus,
        // and on failure it shows a toast and leaves ttsStatus unchanged.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsStatus = tts.setLanguage(Locale.US);                   
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Every store is created with this activity as its context.
        personalFolder = new TemplateStore(this);
        educationFolder = new EducationStore(this);
        highPriorityFolder = new PriorityStore(this);
        houseFolder = new HouseStore(this);
        ideasFolder = new IdeasStore(this);
        interestingFolder = new InterestingStore(this);
        medicalFolder = new MedicalStore(this);
        paymentsFolder = new PaymentsStore(this);
        workFolder = new HistoryStore(this);
        mainFolder = new NotesStore(this);
        deletedNotesStore = new TrashStore(this);//keeps up to 10 deleted notes for undo
        archiveFolder = new TrashFolderStore(this);
        settingsStore = new SoundStore(this);//init the settings folder
        // Gives the settings checks an object whose body can be set to "off" when settingsStore is
        // empty.
        settingNote = Note.create();//default settings note until one is loaded
        emptyView = findViewById(R.id.emptySearch);// find the element for empty list
        // Sets the private ViewConfiguration field sHasPermanentMenuKey to false through
        // reflection, so the overflow menu button appears even on devices with a hardware menu
        // key. Any failure is ignored, and this same block runs again further down.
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
        // The toolbar becomes the action bar only if the layout has it. The next line still calls
        // getSupportActionBar.
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.Personal_Folder_Activity_Title);
        }
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which closes the screen
        // like back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The WebView is never attached to the layout; it only renders a note for printing.
        // Returning false from shouldOverrideUrlLoading keeps any load inside it, and every
        // finished load starts a print.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
                @Override
               public void onPageFinished(WebView view, String url)
                {
                        printWebView(view);//call the method
                }
            });
        }
        // currentNote starts with the caller's key and text, which finishWithResult sends back if
        // nothing replaces them.
        Intent launchIntent = getIntent();
        currentNote = new Note();
        currentNote.setKey(launchIntent.getStringExtra("key"));
        currentNote.setBody(launchIntent.getStringExtra("text"));
        // The list must be registered for context menus so a long press reaches
        // onCreateContextMenu.
        registerForContextMenu(getListView());
        refreshNotes();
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
        // This first refresh lets emptyView show at once for an empty folder.
        Toast.makeText(this, R.string.Tap_Magnifying_Glass_To_Search, Toast.LENGTH_LONG).show();
        ListView listView = getListView();
        // Swiping a note away archives it and keeps it for undo.
        SwipeDismissTouchListener touchListener =
                new SwipeDismissTouchListener(
                        listView,
                        new SwipeDismissTouchListener.DismissCallbacks() {
                            // Every row may be swiped away.
                            @Override
                            public boolean canDismiss(int position) {
                                return true;
                            }
                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                // Settings are reloaded so the crumble sound plays only when the
                                // setting note's body contains "on".
                                deletedList = deletedNotesStore.loadAll();
                                settingNotes = settingsStore.loadAll();
                                if (settingNotes.size() == 0) {
                                    settingNote.setBody("off");
                                } else {
                                    settingNote = settingNotes.get(0);//retrieve from storage
                                }
                                if (settingNote.getBody().contains("on")) {
                                    playSound(R.raw.crumble);//pass the resource from files in /res/raw/
                                }
                                // Positions arrive in descending order, and refreshNotes reloads
                                // notes after each note is removed. Handling the highest index
                                // first keeps the remaining lower indexes pointing at the same
                                // rows.
                                for (int position : reverseSortedPositions) {
                                    Note note = notes.get(position);//find note inside the list
                                    personalFolder.remove(note); //delete it from the personal folder
                                    // Each swiped note is archived and kept for undo. The undo
                                    // store holds at most 10: when 10 are already kept, the store
                                    // is cleared and only the new note is saved, so an 11th swipe
                                    // leaves exactly one note to undo.
                                    archiveFolder.save(note);
                                    deletedList = deletedNotesStore.loadAll();
                                    if (deletedList.size() < 10) {//if fewer than 10 notes are kept for undo, add the new one
                                        deletedNotesStore.save(note);
                                    } else {
                                        deletedNotesStore.clearAll();//clear the stored deleted notes
                                        deletedNotesStore.save(note);
                                        deletedList.clear();
                                    }
                                    // Only the local copy gains the note; the store already has it
                                    // from the save above.
                                    deletedList.add(note);
                                    refreshNotes();
                                    sendWidgetUpdate();
                                }
                                // Blanks currentNote so that leaving afterwards returns an empty
                                // key and text.
                                currentNote.setBody("");
                                currentNote.setKey("");
                                refreshNotes();
                                sendWidgetUpdate();
                            }
                        });
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());             //Setting this scroll listener is required to ensure that during ListView scrolling, we don't look for swipes.
        findViewById(R.id.layout);
        for (int j = 0; j < notes.size(); j++) {
            Button b = new Button(this);
            b.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            b.setText("Button " + (j + 1));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    Toast.makeText(PersonalFolderActivity.this, "Clicked " + b.getText(), Toast.LENGTH_SHORT).show();
                }
            });
        }
		/**
		 * On short click, remove the note from the list and the personal folder
		 * and open a copy of it in the editor.
		 */
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A short click removes the note from the list and from storage before
                        // editing. The editor receives a copy with a fresh key from Note.create.
                        // Its result comes back as request 1001 and is stored as a new note. If
                        // the editor returns empty text, the note is not added back; if it gives
                        // no result, the note is put back as it was.
                        Note note = notes.get(position);
                        notes.remove(position); //remove it from the list
                        // Notifying the adapter at once removes the row from view before the
                        // editor opens.
                        adapter.notifyDataSetChanged();
                        personalFolder.remove(note);             //remove it from the personal folder storage
                        tappedNote = note;
                        String text = note.getBody();        //grab the underlying text
                        Note editorNote = Note.create();//then build a replica of the original note
                        editorNote.setBody(text);
                        Intent launchIntent = new Intent(PersonalFolderActivity.this, NoteEditorActivity.class);
                        launchIntent.putExtra("key", editorNote.getKey());
                        launchIntent.putExtra("text", editorNote.getBody());
                        startActivityForResult(launchIntent, 1001);
                        //Finally, play an attractive animation for transition:
                        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
                    }
                }
        );
    }
    /**
     * Builds the context menu shown on a long click of a note: read aloud,
     * move to folder, mark priority, shop, web search, send, calendar and print.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The header check matches API 21 exactly; every other version gets the other title and a
        // star icon.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {//if user is operating on 5.0 Lollipop device
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);//star icon on tablets and phones
        }        

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The row id reported by the adapter is stored and later used as the index into notes.
        selectedPosition = (int)info.id;
        // Each id added here matches an if block in onContextItemSelected; the group and order
        // arguments only arrange the menu.
        menu.add(0, 1009, 0, R.string.Read_Aloud);
        SubMenu moveMenu = menu.addSubMenu(R.string.Move_My_Note_To_Folder);
        moveMenu.setHeaderTitle(R.string.Select_Folder);
        moveMenu.add(1, 1025, 3, R.string.Move_To_Education);
        moveMenu.add(1, 1028, 3, R.string.Move_To_High_Priority);
        moveMenu.add(1, 1030, 3, R.string.Move_To_House);
        moveMenu.add(1, 1034, 3, R.string.Move_To_Ideas);
        moveMenu.add(1, 1038, 3, R.string.Move_To_Interesting);
        moveMenu.add(1, 1040, 3, R.string.Move_To_Medical);
        moveMenu.add(1, 1044, 3, R.string.Move_To_Payments);
        moveMenu.add(1, 1050, 3, R.string.Move_To_Work);
        moveMenu.add(1, 1052, 3, R.string.Move_To_Main);
        SubMenu subMenuPriority = menu.addSubMenu(R.string.Mark_Priority);
        subMenuPriority.setHeaderTitle(R.string.Select_Priority);
        subMenuPriority.add(1, 1011, 4, R.string.Mark_As_Important);
        subMenuPriority.add(1, 1012, 4, R.string.Mark_As_Urgent);
        subMenuPriority.add(1, 1013, 4, R.string.Mark_As_Normal);

        // Only ids 1014 and 1015 are added to the shopping submenu.
        SubMenu subMenuShop = menu.addSubMenu(R.string.Shop_Online_Prices);
        subMenuShop.setHeaderTitle(R.string.Shopping_Method);
        subMenuShop.add(2, 1014, 5, R.string.Shop_Amazon);
        subMenuShop.add(2, 1015, 5, R.string.Shop_Ebay);  
        SubMenu subMenuSearch = menu.addSubMenu(R.string.Search_The_Web);
        subMenuSearch.setHeaderTitle(R.string.Search_Method);     
        subMenuSearch.add(3, 1017, 6, R.string.Search_Google);
        subMenuSearch.add(3, 1018, 6, R.string.Search_YouTube);
        subMenuSearch.add(3, 1019, 6, R.string.Search_WebMD);
        subMenuSearch.add(3, 1020, 6, R.string.Search_Travelocity);
        subMenuSearch.add(3, 1021, 6, R.string.Search_Dictionary);
        menu.add(2, 1003, 6, R.string.Send_Message_Via_Any_App);

        menu.add(4, 1005, 10, R.string.Set_Calendar_Reminder);
        menu.add(5, 1006, 12, R.string.Google_Cloud_Print);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu and wires the search action's SearchView to this activity's
        // query listener, with searchable info looked up for this component.
        getMenuInflater().inflate(R.menu.personal_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onDestroy() {
        // Stops any speech and shuts the engine down so it is released with the activity.
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Reflectively calls setOptionalIconsVisible on the action bar's MenuBuilder so icons show
        // in the overflow menu. A missing method is only logged; any other reflection failure is
        // rethrown as a RuntimeException.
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
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item except home and undo first shows a toast naming the selected item.
        if(item.getItemId() != android.R.id.home  &&
                item.getItemId() != R.id.menu_undo_delete){Toast.makeText(this, getString(R.string.You_Selected) + item.getTitle(), Toast.LENGTH_SHORT).show();}
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like back: reload, then return currentNote to the caller and
                // finish.
                notes = personalFolder.loadAll();
                refreshNotes();
                finishWithResult();
                return true;
            default:
                break;
        }//end switchCase of home button
        switch(item.getItemId()) {
            case R.id.menu_create:
                openNoteEditor();
             break;
            case R.id.menu_search_priority:
                sortByPriority();
                break;
            case R.id.menu_how_many_important:
                announceImportant();
                break;
            case R.id.menu_how_many_normal:
                announceNormal();
                break;

            case R.id.menu_list_newest:
                listNewestFirst();
                break;
          // Clearing asks for confirmation first; speech, when on, announces the question before
          // the dialog appears.
          case R.id.menu_clear_the_storage:
                settingNotes = settingsStore.loadAll();
                if (settingNotes.size() == 0) {
                    settingNote.setBody("off");
                } else {
                    settingNote = settingNotes.get(0);
                }
              if (settingNote.getBody().contains("on")) {
                    if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    } else {
                        tts.speak(getString(R.string.You_Want_Clear_Folder), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
              // Handles the Yes/No answer of the clear-storage dialog
              DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      switch (which) {
                          case DialogInterface.BUTTON_POSITIVE:
                              // Yes clears only personalFolder. Nothing is archived or saved to
                              // the undo store, so undo cannot restore notes removed this way.
                              if (settingNote.getBody().contains("on")) {
                                  playSound(R.raw.crumble);//pass the resource from files in /res/raw/
                                  tts.speak(getString(R.string.All_Files_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                              }
                              //clear the personal folder
                              personalFolder.clearAll();
                              //refresh the notes so we show the empty list
                              refreshNotes();
                              // Blanks currentNote so the caller gets empty values after the
                              // folder is cleared.
                              currentNote.setBody("");
                              currentNote.setKey("");
                                  Toast.makeText(PersonalFolderActivity.this,R.string.Personal_Storage_Now_Empty,Toast.LENGTH_SHORT).show();
                              break;//outcome
                          case DialogInterface.BUTTON_NEGATIVE:
                              if (settingNote.getBody().contains("on")) {
                                  if (ttsStatus==TextToSpeech.LANG_MISSING_DATA||ttsStatus==TextToSpeech.LANG_NOT_SUPPORTED){
                                      Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                                  }else{
                                  tts.speak(getString(R.string.Folder_Not_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);}
                              }
                              break;
                      }
                  }
              };
              // Both buttons share one listener, which tells them apart by the which argument.
              AlertDialog.Builder builder = new AlertDialog.Builder(this);
              builder.setMessage(R.string.Clear_Storage).setPositiveButton("Yes", dialogClickListener)
                      .setNegativeButton("No", dialogClickListener).show();
              break;
            // Undo the previous delete operation
            case R.id.menu_undo_delete:
                // Undo restores the last note in the loaded undo list, removes it from both the
                // undo store and the archive, and saves it back here.
                deletedList = deletedNotesStore.loadAll();//load the notes kept for undo
                settingNotes = settingsStore.loadAll();
                if (settingNotes.size() == 0) {
                    settingNote.setBody("off");
                } else {
                    settingNote = settingNotes.get(0);
                }
                // With nothing kept for undo, the Nothing_To_Undo toast always appears, and speech
                // adds a message when it is on.
                if(deletedList.size()==0) {//if user is pressing the Undo without any notes list items deleted...
                    if (ttsStatus==TextToSpeech.LANG_MISSING_DATA||ttsStatus==TextToSpeech.LANG_NOT_SUPPORTED){
                        Toast.makeText(getApplicationContext(),R.string.Text_To_Speech_Not_Supported,Toast.LENGTH_SHORT).show();
                    } else if (settingNote.getBody().contains("on")) {
                        tts.speak(getString(R.string.Speak_No_Notes_To_Undo), TextToSpeech.QUEUE_FLUSH, null);
                    }
                    Toast.makeText(getApplicationContext(),R.string.Nothing_To_Undo,Toast.LENGTH_SHORT).show();
                } else {
                    emptyView.setVisibility(View.GONE);
                    undoneNote = deletedList.get(deletedList.size() - 1);//just get last note deleted
                    deletedList.remove(undoneNote);//remove it from the deleted list
                    deletedNotesStore.remove(undoneNote);//and from the deleted notes storage
                    archiveFolder.remove(undoneNote);
                    Toast.makeText(getApplicationContext(),R.string.Undo_Successful,Toast.LENGTH_SHORT).show();
                    // A recovery notice is appended after four line breaks, so "Buy milk" comes
                    // back as "Buy milk", two blank lines, then "(Recovered Note, Delete this
                    // sentence)". The note keeps its existing key.
                    String text = undoneNote.getBody();//grab the underlying text detail to work with concat
                    String recoveredSuffix = "\n\n"+"\n\n(Recovered Note, Delete this sentence)";
                    text = text.concat(recoveredSuffix);
                    undoneNote.setBody(text);//update the text
                    if (settingNote.getBody().contains("on")) {
                        if (ttsStatus==TextToSpeech.LANG_MISSING_DATA||ttsStatus==TextToSpeech.LANG_NOT_SUPPORTED){
                            Toast.makeText(getApplicationContext(),R.string.Text_To_Speech_Not_Supported,Toast.LENGTH_SHORT).show();
                        }else{
                            tts.speak(getString(R.string.Speak_Undo_Delete_Performed), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    personalFolder.save(undoneNote);//add the note back to the personal folder
                    refreshNotes();
                    sendWidgetUpdate();
                }
                break;
            case R.id.menu_exit_personal:
                // Exit finishes without calling setResult, unlike home and back.
                finish();
                break;
            default:
                break;
        }
        // The superclass result is returned for every item handled in the second switch.
        return super.onOptionsItemSelected(item);
    }
}
