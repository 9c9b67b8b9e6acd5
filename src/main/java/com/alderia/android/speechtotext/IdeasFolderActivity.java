/*
 * Shows the notes held in one IdeasStore as a list and lets the user edit, swipe away, undo,
 * reorder, mark, move, share, print and look up each one, with optional sounds and spoken
 * feedback. Most actions follow one path: change noteStore, then reload it through refreshNotes or
 * rebuild the adapter from a reordered list, and for adds and removals also broadcast a widget
 * update. Before each spoken action the first SoundStore note is read again, and a body containing
 * "on" turns sounds and speech on. Context-menu handlers index the field notes with
 * selectedPosition, so notes must match the rows on screen. Edits go to NoteEditorActivity with
 * request code 1001 and come back through onActivityResult, and leaving the screen hands
 * currentNote back to the caller.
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

/**
 * Acts as the listener for the toolbar search box, so typing filters the adapter and submitting
 * shows a short progress indicator.
 */
public class IdeasFolderActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


    /**
     * Store whose notes this screen lists. Every add, remove, reorder and priority change ends up
     * here, and refreshNotes reloads the list from it.
     */
    IdeasStore noteStore;

    /**
     * Targets of the move submenu. Each move saves the note into one of these stores and then
     * removes it from noteStore. mainFolder also has a note removed whenever the editor returns
     * non-empty text.
     */
    EducationStore educationFolder;
    PriorityStore highPriorityFolder;
    HouseStore houseFolder;
    InterestingStore interestingFolder;
    MedicalStore medicalFolder;
    PaymentsStore paymentsFolder;
    TemplateStore personalFolder;
    HistoryStore workFolder;
    NotesStore mainFolder;

    /**
     * Undo buffer of swiped notes, holding at most ten entries. The undo menu item restores its
     * last element.
     */
    TrashStore deletedNoteStore;
    Note currentNote;
    // The note a tap took out for the editor, put back if the editor gives no result.
    Note tappedNote;
    /**
     * Working copy of deletedNoteStore. Swipe and undo reload it from the store each time, so its
     * contents are not relied on between calls.
     */
    List<Note> deletedNotes;
    Note lastDeletedNote;
    NoteListAdapter noteAdapter;
    /**
     * Row chosen for the last context menu, taken from the menu info's id. Every context handler
     * uses it as an index into notes, so that id must equal the row's position in that list.
     */
    private int selectedPosition;

    /**
     * Gets a copy of every swiped note. Undo removes the restored note from it again.
     */
    TrashFolderStore archiveFolder;

    TextToSpeech tts;
    /**
     * Result of setLanguage from the init callback. Speaking is skipped with a toast when it
     * equals LANG_MISSING_DATA or LANG_NOT_SUPPORTED.
     */
    int ttsStatus;

    /**
     * Notes backing the current adapter. Every reload replaces this reference, so a list held
     * across a reload still points at the old notes.
     */
    List<Note> notes;
    /**
     * The first note in speechSettingStore works as the feedback switch. settingNote starts as a
     * new note and is set to "off" whenever that store is empty. The contains("on") tests
     * therefore treat both "off" and an empty store as off.
     */
    SoundStore speechSettingStore;
    Note settingNote;
    List<Note> settingNotes;

    /**
     * Placeholder for an empty folder. refreshNotes only ever shows it, and the paths that add a
     * note hide it themselves.
     */
    FrameLayout emptyView;

    private ListView listView;
    /**
     * Off-screen WebView used for printing. It is built in onCreate only on KitKat or later and
     * stays null on older versions.
     */
    private WebView printWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Speech engine setup finishes later, in onInit. Until that runs ttsStatus keeps its field
        // default. On a failed init only a toast is shown and ttsStatus is left unchanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_editor);

        // Set language for Text to Speech (speaker option)
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsStatus = tts.setLanguage(Locale.US);

                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.Text_To_Speech_Not_Supported,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Initialize the Folders
        noteStore = new IdeasStore(this);

        // Initialize all folders
        educationFolder = new EducationStore(this);
        highPriorityFolder = new PriorityStore(this);
        houseFolder = new HouseStore(this);
        interestingFolder = new InterestingStore(this);
        medicalFolder = new MedicalStore(this);
        paymentsFolder = new PaymentsStore(this);
        personalFolder = new TemplateStore(this);
        workFolder = new HistoryStore(this);
        mainFolder = new NotesStore(this);

        deletedNoteStore = new TrashStore(this);
        archiveFolder = new TrashFolderStore(this);

        speechSettingStore = new SoundStore(this);
        // Gives the settings checks an object to set to "off" when no setting is stored. It is
        // replaced by the stored setting note as soon as one exists.
        settingNote = Note.create();

        emptyView = findViewById(R.id.emptySearch);

        // Force the overflow menu even on devices with a permanent menu key
        try {
            // Reflection switches off the private flag that reports a hardware menu key, so the
            // toolbar keeps its overflow button. Any failure is swallowed and the platform's own
            // menu-key handling stays in place.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // Ignore
        }


        // Use the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.Ideas_Folder_Activity_Title);
        }

        // Turns on the up arrow. Its press arrives as android.R.id.home in onOptionsItemSelected,
        // which returns the result in the same way as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Printing goes through a page load. The print menu item loads the note as HTML,
        // onPageFinished then calls printWebPage, so the job starts only after the page has
        // loaded. Returning false from shouldOverrideUrlLoading keeps any navigation inside this
        // view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Print feature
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


        // The launching intent's key and text become currentNote. returnResult sends these back
        // unless an edit, a voice note, a swipe or a clear replaces them first.
        Intent intent = getIntent();
        currentNote = new Note();
        currentNote.setKey(intent.getStringExtra("key"));
        currentNote.setBody(intent.getStringExtra("text"));

        // Register ListView to handle context menu actions
        registerForContextMenu(getListView());

        // Display the stored notes
        refreshNotes();


        // Force the overflow menu even on devices with a permanent menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // Ignore
        }

        // Show search instructions
        Toast.makeText(this, R.string.Tap_Magnifying_Glass_To_Search, Toast.LENGTH_LONG).show();

        ListView listView = getListView();
        // canDismiss returns true for every position, so any row can be swiped away.
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(listView, new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                deletedNotes = deletedNoteStore.loadAll();

                // Reads the feedback switch once per swipe gesture. The crumble sound below then
                // plays once per gesture, before any note is removed.
                settingNotes = speechSettingStore.loadAll();
                if(settingNotes.size() == 0) {

                    settingNote.setBody("off");

                } else {

                    settingNote = settingNotes.get(0);
                }

                if(settingNote.getBody().contains("on")) {
                    playSound(R.raw.crumble);
                }

                // Positions come highest first. Removing a later row first leaves the lower
                // positions pointing at the same notes, provided the reloaded list keeps the order
                // that was on screen.
                for (int position : reverseSortedPositions) {

                    // Each dismissed note leaves noteStore, gets a copy in the archive and enters
                    // the undo buffer, in that order.
                    Note note = notes.get(position);

                    // Delete saved note and return
                    noteStore.remove(note);

                    // Save to archive folder
                    archiveFolder.save(note);

                    // Keep at most 10 deleted notes for undo
                    deletedNotes = deletedNoteStore.loadAll();
                    // The buffer is capped at ten notes. With nine stored, the note is saved and
                    // the count becomes ten. With ten stored, the whole buffer is wiped and only
                    // this note is saved, so after the eleventh swipe undo can restore just one
                    // note.
                    if (deletedNotes.size() < 10) {
                        deletedNoteStore.save(note);
                    } else {
                        deletedNoteStore.clearAll();   // Clear the Deleted Notes Folder

                        deletedNoteStore.save(note);
                        deletedNotes.clear();
                    }

                    // This only adds to the local list. Undo later reads the store, not this list.
                    deletedNotes.add(note);

                    // Reloading inside the loop replaces notes, so each later position is read
                    // from the list as it stands after the previous removal. The widget broadcast
                    // also repeats once per removed note.
                    refreshNotes();
                    sendWidgetUpdate();
                }

                // A swipe blanks currentNote, so leaving the screen afterwards returns an empty
                // key and empty text.
                currentNote.setBody("");
                currentNote.setKey("");
                refreshNotes();
                sendWidgetUpdate();


            }

        });

        // The swipe listener handles the touches, and the scroll listener it creates is attached
        // alongside it, so one object sees both swipes and scrolling.
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());

        View view = findViewById(R.id.layout);

        for (int b = 0; b < notes.size(); b++) {
            Button btn = new Button(this);
            btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            btn.setText("Button " + (b + 1));

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    Toast.makeText(IdeasFolderActivity.this, "Clicked " + b.getText(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Note note = notes.get(i);

                // The note is removed from the list and the store before the editor opens. It
                // returns through onActivityResult as a new note with a fresh key. If the editor
                // comes back empty, the original is not re-saved; if not OK, it is put back.
                notes.remove(i);
                noteAdapter.notifyDataSetChanged();

                // Delete the requested saved note and return
                noteStore.remove(note);
                tappedNote = note;

                // Reopen the note text in the editor as a new note
                String noteValue = note.getBody();
                // Note.create supplies a new key and only the body is copied over, so a saved edit
                // is stored under that new key rather than the tapped note's key.
                Note editNote = Note.create();
                editNote.setBody(noteValue);

                Intent intent = new Intent(IdeasFolderActivity.this, NoteEditorActivity.class);
                intent.putExtra("key", editNote.getKey());
                intent.putExtra("text", editNote.getBody());
                // Request code 1001 is shared with openNewNote. onActivityResult tells the two
                // cases apart only by tappedNote, which stays null for a new note.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });


    }   // End of onCreate()

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any speech in progress and releases the engine created in onCreate.
        if(tts != null) {
            tts.stop();
            tts.shutdown();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called. returnResult sets RESULT_OK with currentNote and finishes the
        // activity itself, after a reload that keeps notes in step with the store.
        notes = noteStore.loadAll();
        refreshNotes();
        returnResult();
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE with no widget ids or target component attached. It
     * follows swipes, saved edits, voice notes and undo, so any receiver listening for that action
     * can redraw.
     */
    private void sendWidgetUpdate() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }   // End of sendWidgetUpdate

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1001) {
            // With RESULT_OK the returned text decides the outcome. A null body, an empty body or
            // the literal text "null" saves nothing. Any other text is saved under the returned
            // key. Any other result code falls to the branch that puts tappedNote back.
            if (resultCode == RESULT_OK) {

                emptyView.setVisibility(View.GONE);

                // Pull the note result
                currentNote = new Note();
                currentNote.setKey(intent.getStringExtra("key"));
                currentNote.setBody(intent.getStringExtra("text"));

                // Determine if a Note is empty or contains no text
                if (currentNote.getBody() == null || currentNote.getBody().isEmpty() || currentNote.getBody().equals("null")) {

                    // With nothing saved the placeholder comes back only if the list is empty. For
                    // example, cancelling out of a new note in an empty folder shows it again
                    // after it was hidden above.
                    if (notes.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {

                    noteStore.save(currentNote);
                    // After saving, any matching copy is removed from mainFolder, so the edited
                    // note is kept here and not also in the main store.
                    mainFolder.remove(currentNote);

                    refreshNotes();
                    sendWidgetUpdate();

                }
            } else if (tappedNote != null) {
                noteStore.save(tappedNote);
                refreshNotes();
            }
            // Cleared after every 1001 result, so a later cancel on a new note cannot restore a
            // note tapped earlier.
            tappedNote = null;
        }

        // Result of a speech recognition request. Only the first candidate in EXTRA_RESULTS is
        // kept, as the body of a note with a fresh key, and it is saved straight to noteStore
        // without going through the editor.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                emptyView.setVisibility(View.GONE);

                ArrayList<String> voiceInText = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                currentNote = Note.create();
                currentNote.setBody(voiceInText.get(0));
                noteStore.save(currentNote);

                refreshNotes();
                sendWidgetUpdate();

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.ideas_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view must be the appcompat SearchView cast here. Typed text
        // goes to this activity's listener methods, and the searchable info is taken from this
        // component's registration.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(this);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        // Show icons in the overflow menu
        if(featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The class-name test limits the reflective call to the framework's menu builder,
            // which lets overflow entries show their icons. A missing method is only logged, and
            // any other reflection error is rethrown as a RuntimeException.
            if(menu.getClass().getSimpleName().equals("MenuBuilder")) {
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Show the selected item
        if (item.getItemId() != android.R.id.home && item.getItemId() != R.id.menu_undo_delete) {
            // Every item except up and undo first echoes its title in a toast. The id checks below
            // are separate ifs, and each id matches at most one of them.
            Toast.makeText(this, getString(R.string.You_Selected) + item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        // Provide functionality to clear the storage
        if(item.getItemId() == R.id.menu_clear_the_storage) {

            // When feedback is on, a spoken prompt plays before the dialog opens. Yes and No both
            // go to dialogListener, which tells them apart by the button constant.
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            } else {

                settingNote = settingNotes.get(0);
            }

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.You_Want_Clear_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            } // End of if

            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            if(settingNote.getBody().contains("on")) {

                                playSound(R.raw.crumble);
                                tts.speak(getString(R.string.All_Files_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);

                            }

                            // Only noteStore is wiped. The trash and archive stores keep their
                            // notes, so undo can still bring back swiped notes after a clear.
                            noteStore.clearAll();

                            refreshNotes();

                            // Reset variable
                            currentNote.setBody("");
                            // Blanking currentNote means returnResult hands back an empty key and
                            // empty text after a clear.
                            currentNote.setKey("");

                            Toast.makeText(IdeasFolderActivity.this, R.string.Ideas_Storage_Now_Empty,
                                    Toast.LENGTH_SHORT).show();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            if(settingNote.getBody().contains("on")) {

                                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                                } else {
                                    tts.speak(getString(R.string.Folder_Not_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            } else {

                               // With feedback off, choosing No just closes the dialog without any
                               // message.
                               return;

                            }

                            break;
                    }
                }

            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.Clear_Storage)
                    .setPositiveButton("Yes", dialogListener)
                    .setNegativeButton("No", dialogListener)
                    .show();
        }


        if (item.getItemId() == R.id.menu_create) {

            openNewNote();
        }

        if (item.getItemId() == R.id.menu_list_newest) {

            listNewestFirst();
        }

        if(item.getItemId() == R.id.menu_search_priority) {

            sortByPriority();

        }

        if(item.getItemId() == R.id.menu_how_many_important) {

            announceImportantNotes();

        }

        if(item.getItemId() == R.id.menu_how_many_normal) {

            announceNormalNotes();

        }

        if (item.getItemId() == R.id.menu_exit_ideas) {

            finish();
        }

        if (item.getItemId() == android.R.id.home) {

            // Reloads before returning so notes matches the store. Returning true keeps the up
            // press away from super.
            notes = noteStore.loadAll();
            refreshNotes();

            returnResult();
            return true;
        }

        if (item.getItemId() == R.id.menu_undo_delete) {
            // Performs a single-level undo on the last note deleted

            // Pull list of deleted notes from notes deleted folder
            deletedNotes = deletedNoteStore.loadAll();

            // Undo restores one note at a time. The feedback switch is read first because both the
            // empty case and the success case may speak.
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            } else {

                settingNote = settingNotes.get(0);

            }

            if (deletedNotes.size() == 0) {

                // With nothing to undo, speech is attempted only if the language check passes and
                // the switch is on. The Nothing_To_Undo toast shows in every case.
                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    // Configure text to speech to inform user what direction to go next
                    if(settingNote.getBody().contains("on")) {
                        tts.speak(getString(R.string.Speak_No_Notes_To_Undo), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

                Toast.makeText(getApplicationContext(), R.string.Nothing_To_Undo, Toast.LENGTH_SHORT).show();

            } else {
                // Restore the last deleted note so that the List View will display it
                emptyView.setVisibility(View.GONE);

                // The last element is taken as the most recent deletion. This relies on the trash
                // store loading notes in the order they were saved.
                lastDeletedNote = deletedNotes.get(deletedNotes.size() - 1);
                deletedNotes.remove(lastDeletedNote);

                // Delete last saved note
                deletedNoteStore.remove(lastDeletedNote);
                archiveFolder.remove(lastDeletedNote);

                Toast.makeText(getApplicationContext(), R.string.Undo_Successful, Toast.LENGTH_SHORT).show();

                String rescuedValue = lastDeletedNote.getBody();
                String message = "\n\n(Recovered Note, Delete this sentence)";
                // The text gets the marker sentence added after the literal "\n\n" and then the
                // message, which starts with another "\n\n". For example, "Buy milk" becomes "Buy
                // milk", four line breaks, then "(Recovered Note, Delete this sentence)".
                String modified = rescuedValue + ("\n\n" + message);

                lastDeletedNote.setBody(modified);

                if(settingNote.getBody().contains("on")) {

                    if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                    } else {
                        tts.speak(getString(R.string.Speak_Undo_Delete_Performed), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

                // Saved back into noteStore with the same key it had before the swipe. The list is
                // then rebuilt and widgets are told to refresh.
                noteStore.save(lastDeletedNote);
                refreshNotes();
                sendWidgetUpdate();


            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only Lollipop itself gets the plain header. Every other version gets the other header
        // text plus a star icon.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            menu.setHeaderTitle(R.string.Lollipop_Context_Menu_Header);
        } else {
            menu.setHeaderTitle(R.string.Non_Lollipop_Context_Menu_Header);
            menu.setHeaderIcon(android.R.drawable.btn_star);
        }

        // This cast holds because the menu is registered on the list view, whose context menus
        // carry AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // Identify which note the user selected
        this.selectedPosition = (int) info.id;

        // The numeric item ids are what onContextItemSelected matches on. The group and order
        // arguments only arrange entries within the menu.
        menu.add(0, 1009, 0, R.string.Read_Aloud);


        // Add submenu to move the note to another folder
        SubMenu moveMenu = menu.addSubMenu(R.string.Move_My_Note_To_Folder);
        moveMenu.setHeaderTitle(R.string.Select_Folder);
        // Each move target has its own id, from 1025 for education through 1052 for the main
        // store. Each id maps to one store field in onContextItemSelected.
        moveMenu.add(1, 1025, 3, R.string.Move_To_Education);
        moveMenu.add(1, 1028, 3, R.string.Move_To_High_Priority);
        moveMenu.add(1, 1030, 3, R.string.Move_To_House);
        moveMenu.add(1, 1038, 3, R.string.Move_To_Interesting);
        moveMenu.add(1, 1040, 3, R.string.Move_To_Medical);
        moveMenu.add(1, 1044, 3, R.string.Move_To_Payments);
        moveMenu.add(1, 1048, 3, R.string.Move_To_Personal);
        moveMenu.add(1, 1050, 3, R.string.Move_To_Work);
        moveMenu.add(1, 1052, 3, R.string.Move_To_Main);

        SubMenu priorityMenu = menu.addSubMenu(R.string.Mark_Priority);
        priorityMenu.setHeaderTitle(R.string.Select_Priority);
        priorityMenu.add(1,1011,4, R.string.Mark_As_Important);
        priorityMenu.add(1,1012,4,R.string.Mark_As_Urgent);
        priorityMenu.add(1,1013,4,R.string.Mark_As_Normal);


        SubMenu shop = menu.addSubMenu(R.string.Shop_Online_Prices);
        shop.setHeaderTitle(R.string.Shopping_Method);
        shop.add(2, 1014, 5, R.string.Shop_Amazon);
        shop.add(2, 1015, 5, R.string.Shop_Ebay);

        SubMenu searchWeb = menu.addSubMenu(R.string.Search_The_Web);
        searchWeb.setHeaderTitle(R.string.Search_Method);
        searchWeb.add(3, 1017, 6, R.string.Search_Google);
        searchWeb.add(3, 1018, 6, R.string.Search_YouTube);
        searchWeb.add(3, 1019, 6, R.string.Search_WebMD);
        searchWeb.add(3, 1020, 6, R.string.Search_Travelocity);
        searchWeb.add(3, 1021, 6, R.string.Search_Dictionary);

        menu.add(2, 1003, 6, R.string.Send_Message_Via_Any_App);
        menu.add(4, 1005, 10, R.string.Set_Calendar_Reminder);
        menu.add(5, 1006, 12, R.string.Google_Cloud_Print);


    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Determine which option has been selected
        // Read aloud selected menu item
        if(item.getItemId() == 1009) {
            // Html.fromHtml strips markup before the text is spoken. A full stop is appended to
            // the raw body before that conversion.
            Spanned text = Html.fromHtml(notes.get(selectedPosition).getBody() + ".");

            if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            } else {
                tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }        }

        if(item.getItemId() == 1025) {

            // Every move id follows the same steps: save to the target store, drop the note from
            // notes and noteStore, reload, then read the feedback switch again before the toast
            // and optional speech. Saving before removing means a failure between the steps leaves
            // an extra copy rather than no copy.
            Note selectedNote = notes.get(selectedPosition);

            educationFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Education,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Education_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if(item.getItemId() == 1028) {

            // Same steps as the education move, with highPriorityFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            highPriorityFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_High_Priority,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_High_Priority_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        if(item.getItemId() == 1030) {
            // Same steps, with houseFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            houseFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_House,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_House_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }

        if(item.getItemId() == 1038) {
            // Same steps, with interestingFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            interestingFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Interesting,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Interesting_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }

        if(item.getItemId() == 1040) {
            // Same steps, with medicalFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            medicalFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Medical,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Medical_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }

        if(item.getItemId() == 1044) {
            // Same steps, with paymentsFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            paymentsFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Payments,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Note_Moved_To_Payments_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }

        if(item.getItemId() == 1048) {
            // Same steps, with personalFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            personalFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Personal,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Note_Moved_To_Personal_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }

        if(item.getItemId() == 1050) {
            // Same steps, with workFolder as the target.
            Note selectedNote = notes.get(selectedPosition);

            workFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Work,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Note_Moved_To_Work_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }

        if(item.getItemId() == 1052) {
            // Same steps, with mainFolder as the target, which sends the note back to the main
            // store.
            Note selectedNote = notes.get(selectedPosition);

            mainFolder.save(selectedNote);    // Adds the note to another file
            notes.remove(selectedNote);     // Wipes it from current display
            noteStore.remove(selectedNote);


            // Return and display updated notepad contents
            refreshNotes();

            // Verify Settings
            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            }else{

                settingNote = settingNotes.get(0);

            }

            Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Main_Screen,
                    Toast.LENGTH_SHORT).show();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Note_Moved_To_Main_Folder), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }


        if(item.getItemId() == 1011) {

            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            } else {

                settingNote = settingNotes.get(0);
            }

            // Priority is stored as invisible markers at the end of the body. The note is removed
            // from the store before its body changes, so the store is asked to drop it as it was
            // stored.
            Note note = notes.get(selectedPosition);
            String value = note.getBody();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Important), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            noteStore.remove(note);

            // Marking important strips every U+00A0 and appends one U+00AD. For example, an urgent
            // "Buy milk" + U+00A0 becomes "Buy milk" + U+00AD. Marking an important note again
            // adds a second U+00AD, and it is still classed as important.
            value = value.replace("\u00A0", "");

            String stringNewValue = value + "\u00AD";
            note.setBody(stringNewValue);
            noteStore.save(note);

            refreshNotes();

        }

        if(item.getItemId() == 1012) {

            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            } else {

                settingNote = settingNotes.get(0);
            }

            Note note = notes.get(selectedPosition);
            String value = note.getBody();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Urgent), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            noteStore.remove(note);

            // Marking urgent is the mirror case: every U+00AD is removed and one U+00A0 is
            // appended, so the note ends up with only the urgent marker.
            value = value.replace("\u00AD", "");

            String stringNewValue = value + "\u00A0";
            note.setBody(stringNewValue);
            noteStore.save(note);

            refreshNotes();

        }

        if(item.getItemId() == 1013) {

            settingNotes = speechSettingStore.loadAll();
            if(settingNotes.size() == 0) {

                settingNote.setBody("off");

            } else {

                settingNote = settingNotes.get(0);
            }

            Note note = notes.get(selectedPosition);
            String value = note.getBody();

            if(settingNote.getBody().contains("on")) {

                if(ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Marked_Normal), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            noteStore.remove(note);

            // Marking normal removes both markers entirely, so the body goes back to its plain
            // text.
            value = value.replace("\u00A0", "");
            value = value.replace("\u00AD", "");

            note.setBody(value);
            noteStore.save(note);

            refreshNotes();

        }


        // Send message via any app that supports text messages
        if (item.getItemId() == 1003) {

            String noteText = notes.get(selectedPosition).getBody();
            Toast.makeText(this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT).show();

            // The body goes through Html.fromHtml so the shared text has no markup. The chooser
            // lets the user pick any app that accepts text/plain.
            Spanned valueToSMS = Html.fromHtml(noteText);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, valueToSMS.toString());
            startActivity(Intent.createChooser(sendIntent, "Select Your SMS Client"));


        }

        // Send message via email
        if (item.getItemId() == 1004) {

            String noteText = notes.get(selectedPosition).getBody();
            Toast.makeText(this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT).show();

            Spanned valueToEmail = Html.fromHtml(noteText);

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            String subjectLine = "Email from EZ Notes App";
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectLine);
            emailIntent.putExtra(Intent.EXTRA_TEXT, valueToEmail); // The content of the email...

            startActivity(Intent.createChooser(emailIntent, valueToEmail));

        }


        if (item.getItemId() == 1005) {

            String noteText = notes.get(selectedPosition).getBody();
            Toast.makeText(this, R.string.Selected_Calendar_Reminder,
                    Toast.LENGTH_SHORT).show();

            Spanned strippedHtml = Html.fromHtml(noteText);

            // The event starts now and ends one hour later: 60 * 60 * 1000 = 3,600,000 ms added to
            // the current time. FREQ=DAILY makes it repeat every day, and the title is the note's
            // text without markup.
            Calendar c = Calendar.getInstance();
            Intent calIntent = new Intent(Intent.ACTION_EDIT);
            calIntent.setType("vnd.android.cursor.item/event");



            // Daily reminder lasting one hour, starting now
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, c.getTimeInMillis());
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            calIntent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, c.getTimeInMillis() + 60 * 60 * 1000);
            calIntent.putExtra(CalendarContract.Events.TITLE, strippedHtml.toString());
            startActivity(calIntent);

        }


        if (item.getItemId() == 1006) {

            // Printing needs KitKat or later. Older versions get a toast and, if the language
            // check passes, a spoken notice.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String noteText = notes.get(selectedPosition).getBody();
                Toast.makeText(this, R.string.Selected_Google_Cloud_Print,
                        Toast.LENGTH_SHORT).show();


                // The note plus a full stop goes into an h2 element, and any markup already in the
                // body is rendered as HTML. Loading the page fires onPageFinished, which starts
                // printWebPage.
                String message = noteText + ".";
                String html = "<html><body><h2>" + message + "</h2></body></html>";
                printWebView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);

            } else {
                Toast.makeText(this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG).show();

                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }


        if(item.getItemId() == 1017) {
            String noteText = notes.get(selectedPosition).getBody();
            // The search term is whatever follows the first '>', trimmed. For example,
            // "<b>milk</b>" gives "milk</b>", and fromHtml below then leaves "milk". With no '>',
            // indexOf returns -1, so substring(0) keeps the whole body.
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_Google_Search,
                    Toast.LENGTH_SHORT).show();

            Spanned searchTerm = Html.fromHtml(searchText);


            // The term is URL-encoded before it is appended, so spaces and symbols reach the
            // search page as one query.
            Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(searchTerm.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        if(item.getItemId() == 1018) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_YouTube_Search,
                    Toast.LENGTH_SHORT).show();

            Spanned searchTerm = Html.fromHtml(searchText);


            // Same extraction and encoding, sent to the video search results page.
            Uri uri = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(searchTerm.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }

        if(item.getItemId() == 1019) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_WebMD,
                    Toast.LENGTH_SHORT).show();

            Spanned searchTerm = Html.fromHtml(searchText);


            // Same extraction and encoding, sent to the health site's search page.
            Uri uri = Uri.parse("http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(searchTerm.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }



        if(item.getItemId() == 1020) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_Travelocity,
                    Toast.LENGTH_SHORT).show();


            Uri uri = Uri.parse("http://www.travelocity.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }


        if(item.getItemId() == 1021) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_Dictionary,
                    Toast.LENGTH_SHORT).show();

            Spanned searchTerm = Html.fromHtml(searchText);


            // Same extraction, with the encoded term used as the dictionary word in the path.
            Uri uri = Uri.parse("https://en.oxforddictionaries.com/definition/" + Uri.encode(searchTerm.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }



        if(item.getItemId() == 1014) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_Shop_Amazon,
                    Toast.LENGTH_SHORT).show();

            Spanned searchTerm = Html.fromHtml(searchText);


            // Same extraction and encoding, placed in the shopping search URL's keyword field.
            Uri uri = Uri.parse("http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(searchTerm.toString())); // Shop on Amazon
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }


        if(item.getItemId() == 1015) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_Shop_Ebay,
                    Toast.LENGTH_SHORT).show();


            Uri uri = Uri.parse("http://m.ebay.com"); // Shop on Ebay
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }


        if(item.getItemId() == 1016) {
            String noteText = notes.get(selectedPosition).getBody();
            int startIndex = noteText.indexOf(">");
            String searchText = noteText.substring(startIndex + 1, noteText.length()).trim();

            Toast.makeText(this, R.string.You_Selected_Shop_NexTag,
                    Toast.LENGTH_SHORT).show();

            Spanned searchTerm = Html.fromHtml(searchText);


            Uri uri = Uri.parse("http://www.nextag.com/" + Uri.encode(searchTerm.toString())); // Shop on NexTag
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }



        return super.onContextItemSelected(item);

    }

    /**
     * Sorts the notes by date, newest first, and saves that order back to the store, so calling
     * it twice gives the same order both times.
     */
    private void listNewestFirst() {

        // Reads the feedback switch first, because the announcement below depends on it.
        settingNotes = speechSettingStore.loadAll();
        if(settingNotes.size() == 0) {

            settingNote.setBody("off");

        } else {

            settingNote = settingNotes.get(0);
        }


        notes = noteStore.loadAll();
        // The arguments to DateComparator decide the direction of this sort. The loop below then
        // reverses the sorted list, and the reversed order is what gets saved.
        Collections.sort(notes, new DateComparator(false, true));

        List<Note> newestFirst = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        // Reverse Order of Arraylist
        for(int i = notes.size() - 1; i >= 0; i-- ) {


            newestFirst.add(notes.get(i));
        }

        // Place reversed notes into drawer
        for(int f = 0; f < newestFirst.size(); f++) {
            ordered.add(newestFirst.get(f));
        }


        // Configure text to speech to inform user
        if(settingNote.getBody().contains("on") && notes.size() == 0) {

            tts.speak(getString(R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);

        } else if(settingNote.getBody().contains("on") && notes.size() != 0) {

            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
            } else {
                tts.speak(getString(R.string.Speak_Recent_To_Oldest_Notes), TextToSpeech.QUEUE_FLUSH, null);
            }

        } else if(!settingNote.getBody().contains("on") && notes.size() != 0) {

            Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT).show();

        } else if(!settingNote.getBody().contains("on") && notes.size() == 0) {

            Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT).show();

        }

        // Delete old list of notes and save the new list
        noteStore.clearAll();
        // Clearing the store and saving the notes one by one makes the store's order match
        // ordered, so a later refreshNotes shows the same sequence.
        notes.clear();

        // Update list of notes
        for (int a = 0; a < ordered.size(); a++) {
            noteStore.save(ordered.get(a));
            notes.add(ordered.get(a));
        }

        noteAdapter = new NoteListAdapter(notes, this);      // Added the adapter
        showAdapter(noteAdapter);
    }


    private void sortByPriority() {

        // Sorting reads the feedback switch first, because the message after the grouping depends
        // on it.
        settingNotes = speechSettingStore.loadAll();
        if(settingNotes.size() == 0) {

            settingNote.setBody("off");

        } else {

            settingNote = settingNotes.get(0);
        }

        // Sort notes by priority: notes marked only with U+00A0 are urgent,
        // notes marked only with U+00AD are important, everything else is normal

        List<Note> urgentNotes = new ArrayList<>();
        List<Note> importantNotes = new ArrayList<>();
        List<Note> normalNotes = new ArrayList<>();
        List<Note> priorityNotes = new ArrayList<>();

        notes = noteStore.loadAll();

        // Separate notes into storage folders
        for(int i = 0; i < notes.size(); i++ ) {

            Note note = notes.get(i);

            // A note is urgent only with U+00A0 and no U+00AD, and important only with U+00AD and
            // no U+00A0. A body with both markers, or with neither, counts as normal.
            if(note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {

                urgentNotes.add(note);

            } else if(note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {

                importantNotes.add(note);

            } else {
                normalNotes.add(note);
            }

        }

        // Update note folders
        for(int h = 0; h < urgentNotes.size(); h++) {
            // The final order is all urgent notes, then important, then normal. Each group keeps
            // its load order, so with loaded order N1, U1, I1, U2 the result is U1, U2, I1, N1.
            priorityNotes.add(urgentNotes.get(h));
        }

        for(int i = 0; i < importantNotes.size(); i++) {
            priorityNotes.add(importantNotes.get(i));
        }

        for(int j = 0; j < normalNotes.size(); j++) {
            priorityNotes.add(normalNotes.get(j));
        }

        // Configure text to speech to inform user
        if(urgentNotes.size() == 0) {

            if (settingNote.getBody().contains("on")) {

                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else if (!settingNote.getBody().contains("on")) {

                Toast.makeText(this, R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT).show();

            }   // End of Else
        } else {

            if(!settingNote.getBody().contains("on")) {

                // The count is placed directly before the string resource, so with three urgent
                // notes the toast reads "3" followed by the Urgent_Notes text.
                Toast.makeText(this, urgentNotes.size() + getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT).show();

            } else {

                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + urgentNotes.size() + getString(R.string.Speak_Urgent_Notes_Listed_First),
                            TextToSpeech.QUEUE_FLUSH, null);

                }
            }
        }



        // Delete old list of notes and save the new list
        noteStore.clearAll();
        // Rewrites the store in priority order, as listNewestFirst does, so the priority order
        // survives a reload.
        notes.clear();

        // Update list of notes
        for(int k = 0; k < priorityNotes.size(); k++) {
            noteStore.save(priorityNotes.get(k));
            notes.add(priorityNotes.get(k));
        }

        noteAdapter = new NoteListAdapter(notes, this);
        showAdapter(noteAdapter);

    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        Toast.makeText(getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
        // Shows the window's indeterminate progress indicator, and the posted task hides it again
        // after 2000 ms. Returning false leaves the SearchView to carry out its default submit
        // action.
        setProgressBarIndeterminateVisibility(true);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);
        return false;

    }


    @Override
    public boolean onQueryTextChange(String s) {

        if(s.length() > 0) {

            // The query is lowercased with the default locale before it is passed to the adapter's
            // filter.
            noteAdapter.filter(s.toLowerCase(Locale.getDefault()));
        } else {

            // An empty box reloads from the store and builds a new adapter, which drops whatever
            // filter the old adapter held.
            refreshNotes();
        }

        return false;

    }

    /**
     * Every reload builds a new adapter from a freshly loaded list and replaces the field notes.
     * The placeholder is only ever shown here and never hidden.
     */
    private void refreshNotes() {

        notes = noteStore.loadAll();
        if (notes.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        noteAdapter = new NoteListAdapter(notes, this);      // Added the adapter
        showAdapter(noteAdapter);
    }

    /**
     * Looks up the list view on first use and caches it. registerForContextMenu, the swipe setup
     * and showAdapter all go through this method.
     */
    protected ListView getListView() {
        if (listView == null) {
            listView = findViewById(android.R.id.list);
        }
        return listView;
    }

    private void openNewNote() {

        // The editor gets a fresh key and the new note's body. tappedNote stays null, so
        // cancelling the editor restores nothing.
        Note note = Note.create();

        // Open the editor with a new note
        Intent intent = new Intent(this, NoteEditorActivity.class);
        intent.putExtra("key", note.getKey());
        intent.putExtra("text", note.getBody());
        startActivityForResult(intent, 1001);

        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    }

    /**
     * Puts important notes first, then urgent, then normal, each group in load order. The same
     * marker rules as sortByPriority decide each group, and the feedback switch is read first.
     */
    private void announceImportantNotes() {

        settingNotes = speechSettingStore.loadAll();
        if (settingNotes.size() == 0) {
            settingNote.setBody("off");

        } else {

            settingNote = settingNotes.get(0);
        }

        List<Note> important = new ArrayList<>();
        List<Note> urgent = new ArrayList<>();
        List<Note> normal = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        notes = noteStore.loadAll();

        for (int i = 0; i < notes.size(); i++) {

            Note note = notes.get(i);

            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {

                urgent.add(note);

            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {

                important.add(note);

            } else {
                normal.add(note);
            }
        }

        // Add all important notes to top of list
        for (int i = 0; i < important.size(); i++) {
            ordered.add(important.get(i));
        }

        // Then all urgent notes
        for (int i = 0; i < urgent.size(); i++) {
            ordered.add(urgent.get(i));
        }

        // Then all normal notes
        for (int i = 0; i < normal.size(); i++) {
            ordered.add(normal.get(i));
        }

        // Notification that there are no important notes
        if (important.size() == 0) {

            if (!settingNote.getBody().contains("on")) {

                Toast.makeText(this, R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT).show();
            } else {

                if (ttsStatus != TextToSpeech.LANG_MISSING_DATA && ttsStatus != TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts.speak(getString(R.string.Speak_Currently_No_Important_Notes), TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }

            }
        } else {

            if(!settingNote.getBody().contains("on")) {

                // The count comes before the resource text: two important notes give "2" followed
                // by the Important_Notes text.
                Toast.makeText(this, important.size() + getString(R.string.Important_Notes), Toast.LENGTH_SHORT).show();

            } else {

                if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + important.size()
                            + getString(R.string.Speak_Important_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }


        // Like the other reorders, this saves the new sequence over the store, so the
        // important-first order stays after the screen reloads.
        noteStore.clearAll();
        notes.clear();

        for (int b = 0; b < ordered.size(); b++) {
            noteStore.save(ordered.get(b));
            notes.add(ordered.get(b));
        }

        noteAdapter = new NoteListAdapter(notes, this);
        showAdapter(noteAdapter);

    }


    /**
     * Mirror of announceImportantNotes with the groups reversed: normal notes first, then urgent,
     * then important. The result is saved over the store in the same way.
     */
    private void announceNormalNotes() {

        settingNotes = speechSettingStore.loadAll();
        if (settingNotes.size() == 0) {
            settingNote.setBody("off");

        } else {

            settingNote = settingNotes.get(0);
        }

        List<Note> important = new ArrayList<>();
        List<Note> urgent = new ArrayList<>();
        List<Note> normal = new ArrayList<>();
        List<Note> ordered = new ArrayList<>();

        notes = noteStore.loadAll();

        for (int i = 0; i < notes.size(); i++) {

            Note note = notes.get(i);

            if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD")) {

                urgent.add(note);

            } else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0")) {

                important.add(note);

            } else {
                normal.add(note);
            }
        }

        // Add all normal notes to top of list
        for (int i = 0; i < normal.size(); i++) {
            ordered.add(normal.get(i));
        }
        // Then all urgent notes
        for (int i = 0; i < urgent.size(); i++) {
            ordered.add(urgent.get(i));
        }
        // Then all important notes
        for (int i = 0; i < important.size(); i++) {
            ordered.add(important.get(i));
        }


        // Notification that there are no normal notes
        if (normal.size() == 0) {

            if (!settingNote.getBody().contains("on")) {

                Toast.makeText(this, R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT).show();
            } else {

                if (ttsStatus != TextToSpeech.LANG_MISSING_DATA && ttsStatus != TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts.speak(getString(R.string.Speak_No_Normal_Notes), TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
            }

        } else {

            if (!settingNote.getBody().contains("on")) {

                // The toast wraps the count between two resources, so four normal notes read as
                // the There_Are text, then "4", then the Normal_Notes text.
                Toast.makeText(this, getString(R.string.There_Are) + normal.size() + getString(R.string.Normal_Notes), Toast.LENGTH_SHORT).show();

            } else {

                if (ttsStatus != TextToSpeech.LANG_MISSING_DATA && ttsStatus != TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts.speak(getString(R.string.Speak_You_Have_Total_Of) + normal.size()
                            + getString(R.string.Speak_Normal_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported, Toast.LENGTH_SHORT).show();
                }
            }
        }


        // The store now holds the normal-first order, and the adapter is rebuilt from that same
        // list.
        noteStore.clearAll();
        notes.clear();


        for (int b = 0; b < ordered.size(); b++) {
            noteStore.save(ordered.get(b));
            notes.add(ordered.get(b));
        }

        noteAdapter = new NoteListAdapter(notes, this);
        showAdapter(noteAdapter);

    }

    // Perform actions to return result back to the Main Activity
    private void returnResult() {
        // Returns currentNote's key and text with RESULT_OK and finishes. The transition override
        // after finish sets the exit animation.
        Intent intent = new Intent();
        intent.putExtra("key", currentNote.getKey());
        intent.putExtra("text", currentNote.getBody());
        setResult(RESULT_OK, intent);
        finish();

        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


    public void playSound(int sound) {

        // Each call makes its own player, which releases itself on completion. Nothing keeps a
        // reference, so a sound cannot be stopped early.
        MediaPlayer player = MediaPlayer.create(this, sound);

        player.start();

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    /**
     * Builds a print adapter from printWebView's loaded page and passes it to the system print
     * service with default attributes. The job name is the app name plus a fixed suffix.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void printWebPage(WebView webView) {

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter = printWebView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }


    /**
     * Replaces the list's adapter outright. Callers build a new NoteListAdapter each time instead
     * of updating the existing one.
     */
    protected void showAdapter(ListAdapter adapter) {

        getListView().setAdapter(adapter);

    }

}
