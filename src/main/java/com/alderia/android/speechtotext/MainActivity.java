/*
 * Shows the notes of the main folder in a NotesView, sorted by date according to the saved sort
 * settings. The list is reloaded after creation, after a sort change, after every activity result
 * and after a note is swiped away. An edited note comes back through the editor's result, and a
 * swiped note moves to the trash folder and the undo list. The note stores and the editor launch
 * come from the ad-showing base class.
 */
package com.alderia.android.speechtotext;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.alderia.android.speechtotext.dynamic.view.NotesView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;

import ads.activity.AppOpenAdActivity;
import app.notes.Note;
import app.settings.BackupManager;
import sort.DateComparator;

/**
 * The main screen: the notes of the main folder, with the navigation drawer.
 */
public class MainActivity extends AppOpenAdActivity implements NotesView.NoteListener {

    /**
     * The action of a tap on a row of the home-screen widgets.
     */
    public static final String ACTION_WIDGET_NOTE = "com.alderia.android.speechtotext.action.WIDGET_NOTE";

    private NotesView notesView;

    @Override
    protected int getLayoutResId() {
        return R.layout.content_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notesView = findViewById(R.id.notes_view);
        // The NotesView is set up before loadNotes fills it, with this screen as its note
        // listener.
        notesView.initialize(this, true);
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewNote();
            }
        });

        loadNotes();
        loadStatistics();
    }

    private void loadNotes() {
        List<Note> notes = notesStore.loadAll();
        // The first comparator flag is true when the notes sort date setting is "1", and the
        // second when the notes sort setting is "2". Each call reads both settings again.
        Collections.sort(notes, new DateComparator("1".equals(BackupManager.getInstance().getNotesSortDate()),
                "2".equals(BackupManager.getInstance().getNotesSort())));
        notesView.setNotes(notes);
        // An empty list shows the empty state, and any note hides it.
        if (notes.isEmpty()) {
            notesView.showEmpty(false);
        } else {
            notesView.hideEmpty(false);
        }
    }

    @Override
    protected NotesView getNotesView() {
        return notesView;
    }

    @Override
    protected int getDefaultNavItemId() {
        return R.id.confirm_start;
    }

    @Override
    protected void onSortChanged() {
        // Changing the sort order only re-sorts and redisplays. The statistics are not reloaded.
        loadNotes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The editor's result replaces the note under a new key, or under its old key when it
        // comes back as listed, as in the folder screen.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Note note = new Note();
            note.setKey(data.getStringExtra("key"));
            // The list is read before the old note is removed, so editedNote still sees the old
            // note among the listed ones.
            List<Note> listed = notesStore.loadAll();
            // This note carries only the key from the result, so the store entry with that key is
            // removed.
            notesStore.remove(note);
            note = NotesFolderActivity.editedNote(data, listed);
            // An edit that leaves the note empty is not saved again, so clearing a note deletes
            // it.
            if (!note.isEmpty()) {
                notesStore.save(note);
            }
            BackupManager.getInstance().scheduleRefresh();
        }

        // Notes and statistics reload after every result, not only after the editor.
        loadNotes();
        loadStatistics();
    }

    @Override
    public void onNoteClicked(View view, int position, Note note) {
        openNoteEditor(note, notesStore);
    }

    @Override
    public boolean onNoteContextMenu(View view, int position, Note note) {
        return false;
    }

    /**
     * A swiped note goes to the trash folder and to the undo list, as in the folder screen.
     */
    @Override
    public boolean moveNoteToTrash(int position, Note note) {
        // The note leaves the main store and goes to the trash folder. The undo list holds at most
        // 10 entries: with 10 already stored, the next swipe clears them all and leaves only the
        // new note.
        notesStore.remove(note);
        trashFolderStore.save(note);
        if (trashStore.loadAll().size() >= 10) {
            trashStore.clearAll();
        }
        trashStore.save(note);
        loadNotes();
        BackupManager.getInstance().scheduleRefresh();
        return true;
    }

    @Override
    public void showSnackbar(Snackbar snackbar) {
        snackbar.show();
    }
}
