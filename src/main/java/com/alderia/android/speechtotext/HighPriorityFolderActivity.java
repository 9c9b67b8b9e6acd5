/*
 * Shows the notes of one folder, kept in PriorityStore, as a list the user can sort, search, edit,
 * mark, move and swipe away, with toasts and optional spoken feedback. onCreate builds the stores,
 * the speech engine, the list and its listeners, and each change then ends in refreshNotes, which
 * reloads currentNotes and rebuilds the adapter on it. onCreateContextMenu records the row in
 * selectedPosition, and onContextItemSelected reads it to act on that note. Edits go out to
 * NoteEditorActivity and come back through onActivityResult, and leaving by back or home returns
 * currentNote to the caller.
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

public class HighPriorityFolderActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Starts as the key and text the caller passed in. It is replaced by each note saved from the
     * editor or from speech recognition, and blanked by a swipe or a confirmed clear.
     * finishWithResult hands back whatever it holds at that moment.
     */
    Note currentNote;
    // The note a tap took out for the editor, put back if the editor gives no result.
    Note tappedNote;
    TextToSpeech tts;
    /**
     * Holds the result of setLanguage once the engine is ready. Each spoken message checks it
     * first, and a value of LANG_MISSING_DATA or LANG_NOT_SUPPORTED turns the speech into a toast.
     */
    int ttsStatus;
    /**
     * Rebuilt by every refresh and sort. The search box filters through it, and the click handler
     * notifies it after taking a row out of currentNotes.
     */
    NoteListAdapter noteAdapter;
    /**
     * Shown by refreshNotes when the folder is empty, and hidden when an edit, a spoken note or an
     * undo adds a note; refreshNotes itself never hides it.
     */
    FrameLayout emptyView;
    private ListView listView;
    /**
     * Index into currentNotes for the row whose context menu is open. It is set in
     * onCreateContextMenu and read by each handler in onContextItemSelected, so those two calls
     * must run in that order for the same row.
     */
    private int selectedPosition;
    /**
     * Off-screen view used only for printing. It is created in onCreate on KitKat or later and
     * stays null on older versions, where the print item refuses before touching it.
     */
    private WebView printWebView;

    // This constant will help us see when we are evaluating results
    // from our second part or derivative screen (i.e. NoteEditorActivity)
    private static final int EDIT_NOTE_REQUEST = 1001;

    // Note stores for this folder and the other folders
    PriorityStore noteStore;
    /**
     * Target stores for the move submenu: a moved note is saved into one of these and removed from
     * noteStore.
     */
    EducationStore educationFolder;
    HouseStore houseFolder;
    IdeasStore ideasFolder;
    InterestingStore interestingFolder;
    MedicalStore medicalFolder;
    PaymentsStore paymentsFolder;
    TemplateStore personalFolder;
    HistoryStore workFolder;
    /**
     * Besides taking moved notes, this store also has a note removed from it each time the editor
     * returns text that is saved here.
     */
    NotesStore mainFolder;
    /**
     * Capped list of swiped notes that undo restores from; a swipe never leaves more than ten
     * notes in it.
     */
    TrashStore deletedNotesStore;
    /**
     * Each swiped note is saved here as well as in deletedNotesStore, and undo removes the
     * restored note from both.
     */
    TrashFolderStore archiveFolder;

    /**
     * Working copy of deletedNotesStore, reloaded before each use, so only the store's contents
     * carry over between calls.
     */
    List<Note> deletedNotes;
    /**
     * Holds the last note taken back by undo, after its recovery line has been added.
     */
    Note restoredNote;

    /**
     * The list behind the visible rows. Click, swipe and context-menu positions index into it, so
     * it must be the same list object the adapter was built on.
     */
    List<Note> currentNotes;

    /**
     * Only the first note of this store is read. Its body containing "on" turns on spoken messages
     * and the crumble sound.
     */
    SoundStore settingsStore;
    /**
     * Created empty in onCreate so handlers can mark it "off" when settingsStore is empty.
     * Otherwise each handler replaces it with the store's first note before deciding between a
     * toast and speech.
     */
    Note speechSetting;
    List<Note> speechSettings;

    /**
     * Opens the editor with a brand-new note. The edited result is saved in onActivityResult under
     * EDIT_NOTE_REQUEST.
     */
    private void createNote(){
        // Note.create supplies the new note's key. The editor gets that key and body, and whatever
        // text it returns is saved in onActivityResult; a blank result adds nothing.
        Note note = Note.create();

        Intent i = new Intent(this, NoteEditorActivity.class);
        i.putExtra("key", note.getKey());
        i.putExtra("text", note.getBody());
        startActivityForResult(i, EDIT_NOTE_REQUEST);
        // Applies the editor's slide-in animation pair; finishWithResult uses the matching back
        // pair when this screen closes.
        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
    }

    //**********************************************************************************************
    // This will now separate the important notes from the more normal notes
    // Important first, other notes second
    //**********************************************************************************************

    private void showImportantFirst(){
        // Every sort first reloads the speech setting: an empty settingsStore marks speechSetting
        // "off", otherwise the store's first note decides whether the summary is a toast or
        // speech.
        speechSettings = settingsStore.loadAll();
        if(speechSettings.size() == 0){
            speechSetting.setBody("off");

        }else{
            speechSetting = speechSettings.get(0);
        }
        List<Note> important = new ArrayList<Note>();
        List<Note> urgent = new ArrayList<Note>();
        List<Note> normal = new ArrayList<Note>();
        List<Note> ordered = new ArrayList<Note>();
        currentNotes = noteStore.loadAll();

        for(int i = 0; i < currentNotes.size();i++){
            Note temp2 = currentNotes.get(i);

            if(temp2.getBody().contains("\u00A0") && !temp2.getBody().contains("\u00AD")){
                urgent.add(temp2);
            }else if(temp2.getBody().contains("\u00AD") && !temp2.getBody().contains("\u00A0")){
                important.add(temp2);
            }else{
                normal.add(temp2);
            }
        }

        // Groups are appended important, then urgent, then normal, so within each band the loaded
        // order survives.
        for(int i = 0; i < important.size(); i++){
            Note temp3 = important.get(i);
            ordered.add(temp3);
        }

        for(int i = 0; i < urgent.size(); i++){
            Note temp4 = urgent.get(i);
            ordered.add(temp4);
        }

        for(int i = 0; i < normal.size(); i++){
            Note temp3 = normal.get(i);
            ordered.add(temp3);
        }

        //******************
        // Let's add some code with Text To Speech
        //******************

        if(important.size() == 0){
            if(!speechSetting.getBody().contains("on")){
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }else{
                // Each spoken message is guarded the same way: missing language data or an
                // unsupported language shows a toast instead of speaking.
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Currently_No_Important_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }else{
            if(!speechSetting.getBody().contains("on")){
                Toast toast = Toast.makeText(this, important.size() + getString(R.string.Important_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }else{
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + important.size() + getString(R.string.Speak_Important_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // now take the ordered list and refresh our notes list
        noteStore.clearAll();
        // The folder is emptied and rewritten in the new order, and currentNotes is rebuilt to
        // match ordered; the adapter is built on currentNotes itself, so a list position points at
        // the same note in currentNotes, which the context menu, swipe and click handlers rely on.
        currentNotes.clear();
        // Saving in the ordered sequence is what makes the chosen order the folder's stored order,
        // not just the screen's.
        for(int i=0; i<ordered.size();i++){
            noteStore.save(ordered.get(i));
            currentNotes.add(ordered.get(i));
        }

        // A fresh adapter on the rebuilt currentNotes replaces any filtered adapter left by the
        // search box.
        noteAdapter = new NoteListAdapter(currentNotes, this);
        applyAdapter(noteAdapter);
    }

    //***************************************************************************************************
    // This will now arrange the notes from newest to oldest
    //***************************************************************************************************

    private void showNewestFirst(){
        // Same speech-setting reload as the other sorts.
        speechSettings = settingsStore.loadAll();
        if(speechSettings.size() == 0){
            speechSetting.setBody("off");

        }else{
            speechSetting = speechSettings.get(0);
        }

        List<Note> ordered = new ArrayList<Note>();

        List<Note> newestFirst = new ArrayList<Note>();
        currentNotes = noteStore.loadAll();
        // DateComparator from the sort package orders currentNotes in place before the backward
        // walk below.
        Collections.sort(currentNotes, new DateComparator(false, true));

        // Now make a list containing all notes in reverse order to form a new list

        // This walks the list, oldest first by the key's date, from last to first. With notes
        // [A, B, C] the result is [C, B, A], newest first, however often this sort is chosen.
        for(int i = currentNotes.size() - 1; i >= 0; i--){
            Note temp5 = currentNotes.get(i);
            newestFirst.add(temp5);
        }

        // ordered is a straight copy of newestFirst, so the two hold the same notes in the same
        // order when the folder is rewritten.
        for(int i = 0; i < newestFirst.size(); i++){
            Note temp6 = newestFirst.get(i);
            ordered.add(temp6);
        }

        //******************
        // let's add some code with Text To Speech
        //******************

        if(!speechSetting.getBody().contains("on") && currentNotes.size() == 0){
            Toast toast = Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }else if(speechSetting.getBody().contains("on") && currentNotes.size() == 0){
            tts.speak(getString(R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);
        }else if(!speechSetting.getBody().contains("on") && currentNotes.size() != 0){
            Toast toast = Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
            toast.show();
        }else{
            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            }else{
                tts.speak(getString(R.string.Speak_Recent_To_Oldest_Notes), TextToSpeech.QUEUE_FLUSH, null);
            }
        }

        // now take the ordered list and refresh our notes list
        noteStore.clearAll();
        // Same rewrite as the other sorts: the store is emptied, each note is saved back in the
        // new order, and currentNotes is refilled so the adapter's positions match it.
        currentNotes.clear();
        for(int i=0; i<ordered.size();i++){
            noteStore.save(ordered.get(i));
            currentNotes.add(ordered.get(i));
        }

        noteAdapter = new NoteListAdapter(currentNotes, this);
        applyAdapter(noteAdapter);
    }

    //*********************************************************************************************************
    // This will now arrange the notes in terms of normal notes first, then urgent notes, then important notes
    //*********************************************************************************************************

    private void showNormalFirst(){
        // Same speech-setting reload as the other sorts.
        speechSettings = settingsStore.loadAll();
        if(speechSettings.size() == 0){
            speechSetting.setBody("off");

        }else{
            speechSetting = speechSettings.get(0);
        }

        List<Note> important = new ArrayList<Note>();
        List<Note> urgent = new ArrayList<Note>();
        List<Note> normal = new ArrayList<Note>();
        List<Note> ordered = new ArrayList<Note>();
        currentNotes = noteStore.loadAll();

        for(int i = 0; i < currentNotes.size(); i++){
            Note temp2 = currentNotes.get(i);

            // Same marker classification as showImportantFirst; only the order of the three groups
            // differs.
            if(temp2.getBody().contains("\u00A0") && !temp2.getBody().contains("\u00AD")){
                urgent.add(temp2);
            }else if(temp2.getBody().contains("\u00AD") && !temp2.getBody().contains("\u00A0")){
                important.add(temp2);
            }else{
                normal.add(temp2);
            }
        }

        // Normal, then urgent, then important, which is exactly the reverse band order of
        // showImportantFirst.
        for(int i = 0; i < normal.size(); i++){
            Note temp3 = normal.get(i);
            ordered.add(temp3);
        }

        for(int i = 0; i < urgent.size(); i++){
            Note temp4 = urgent.get(i);
            ordered.add(temp4);
        }

        for(int i = 0; i < important.size(); i++){
            Note temp5 = important.get(i);
            ordered.add(temp5);
        }

        //******************
        // Let's add some code with Text To Speech
        //******************

        if(normal.size() == 0){
            if(!speechSetting.getBody().contains("on")){
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }else{
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_No_Normal_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }else{
            if(!speechSetting.getBody().contains("on")){
                Toast toast = Toast.makeText(this, getString(R.string.There_Are) + normal.size() + getString(R.string.Normal_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }else{
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + normal.size() + getString(R.string.Speak_Normal_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // now take the ordered list and refresh our notes list
        noteStore.clearAll();
        // Same store rewrite as the other sorts, keeping currentNotes and the stored order in
        // step.
        currentNotes.clear();
        for(int i = 0; i < ordered.size(); i++){
            noteStore.save(ordered.get(i));
            currentNotes.add(ordered.get(i));
        }

        noteAdapter = new NoteListAdapter(currentNotes, this);
        applyAdapter(noteAdapter);
    }

    //*********************************************************************************************************
    // This will now arrange the notes in terms of urgency first, then important notes, then normal notes
    //*********************************************************************************************************

    private void showUrgentFirst(){
        // Same speech-setting reload as the other sorts.
        speechSettings = settingsStore.loadAll();
        if(speechSettings.size() == 0){
            speechSetting.setBody("off");

        }else{
            speechSetting = speechSettings.get(0);
        }

        List<Note> important = new ArrayList<Note>();
        List<Note> urgent = new ArrayList<Note>();
        List<Note> normal = new ArrayList<Note>();
        List<Note> ordered = new ArrayList<Note>();
        currentNotes = noteStore.loadAll();

        for(int i = 0; i < currentNotes.size();i++){
            Note temp2 = currentNotes.get(i);

            if(temp2.getBody().contains("\u00A0") && !temp2.getBody().contains("\u00AD")){
                urgent.add(temp2);
            }else if(temp2.getBody().contains("\u00AD") && !temp2.getBody().contains("\u00A0")){
                important.add(temp2);
            }else{
                normal.add(temp2);
            }
        }

        // Urgent, then important, then normal. The menu_search_priority option leads here.
        for(int i = 0;i < urgent.size();i++){
            Note temp3 = urgent.get(i);
            ordered.add(temp3);
        }

        for(int i = 0;i < important.size();i++){
            Note temp5 = important.get(i);
            ordered.add(temp5);
        }

        for(int i = 0;i < normal.size();i++){
            Note temp5 = normal.get(i);
            ordered.add(temp5);
        }

        //******************
        // Let's add some code with Text To Speech
        //******************

        if(urgent.size() == 0){
            if(!speechSetting.getBody().contains("on")){
                Toast toast = Toast.makeText(this, R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT);
                toast.show();
            }else{
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }else{
            if(!speechSetting.getBody().contains("on")){
                Toast toast = Toast.makeText(this, urgent.size() + getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT);
                toast.show();
            }else{
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + urgent.size() + getString(R.string.Speak_Urgent_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // now take the ordered list and refresh our notes list
        noteStore.clearAll();
        // Same store rewrite as the other sorts.
        currentNotes.clear();
        for(int i=0; i<ordered.size();i++){
            noteStore.save(ordered.get(i));
            currentNotes.add(ordered.get(i));
        }

        noteAdapter = new NoteListAdapter(currentNotes, this);
        applyAdapter(noteAdapter);
    }

    private void refreshNotes(){
        // Every change to the folder ends here. currentNotes is replaced by a fresh load and a new
        // adapter is built on it, so any position taken before this call may point at a different
        // note afterwards.
        currentNotes = noteStore.loadAll();

        // Show the empty message when there are no notes
        if(currentNotes.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }

        // Building a new adapter also drops any search filter applied to the old one.
        noteAdapter = new NoteListAdapter(currentNotes, this);
        applyAdapter(noteAdapter);
    }

    // Return the current note to the calling activity
    private void finishWithResult(){
        // The key and text come from currentNote. After a swipe or a confirmed clear the caller
        // gets empty strings; after an editor or speech save it gets the last saved note;
        // otherwise it gets back what it passed in.
        Intent i = new Intent();
        i.putExtra("key", currentNote.getKey());
        i.putExtra("text", currentNote.getBody());
        setResult(RESULT_OK, i);
        // finish comes before overridePendingTransition so the back animation pair applies to this
        // exit.
        finish();
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
    }

    // send a broadcast intent to the widget to tell it to update itself
    private void sendWidgetUpdate() {
        // Sends a bare ACTION_APPWIDGET_UPDATE broadcast with no widget ids or target component.
        // It follows saves from the editor or speech, swipes and undo, but not moves, priority
        // marks or a clear.
        Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(i);
    }

    // Print the contents of the webview
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printPage(WebView webView) {
        // Runs when printWebView finishes loading the note's HTML. The job uses the printWebView
        // field, which is the same view the page-finished callback passes in, with the app name
        // plus a fixed suffix as its title and default print attributes.
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = printWebView.createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name) + " Print Test", printAdapter,
                new PrintAttributes.Builder().build());
    }

    protected ListView getListView() {
        // Looks the list up once by android.R.id.list and caches it. Every adapter swap, the
        // context-menu registration and the swipe and click listeners go through this method.
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }

        return listView;
    }

    public void playSound(int soundID){
        // Each call makes its own MediaPlayer, and its completion listener releases that player
        // once the clip ends.
        MediaPlayer mp = MediaPlayer.create(this, soundID);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release(); // clean up when done
            }
        });
    }

    protected void applyAdapter(ListAdapter listAdapter) {
        getListView().setAdapter(listAdapter);
    }


    //===================================================================
    // This will implement the searchview feature for the priority folder activity
    //===================================================================

    public boolean onQueryTextChange(String newText){
        // Non-empty text filters the current adapter with the query lowercased in the default
        // locale. Clearing the box reloads the folder and builds a new adapter, which drops the
        // filter. Returning false leaves the SearchView's default handling in place.
        if (newText.length() > 0){
            noteAdapter.filter(newText.toLowerCase(Locale.getDefault()));
        }else{
            refreshNotes();
        }

        return false;
    }

    public boolean onQueryTextSubmit(String query){
        // Submitting only shows a toast and the title-bar progress indicator; the list was already
        // filtered as the text changed.
        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
        setProgressBarIndeterminateVisibility(true);

        // The Handler is bound to the main thread's looper, so the indicator is switched off on
        // that thread after 2000 ms.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Editor results cover both a brand-new note and a tapped note. The empty view is hidden
        // first, and currentNote is rebuilt from the returned key and text.
        if (requestCode == EDIT_NOTE_REQUEST){
            if (resultCode == RESULT_OK){
                // Remove the empty view
                emptyView.setVisibility(View.GONE);

                currentNote = new Note();
                currentNote.setKey(data.getStringExtra("key"));
                currentNote.setBody(data.getStringExtra("text"));

                // A null, empty or literal "null" body counts as blank, and nothing is saved. The
                // empty view returns only if currentNotes is already empty, which after a tap no
                // longer includes the tapped note.
                if ((currentNote.getBody() == null || (currentNote.getBody().isEmpty()) || (currentNote.getBody().equals("null")))) {
                    // Do not add an empty note to the priority folder
                    // Return the empty view
                    if(currentNotes.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Add the note to the priority folder and remove it from the main folder
                    noteStore.save(currentNote);
                    // mainFolder.remove is given the returned note right after it is saved here,
                    // before the list is reloaded.
                    mainFolder.remove(currentNote);
                    refreshNotes();

                    // Update our Widget View in case in use!
                    sendWidgetUpdate();
                }
            } else if (tappedNote != null) {
                noteStore.save(tappedNote);
                refreshNotes();
            }
            // Cleared after every editor result, so a later cancelled create cannot restore an
            // older tapped note.
            tappedNote = null;
        }

        //============================================================
        // This code is for the speech recognition results
        //============================================================

        if (requestCode == 1) { // look for our request code we have sent
            if(resultCode == RESULT_OK) { // look for whether the result was successful or not
                emptyView.setVisibility(View.GONE); // hide the empty view

                ArrayList<String> thingsYouSaid = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                currentNote = Note.create();
                currentNote.setBody(thingsYouSaid.get(0));
                noteStore.save(currentNote);
                refreshNotes();

                // Update our Widget View in case already in use!
                sendWidgetUpdate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does what the toolbar home item does: reload the folder, rebuild the list, then
        // return currentNote to the caller.
        currentNotes = noteStore.loadAll();
        refreshNotes();
        finishWithResult();
    }

    //===================================================================
    // This will implement the context menu feature for the main activity
    //===================================================================

    public boolean onContextItemSelected(MenuItem item) {

        // Read Aloud menu option
        if (item.getItemId() == 1009){
            // Reads the selected note aloud as plain text: the period is appended before
            // Html.fromHtml strips the markup. When language data is missing or unsupported, only
            // a toast appears.
            Note noteCurrent = currentNotes.get(selectedPosition);
            // First let's strip out any pesky html formatting tags
            Spanned newTextNote = Html.fromHtml(noteCurrent.getBody() + ".");

            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            }else{
                tts.speak(newTextNote.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        }

        if (item.getItemId() == 1025){
            // Each move item follows the same steps: save the note in the target store, take it
            // out of currentNotes and this folder, then refresh. The save comes first, so the note
            // is in the target before it leaves here. A toast always follows, and speech is added
            // when the setting is on.
            Note selectedNote = currentNotes.get(selectedPosition);
            educationFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");
            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Education, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Education_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1030){
            Note selectedNote = currentNotes.get(selectedPosition);
            // House target; the steps match the education move above.
            houseFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_House, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Note_Moved_To_House_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1034){
            Note selectedNote = currentNotes.get(selectedPosition);
            // Ideas target; the steps match the education move.
            ideasFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Ideas, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Ideas_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1038){
            Note selectedNote = currentNotes.get(selectedPosition);
            // Interesting target; the steps match the education move.
            interestingFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Interesting, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Interesting_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1040){
            Note selectedNote = currentNotes.get(selectedPosition);
            // Medical target; the steps match the education move.
            medicalFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Medical, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Medical_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1044){
            Note selectedNote = currentNotes.get(selectedPosition);
            // Payments target; the steps match the education move.
            paymentsFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Payments, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Note_Moved_To_Payments_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1048){
            Note selectedNote = currentNotes.get(selectedPosition);
            // personalFolder is a TemplateStore, and it receives notes chosen through the
            // Move_To_Personal item.
            personalFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Personal, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Note_Moved_To_Personal_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1050){
            Note selectedNote = currentNotes.get(selectedPosition);
            // workFolder is a HistoryStore, and it receives notes chosen through the Move_To_Work
            // item.
            workFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Work, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Note_Moved_To_Work_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if (item.getItemId() == 1052){
            Note selectedNote = currentNotes.get(selectedPosition);
            // Moving to main saves into the NotesStore, the same store that an editor save in this
            // folder removes from.
            mainFolder.save(selectedNote);
            currentNotes.remove(selectedNote);
            noteStore.remove(selectedNote);
            refreshNotes();

            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Toast toast = Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Main_Screen, Toast.LENGTH_SHORT);
            toast.show();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Main_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        //*********************************************************
        // E D I T S
        //*********************************************************

        if (item.getItemId() == 1011){
            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Note noteImportant = currentNotes.get(selectedPosition);
            String strImportant = noteImportant.getBody();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Marked_Important), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            // Delete
            noteStore.remove(noteImportant);

            // The note is taken out of the store under its old body and saved again with the new
            // one, and refreshNotes then reloads the list in whatever order the store returns.
            noteImportant.setBody(strImportant.replace("\u00A0", "") + "\u00AD");
            noteStore.save(noteImportant);

            // refresh
            refreshNotes();
        }

        if (item.getItemId() == 1012){
            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Note noteUrgent = currentNotes.get(selectedPosition);
            String strUrgent = noteUrgent.getBody();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Marked_Urgent), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            // Delete
            noteStore.remove(noteUrgent);

            noteUrgent.setBody(strUrgent.replace("\u00AD", "") + "\u00A0");
            noteStore.save(noteUrgent);

            // refresh
            refreshNotes();
        }

        if (item.getItemId() == 1013){
            speechSettings = settingsStore.loadAll();
            if(speechSettings.size() == 0){
                speechSetting.setBody("off");

            }else{
                speechSetting = speechSettings.get(0);
            }

            Note noteNormal = currentNotes.get(selectedPosition);
            String strNormal = noteNormal.getBody();

            if(speechSetting.getBody().contains("on")){
                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.Speak_Marked_Normal), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            // Delete
            noteStore.remove(noteNormal);

            noteNormal.setBody(strNormal.replace("\u00A0", "").replace("\u00AD", ""));
            noteStore.save(noteNormal);

            // refresh
            refreshNotes();
        }

        if (item.getItemId() == 1003){
            // Shares the note's markup-free text through any app that accepts text/plain, picked
            // from the system chooser.
            Note noteMessage = currentNotes.get(selectedPosition);
            String content = noteMessage.getBody();
            Toast toast = Toast.makeText(this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT);
            toast.show();

            Spanned newContent = Html.fromHtml(content);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, newContent.toString());

            startActivity(Intent.createChooser(sendIntent, "Select Your SMS Client"));
        }

        if (item.getItemId() == 1004){
            Note noteEmail = currentNotes.get(selectedPosition);
            String content = noteEmail.getBody();

            Toast toast = Toast.makeText(this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT);
            toast.show();

            Spanned newContent = Html.fromHtml(content);

            // Opens a mailto chooser with no recipient. The Spanned note text is used both as the
            // message body and as the chooser title.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email from EZ Notes App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, newContent);
            startActivity(Intent.createChooser(sendIntent, newContent));
        }

        if (item.getItemId() == 1005){
            Note noteCalendar = currentNotes.get(selectedPosition);
            String content = noteCalendar.getBody();

            Toast toast = Toast.makeText(this, R.string.Selected_Calendar_Reminder, Toast.LENGTH_SHORT);
            toast.show();

            Spanned newContent = Html.fromHtml(content);

            // The event begins at the current time, is titled with the note's plain text, and
            // repeats daily. It is handed to the calendar app as an ACTION_EDIT intent.
            Calendar calendar = Calendar.getInstance();

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            // The event ends one hour after it starts: 60 * 60 * 1000 = 3,600,000 ms after
            // the begin time. The FREQ=DAILY rule makes it repeat every day.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis()+60*60*1000);
            intent.putExtra(CalendarContract.Events.TITLE, newContent.toString());
            startActivity(intent);
        }

        if (item.getItemId() == 1006){
            // Google Cloud Print compatible only with Kitkat or higher
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Note selectedNote = currentNotes.get(selectedPosition);
                String content = selectedNote.getBody();

                Toast toast = Toast.makeText(this, R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT);
                toast.show();

                // Loading the wrapped body is all this item does; printing starts from
                // onPageFinished in the WebViewClient set up in onCreate. The raw body, markup
                // included, goes inside an h2 with a period appended.
                String htmlDocument = "<html><body><h2>" + content + ".</h2></body></html>";

                printWebView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
            }else{
                Toast toast = Toast.makeText(this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG);
                toast.show();

                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }else{
                    tts.speak(getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // Search from Activity
        if (item.getItemId() == 1017) {
            Note selectedNote = currentNotes.get(selectedPosition);
            // The search text is the part of the body after the first '>', trimmed, then stripped
            // of markup and URL-encoded. For "<b>red shoes" the index is 2 and the text is "red
            // shoes". With no '>', indexOf gives -1 and substring(0) keeps the whole body.
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(Html.fromHtml(strNote).toString()));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Search from Activity
        if (item.getItemId() == 1018) {
            Note selectedNote = currentNotes.get(selectedPosition);
            // Same text extraction as the web search above, sent as a video-site search query.
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(Html.fromHtml(strNote).toString()));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Search from Activity
        if (item.getItemId() == 1019) {
            Note selectedNote = currentNotes.get(selectedPosition);
            // Same extraction, appended as the query of a health-site search page.
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_WebMD, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(Html.fromHtml(strNote).toString()));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Search from Activity
        if (item.getItemId() == 1020) {
            Note selectedNote = currentNotes.get(selectedPosition);
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("http://www.travelocity.com");

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Search for definition from Activity
        if (item.getItemId() == 1021) {
            Note selectedNote = currentNotes.get(selectedPosition);
            // The extracted text becomes the last path segment of a dictionary definition page.
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("https://en.oxforddictionaries.com/definition/" + Uri.encode(Html.fromHtml(strNote).toString()));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Shoping from Activity
        if (item.getItemId() == 1014) {
            Note selectedNote = currentNotes.get(selectedPosition);
            // The extracted text fills the keywords parameter of a shop search page.
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(Html.fromHtml(strNote).toString()));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Shopping for Activity
        if (item.getItemId() == 1015) {
            Note selectedNote = currentNotes.get(selectedPosition);
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("http://m.ebay.com");

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // Shopping through Activity
        if (item.getItemId() == 1016) {
            Note selectedNote = currentNotes.get(selectedPosition);
            // The extracted text is appended as a path segment of a price-comparison site.
            int intIndex = selectedNote.getBody().indexOf(">");
            String strNote = selectedNote.getBody().substring(intIndex + 1, selectedNote.getBody().length()).trim();

            Toast toast = Toast.makeText(this, R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT);
            toast.show();

            Uri uri = Uri.parse("http://www.nextag.com/" + Uri.encode(Html.fromHtml(strNote).toString()));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        }

        // No branch above returns early, so each selection ends in the superclass call and its
        // result is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_search_editor);

        //============================================================
        // Let's add some code with Text To Speech
        //============================================================

        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // ttsStatus is written only here. Until this callback runs, and also when
                    // initialisation fails, it keeps its default of 0, which the
                    // LANG_MISSING_DATA and LANG_NOT_SUPPORTED checks elsewhere let through.
                    ttsStatus = tts.setLanguage(Locale.US);
                }else{
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // All stores are created before refreshNotes and the listeners below, which read them.
        noteStore = new PriorityStore(this);

        educationFolder = new EducationStore(this);

        houseFolder = new HouseStore(this);

        ideasFolder = new IdeasStore(this);

        interestingFolder = new InterestingStore(this);

        medicalFolder = new MedicalStore(this);

        paymentsFolder = new PaymentsStore(this);

        personalFolder = new TemplateStore(this);

        workFolder = new HistoryStore(this);

        mainFolder = new NotesStore(this);

        deletedNotesStore = new TrashStore(this);

        archiveFolder = new TrashFolderStore(this);

        settingsStore = new SoundStore(this);
        // Gives the handlers a note they can mark "off" when settingsStore holds nothing.
        speechSetting = Note.create();

        // Find the empty view
        emptyView = findViewById(R.id.emptySearch);

        // Force the overflow menu even on devices with a hardware menu key
        try {
            // Sets the platform's private sHasPermanentMenuKey flag to false by reflection. Any
            // failure is swallowed, which leaves the device's default menu behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }

        // Now grab the toolbar
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        // The title is set only when the layout has the toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.High_Priority_Folder_Activity_Title);
        }

        // This will add the arrow to the action bar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create our web view for use with Google Cloud Print (KitKat or later)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The WebView is never attached to a layout; it exists only to render the note's HTML
            // for printing.
            printWebView = new WebView(this);
            printWebView.setWebViewClient(new WebViewClient() {

                // Returning false lets the WebView load any URL itself instead of passing it to
                // another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    printPage(view);
                }
            });
        }

        // Read the note passed by the calling activity
        Intent caller = getIntent();

        // The caller's key and text are held so finishWithResult can return them unchanged if
        // nothing replaces currentNote.
        currentNote = new Note();
        currentNote.setKey(caller.getStringExtra("key"));
        currentNote.setBody(caller.getStringExtra("text"));

        // Associate with our User Interface List View
        registerForContextMenu(getListView());

        // First load: it fills currentNotes, which the button loop further down counts, and may
        // show the empty view.
        refreshNotes();

        // Force the overflow menu even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }

        // Tell the user how to search
        Toast toast = Toast.makeText(this, R.string.Tap_Magnifying_Glass_To_Search, Toast.LENGTH_LONG);
        // Shown once on each start, after the list is first filled.
        toast.show();

        //=====================================================
        // This is the code to enable swiping
        //=====================================================

        final ListView noteList = getListView();

        // Create a ListView-specific touch listener. ListViews are given special treatment because
        // by default they handle touches for their list items... i.e. they're in charge of drawing
        // the pressed state (the list selector), handling list item clicks, etc.
        SwipeDismissTouchListener touchListener =
                new SwipeDismissTouchListener(
                        noteList,
                        new SwipeDismissTouchListener.DismissCallbacks() {
                            // Every row can be swiped away.
                            public boolean canDismiss(int position) {
                                return true;
                            }

                            public void onDismiss(ListView list, int[] reverseSortedPositions) {
                                // The speech setting is reloaded per swipe, so the crumble sound
                                // plays once per gesture when the setting is on, however many rows
                                // it dismissed.
                                deletedNotes = deletedNotesStore.loadAll();
                                speechSettings = settingsStore.loadAll();
                                if(speechSettings.size() == 0){
                                    HighPriorityFolderActivity.this.speechSetting.setBody("off");

                                }else{
                                    HighPriorityFolderActivity.this.speechSetting = speechSettings.get(0);
                                }

                                if (speechSetting.getBody().contains("on")) {
                                    HighPriorityFolderActivity.this.playSound(R.raw.crumble);
                                }

                                for (int position : reverseSortedPositions) {
                                    // Each swiped note leaves this folder, is copied to
                                    // archiveFolder, and is pushed into deletedNotesStore, which
                                    // never holds more than ten. With 9 stored the note becomes
                                    // the tenth; with 10 stored the store is emptied first and the
                                    // note is left as its only entry.
                                    Note deletedNote = currentNotes.get(position);

                                    // First, remove from this folder
                                    noteStore.remove(deletedNote);
                                    archiveFolder.save(deletedNote);

                                    // Create list where we will store older deleted notes
                                    // If list has 10 or more, clear the older notes
                                    deletedNotes = deletedNotesStore.loadAll();
                                    if(deletedNotes.size() < 10){
                                        deletedNotesStore.save(deletedNote);
                                    }else{
                                        deletedNotesStore.clearAll();
                                        deletedNotesStore.save(deletedNote);
                                        deletedNotes.clear();
                                    }

                                    // deletedNotes is only a local mirror here; undo reloads the
                                    // trash from the store.
                                    deletedNotes.add(deletedNote);

                                    // Let's refresh our note list
                                    refreshNotes();

                                    // Update our Widget View in case already in use!
                                    sendWidgetUpdate();
                                }

                                // Let's clear out our note just in case
                                currentNote.setBody("");
                                // Blanking currentNote makes a later back or home return an empty
                                // key and text.
                                currentNote.setKey("");

                                refreshNotes();
                                // Update our Widget View in case already in use!
                                sendWidgetUpdate();
                            }
                        });

        // The same listener object handles both touch and scroll, so swipes are ignored while the
        // list scrolls.
        noteList.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        noteList.setOnScrollListener(touchListener.makeScrollListener());

        findViewById(R.id.layout);

        // One button per note is created here, but none is added to a layout
        int buttonCount = 0;
        // Runs once per note loaded at start-up, labelling the buttons from 1 up; for example
        // three notes give Button 1 to Button 3.
        while (buttonCount < currentNotes.size()) {
            Button button = new Button(this);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            buttonCount++;
            button.setText("Button " + buttonCount);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(HighPriorityFolderActivity.this, "Clicked " + ((Button) v).getText(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Now, in our method call, we replace the AdapterView.OnItemClickListener with our new one.
        // This will ensure that user touches actually result in an item being selected.
        // This is standard Android behavior, but is sometimes forgotten when using custom views and touches.
        noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The note is taken out of the list and out of this folder before the editor
                // opens, and the editor is given a fresh key. The note comes back only through
                // onActivityResult. If the editor returns empty text, the note stays removed; if
                // it gives no result, the note is put back.
                Note noteEdit = currentNotes.get(position);
                currentNotes.remove(position);
                // The adapter sits on currentNotes itself, so notifying it after the removal drops
                // the row at once.
                noteAdapter.notifyDataSetChanged();
                noteStore.remove(noteEdit);
                tappedNote = noteEdit;
                String strNote = noteEdit.getBody();
                // Now let's open the note editor activity
                Note editorNote = Note.create();
                editorNote.setBody(strNote);

                // Fire up the Note Editor Activity
                Intent i = new Intent(HighPriorityFolderActivity.this, NoteEditorActivity.class);
                i.putExtra("key", editorNote.getKey());
                i.putExtra("text", editorNote.getBody());
                startActivityForResult(i, EDIT_NOTE_REQUEST);
                overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
            }
        });
    }

    /**
     * The header title differs only on API level 21 exactly, and every other version also gets a
     * star icon.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // create the context menu and populate it
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop gets its own header title
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);
        }

        // The cast works for the ListView registered in onCreate. The row's adapter id, narrowed
        // to int, becomes selectedPosition, the index each context handler uses on currentNotes.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // This is IMPORTANT, we need to retrieve the position of the note
        // selected for deletion and editing
        selectedPosition = (int) info.id;
        // The ids added here are the values onContextItemSelected compares against; the group and
        // order arguments only arrange the menu.
        menu.add(0, 1009, 0, R.string.Read_Aloud);

        // Each move id maps to one target store in onContextItemSelected, from 1025 for education
        // to 1052 for main.
        SubMenu moveSubMenu = menu.addSubMenu(R.string.Move_My_Note_To_Folder);
        moveSubMenu.setHeaderTitle(R.string.Select_Folder);
        moveSubMenu.add(1, 1025, 3, R.string.Move_To_Education);
        moveSubMenu.add(1, 1030, 3, R.string.Move_To_House);
        moveSubMenu.add(1, 1034, 3, R.string.Move_To_Ideas);
        moveSubMenu.add(1, 1038, 3, R.string.Move_To_Interesting);
        moveSubMenu.add(1, 1040, 3, R.string.Move_To_Medical);
        moveSubMenu.add(1, 1044, 3, R.string.Move_To_Payments);
        moveSubMenu.add(1, 1048, 3, R.string.Move_To_Personal);
        moveSubMenu.add(1, 1050, 3, R.string.Move_To_Work);
        moveSubMenu.add(1, 1052, 3, R.string.Move_To_Main);

        // New add sub menu for priority mark
        SubMenu priorityMenu = menu.addSubMenu(R.string.Mark_Priority);
        // Ids 1011, 1012 and 1013 rewrite the body's markers to important, urgent and normal.
        priorityMenu.setHeaderTitle(R.string.Select_Priority);
        priorityMenu.add(1, 1011, 4, R.string.Mark_As_Important);
        priorityMenu.add(1, 1012, 4, R.string.Mark_As_Urgent);
        priorityMenu.add(1, 1013, 4, R.string.Mark_As_Normal);

        // Shop and search items all open a browser with the note's extracted text or a fixed page.
        SubMenu shoppingMenu = menu.addSubMenu(R.string.Shop_Online_Prices);
        shoppingMenu.setHeaderTitle(R.string.Shopping_Method);
        shoppingMenu.add(2, 1014, 5, R.string.Shop_Amazon);
        shoppingMenu.add(2, 1015, 5, R.string.Shop_Ebay);

        SubMenu searchMenu = menu.addSubMenu(R.string.Search_The_Web);
        searchMenu.setHeaderTitle(R.string.Search_Method);
        searchMenu.add(3, 1017, 6, R.string.Search_Google);
        searchMenu.add(3, 1018, 6, R.string.Search_YouTube);
        searchMenu.add(3, 1019, 6, R.string.Search_WebMD);
        searchMenu.add(3, 1020, 6, R.string.Search_Travelocity);
        searchMenu.add(3, 1021, 6, R.string.Search_Dictionary);

        // Top-level items for sharing the text, adding a calendar event and printing.
        menu.add(2, 1003, 6, R.string.Send_Message_Via_Any_App);
        menu.add(4, 1005, 10, R.string.Set_Calendar_Reminder);
        menu.add(5, 1006, 12, R.string.Google_Cloud_Print);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the ids handled in onOptionsItemSelected, including the
        // search item used below.
        inflater.inflate(R.menu.highpriority_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Query changes from the toolbar SearchView reach onQueryTextChange and onQueryTextSubmit
        // on this activity.
        MenuItem searchViewItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchViewItem.getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Stops any speech in progress, then shuts the engine down so it is released with the
        // activity.
        if(tts != null){
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only for the action bar's menu, and only when its class is named MenuBuilder, this calls
        // setOptionalIconsVisible by reflection so overflow items show their icons. A missing
        // method is logged; any other reflection failure is rethrown as a RuntimeException.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        final Context context = this;

        // Every item except home and undo first shows a toast naming its title.
        if (item.getItemId() != android.R.id.home && item.getItemId() != R.id.menu_undo_delete) {
            Toast toast = Toast.makeText(this, getString(R.string.You_Selected) + item.getTitle(), Toast.LENGTH_SHORT);
            toast.show();
        }

        // Home behaves like back: reload, refresh, return currentNote, and report the item
        // handled.
        if (item.getItemId() == android.R.id.home) {
            currentNotes = noteStore.loadAll();
            refreshNotes();
            finishWithResult();
            return true;
        }

        // Each sort option rewrites the folder's stored order as well as the screen.
        // menu_search_priority leads to the urgent-first sort.
        switch (item.getItemId()) {
            case R.id.menu_create:
                createNote();
                break;

            case R.id.menu_exit_priority:
                finish();
                break;

            case R.id.menu_search_priority:
                showUrgentFirst();
                break;

            case R.id.menu_list_newest:
                showNewestFirst();
                break;

            case R.id.menu_how_many_normal:
                showNormalFirst();
                break;

            case R.id.menu_how_many_important:
                showImportantFirst();
                break;

            // Clearing asks for confirmation first; the spoken prompt, if any, plays while the
            // dialog is up.
            case R.id.menu_clear_the_storage:
                speechSettings = settingsStore.loadAll();
                if(speechSettings.size() == 0){
                    speechSetting.setBody("off");

                }else{
                    speechSetting = speechSettings.get(0);
                }

                if(speechSetting.getBody().contains("on")){
                    if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    }else{
                        tts.speak(getString(R.string.You_Want_Clear_Folder), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // On confirm the sound and spoken line play without the language
                                // check, then the whole folder is emptied. Nothing here copies the
                                // notes to the trash store that undo reads from, so undo cannot
                                // bring them back.
                                if(speechSetting.getBody().contains("on")){
                                    HighPriorityFolderActivity.this.playSound(R.raw.crumble);
                                    tts.speak(getString(R.string.All_Files_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                                }

                                //Let's clear the Storage
                                noteStore.clearAll();

                                refreshNotes();
                                currentNote.setBody("");
                                currentNote.setKey("");
                                Toast.makeText(context, R.string.Priority_Storage_Now_Empty, Toast.LENGTH_SHORT).show();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                if(speechSetting.getBody().contains("on")){
                                    if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                                    }else{
                                        tts.speak(getString(R.string.Folder_Not_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                                break;
                        }
                    }
                };

                // Both buttons share one listener, which tells them apart by the which argument.
                AlertDialog.Builder saveAlert = new AlertDialog.Builder(context);
                saveAlert.setMessage(R.string.Clear_Storage).setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
                break;

            case R.id.menu_undo_delete:
                // Recover Notes from our Deleted Notes List
                // Put them onto the list we see in our UI.

                // Retrieve the list of deleted notes
                deletedNotes = deletedNotesStore.loadAll();

                speechSettings = settingsStore.loadAll();
                if(speechSettings.size() == 0){
                    speechSetting.setBody("off");

                }else{
                    speechSetting = speechSettings.get(0);
                }

                // Restore the last deleted note if there is one
                if (deletedNotes.size() != 0){
                    // Remove the empty view
                    emptyView.setVisibility(View.GONE);

                    restoredNote = deletedNotes.get(deletedNotes.size() - 1);
                    deletedNotes.remove(restoredNote);
                    deletedNotesStore.remove(restoredNote);
                    archiveFolder.remove(restoredNote);
                    Toast.makeText(getApplicationContext(), R.string.Undo_Successful, Toast.LENGTH_SHORT).show();

                    // Four newlines separate the old text from the recovery sentence, so "Milk"
                    // becomes "Milk", a blank gap, then "(Recovered Note, Delete this sentence)".
                    String undoString = restoredNote.getBody().concat("\n\n" + "\n\n(Recovered Note, Delete this sentence)");
                    restoredNote.setBody(undoString);

                    if(speechSetting.getBody().contains("on")){
                        if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                        }else{
                            tts.speak(getString(R.string.Speak_Undo_Delete_Performed), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }

                    // Restore recovered note to this folder
                    noteStore.save(restoredNote);

                    // Refresh our user interface with the recovered
                    // deleted note
                    refreshNotes();

                    // Update widget
                    sendWidgetUpdate();
                }else{
                    // With an empty trash the "nothing to undo" toast always shows; the spoken
                    // line is added only when the language check passes and the setting is on.
                    if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    }else{
                        if(speechSetting.getBody().contains("on")){
                            tts.speak(getString(R.string.Speak_No_Notes_To_Undo), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    Toast.makeText(getApplicationContext(), R.string.Nothing_To_Undo, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

        // Home returned true above; every other item ends here with the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
