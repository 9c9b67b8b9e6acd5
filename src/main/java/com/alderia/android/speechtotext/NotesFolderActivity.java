/*
 * Shows the notes of one folder, picked in onCreate from the launching intent's action, and lets
 * the user move, mark, sort, share, search, restore, clear and delete them. Most changes follow
 * one path: a folder store (currentFolder or a target folder) is saved to or removed from, then
 * loadNotes reloads the notes list from currentFolder, sorts it and hands it to the NotesView. The
 * notes list and selectedPosition are shared state: onNoteContextMenu records a position, and
 * onContextItemSelected and the helpers it calls read notes at that index, in a list a search may
 * have replaced by the filtered one. Feedback comes as toasts and, when the first entry of the
 * settings store contains "on", as TextToSpeech speech. The speechSetting object is created in
 * onCreate and has to exist before the first loadNotes(true) call.
 */
package com.alderia.android.speechtotext;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;
import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;
import com.alderia.android.speechtotext.dynamic.view.NotesView;
import com.alderia.android.speechtotext.dynamic.view.NotesView.NoteListener;

import adapter.NoteAdapter;
import ads.activity.BaseAdsActivity;
import categories.EventsCategory;
import categories.FoodsCategory;
import categories.FriendsCategory;
import categories.NatureCategory;
import categories.PetsCategory;
import categories.QuotesCategory;
import categories.SleepCategory;
import categories.SportsCategory;
import categories.ThingsCategory;
import categories.TravelCategory;
import app.color.ColorUtil;
import locale.LocaleHelper;
import menu.MenuTinter;
import app.notes.ItemStore;
import app.notes.Note;
import app.notes.NotesStore;
import app.notes.SoundStore;
import app.notes.TrashStore;
import app.settings.BackupManager;
import app.settings.IntentFactory;
import sort.DateComparator;
import store.EducationStore;
import store.HistoryStore;
import store.HouseStore;
import store.IdeasStore;
import store.InterestingStore;
import store.MedicalStore;
import store.PaymentsStore;
import store.PriorityStore;
import store.TemplateStore;
import store.TrashFolderStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Activity showing the notes of one folder. The class provides a listener for the notes'
 * view to monitor the user's interactions with the notes, allows the user to search for a
 * specific note using a query, and presents the user with a context menu to manipulate
 * the notes.
 */
