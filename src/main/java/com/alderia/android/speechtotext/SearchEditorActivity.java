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
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.CalendarContract;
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

import app.notes.Note;
import app.notes.SoundStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sort.DateComparator;

/**
 * EZ Notes
 *<p>
 * Search screen: lists the saved notes, filters them from the search view
 * and offers actions on a selected note.
 */
public class SearchEditorActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Results with this code come from the note editor. Code 1 is handled separately in
     * onActivityResult as a speech recognition result.
     */
    private static final int NOTE_CREATE = 1001;
    app.notes.Note currentNote; // the note handed back to the caller
    // The note a tap took out for the editor, put back if the editor gives no result.
    app.notes.Note tappedNote;
    //  Text to Speech (TTS)
    TextToSpeech tts;
    /**
     * This stays 0 until onInit stores the result of setLanguage. The checks in this class only
     * treat LANG_MISSING_DATA and LANG_NOT_SUPPORTED as unusable.
     */
    int ttsLanguageStatus;
    private ListView listView;
    // DB store's
    app.notes.NotesStore noteStore;
    app.notes.TrashStore deletedStore;
    app.notes.SoundStore settingsStore;

    FrameLayout emptyView;
    // List of notes
    List<app.notes.Note> notes;   // main notes
    /**
     * This mirrors deletedStore and is used to count toward its 10-note limit and to pick the note
     * to undo.
     */
    List<app.notes.Note> deletedNotes; // 10 Deleted notes
    app.notes.Note recoveredNote; // Recovered note
    List<app.notes.Note> settings;   // settings
    /**
     * Its text switches spoken feedback: any text containing "on" turns speech on. When
     * settingsStore is empty, the object currently held is set to "off" instead of being replaced.
     */
    app.notes.Note setting; // setting
    // Variables
    private int selectedPosition;   // note selected
    NoteListAdapter adapter;

    /**
     * The new note's key and text go to the editor. The result returns through onActivityResult
     * under NOTE_CREATE and is stored only if its text is not empty.
     */
    private void createNote(){
        app.notes.Note note = Note.create();
        Intent intent = new Intent(this, NoteEditorActivity.class);
        intent.putExtra("key", note.getKey());
        intent.putExtra("text", note.getBody());
        startActivityForResult(intent, NOTE_CREATE);
        // Slide through, unless user interrupted
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     *  Shows all important notes
     */
    private void showImportantNotes(){
        // Look in storage for settings
        settings = settingsStore.loadAll();
        // The same settings lookup appears in every action. The first stored setting wins. An
        // empty store turns spoken feedback off for this call.
        if(settings.size()  == 0){
            setting.setBody("off");
        } else {
            setting = settings.get(0); // set 1st setting
        }
        // Level 1 = important notes
        List<app.notes.Note> impList = new ArrayList<>();
        List<app.notes.Note> urgList = new ArrayList<>();
        List<app.notes.Note> normList = new ArrayList<>();
        List<app.notes.Note> sorted = new ArrayList<>();
        notes = noteStore.loadAll();         // get all notes
        // Loop Thru List of Notes
        for (int i = 0; i < notes.size(); i++) {
            // assign one note from list to new note1
            app.notes.Note note1 = notes.get(i);
            // If note contains encoded tag 'u+00a0' for urgent sequential list
            if (note1.getBody().contains("\u00A0") && !note1.getBody().contains("\u00AD"))  {
                urgList.add(note1);
            } else if (note1.getBody().contains("\u00AD") && // level 1 = important, lvl 2 urgent
                    !note1.getBody().contains("\u00A0")) {   // lvl 3 = not important or urgent
                // If note contains encoded tag 'u+00ad' for important sequential list
                impList.add(note1);
            } else {
                // Or else if note doesn't contain any tag
                normList.add(note1);
            }
        }
        // Sort by updating sequential list: Important then urgent and finally normal notes
        for (int k = 0; k < impList.size(); k++){
            sorted.add(impList.get(k));
        }
        for (int u = 0; u < urgList.size(); u++){
            sorted.add(urgList.get(u));
        }
        for (int n = 0; n < normList.size(); n++) {
            sorted.add(normList.get(n));
        }

        // Speak number of notes if setting in preferences is set accordingly
        if (impList.size() == 0) {
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Currently_No_Important_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast t = Toast.makeText(this, R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT);
                t.show();
            }
        } else {
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + impList.size() +
                            getString(R.string.Speak_Important_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast t = Toast.makeText(this, getString(R.string.There_Are) + impList.size() + getString(R.string.Important_Notes), Toast.LENGTH_SHORT);
                t.show();
            }
        }
        // Loop thru list to put them in a sequential order
        // Add sorted one by 1 into list of all notes to keep them in a sequential order
        noteStore.clearAll();
        notes.clear();
        for (int p = 0; p < sorted.size(); p++) {
            noteStore.save(sorted.get(p));
            notes.add(sorted.get(p));
        }
        adapter = new NoteListAdapter(notes, this);
        showAdapter(adapter);
    }

    /**
     *   List newest to oldest
     */
    private void listNewestFirst(){
        // Look in storage for settings
        settings = settingsStore.loadAll();
        if(settings.size()  == 0){
            setting.setBody("off");
        } else {
            setting = settings.get(0); // set 1st setting
        }
        List<app.notes.Note> sequentialNotes = new ArrayList<>();   // new list
        List<app.notes.Note> tempList = new ArrayList<>();     // tempList
        notes = noteStore.loadAll();         // get all notes
        Collections.sort(notes, new DateComparator(false, true));   // oldest first by key date
        // To sort newest to oldest loop thru and assign to temporary list
        for (int i = notes.size() - 1; i >= 0; i--){
            // Add notes into an order in opposite direction
            tempList.add(notes.get(i));
        }
        // Add sorted one by 1 into new sorted list
        for (int s = 0; s < tempList.size(); s++) {
            sequentialNotes.add(tempList.get(s));
        }
        // Speak number of notes if setting in preferences is set accordingly
        if(setting.getBody().contains("on") && notes.size() != 0) {
            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
            } else {
                tts.speak(getString(R.string.Speak_Recent_To_Oldest_Notes), TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (!setting.getBody().contains("on") && notes.size() != 0) {
            Toast t = Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
            t.show();
        } else if (!setting.getBody().contains("on") && notes.size() == 0) {
            Toast t = Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
            t.show();
        } else if(setting.getBody().contains("on") && notes.size() == 0) {
            tts.speak(getString(R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);
        }
        // Loop thru list to put them in a sequential order
        // Add sorted one by 1 into list of all notes to keep them in a sequential order
        noteStore.clearAll();
        notes.clear();
        for (int p = 0; p < sequentialNotes.size(); p++) {
            noteStore.save(sequentialNotes.get(p));
            notes.add(sequentialNotes.get(p));
        }
        adapter = new NoteListAdapter(notes, this);
        showAdapter(adapter);
    }

    /**
     * Shows all normal notes
     */
    private void showNormalNotes(){
        // Look in storage for settings
        settings = settingsStore.loadAll();
        if(settings.size()  == 0){
            setting.setBody("off");
        } else {
            setting = settings.get(0); // set 1st setting
        }
        // Level 3 = normal/regular notes
        List<app.notes.Note> impList = new ArrayList<>();
        List<app.notes.Note> urgList = new ArrayList<>();
        List<app.notes.Note> normList = new ArrayList<>();
        List<app.notes.Note> sorted = new ArrayList<>();
        notes = noteStore.loadAll();         // get all notes
        // Loop Thru List of Notes
        for (int i = 0; i < notes.size(); i++) {
            // assign one note from list to new note1
            app.notes.Note note1 = notes.get(i);
            // If note contains encoded tag 'u+00a0' for urgent sequential list
            if (note1.getBody().contains("\u00A0") && !note1.getBody().contains("\u00AD"))  {
                urgList.add(note1);
            } else if (note1.getBody().contains("\u00AD") && // level 1 = important, lvl 2 urgent
                    !note1.getBody().contains("\u00A0")) {   // lvl 3 = not important or urgent
                // If note contains encoded tag 'u+00ad' for important sequential list
                impList.add(note1);
            } else {
                // Or else if note doesn't contain any tag
                normList.add(note1);
            }
        }
        // Sort by updating sequential list: Normal then urgent and finally important notes
        for (int k = 0; k < normList.size(); k++){
            sorted.add(normList.get(k));
        }
        for (int u = 0; u < urgList.size(); u++){
            sorted.add(urgList.get(u));
        }
        for (int n = 0; n < impList.size(); n++) {
            sorted.add(impList.get(n));
        }
        // Speak number of notes if setting in preferences is set accordingly
        if (normList.size() == 0) {
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_No_Normal_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast t = Toast.makeText(this, R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT);
                t.show();
            }
        } else {
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + normList.size() +
                            getString(R.string.Speak_Normal_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast t = Toast.makeText(this, getString(R.string.There_Are) + normList.size() + getString(R.string.Normal_Notes), Toast.LENGTH_SHORT);
                t.show();
            }
        }
        // Loop thru list to put them in a sequential order
        // Add sorted one by 1 into list of all notes to keep them in a sequential order
        noteStore.clearAll();
        notes.clear();
        for (int p = 0; p < sorted.size(); p++) {
            noteStore.save(sorted.get(p));
            notes.add(sorted.get(p));
        }
        adapter = new NoteListAdapter(notes, this);
        showAdapter(adapter);
    }

    /**
     * Shows all urgent notes
     */
    private void showUrgentNotes(){
        // Look in storage for settings
        settings = settingsStore.loadAll();
        if(settings.size()  == 0){
            setting.setBody("off");
        } else {
            setting = settings.get(0); // set 1st setting
        }
        // Level 2 = urgent notes
        List<app.notes.Note> impList = new ArrayList<>();
        List<app.notes.Note> urgList = new ArrayList<>();
        List<app.notes.Note> normList = new ArrayList<>();
        List<app.notes.Note> sorted = new ArrayList<>();
        notes = noteStore.loadAll();         // get all notes
        // Loop Thru List of Notes
        for (int i = 0; i < notes.size(); i++) {
            // assign one note from list to new note1
            app.notes.Note note1 = notes.get(i);
            // If note contains encoded tag 'u+00a0' for urgent sequential list
            if (note1.getBody().contains("\u00A0") && !note1.getBody().contains("\u00AD"))  {
                urgList.add(note1);
            } else if (note1.getBody().contains("\u00AD") && // level 1 = important, lvl 2 urgent
                    !note1.getBody().contains("\u00A0")) {   // lvl 3 = not important or urgent
                // If note contains encoded tag 'u+00ad' for important sequential list
                impList.add(note1);
            } else {
                // Or else if note doesn't contain any tag
                normList.add(note1);
            }
        }
        // Sort by updating sequential list: Urgent then important and finally normal notes
        for (int u = 0; u < urgList.size(); u++){
            sorted.add(urgList.get(u));
        }
        for (int n = 0; n < impList.size(); n++) {
            sorted.add(impList.get(n));
        }
        for (int k = 0; k < normList.size(); k++){
            sorted.add(normList.get(k));
        }
        // Speak number of notes if setting in preferences is set accordingly
        if (urgList.size() == 0) {
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast t = Toast.makeText(this, R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT);
                t.show();
            }
        } else {
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    // The doubled plus is a unary plus, so the count is still appended as plain
                    // decimal text.
                    tts.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + +urgList.size() +
                            getString(R.string.Speak_Urgent_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                Toast t = Toast.makeText(this, getString(R.string.There_Are) + urgList.size() + getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT);
                t.show();
            }
        }
        // Loop thru list to put them in a sequential order
        // Add sorted one by 1 into list of all notes to keep them in a sequential order
        noteStore.clearAll();
        notes.clear();
        for (int p = 0; p < sorted.size(); p++) {
            noteStore.save(sorted.get(p));
            notes.add(sorted.get(p));
        }
        adapter = new NoteListAdapter(notes, this);
        showAdapter(adapter);
    }

    /**
     * Shows list of notes results
     */
    private void refreshList() {
        notes = noteStore.loadAll();
        if (notes.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter = new NoteListAdapter(notes, this);
        showAdapter(adapter);
    }

    /*
        Returns the current note to the caller
     */
    private void returnResult() {
        // This returns whatever currentNote holds. That is the launching note, the last created or
        // recognized note, or empty strings after a delete or a clear.
        final Intent result = new Intent();

        result.putExtra("key", currentNote.getKey());
        result.putExtra("text", currentNote.getBody());
        setResult(RESULT_OK, result);
        finish();
        // Slide through, unless user interrupted
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /*
        Update the widget
     */
    private void sendWidgetUpdate() {
        // The broadcast carries no widget ids or component, and setAction repeats the action the
        // constructor already set.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Load bundle
        if (requestCode == NOTE_CREATE && resultCode == RESULT_OK) {
            emptyView.setVisibility(View.GONE);
            currentNote = new app.notes.Note();
            currentNote.setKey(intent.getStringExtra("key"));
            currentNote.setBody(intent.getStringExtra("text"));
            // Text that is null, empty or the literal "null" counts as "nothing saved". The note
            // is not stored, and the empty view is shown again when the list has no notes.
            if(currentNote.getBody() == null || currentNote.getBody().isEmpty() || currentNote.getBody().equals("null")) {
                if(notes.size() == 0){
                    // Make empty view visible if 0
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                noteStore.save(currentNote);
                refreshList();
                sendWidgetUpdate();
            }
        } else if (requestCode == NOTE_CREATE && tappedNote != null) {
            noteStore.save(tappedNote);
            refreshList();
        }
        tappedNote = null;
        // Request code 1 is a speech recognition result. EXTRA_RESULTS lists candidates in order,
        // and only the first is stored as a new note.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                emptyView.setVisibility(View.GONE);
                // Get text results
                ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String text = results.get(0);   // selected
                currentNote = Note.create();    // create a new one
                currentNote.setBody(text);
                noteStore.save(currentNote);
                refreshList();
                sendWidgetUpdate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        notes = noteStore.loadAll();
        refreshList();
        returnResult();
    }

    /**
     * Simple tts for checking spelling
     */
    private void speak(){
        // Html.fromHtml turns the stored markup into plain text, so tags are not read aloud.
        Spanned selectedText = Html.fromHtml(notes.get(selectedPosition).getBody() + ".");
        if(ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
            Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
        } else {
            tts.speak(selectedText.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Notes can be marked by priority (important, urgent, normal)
     */
    private void markPriorityLevel(MenuItem item){
        if(item.getItemId() == 1011) { // mark as important
            settings = settingsStore.loadAll();
            if(settings.size()  == 0){
                setting.setBody("off");
            } else {
                setting = settings.get(0); // set 1st setting
            }
            app.notes.Note note = notes.get(selectedPosition);
            String added = note.getBody();
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Important), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // Replace the priority marker stored in the text
            noteStore.remove(note);
            String newText = (added.replace("\u00A0", ""));
            note.setBody(newText + "\u00AD");
            noteStore.save(note);
            refreshList();
        }
        if(item.getItemId() == 1012) { // mark as urgent
            settings = settingsStore.loadAll();
            if(settings.size()  == 0){
                setting.setBody("off");
            } else {
                setting = settings.get(0); // set 1st setting
            }
            app.notes.Note note = notes.get(selectedPosition);
            String added = note.getBody();
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Urgent), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            noteStore.remove(note);
            String newText = (added.replace("\u00AD", ""));
            note.setBody(newText + "\u00A0");
            noteStore.save(note);
            refreshList();
        }
        if(item.getItemId() == 1013) { // mark as normal/regular
            settings = settingsStore.loadAll();
            if(settings.size()  == 0){
                setting.setBody("off");
            } else {
                setting = settings.get(0); // set 1st setting
            }
            app.notes.Note note = notes.get(selectedPosition);
            String added = note.getBody();
            if(setting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Normal), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            noteStore.remove(note);
            // Normal means neither marker, so both are stripped and nothing is appended.
            String newText = (added.replace("\u00A0", ""))
                    .replace("\u00AD", "");
            note.setBody(newText);
            noteStore.save(note);
            refreshList();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printPage(WebView webView) {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter;
        // The adapter comes from printWebView, which is the view whose onPageFinished calls this
        // method. createPrintDocumentAdapter needs API 19, and printWebView is only created on
        // KitKat or later.
        printAdapter = printWebView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * Sends a search result to an external app to be shared
     */
    private void sendText(){
        String printableText = notes.get(selectedPosition).getBody();
        Toast msg = Toast.makeText(this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT);
        msg.show();
        // Build a new intent for opening external message app
        Spanned composedText = Html.fromHtml(printableText);
        // ACTION_SEND with text/plain offers any app that accepts shared text. The text sent is
        // the note with its HTML removed.
        Intent sendSMSIntent = new Intent(Intent.ACTION_SEND);
        sendSMSIntent.setType("text/plain");
        sendSMSIntent.putExtra(Intent.EXTRA_TEXT, composedText.toString());
        startActivity(Intent.createChooser(sendSMSIntent, "Select Your SMS Client"));
    }

    /**
     * Email the text
     */
    private void emailNote(){
        String textForEmail = notes.get(selectedPosition).getBody();
        Toast msg = Toast.makeText(this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT);
        msg.show();
        // Build a new intent for opening email
        Spanned emailText = Html.fromHtml(textForEmail);
        // ACTION_SENDTO with a mailto URI and an empty address narrows the chooser to email apps.
        // The recipient is left to the user.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts(
                "mailto", "", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email from EZ Notes App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        startActivity(Intent.createChooser(emailIntent, emailText));
    }

    private void setCalendarReminder(){
        String calendarText = notes.get(selectedPosition).getBody();
        Toast msg = Toast.makeText(this, R.string.Set_Calendar_Reminder, Toast.LENGTH_SHORT);
        msg.show();
        Spanned calText = Html.fromHtml(calendarText);
        // Get a Calendar instance
        Calendar beginTime = Calendar.getInstance();
        // Set intent for calendar event
        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        // The event starts now and ends 60*60*1000 = 3,600,000 ms (one hour) later. It repeats
        // daily, and its title is the note as plain text.
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                beginTime.getTimeInMillis()); // date and time
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false  );   // if all day
        calIntent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY"); // repeat
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                beginTime.getTimeInMillis() + 60*60*1000); // event length = 1 hour
        calIntent.putExtra(CalendarContract.Events.TITLE, calText.toString()); // event title
        // Start activity
        startActivity(calIntent);
    }

    private void printNote(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String cloudText = notes.get(selectedPosition).getBody();
            Toast msg = Toast.makeText(this, R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT);
            msg.show();
            // Actual note text
            String actualText = "<html><body><h2>" + cloudText + ".</h2></body></html>";
            // Loading this page fires onPageFinished, which starts printing. The note text is
            // placed into the HTML without escaping.
            printWebView.loadDataWithBaseURL(null, actualText, "text/HTML", "UTF-8", null);
        } else {
            Toast t = Toast.makeText(this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG);
            t.show();
            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
            } else {
                tts.speak(getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    private void useGoogleSearch(){
        // Get selected note
        app.notes.Note selectedNote = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int tagEnd = selectedNote.getBody().indexOf(">");
        // Get search phrase only
        String searchPhrase =
                selectedNote.getBody().substring(tagEnd + 1, selectedNote.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT);
        msg.show();
        // The phrase is URL-encoded before it is appended.
        String myQuery = Html.fromHtml(searchPhrase).toString();
        Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(myQuery));
        Intent googleIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(googleIntent);
    }

    private void useYouTubeSearch(){
        // Get selected note
        app.notes.Note youtubeSearchResult = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int youtubeSplit = youtubeSearchResult.getBody().indexOf(">");
        // Get search phrase only
        String youtubePhrase =
                youtubeSearchResult.getBody().substring(youtubeSplit + 1, youtubeSearchResult.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT);
        msg.show();
        String myQuery = Html.fromHtml(youtubePhrase).toString();
        Uri uri = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(myQuery));
        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(youtubeIntent);
    }

    private void useWebmdSearch(){
        // Get selected note
        app.notes.Note webmdSearchResult = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int webmdSplit = webmdSearchResult.getBody().indexOf(">");
        // Get search phrase only
        String webmdPhrase =
                webmdSearchResult.getBody().substring(webmdSplit + 1, webmdSearchResult.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_WebMD, Toast.LENGTH_SHORT);
        msg.show();
        String myQuery = Html.fromHtml(webmdPhrase).toString();
        Uri uri = Uri.parse("http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(myQuery));
        Intent webmdIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(webmdIntent);
    }

    private void useTravelocitySearch(){
        // Get selected note
        app.notes.Note travelocitySearchResult = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int travelocitySplit = travelocitySearchResult.getBody().indexOf(">");
        // Get search phrase only
        String travelocityPhrase =
                travelocitySearchResult.getBody().substring(travelocitySplit + 1, travelocitySearchResult.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT);
        msg.show();
        // use search engine from within website
        Uri uri = Uri.parse("http://www.travelocity.com");
        Intent travelocityIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(travelocityIntent);
    }

    private void useOxfordDictionarySearch(){
        // Get selected note
        app.notes.Note oxfordWordSearch = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int oxfordWordSplit = oxfordWordSearch.getBody().indexOf(">");
        // Get search phrase only
        String oxfordWordDefinition =
                oxfordWordSearch.getBody().substring(oxfordWordSplit + 1, oxfordWordSearch.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT);
        msg.show();
        // Use search engine from within website
        String phrase = Html.fromHtml(oxfordWordDefinition).toString();
        // must be a single word or url won't work
        String oxfordWithSearchExpression = "https://en.oxforddictionaries.com/definition/" + Uri.encode(phrase);
        Uri uri = Uri.parse(oxfordWithSearchExpression);
        Intent oxfordSearch = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(oxfordSearch);
    }

    private void shopViaAmazon(){
        // Get selected note
        app.notes.Note amazonProduct = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int amazonProductSplit = amazonProduct.getBody().indexOf(">");
        // Get search phrase only
        String amazonProductName =
                amazonProduct.getBody().substring(amazonProductSplit + 1, amazonProduct.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT);
        msg.show();
        // Use search engine from within website
        String whatProduct = Html.fromHtml(amazonProductName).toString();
        // must be a single word or url won't work
        String amazonWithExpression = "http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(whatProduct);
        Uri uri = Uri.parse(amazonWithExpression);
        Intent amazonIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(amazonIntent);
    }

    private void shopViaEbay(){
        // Get selected note
        app.notes.Note ebayProduct = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int ebayProductSplit = ebayProduct.getBody().indexOf(">");
        // Get search phrase only
        String ebayProductName =
                ebayProduct.getBody().substring(ebayProductSplit + 1, ebayProduct.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT);
        msg.show();
        // Opens the site without a search phrase
        String ebayWithExpression = "http://m.ebay.com";
        Uri uri = Uri.parse(ebayWithExpression);
        Intent ebayIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(ebayIntent);
    }

    private void shopViaNexTag(){
        // Get selected note
        app.notes.Note nexTagProduct = notes.get(selectedPosition);
        // Split note by removing metadata prefix
        int nexTagProductSplit = nexTagProduct.getBody().indexOf(">");
        // Get search phrase only
        String nexTagProductName =
                nexTagProduct.getBody().substring(nexTagProductSplit + 1, nexTagProduct.getBody().length()).trim();
        // Display selection made
        Toast msg = Toast.makeText(this, R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT);
        msg.show();
        // Use search engine from within website
        String whatProduct = Html.fromHtml(nexTagProductName).toString();
        // must be a single word or url won't work
        String nexTagExpression = "http://www.nextag.com/" + Uri.encode(whatProduct);
        Uri uri = Uri.parse(nexTagExpression);
        Intent nexTagIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(nexTagIntent);
    }

    /**
     * The list view is looked up once under android.R.id.list and reused after that.
     */
    protected ListView getListView() {
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }
        return listView;
    }

    /**
     * Plays a sound resource and releases the player when done
     */
    public void playSound(int soundID) {
        // soundID must be a playable raw resource. The player releases itself in onCompletion, so
        // this method keeps no reference to it.
        final MediaPlayer mp = MediaPlayer.create(this, soundID);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Free player resources
                mp.release();
            }
        });
    }

    protected void showAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    private WebView printWebView;

    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query filters the current adapter on lowercase text in the default locale.
        // An empty query rebuilds the full list from the store. adapter must already exist, and
        // onCreate's refreshList creates it before the menu can appear.
        if (newText.length() > 0) {
            adapter.filter((newText.toLowerCase(Locale.getDefault())));
        } else {
            refreshList();
        }
        // Returning false leaves SearchView's own handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
        setProgressBarIndeterminateVisibility(true);
        new Handler().postDelayed(new Runnable(){
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);
        // Returning false lets SearchView go on to submit the query through the searchable
        // configuration set in onCreateOptionsMenu. The progress indicator is cleared after 2000
        // ms.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_editor);
        // TTS initialize synthesizer
        tts = new TextToSpeech(SearchEditorActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsLanguageStatus = tts.setLanguage(Locale.US);
                } else {
                    // For TalkBack
                    Toast.makeText(getApplicationContext(),R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                }
            }
        });
        noteStore = new app.notes.NotesStore(this);
        deletedStore = new app.notes.TrashStore(this);
        settingsStore = new SoundStore(this);
        // setting must exist before any list or menu code runs, because an empty settings store
        // leads to setting.setBody("off") on this object.
        setting = Note.create();
        emptyView = findViewById(R.id.emptySearch);
        refreshList();
        // Activate Action Bar
        try {
            // Forcing sHasPermanentMenuKey to false through reflection makes the overflow menu
            // appear in the action bar on devices with a hardware menu key. Any failure is
            // ignored, and the default menu behaviour stays.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // No permanent Menu Key
        }
        // Create action bar
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            // use the toolbar as action bar
            setSupportActionBar(toolbar);
            // set the title
            getSupportActionBar().setTitle(R.string.EZ_Search);
        }
        // Show the up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Send directly to print preview page if API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printWebView = new WebView(this);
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
        // Read the note passed in the intent
        final Intent intent = getIntent();
        // currentNote starts as the note passed in by the caller, and returnResult sends it back
        // unchanged unless an action replaces or blanks it.
        currentNote = new Note();
        currentNote.setKey(intent.getStringExtra("key"));
        currentNote.setBody(intent.getStringExtra("text"));

        // Context menu for the list items
        registerForContextMenu(getListView());
        refreshList();
        // Activate Action Bar
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // No permanent Menu Key
        }

        final ListView list = getListView();
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(
                list,
                new SwipeDismissTouchListener.DismissCallbacks() {
                    private void showConfirm(DialogInterface.OnClickListener listener) {
                        new AlertDialog.Builder(SearchEditorActivity.this)
                                .setMessage("To prevent errors, first ensure Widget is not on Homescreen. Is it Removed ?")
                                .setPositiveButton("Yes", listener)
                                .setNegativeButton("No", listener)
                                .show();
                    }
                    @Override
                    public boolean canDismiss(final int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(final ListView listView, final int[] reverseSortedPositions) {

                        deletedNotes = deletedStore.loadAll();
                        // Look in storage for settings
                        settings = settingsStore.loadAll();
                        if(settings.size()  == 0){
                            setting.setBody("off");
                        } else {
                            setting = settings.get(0); // set 1st setting
                        }
                        // If list size is 2 (or less) then display reminder to user
                        if(notes.size() <= 2) {
                            if(setting.getBody().contains("on")) {
                                tts.speak(getString(R.string.Speak_Widget_Reminder), TextToSpeech.QUEUE_FLUSH, null);
                            }
                            // The rows as swiped: the list is reloaded before the user answers.
                            final List<Note> swiped = new ArrayList<>(notes);
                            // Prompt user first so when pop up shows up it will flow into this then...
                            showConfirm(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            playSound(R.raw.crumble);   // play a delete sound
                                            // Delete positions at the same time
                                            for (int position : reverseSortedPositions) {
                                                // reverseSortedPositions runs from highest to
                                                // lowest, and each indexes the rows as swiped.
                                                Note note = swiped.get(position);
                                                noteStore.remove(note);
                                                // deletedStore holds at most 10 notes. When it
                                                // already has 10, it is emptied and restarted with
                                                // just the new note. For example, with 10 saved,
                                                // deleting an 11th leaves only that note to undo. In
                                                // this branch deletedNotes is loaded once before the
                                                // loop, so the in-memory add below is what keeps the
                                                // count current.
                                                if(deletedNotes.size() < 10){ // Keep up to 10 deleted notes
                                                    deletedStore.save(note);
                                                } else{
                                                    deletedStore.clearAll(); // reset
                                                    deletedStore.save(note);
                                                    deletedNotes.clear();
                                                }
                                                deletedNotes.add(note);
                                                // Refresh list before adding to another
                                                refreshList();
                                                sendWidgetUpdate();
                                            }
                                            // currentNote is blanked after a delete, so returnResult
                                            // hands back an empty key and text rather than the
                                            // note this screen was opened with.
                                            currentNote.setBody("");        // important = reset text
                                            currentNote.setKey("");         // important = reset key
                                            if(notes.size() == 0){
                                                // Make empty view visible if 0
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            if(setting.getBody().contains("on")) {
                                                // TTS reminder to widget
                                                tts.speak(getString(R.string.Speak_Remove_Widget_From_HomeScreen), TextToSpeech.QUEUE_FLUSH, null);
                                            } else {
                                                // Toast reminder
                                                Toast.makeText(getApplicationContext(), R.string.Remove_Widget, Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                    refreshList();
                                    sendWidgetUpdate();
                                }
                            });
                        } else {
                            if(setting.getBody().contains("on")) {
                                playSound(R.raw.crumble);   // play a delete sound
                            }
                            for (int position : reverseSortedPositions) {
                                Note note = notes.get(position);
                                noteStore.remove(note);
                                // This branch reloads deletedNotes from the store on every pass,
                                // so the 10-note limit is checked against what is actually stored.
                                deletedNotes = deletedStore.loadAll();
                                if(deletedNotes.size() < 10){ // Keep up to 10 deleted notes
                                    deletedStore.save(note);
                                } else{
                                    deletedStore.clearAll(); // reset
                                    deletedStore.save(note);
                                    deletedNotes.clear();
                                }
                                deletedNotes.add(note);
                                // Refresh list before adding to another
                                refreshList();
                                sendWidgetUpdate();
                            }
                            currentNote.setBody("");        // important = reset text
                            currentNote.setKey("");         // important = reset key
                        }
                        // This runs as soon as the dialog is shown, before the user answers it.
                        // The dialog's own click handler refreshes again after its choice.
                        refreshList(); // update list
                        sendWidgetUpdate(); // update widget
                    }
                });
        // The swipe listener handles touches on the list. Its scroll listener is set just below.
        list.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // closed swipe items are reset. This is necessary because ListView reuses Views.
        list.setOnScrollListener(touchListener.makeScrollListener());

        // Programmatically adding items # (for testing)
        findViewById(R.id.layout);
        int count = notes.size();
        for (int i = 0; i < count; i++) {
            // create a new button
            Button button = new Button(this);
            // give the button a LayoutParams
            button.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // create text for the Button; increment the button number with each pass through
            int p = i + 1;
            String btnText = "Button " + p;
            button.setText(btnText);
            // set the button's onClick handler
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    CharSequence clickedText = b.getText();
                    Toast.makeText(SearchEditorActivity.this,
                            "Clicked " + clickedText, Toast.LENGTH_SHORT).show();
                }
            });
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // Move selected item to editor
                Note selectedNoteToMove = notes.get(i);
                // The tapped note is taken out of notes and the store before the editor opens. The
                // editor gets a new key from Note.create with the old text. If it comes back with
                // empty text, nothing is re-added; if not OK, the tapped note is put back.
                notes.remove(i);
                adapter.notifyDataSetChanged();
                noteStore.remove(selectedNoteToMove);
                tappedNote = selectedNoteToMove;

                String selectedText = selectedNoteToMove.getBody();
                // Launch note editor and copy result
                Note note = Note.create();
                note.setBody(selectedText);
                Intent intent = new Intent(SearchEditorActivity.this, NoteEditorActivity.class);
                intent.putExtra("key", note.getKey());
                intent.putExtra("text", note.getBody());
                startActivityForResult(intent, NOTE_CREATE);
                // Slide through, unless user interrupted
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only API 21 gets the title without the star icon.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // info.id is the adapter's item id. It is stored and later used as an index into notes by
        // every context action.
        selectedPosition = (int) info.id;
        // These item ids are matched by number in onContextItemSelected. A new entry needs a
        // matching branch there.
        menu.add(0, 1009, 0, R.string.Read_Aloud);          // group 0 Read aloud
        // Group 1 mark priority level
        SubMenu priorities = menu.addSubMenu(R.string.Mark_Priority);
        priorities.setHeaderTitle("Select Priority:\n");
        priorities.add(1, 1011, 4, R.string.Mark_As_Important);
        priorities.add(1, 1012, 4, R.string.Mark_As_Urgent);
        priorities.add(1, 1013, 4, R.string.Mark_As_Normal);
        // Group 2 shop online via search engine
        SubMenu shoppingOptions = menu.addSubMenu(R.string.Shop_Online_Prices);
        shoppingOptions.setHeaderTitle("Shopping Method:\n");
        shoppingOptions.add(2, 1014, 5, R.string.Shop_Amazon);
        shoppingOptions.add(2, 1015, 5, R.string.Shop_Ebay);
        // Group 3 submenu search internet
        SubMenu searchMenu = menu.addSubMenu(R.string.Search_The_Web);
        searchMenu.setHeaderTitle("Search Method:\n");
        searchMenu.add(3, 1017, 6, R.string.Search_Google);
        searchMenu.add(3, 1018, 6, R.string.Search_YouTube);
        searchMenu.add(3, 1019, 6, R.string.Search_WebMD);
        searchMenu.add(3, 1020, 6, R.string.Search_Travelocity);
        searchMenu.add(3, 1021, 6, R.string.Search_Dictionary);
        // Group 2 - Send note to external app
        menu.add(2, 1003, 6, R.string.Send_Message_Via_Any_App);
        // Group 4 - Set Calendar reminder
        menu.add(4, 1005, 10, R.string.Set_Calendar_Reminder);
        // Group 5 - Google cloud print
        menu.add(5, 1006, 12, R.string.Google_Cloud_Print);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Associate searchable config
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop ends any speech still queued, and shutdown frees the engine. After this, tts must
        // not be used.
        if(tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    // MenuBuilder's setOptionalIconsVisible is called through reflection so the
                    // overflow items show their icons. A missing method is only logged, and any
                    // other reflection failure is rethrown unchecked.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Make a selection
        if(item.getItemId() != android.R.id.home) {
            // Every item except Up and undo-delete first shows a toast with the item's title.
            if(item.getItemId() != R.id.menu_undo_delete) {
                // Display selection made
                String itemSelected = getString(R.string.You_Selected) + item.getTitle();
                Toast msg = Toast.makeText(this, itemSelected, Toast.LENGTH_SHORT);
                msg.show();
            }
        }
        // Up navigation reloads the list, returns currentNote to the caller and finishes.
        if (item.getItemId() == android.R.id.home) {
            notes = noteStore.loadAll();
            refreshList();
            returnResult();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_exit_search:
                // This finishes without calling setResult, so the caller receives RESULT_CANCELED
                // and no note.
                finish();
                break;
            case R.id.menu_create:
                createNote();
                break;
            case R.id.menu_clear_the_storage:
                // Look in storage for settings
                settings = settingsStore.loadAll();
                if(settings.size()  == 0){
                    setting.setBody("off");
                } else {
                    setting = settings.get(0); // set 1st setting
                }
                if(setting.getBody().contains("on")) {
                    // Reminder to widget
                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                    } else {
                        tts.speak(getString(R.string.Speak_Widget_Reminder), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                if(setting.getBody().contains("on")) {
                                    playSound(R.raw.crumble);   // play a delete sound
                                }
                                // Only the "Yes" button empties the note store. Deleted-note
                                // history in deletedStore is left as it was.
                                noteStore.clearAll();
                                refreshList();
                                // This clears currentNote for the same reason as after a swipe delete:
                                // returnResult then sends an empty key and text.
                                currentNote.setBody("");        // important = reset text
                                currentNote.setKey("");         // important = reset key
                                // Display message
                                Toast.makeText(SearchEditorActivity.this
                                        , R.string.Storage_Now_Empty, Toast.LENGTH_SHORT).show();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if(setting.getBody().contains("on")) {
                                    // TTS reminder to widget
                                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                                    } else {
                                        tts.speak(getString(R.string.Speak_Remove_Widget_From_HomeScreen), TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                                // Toast reminder
                                Toast.makeText(getApplicationContext(), R.string.Remove_Widget, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.Clear_Storage_Widget).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                break;
            case R.id.menu_list_newest:
                listNewestFirst();
                break;
            case R.id.menu_how_many_important:
                 showImportantNotes();
                break;
            case R.id.menu_how_many_normal:
                 showNormalNotes();
                 break;
            case R.id.menu_search_priority:
                showUrgentNotes();
                break;
            case R.id.menu_undo_delete:
                deletedNotes = deletedStore.loadAll();
                // Look in storage for settings
                settings = settingsStore.loadAll();
                if(settings.size()  == 0){
                    setting.setBody("off");
                } else {
                    setting = settings.get(0); // set 1st setting
                }
                if(deletedNotes.size() == 0){
                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if(setting.getBody().contains("on")) {
                            tts.speak(getString(R.string.Speak_No_Notes_To_Undo), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    // Show message
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.Nothing_To_Undo, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    emptyView.setVisibility(View.GONE);
                    // The most recently deleted note is taken to be the last entry of
                    // deletedStore.loadAll(). It is removed from both the list and the store, so
                    // each undo restores one note.
                    recoveredNote = deletedNotes.get(deletedNotes.size() - 1);
                    deletedNotes.remove(recoveredNote);
                    deletedStore.remove(recoveredNote);
                    // Show message
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.Undo_Successful, Toast.LENGTH_SHORT);
                    toast.show();
                    // Must modify text here
                    String text = recoveredNote.getBody().concat("\n\n"
                            + "\n\n(Recovered Note, Delete this sentence)");
                    recoveredNote.setBody(text);
                    if(setting.getBody().contains("on")) {
                        if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED ){
                            Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
                        } else {
                            tts.speak(getString(R.string.Speak_Undo_Delete_Performed), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    noteStore.save(recoveredNote);
                    refreshList();
                    sendWidgetUpdate();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Hear it aloud
        if (item.getItemId() == 1009){
            speak();
        }
        if(item.getItemId() == 1011 || item.getItemId() == 1012 || item.getItemId() == 1013)
            markPriorityLevel(item);
        if(item.getItemId() == 1003)
            sendText();
        // Email the note
        if(item.getItemId() == 1004)
            emailNote();
        // Calendar reminder
        if(item.getItemId() == 1005)
            setCalendarReminder();
        // Google cloud print service
        if (item.getItemId() == 1006)
            printNote();
        // Google search
        if (item.getItemId() == 1017)
            useGoogleSearch();
        // YouTube search
        if (item.getItemId() == 1018)
            useYouTubeSearch();
        // WebMD search
        if (item.getItemId() == 1019)
            useWebmdSearch();
        // Travelocity System
        if(item.getItemId() == 1020)
            useTravelocitySearch();
        // Oxford search
        if(item.getItemId() == 1021)
            useOxfordDictionarySearch();
        // Amazon push
        if(item.getItemId() == 1014)
            shopViaAmazon();
        if(item.getItemId() == 1015)
            shopViaEbay();
        if(item.getItemId() == 1016)
            shopViaNexTag();
        return super.onContextItemSelected(item);
    }
 }