public class NotesFolderActivity extends BaseAdsActivity implements NoteListener,
        SearchView.OnQueryTextListener {

    /**
     * The notes currently on screen, in display order. loadNotes replaces it with a fresh list
     * from currentFolder, sortNotesByMarker rewrites its contents in a new order, and a non-empty
     * search replaces it with a copy of the adapter's filtered list; positions handed to the
     * context menu index this list.
     */
    List<Note> notes = new ArrayList<>();

    /**
     * Set lazily by getNotesView; updateNotesView reads the field directly only after getNotesView
     * has run, so it is set by then.
     */
    private NotesView notesView;
    /**
     * True from the moment the popup is shown until its dismiss listener runs; onNoteClicked
     * ignores taps while it is set.
     */
    private boolean contextMenuOpen;

    /**
     * Result of TextToSpeech.setLanguage from onInit. It starts at 0, which equals neither
     * LANG_MISSING_DATA nor LANG_NOT_SUPPORTED (both negative), so until onInit runs every
     * language check below lets speak be called.
     */
    int ttsLanguageStatus;
    /**
     * Index into notes of the note whose popup was opened last; every context action reads the
     * note as notes.get(selectedPosition).
     */
    private int selectedPosition;

    /**
     * Created in onCreate only when isPrintSupported is true and stays null otherwise; it renders
     * a note as HTML for printing and is destroyed in onDestroy.
     */
    private WebView webView;
    /**
     * Created in onCreate with an asynchronous init listener; stopped and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * One store per folder a note can be moved to. Each is created in onCreate and offered in the
     * categories submenu unless it is the folder on screen.
     */
    EducationStore educationFolder;
    PriorityStore priorityFolder;
    HouseStore houseFolder;
    IdeasStore ideasFolder;
    InterestingStore interestingFolder;
    MedicalStore medicalFolder;
    PaymentsStore paymentsFolder;
    TemplateStore personalFolder;
    HistoryStore workFolder;
    NotesStore mainFolder;
    EventsCategory eventsFolder;
    FoodsCategory foodsFolder;
    FriendsCategory friendsFolder;
    NatureCategory natureFolder;
    PetsCategory petsFolder;
    QuotesCategory quotesFolder;
    SleepCategory sleepFolder;
    SportsCategory sportsFolder;
    ThingsCategory thingsFolder;
    TravelCategory travelFolder;
    /**
     * The store whose notes this activity lists, picked in onCreate from the intent action: the
     * trash action maps to trashFolder and any other or missing action to mainFolder.
     */
    ItemStore currentFolder;
    /**
     * Undo store: holds up to 10 notes deleted outside the trash folder; the undo_delete menu item
     * restores its last entry.
     */
    ItemStore recentlyDeletedNotes;
    /**
     * Store behind the trash folder. Notes deleted in any other folder are saved here, and undo
     * removes the restored note from it too.
     */
    ItemStore trashFolder;

    /**
     * Only its first stored entry is read: a body containing "on" turns spoken feedback on, and an
     * empty store means off.
     */
    SoundStore settingsStore;

    /**
     * Last list loaded from recentlyDeletedNotes; it is reloaded before each use.
     */
    List<Note> recoverableNotes;
    List<Note> settings;

    /**
     * Speech switch read by every feedback path. When settingsStore is empty its body is set to
     * "off", otherwise the field is replaced by the store's first entry, so the check is redone
     * from the store each time.
     */
    Note speechSetting;

    /**
     * Set the context menu open state. Needs to be checked before processing any click.
     *
     * @param contextMenuOpen <code>true</code> if the context menu is open, <code>false</code>
     *                        otherwise.
     */

    static void setContextMenuOpen(NotesFolderActivity notesFolderActivity, boolean contextMenuOpen) {
        // Called with false from the popup's dismiss listener; onNoteContextMenu sets the field to
        // true itself after showing the popup.
        notesFolderActivity.contextMenuOpen = contextMenuOpen;
    }

    /**
     * Replaces any marker on the selected note with the given one, saves the note into notesStore
     * and reloads the list. Markers are plain characters in the body, and sortNotesByMarker later
     * finds them with contains. A null store, an unknown marker or a null body return before
     * anything is changed or announced.
     */
    private void setNoteMarker(final int position, ItemStore notesStore,
                               String marker) {
        if (notesStore == null) {
            return;
        }

        int newMarkerTitle;

        // Maps each of the four accepted markers to its message; the empty marker clears, and any
        // other value returns before the note is read.
        switch (marker) {
            case "\u00A0":
                newMarkerTitle = R.string.note_marked_orange;
                break;

            case "\u00AD":
                newMarkerTitle = R.string.note_marked_green;
                break;

            case "\u00A0\u00AD":
                newMarkerTitle = R.string.note_marked_blue;
                break;

            case "":
                newMarkerTitle = R.string.note_marked_clear;
                break;

            default:
                return;
        }

        Note note = notes.get(position);
        String noteContent = note.getBody();

        if (noteContent == null) {
            return;
        }
        // Reload the speech switch from the settings store, as every feedback path here does.
        settings = settingsStore.loadAll();

        if (settings.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settings.get(0);
        }

        // Speaks the marker message only when speech is on and the language is usable; the toast
        // below is shown in every case.
        if (speechSetting.getBody().contains("on")) {
            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                    || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                ColorUtil.showToast(NotesFolderActivity.this,
                        R.string.error_text_to_speech_language,
                        Toast.LENGTH_SHORT);
            } else {
                textToSpeech.speak(getString(newMarkerTitle),
                        TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        note.setBody(noteContent.replace("\u00A0", "").replace("\u00AD", "").replace("\u00A0\u00AD", "") + marker);
        notesStore.save(note);
        BackupManager.getInstance().scheduleRefresh();
        ColorUtil.showToast(NotesFolderActivity.this,
                getString(newMarkerTitle), Toast.LENGTH_SHORT);

        // Reloads and re-sorts from the store without the spoken folder summary.
        loadNotes(false);
        // The list already held the changed note, so the reload finds no change to redraw.
        getNotesView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Uses the announcing variant of moveNote, so the target folder's name is shown and possibly
     * spoken, and the list is reloaded.
     */
    private void moveNoteToFolder(final int position,
                                  ItemStore notesFolder) {
        moveNote(position, notesFolder, true);
    }

    /**
     * Saves the note at position into notesFolder, then removes it from the on-screen list and
     * from currentFolder; the save comes first so the note is already in the target when it leaves
     * the source. A disabled target opens the billing screen instead and nothing moves. With
     * displayToast false nothing reloads the list here, so the caller must call announceMessage or
     * loadNotes itself.
     */
    private void moveNote(final int position,
                          ItemStore notesFolder, boolean displayToast) {
        if (notesFolder == null) {
            return;
        }

        if (!notesFolder.isEnabled()) {
            openBillingActivity();
            return;
        }

        Note note = notes.get(position);
        notesFolder.save(note);
        notes.remove(note);
        currentFolder.remove(note);

        if (displayToast) {
            announceMessage(String.format(
                    getString(R.string.note_moved_to),
                    notesFolder.getFolderName()));
        }
    }

    /**
     * Reloads the list first, so it doubles as the refresh step after a move. It then shows the
     * message as a toast and, when speech is on and the language is usable, speaks it too. A null
     * message only reloads.
     */
    private void announceMessage(String message) {
        loadNotes(false);

        if (message == null) {
            return;
        }
        settings = settingsStore.loadAll();

        if (settings.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settings.get(0);
        }
        ColorUtil.showToast(NotesFolderActivity.this, message);

        if (speechSetting.getBody().contains("on")) {
            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                    || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                ColorUtil.showToast(this,
                        R.string.error_text_to_speech,
                        Toast.LENGTH_SHORT);
            } else {
                textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH,
                        null);
            }
        }
    }

    /**
     * The main reload path: takes a fresh list from currentFolder, lets announceAndSortNotes
     * announce a summary and sort, then pushes the list to the view. The flag becomes
     * announceAndSortNotes' announce argument; it is true only from onNotesLoaded, onCreate,
     * onResume and after clearing the folder.
     */
    private void loadNotes(boolean whileSettingsChange) {
        notes = currentFolder.loadAll();
        announceAndSortNotes(whileSettingsChange);
        updateNotesView();
        refreshNotesView();
    }

    /**
     * Reorders the folder so notes with the chosen marker come first, reports how many carry it,
     * and redraws without saving anything. itemStore only gates on null; the notes themselves are
     * always read from currentFolder. The order lasts until the next loadNotes, which sorts again
     * with DateComparator.
     */
    private void sortNotesByMarker(ItemStore itemStore, String marker) {
        if (itemStore == null) {
            return;
        }
        String markedName;
        settings = settingsStore.loadAll();

        if (settings.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settings.get(0);
        }

        List<Note> orangeMarked = new ArrayList<>();
        List<Note> greenMarked = new ArrayList<>();
        List<Note> blueMarked = new ArrayList<>();
        List<Note> uncategorized = new ArrayList<>();
        List<Note> notesForDisplay = new ArrayList<>();

        // Segregate the notes based on marker
        notes = currentFolder.loadAll();
        for (Note currentNote : notes) {
            if (currentNote.getBody().contains("\u00A0\u00AD")) {
                blueMarked.add(currentNote);
            } else if (currentNote.getBody().contains("\u00A0")) {
                orangeMarked.add(currentNote);
            } else if (currentNote.getBody().contains("\u00AD")) {
                greenMarked.add(currentNote);
            } else {
                uncategorized.add(currentNote);
            }
        }
        boolean emptyList = false;
        // Stays 0 when the chosen group is empty; emptyList then selects the empty-group messages
        // instead of the count.
        int markedNoteCount = 0;

        // Chosen group first, then the rest in a fixed order per case: orange is followed by
        // green, blue, unmarked; green by orange, blue, unmarked; blue by unmarked, orange, green.
        // The default, reached by the empty marker and any unknown one, puts unmarked first, then
        // blue, green, orange.
        switch (marker) {
            case "\u00A0":
                markedName = getString(R.string.sort_marker_orange);

                if (orangeMarked.isEmpty()) {
                    emptyList = true;
                } else {
                    markedNoteCount = orangeMarked.size();
                }
                notesForDisplay.addAll(orangeMarked);
                notesForDisplay.addAll(greenMarked);
                notesForDisplay.addAll(blueMarked);
                notesForDisplay.addAll(uncategorized);
                break;

            case "\u00AD":
                markedName = getString(R.string.sort_marker_green);

                if (greenMarked.isEmpty()) {
                    emptyList = true;
                } else {
                    markedNoteCount = greenMarked.size();
                }
                notesForDisplay.addAll(greenMarked);
                notesForDisplay.addAll(orangeMarked);
                notesForDisplay.addAll(blueMarked);
                notesForDisplay.addAll(uncategorized);
                break;

            case "\u00A0\u00AD":
                markedName = getString(R.string.sort_marker_blue);

                if (blueMarked.isEmpty()) {
                    emptyList = true;
                } else {
                    markedNoteCount = blueMarked.size();
                }
                notesForDisplay.addAll(blueMarked);
                notesForDisplay.addAll(uncategorized);
                notesForDisplay.addAll(orangeMarked);
                notesForDisplay.addAll(greenMarked);
                break;

            default:
                markedName = getString(R.string.sort_marker_clear);

                if (uncategorized.isEmpty()) {
                    emptyList = true;
                } else {
                    markedNoteCount = uncategorized.size();
                }
                notesForDisplay.addAll(uncategorized);
                notesForDisplay.addAll(blueMarked);
                notesForDisplay.addAll(greenMarked);
                notesForDisplay.addAll(orangeMarked);
        }

        // Four outcomes: empty or non-empty group, each spoken or toasted. Here speech replaces
        // the toast; with speech on but the language unusable only the language error toast is
        // shown.
        if (emptyList) {
            if (speechSetting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                        || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ColorUtil.showToast(NotesFolderActivity.this,
                            R.string.error_text_to_speech_language,
                            Toast.LENGTH_SHORT);
                } else {
                    // note_entry_details joins two formatted strings: the sort success message and
                    // the empty-group message, both filled with markedName.
                    textToSpeech.speak(String.format(
                            getString(R.string.note_entry_details),
                            String.format(getString(R.string.promptSortSuccess), markedName),
                            String.format(getString(R.string.promptEmptyNotesCategoryType), markedName)),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                ColorUtil.showToast(
                        NotesFolderActivity.this,
                        String.format(
                                getString(R.string.toastEmptyNotesCategoryType),
                                markedName));
            }
        } else {
            if (speechSetting.getBody().contains("on")) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                        || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ColorUtil.showToast(NotesFolderActivity.this,
                            R.string.error_text_to_speech_language,
                            Toast.LENGTH_SHORT);
                } else {
                    textToSpeech
                            .speak(String
                                            .format(getString(R.string.note_entry_details),
                                                    String.format(
                                                            getString(R.string.promptSortSuccess),
                                                            markedName),
                                                    String.format(
                                                            getString(R.string.promptNotesCategoryType),
                                                            markedNoteCount, markedName)),
                                    TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                ColorUtil.showToast(
                        NotesFolderActivity.this,
                        String.format(getString(R.string.toastNotesCategoryType),
                                markedNoteCount, markedName));
            }
        }
        // Writes the new order into the list loaded at the top of this method; nothing is written
        // back to the store.
        notes.clear();
        notes.addAll(notesForDisplay);
        updateNotesView();
    }

    /**
     * Optionally announces the folder, then sorts notes and redraws. With announce true the list
     * is reloaded from currentFolder and one of four messages is chosen from the speech switch and
     * whether the folder is empty. With announce false the current notes list is sorted as it
     * stands, which is how loadNotes uses it after its own reload.
     */
    private void announceAndSortNotes(boolean announce) {
        if (announce) {
            settings = settingsStore.loadAll();

            if (settings.size() == 0) {
                speechSetting.setBody("off");
            } else {
                speechSetting = settings.get(0);
            }
        notes = currentFolder.loadAll();

            // Speech on with notes: speak BackupManager's sort summary unless the language is
            // unusable. Speech on with no notes: speak sharedNoNotes, with no language check.
            // Speech off: toast the summary, or no_notes_in_folder when the folder is empty.
            if (speechSetting.getBody().contains("on")
                    && notes.size() != 0) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                        || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ColorUtil.showToast(NotesFolderActivity.this,
                            R.string.error_text_to_speech_language,
                            Toast.LENGTH_SHORT);
                } else {
                    textToSpeech.speak(BackupManager.getInstance().getSortSummary(),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
                } else if (speechSetting.getBody().contains("on")
                    && notes.size() == 0) {
                textToSpeech.speak(getString(R.string.sharedNoNotes),
                        TextToSpeech.QUEUE_FLUSH, null);
            } else if (!speechSetting.getBody().contains("on")
                    && notes.size() != 0) {
                ColorUtil.showToast(NotesFolderActivity.this,
                        BackupManager.getInstance().getSortSummary());
            } else if (!speechSetting.getBody().contains("on")
                    && notes.size() == 0) {
                ColorUtil.showToast(NotesFolderActivity.this,
                        R.string.no_notes_in_folder);
            }
        }
        // Both comparator flags come from stored strings: the first is true only when the date
        // setting is "1" (stored by sort_date_dsc), the second only when the order setting is "2"
        // (stored by notes_order_dsc). Any other value, including none at all, gives false.
        Collections.sort(notes, new DateComparator("1".equals(BackupManager.getInstance().getNotesSortDate()),
                "2".equals(BackupManager.getInstance().getNotesSort())));

        updateNotesView();
    }

    /**
     * The note that the editor's result holds: under a new timestamp key, or under its old key
     * when it comes back as one of the listed notes (unchanged).
     */
    static Note editedNote(Intent data, List<Note> listed) {
        Note note = new Note();
        // A fresh timestamp key, so an edited note becomes a new entry after onActivityResult has
        // removed the old one.
        note.setKey(Note.currentTimestamp());
        note.setDate(data.getStringExtra("created"));
        note.setTitle(data.getStringExtra("title"));
        note.setBody(data.getStringExtra("text"));
        // Falls back to the new Note's own tint when the result carries no color extra.
        note.setTint(data.getIntExtra("color", note.getTint()));
        note.setViews(data.getStringExtra("views"));
        if (listed.contains(note)) {
            note.setKey(data.getStringExtra("key"));
        }
        return note;
    }

    /**
     * Notify widget that something has changed.
     */
    private void notifyWidgetUpdate() {
        // Sends a broadcast with only the widget update action, no widget ids or component. It
        // follows the editor and speech results, undo and moves to trash.
        Intent widgetIntent = new Intent(
                AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetIntent
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(widgetIntent);
    }

    @Override
    protected NotesView getNotesView() {
        // Created on first use and initialised once; the second argument is false only in the
        // trash folder.
        if (notesView == null) {
            notesView = findViewById(android.R.id.list);
            notesView.initialize(this, !isTrashFolder());
        }
        return notesView;
    }

    @Override
    public void showSnackbar(Snackbar snackbar) {
        if (snackbar != null) {
            snackbar.setAnchorView(R.id.action);
            snackbar.show();
        }
    }

    @Override
    protected void onNotesLoaded() {
        // Runs loadNotes(true), so the folder summary is spoken or toasted each time the base
        // class reports loaded notes.
        super.onNotesLoaded();
        loadNotes(true);
    }

    @Override
    public void onNoteClicked(View view, int position, Note note) {
        // Taps are ignored while the context popup is open.
        if (contextMenuOpen) {
            return;
        }

        // Collapses the search field before opening the editor; any exception from the menu
        // lookup, such as a missing search item, is swallowed so the editor still opens.
        try {
            if (getMenu() != null) {
                getMenu().findItem(R.id.action_search).collapseActionView();
            }
        } catch (Exception ignored) {
        }
        openNoteEditor(note, currentFolder);
    }

    public boolean isTrashFolder() {
        // Reads the intent action, which onCreate fills with the main-folder action when missing.
        // The result also decides how getNotesView initialises the view, whether undo_delete is
        // shown and whether deletions go to the trash and undo stores.
        return "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_TRASH".equals(getIntent().getAction());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notes_folder;
    }

    protected void updateNotesView() {
        if (getNotesView() == null) {
            return;
        }
        getNotesView().setNotes(notes);

        // An empty list, such as an empty folder or a search with no matches, shows the view's
        // empty state.
        if (notes.isEmpty()) {
            notesView.showEmpty(false);
        } else {
            notesView.hideEmpty(false);
        }
    }

    /**
     * Called from the search view with the current query text. Filters the notes, or
     * reloads all of them when the query is empty.
     *
     * @param newText New query text.
     * @return <code>false</code> to let the <code>SearchView</code> perform the
     * default
     * action.
     */

    @Override
    public boolean onQueryTextChange(String newText) {
        // Lowercases the query with the locale from LocaleHelper before filtering. An empty query
        // reloads the whole folder.
        if (!TextUtils.isEmpty(newText)) {
            if (getNotesView() != null) {
                getNotesView().filter(newText.toLowerCase(LocaleHelper.getLocale(getContext())));

                // The filtered list is copied into a new ArrayList, so later removals from notes
                // do not change the adapter's own list object.
                if (getNotesView().getAdapter() instanceof NoteAdapter) {
                    notes = new ArrayList<>(
                            ((NoteAdapter) getNotesView().getAdapter())
                                    .getCurrentList());
                }
            }
        } else {
            loadNotes(false);
        }
        return false;
    }

    @Override
    public boolean onNoteContextMenu(View view, final int position, final Note note) {
        // Stored for onContextItemSelected, which reads notes.get(selectedPosition) for every
        // action.
        selectedPosition = position;
        // The popup is anchored to the tint view inside the long-pressed row.
        final PopupMenu popupMenu = new PopupMenu(this,
                view.findViewById(R.id.note_tint));
        Menu menu = popupMenu.getMenu();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Id 1022 is added only in the trash folder; onContextItemSelected moves the note
                // back to the main folder, as for id 1052.
                return onContextItemSelected(item);
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {
                setContextMenuOpen(NotesFolderActivity.this, false);
            }
        });
        // A disabled first item that cannot be chosen.
        menu.add(0, 0, 0,
                R.string.empty).setEnabled(false);

        // Id 1009 speaks the note's display text in onContextItemSelected.
        menu.add(0, 1009, 0,
                R.string.shareNote)
                .setIcon(R.drawable.ic_folder_move);
        // Move targets: every folder except the one on screen, found by comparing the intent
        // action; each id maps to a folder in onContextItemSelected. In the trash folder no folder
        // is left out, so the main folder appears beside the restore item 1022.
        SubMenu categoriesMenu = menu.addSubMenu(R.string.categories).setIcon(R.drawable.item_category_icon);
        categoriesMenu.setHeaderTitle(R.string.menu_categories);

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_EDUCATION"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1025,
                    3, educationFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PRIORITY"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1028,
                    3, priorityFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_HOUSE"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1030,
                    3, houseFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_IDEAS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1034,
                    3, ideasFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_INTERESTING"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1038,
                    3, interestingFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_MEDICAL"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1040,
                    3, medicalFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PAYMENTS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1044,
                    3, paymentsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PERSONAL"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1048,
                    3, personalFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_WORK"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1050,
                    3, workFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_EVENTS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1053,
                    3, eventsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_FOODS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1054,
                    3, foodsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_FRIENDS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1055,
                    3, friendsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_NATURE"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1056,
                    3, natureFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PETS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1057,
                    3, petsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_QUOTES"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1058,
                    3, quotesFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_SLEEP"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1059,
                    3, sleepFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_SPORTS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1060,
                    3, sportsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_THINGS"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1061,
                    3, thingsFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_TRAVEL"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1062,
                    3, travelFolder.getFolderName());
        }

        if (!"com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_MAIN"
                .equals(getIntent()
                        .getAction())) {
            categoriesMenu.add(1, 1052,
                    3, mainFolder.getFolderName());
        }

        SubMenu orderMenu = menu.addSubMenu(R.string.sharedOrder)
                .setIcon(R.drawable.sort_icon_ascending);
        orderMenu.setHeaderTitle(R.string.sort_notes_folder_order);

        orderMenu.add(1, 1012,
                4, R.string.sort_by_color_asc);

        orderMenu.add(1, 1011,
                4, R.string.sort_by_color_dsc);

        orderMenu.add(1, 1010,
                4, R.string.sort_by_color_others);

        orderMenu.add(1, 1013,
                4, R.string.sort_by_color_clear);

        // Ids 1014 and 1015 open shopping links built from the note.
        SubMenu sortMenu 
        = menu.addSubMenu(R.string.google_app_bar_sort_by)
                .setIcon(R.drawable.ic_action_descending);
        sortMenu.setHeaderTitle(R.string.sort_note_order);

        sortMenu.add(2, 1014,
                5, R.string.sort_by_amazon);

        sortMenu.add(2, 1015,
                5, R.string.sort_by_ebay);

        // Web searches on the note text, ids 1017 to 1021.
        SubMenu shopMenu = menu.addSubMenu(R.string.shop)
                .setIcon(R.drawable.drawer_shopping);
        shopMenu.setHeaderTitle(R.string.SearchNoteOn);

        shopMenu.add(3, 1017,
                6, R.string.google);

        shopMenu.add(3, 1018,
                6, R.string.youtube);

        shopMenu.add(3, 1019,
                6, R.string.webmd);

        shopMenu.add(3, 1020,
                6, R.string.travelocity);

        shopMenu.add(3, 1021,
                6, R.string.oxford);

        menu.add(2, 1003,
                6, R.string.share)
                .setIcon(R.drawable.ic_share);

        // Restore item, added only in the trash folder.
        if (isTrashFolder()) {
            menu.add(6, 1022,
                    7, R.string.recoverDeletedNote)
                    .setIcon(R.drawable.ic_action_restore);
        }
        // Opens a calendar event editor prefilled from the note.
        menu.add(4, 1005,
                10, R.string.addAlarmOrReminder)
                .setIcon(R.drawable.ic_action_calendar_day);

        // Print item, offered only where onCreate created the WebView.
        if (isPrintSupported()) {
            menu.add(5, 1006,
                    12, R.string.takeANote).setIcon(
                    R.drawable.ic_mic);
        }
        MenuTinter.tint(menu);
        popupMenu.show();
        // Set after show; the dismiss listener above clears it again.
        contextMenuOpen = true;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without data nothing is reloaded, not even for request 1001.
        if (data == null) {
            return;
        }
        Note note = new Note();

        // Request 1001 returns an edited note. The old entry is removed by its "key" extra, and
        // the result is saved under a new timestamp key. An empty result is therefore never saved,
        // and the original note stays deleted. The list is reloaded whatever the result code.
        // A result that comes back as listed (unchanged) keeps the old key.
        if (requestCode == 1001) {
            note.setKey(data.getStringExtra("key"));

            if (resultCode == RESULT_OK) {
                currentFolder.remove(note);
                // editedNote receives notes before any reload, so the list it checks still holds
                // the pre-edit entries.
                note = editedNote(data, notes);

                if (!note.isEmpty()) {
                    currentFolder.save(note);
                } else {
                    ColorUtil.showToast(this,
                            R.string.note_discarded);
                }
            }
            loadNotes(false);
            notifyWidgetUpdate();
        }

        // Request 1 is the speech recognizer started by the speak_note menu item; the note is
        // saved into currentFolder and the widgets are told.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Create a note from the best recognition result
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Note newNote = Note.create();
            newNote.setBody(matches.get(0));
            currentFolder.save(newNote);
            loadNotes(false);
            notifyWidgetUpdate();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1009) {
            // selectedPosition indexes the current notes list. After a search, onQueryTextChange
            // replaces that list with the adapter's filtered list, so positions match what is on
            // screen, not the full folder.
            Spanned speechText = Html.fromHtml(notes.get(
                    selectedPosition).getDisplayText()
                    + ".");

            // This speaks whatever the speech switch says; only the language status is checked.
            if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                    || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                ColorUtil.showToast(this,
                        R.string.error_text_to_speech_language,
                        Toast.LENGTH_SHORT);
            } else {
                textToSpeech.speak(speechText.toString(),
                        TextToSpeech.QUEUE_FLUSH, null);
            }
        }

        // Folder moves. Each goes through moveNoteToFolder, which announces the target's name and
        // reloads the list.
        if (item.getItemId() == 1025) {
            moveNoteToFolder(selectedPosition, educationFolder);
        } else if (item.getItemId() == 1028) {
            moveNoteToFolder(selectedPosition, priorityFolder);
        } else if (item.getItemId() == 1030) {
            moveNoteToFolder(selectedPosition, houseFolder);
        } else if (item.getItemId() == 1034) {
            moveNoteToFolder(selectedPosition, ideasFolder);
        } else if (item.getItemId() == 1038) {
            moveNoteToFolder(selectedPosition, interestingFolder);
        } else if (item.getItemId() == 1040) {
            moveNoteToFolder(selectedPosition, medicalFolder);
        } else if (item.getItemId() == 1044) {
            moveNoteToFolder(selectedPosition, paymentsFolder);
        } else if (item.getItemId() == 1048) {
            moveNoteToFolder(selectedPosition, personalFolder);
        } else if (item.getItemId() == 1050) {
            moveNoteToFolder(selectedPosition, workFolder);
        } else if (item.getItemId() == 1052 || item.getItemId() == 1022) {
            moveNote(selectedPosition, mainFolder, false);
            announceMessage(getString(R.string.note_moved_main));
        } else if (item.getItemId() == 1053) {
            moveNoteToFolder(selectedPosition, eventsFolder);
        } else if (item.getItemId() == 1054) {
            moveNoteToFolder(selectedPosition, foodsFolder);
        } else if (item.getItemId() == 1055) {
            moveNoteToFolder(selectedPosition, friendsFolder);
        } else if (item.getItemId() == 1056) {
            moveNoteToFolder(selectedPosition, natureFolder);
        } else if (item.getItemId() == 1057) {
            moveNoteToFolder(selectedPosition, petsFolder);
        } else if (item.getItemId() == 1058) {
            moveNoteToFolder(selectedPosition, quotesFolder);
        } else if (item.getItemId() == 1059) {
            moveNoteToFolder(selectedPosition, sleepFolder);
        } else if (item.getItemId() == 1060) {
            moveNoteToFolder(selectedPosition, sportsFolder);
        } else if (item.getItemId() == 1061) {
            moveNoteToFolder(selectedPosition, thingsFolder);
        } else if (item.getItemId() == 1062) {
            moveNoteToFolder(selectedPosition, travelFolder);
        }

        // Marker changes on the selected note, saved into currentFolder.
        if (item.getItemId() == 1012) {
            setNoteMarker(selectedPosition, currentFolder, "\u00A0");
        } else if (item.getItemId()
                == 1011) {
            setNoteMarker(selectedPosition, currentFolder, "\u00AD");
        } else if (item.getItemId()
                == 1010) {
            setNoteMarker(selectedPosition, currentFolder, "\u00A0\u00AD");
        } else if (item.getItemId()
                == 1013) {
            setNoteMarker(selectedPosition, currentFolder, "");
        }

        // Shares the body as plain text through a chooser; Html.fromHtml strips the markup first.
        if (item.getItemId() == 1003) {
            Spanned output = Html.fromHtml(notes.get(
                    selectedPosition).getBody());
            final Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    output.toString());
            startActivity(Intent.createChooser(emailIntent,
                    "Select Your SMS Client"));
        }

        if (item.getItemId() == 1004) {
            Spanned output = Html.fromHtml(notes.get(
                    selectedPosition).getBody());
            final Intent emailIntent = new Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Email from EZ Notes App");
            emailIntent.putExtra(Intent.EXTRA_TEXT, output);
            startActivity(Intent.createChooser(emailIntent, output));
        }

        // Calendar event starting now and ending 60 * 60 * 1000 = 3,600,000 ms (one hour) later,
        // repeating daily by the RRULE, titled with the body as plain text.
        if (item.getItemId() == 1005) {
            Spanned goToCalendar = Html.fromHtml(notes.get(
                    selectedPosition).getBody());
            Calendar cal = Calendar.getInstance();
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis() + 60 * 60 * 1000);
            intent.putExtra(CalendarContract.Events.TITLE, goToCalendar.toString());
            startActivity(intent);
        }

        if (item.getItemId() == 1006) {
            // Checked again here, so the WebView is only used when onCreate created it; without
            // print support a hint toast is shown and, if the language is usable, speak_text is
            // spoken.
            if (isPrintSupported()) {
                // The body is wrapped in an HTML page. onPageFinished in the client set in
                // onCreate hands the loaded page to printWebView.
                final String strResponse = "<html><body><h2>"
                        + notes.get(selectedPosition)
                        .getBody() + ".</h2></body></html>";

                webView.loadDataWithBaseURL(null, strResponse,
                        "text/HTML", "UTF-8", null);
            } else {
                ColorUtil.showToast(this, R.string.speak_text_hint,
                        Toast.LENGTH_SHORT);

                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                        || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ColorUtil.showToast(this,
                            R.string.error_text_to_speech_language,
                            Toast.LENGTH_SHORT);
                } else {
                    String speak = getString(R.string.speak_text);
                    textToSpeech.speak(speak, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

        // The search links take the text after the first ">" in the body. Example: body
        // "<b>milk</b>" gives indexOf 2, substring "milk</b>", Html.fromHtml yields "milk", and
        // the query becomes q=milk. With no ">", indexOf is -1 and the whole body is used.
        if (item.getItemId() == 1017) {
            Note goToGoogle = notes.get(selectedPosition);
            int start = goToGoogle.getBody().indexOf(">");
            String goToGoogleResult = goToGoogle.getBody()
                    .substring(start + 1).trim();
            Spanned goToGoogleResultFilter = Html.fromHtml(goToGoogleResult);
            Uri webpage = Uri.parse("http://www.google.com/search?q="
                    + Uri.encode(goToGoogleResultFilter.toString()));
            openLink(webpage);
        }

        if (item.getItemId() == 1018) {
            Note goToYoutube = notes.get(selectedPosition);
            int start = goToYoutube.getBody().indexOf(">");
            String goToYoutubeResult = goToYoutube.getBody().substring(
                    start + 1).trim();
            Spanned goToYoutubeResultFilter = Html.fromHtml(goToYoutubeResult);
            Uri webpage = Uri.parse("https://www.youtube.com/results?search_query="
                    + Uri.encode(goToYoutubeResultFilter.toString()));
            openLink(webpage);
        }

        if (item.getItemId() == 1019) {
            Note goToWebmd = notes.get(selectedPosition);
            int start = goToWebmd.getBody().indexOf(">");
            String goToWebmdResult = goToWebmd.getBody().substring(start + 1)
                    .trim();
            Spanned goToWebmdResultFilter = Html.fromHtml(goToWebmdResult);
            Uri webpage = Uri
                    .parse("http://www.webmd.com/search/search_results/default.aspx?query="
                            + Uri.encode(goToWebmdResultFilter.toString()));
            openLink(webpage);
        }

        if (item.getItemId() == 1020) {
            Note goToTravelocity = notes.get(selectedPosition);
            int start = goToTravelocity.getBody().indexOf(">");
            String goToTravelocityResult = goToTravelocity.getBody()
                    .substring(start + 1).trim();
            Uri webpage = Uri.parse("http://www.travelocity.com");
            openLink(webpage);
        }

        if (item.getItemId() == 1021) {
            Note goToOxford = notes.get(selectedPosition);
            int start = goToOxford.getBody().indexOf(">");
            String goToOxfordResult = goToOxford.getBody().substring(start + 1)
                    .trim();
            Spanned goToOxfordResultFilter = Html.fromHtml(goToOxfordResult);
            Uri webpage = Uri
                    .parse("https://en.oxforddictionaries.com/definition/"
                            + Uri.encode(goToOxfordResultFilter.toString()));
            openLink(webpage);
        }

        if (item.getItemId() == 1014) {
            Note goToAmazon = notes.get(selectedPosition);
            int start = goToAmazon.getBody().indexOf(">");
            String goToAmazonResult = goToAmazon.getBody().substring(start + 1)
                    .trim();
            Spanned goToAmazonResultFilter = Html.fromHtml(goToAmazonResult);
            Uri webpage = Uri
                    .parse("http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords="
                            + Uri.encode(goToAmazonResultFilter.toString()));
            openLink(webpage);
        }

        if (item.getItemId() == 1015) {
            Note goToEbay = notes.get(selectedPosition);
            int start = goToEbay.getBody().indexOf(">");
            String goToEbayResult = goToEbay.getBody().substring(start + 1)
                    .trim();
            Uri webpage = Uri.parse("http://m.ebay.com");
            openLink(webpage);
        }

        if (item.getItemId() == 1016) {
            Note goToNextag = notes.get(selectedPosition);
            int start = goToNextag.getBody().indexOf(">");
            String goToNextagResult = goToNextag.getBody()
                    .substring(start + 1).trim();
            Spanned goToNextagResultFilter = Html.fromHtml(goToNextagResult);
            Uri webpage = Uri.parse("http://www.nextag.com/"
                    + Uri.encode(goToNextagResultFilter.toString()));
            openLink(webpage);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAction(R.drawable.ic_post,
                R.string.create_note, getActionVisibility(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createNewNote();
                    }
                });

        textToSpeech = new TextToSpeech(NotesFolderActivity.this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // status can be either TextToSpeech.SUCCESS
                        // or TextToSpeech.ERROR.
                        if (status == TextToSpeech.SUCCESS) {
                            // Note that a language may not be available, and the result
                            // will indicate this.
                            ttsLanguageStatus = textToSpeech.setLanguage(LocaleHelper.getLocale(getContext()));
                        } else {
                            ColorUtil.showToast(
                                    NotesFolderActivity.this,
                                    R.string.error_text_to_speech_language,
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });

        // All stores are built before the folder switch below, which only picks one of them.
        educationFolder = new EducationStore(this);
        priorityFolder = new PriorityStore(this);
        houseFolder = new HouseStore(this);
        ideasFolder = new IdeasStore(this);
        interestingFolder = new InterestingStore(this);
        medicalFolder = new MedicalStore(this);
        paymentsFolder = new PaymentsStore(this);
        personalFolder = new TemplateStore(this);
        workFolder = new HistoryStore(this);
        eventsFolder = new EventsCategory(this);
        foodsFolder = new FoodsCategory(this);
        friendsFolder = new FriendsCategory(this);
        natureFolder = new NatureCategory(this);
        petsFolder = new PetsCategory(this);
        quotesFolder = new QuotesCategory(this);
        sleepFolder = new SleepCategory(this);
        sportsFolder = new SportsCategory(this);
        thingsFolder = new ThingsCategory(this);
        travelFolder = new TravelCategory(this);
        mainFolder = new NotesStore(this);
        recentlyDeletedNotes = new TrashStore(this);
        trashFolder = new TrashFolderStore(this);
        settingsStore = new SoundStore(this);

        // A launch without an action is treated as the main folder; writing that action onto the
        // intent keeps isTrashFolder and the menu's folder exclusion in line with this choice.
        if (getIntent().getAction() == null) {
            getIntent().setAction("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_MAIN");
        }
        // Actions not listed, including the main-folder one, fall to mainFolder.
        switch (getIntent().getAction()) {
            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_EDUCATION":
                currentFolder = educationFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PRIORITY":
                currentFolder = priorityFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_HOUSE":
                currentFolder = houseFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_IDEAS":
                currentFolder = ideasFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_INTERESTING":
                currentFolder = interestingFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_MEDICAL":
                currentFolder = medicalFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PAYMENTS":
                currentFolder = paymentsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PERSONAL":
                currentFolder = personalFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_WORK":
                currentFolder = workFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_EVENTS":
                currentFolder = eventsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_FOODS":
                currentFolder = foodsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_FRIENDS":
                currentFolder = friendsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_NATURE":
                currentFolder = natureFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PETS":
                currentFolder = petsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_QUOTES":
                currentFolder = quotesFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_SLEEP":
                currentFolder = sleepFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_SPORTS":
                currentFolder = sportsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_THINGS":
                currentFolder = thingsFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_TRAVEL":
                currentFolder = travelFolder;
                break;

            case "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_TRASH":
                currentFolder = trashFolder;
                break;

            default:
                currentFolder = mainFolder;
                break;
        }
        // The title is reused by the clear-all toast. speechSetting, created next, must exist
        // before the first loadNotes(true) below, because setBody is called on it whenever the
        // settings store is empty.
        setTitle(currentFolder.getFolderName());
        // Add new settings
        speechSetting = Note.create();

        // The WebView exists only when isPrintSupported is true. Item 1006 checks the same flag
        // before using it.
        if (isPrintSupported()) {
            // The page this client loads is printed as soon as it finishes loading.
            webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Returning false lets the WebView load any URL itself.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // This is called when finished loading a web page.
                    printWebView(view);
                }
            });
        }
        registerForContextMenu(getNotesView());
        // Announces the folder on start; onResume calls loadNotes(true) again right after, and
        // QUEUE_FLUSH makes that speech replace this one.
        loadNotes(true);
        ColorUtil.showToast(this, R.string.take_note_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuTinter.tint(menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // This activity handles query changes through onQueryTextChange and submits through
        // onQueryTextSubmit.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.menu_search_hint));
        searchView.setOnQueryTextListener(this);
        // Searchable info comes from this activity's own component.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * The sort options store strings in BackupManager that announceAndSortNotes and
     * onPrepareOptionsMenu read: order ascending "1", order descending "2", date ascending "2",
     * date descending "1". Every case ends in the base implementation.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.notes_order_asc:
                BackupManager.getInstance()
                        .setNotesSort("1");
                break;

            case R.id.notes_order_dsc:
                BackupManager.getInstance()
                        .setNotesSort("2");
                break;

            case R.id.sort_date_asc:
                BackupManager.getInstance()
                        .setNotesSortDate("2");
                break;

            case R.id.sort_date_dsc:
                BackupManager.getInstance().setNotesSortDate("1");
                break;

            case R.id.undo_delete:
                recoverableNotes = recentlyDeletedNotes.loadAll();
                settings = settingsStore.loadAll();

                if (settings.size() == 0) {
                    speechSetting.setBody("off");
                } else {
                    speechSetting = settings.get(0);
                }

                // Empty undo store: speak no_notes_found if speech is on, and always toast
                // nothing_to_undo.
                if (recoverableNotes.size() == 0) {
                    if (speechSetting.getBody().contains("on")) {
                        if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                                || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                            ColorUtil.showToast(this,
                                    R.string.error_text_to_speech_language,
                                    Toast.LENGTH_SHORT);
                        } else {
                            textToSpeech.speak(getString(R.string.no_notes_found),
                                    TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    ColorUtil.showToast(this, R.string.nothing_to_undo);
                } else {
                    // Restores the most recently added entry of the undo list and removes it from
                    // that store and the trash folder. The note is saved into the current folder
                    // with a recovery sentence appended to its body.
                    Note deletedNote = recoverableNotes
                            .get(recoverableNotes.size() - 1);
                    // The same note is taken out of the in-memory list, the undo store and the
                    // trash store, so it cannot be restored twice.
                    recoverableNotes.remove(deletedNote);
                    recentlyDeletedNotes.remove(deletedNote);
                    trashFolder.remove(deletedNote);
                    ColorUtil.showToast(this, R.string.undo_note);
                    // Example: body "milk" is saved as "milk", two line breaks and the recovery
                    // sentence, so the restored note differs from the deleted one.
                    deletedNote.setBody(deletedNote.getBody()
                            .concat("<br/>\n<br/>\n(Recovered Note, Delete this sentence)"));

                    if (speechSetting.getBody().contains("on")) {
                        if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                                || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                            ColorUtil.showToast(this,
                                    R.string.error_text_to_speech_language,
                                    Toast.LENGTH_SHORT);
                        } else {
                            textToSpeech.speak(
                                    getString(R.string.notes_folder_recovered_note),
                                    TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                    // Saved into the folder on screen, which may not be the folder it was deleted
                    // from.
                    currentFolder.save(deletedNote);
                    loadNotes(false);
                    notifyWidgetUpdate();
                }
                break;
            // This case speaks share_note, then opens a yes/no dialog; yes clears the whole
            // current folder and reloads with announcement, no only speaks cancel when speech is
            // on.
            case R.id.share_notes:
                settings = settingsStore.loadAll();
                if (settings.size() == 0) {
                    speechSetting.setBody("off");
                } else {
                    speechSetting = settings.get(0);
                }

                if (speechSetting.getBody().contains("on")) {
                    if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                            || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        ColorUtil.showToast(
                                this,
                                R.string.error_text_to_speech_language,
                                Toast.LENGTH_SHORT);
                    } else {
                        textToSpeech.speak(getString(R.string.share_note),
                                TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

                // One listener serves both buttons and tells them apart by which.
                final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (speechSetting.getBody().contains("on")) {
                                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                                        || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    ColorUtil
                                            .showToast(
                                                    NotesFolderActivity.this,
                                                    R.string.error_text_to_speech_language,
                                                    Toast.LENGTH_SHORT);
                                } else {
                                    textToSpeech.speak(
                                            getString(R.string.cancel),
                                            TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The clear goes ahead with speech off too; speech only adds the sound
                            // and the spoken message.
                            if (speechSetting.getBody().contains("on")) {
                                playSound(R.raw.delete_note);
                                textToSpeech.speak(
                                        getString(R.string.delete_single_note),
                                        TextToSpeech.QUEUE_FLUSH, null);
                            }
                            // Cleared notes are not added to the trash or undo stores, so
                            // undo_delete cannot bring them back.
                            currentFolder.clearAll();
                            loadNotes(true);
                            ColorUtil.showToast(NotesFolderActivity.this,
                                    getTitle() != null ? String.format(getString(R.string.deleted_template), getTitle().toString())
                                            : getString(R.string.delete_all_notes_type));
                        }
                    }
                };
                new DynamicDialog.Builder(this)
                        .setMessage(R.string.dialog_delete_all_notes)
                        .setPositiveButton(android.R.string.yes,
                                dialogListener)
                        .setNegativeButton(android.R.string.no,
                                dialogListener)
                        .show();
                break;

            case R.id.speak_note:
                // The result arrives in onActivityResult with request code 1.
                startActivityForResult(IntentFactory.createSpeechIntent(this), 1);
                break;

            case R.id.speak_notes:
                // Speaks or toasts the folder summary on demand, then re-sorts.
                announceAndSortNotes(true);
                break;

            case R.id.action_settings:
                createNewNote();
                break;

            case R.id.action_quit:
                finish();
                break;

            // Marker sorts; the order lasts only until the next reload.
            case R.id.sort_movement_none:
                sortNotesByMarker(currentFolder, "");
                break;

            case R.id.sort_movement_green:
                sortNotesByMarker(currentFolder, "\u00AD");
                break;

            case R.id.sort_movement_orange:
                sortNotesByMarker(currentFolder, "\u00A0");
                break;

            case R.id.sort_movement_blue:
                sortNotesByMarker(currentFolder, "\u00A0\u00AD");
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Checks the items matching the stored strings; an unset date or order value checks the
        // ascending item.
        if ("1".equals(BackupManager.getInstance()
                .getNotesSortDate())) {
            menu.findItem(R.id.sort_date_dsc).setChecked(true);
        } else {
            menu.findItem(R.id.sort_date_asc).setChecked(true);
        }

        if ("2".equals(BackupManager
                .getInstance().getNotesSort())) {
            menu.findItem(R.id.notes_order_dsc).setChecked(true);
        } else {
            menu.findItem(R.id.notes_order_asc).setChecked(true);
        }
        // Undo is hidden inside the trash folder.
        menu.findItem(R.id.undo_delete).setVisible(!isTrashFolder());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with announcement on every return to the activity, so changes made in other
        // screens show up.
        loadNotes(true);
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Shows the window's indeterminate progress for 2000 ms; the filtering already happened in
        // onQueryTextChange.
        setProgressBarIndeterminateVisibility(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        }, 2000);
        return false;
    }

    @Override
    public boolean moveNoteToTrash(int position, Note note) {
        recoverableNotes = recentlyDeletedNotes.loadAll();
        settings = settingsStore.loadAll();

        if (settings.size() == 0) {
            speechSetting.setBody("off");
        } else {
            speechSetting = settings.get(0);
        }

        if (speechSetting.getBody().contains("on")) {
            // Only the sound plays here; there is no spoken message for a deletion.
            playSound(R.raw.delete_note);
        }
        notes.remove(note);
        currentFolder.remove(note);

        if (!isTrashFolder()) {
            // Add to trash folder notes.
            trashFolder.save(note);

            // Keep at most 10 notes that can be undone
            recoverableNotes = recentlyDeletedNotes.loadAll();
            // Below 10 stored entries the note is added; at 10 or more the store is emptied first.
            // Example: with 10 undoable notes, deleting one more leaves only that note in the undo
            // store, while the earlier ones stay in trashFolder.
            if (recoverableNotes.size() < 10) {
                recentlyDeletedNotes.save(note);
            } else {
                recentlyDeletedNotes.clearAll();
                recentlyDeletedNotes.save(note);
                recoverableNotes.clear();
            }
            // Keeps the in-memory list in line with the store: after a clear it holds just this
            // note.
            recoverableNotes.add(note);
        }
        // Reload without announcement, then tell the widgets.
        loadNotes(false);
        notifyWidgetUpdate();
        return true;
    }
}
