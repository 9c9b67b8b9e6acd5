/*
 * Lists the to-do lists stored in the note content provider, packing them in pairs so each adapter
 * row carries two lists. The lists are read again on every resume and after each delete or
 * dismissed popup, always into a fresh adapter. The adapter records the long-pressed list's id in
 * the public fields before it calls onNoteLongClick. onNoteLongClick builds the open and delete
 * actions on that id's provider uri.
 */
package com.alderia.android.speechtotext;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.activity.NavigationBaseActivity;
import app.notes.list.NoteListAdapter;

import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do lists of the content provider, two to a row. A tap opens a list in
 * {@link NoteActivity}, a long press offers to open or delete it.
 */
public class ToDoListActivity extends NavigationBaseActivity {

    /** Set by {@link NoteListAdapter} before {@link #onNoteLongClick}. */
    public int selectedNoteId;
    public int selectedPosition;

    private RecyclerView listView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_todo_list;
    }

    @Override
    protected int getDefaultNavItemId() {
        return R.id.confirm_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.todo_title);

        listView = findViewById(R.id.todo_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.todo_new_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-list button starts NoteActivity with no list uri.
                startActivity(new Intent(ToDoListActivity.this, NoteActivity.class));
            }
        });

        loadStatistics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up provider changes made while the screen was away.
        loadLists();
    }

    /** Reads every list from the provider and shows them two to a row. */
    private void loadLists() {
        // Four parallel lists of rows: entry r of each holds the ids, titles, items and slashed
        // values of the same one or two lists.
        List<List<String>> items = new ArrayList<>();
        List<List<Integer>> ids = new ArrayList<>();
        List<List<String>> slashed = new ArrayList<>();
        List<List<String>> titles = new ArrayList<>();

        Cursor cursor = getContentResolver().query(NoteContentProvider.contentUri,
                new String[] { "_id", "noteTitle", "items", "slashed" }, null, null, null);
        // A null cursor leaves all four lists empty, and the adapter is given them as they are.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Even cursor positions open a new row. Example: five lists at positions 0 to 4
                // give rows [0, 1], [2, 3] and [4], so the last row can hold a single list.
                if (cursor.getPosition() % 2 == 0) {
                    items.add(new ArrayList<String>());
                    ids.add(new ArrayList<Integer>());
                    slashed.add(new ArrayList<String>());
                    titles.add(new ArrayList<String>());
                }
                // The row index is always the newest row, either the one just opened or the
                // half-filled one before it.
                int row = items.size() - 1;
                // Columns are read in projection order: 0 _id, 1 noteTitle, 2 items, 3 slashed.
                ids.get(row).add(cursor.getInt(0));
                titles.get(row).add(cursor.getString(1));
                items.get(row).add(cursor.getString(2));
                slashed.get(row).add(cursor.getString(3));
            }
            cursor.close();
        }

        listView.setAdapter(new NoteListAdapter(items, this, ids, slashed, titles));
    }

    /**
     * Offers the actions on the long-pressed list ({@link #selectedNoteId}); {@code which} is 1 or
     * 2 for the first or second list of the row.
     */
    public void onNoteLongClick(int which, View view) {
        // The uri is fixed from selectedNoteId at press time, so later long presses don't change
        // what this popup acts on.
        final Uri uri = Uri.withAppendedPath(NoteContentProvider.contentUri,
                String.valueOf(selectedNoteId));
        PopupMenu popup = new PopupMenu(this, view);
        // Item ids 1 and 2 drive the branch below: 1 opens, and any other id deletes.
        popup.getMenu().add(0, 1, 0, R.string.todo_open);
        popup.getMenu().add(0, 2, 0, R.string.todo_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // The list's uri travels in the extra named like the note item MIME type.
                    startActivity(new Intent(ToDoListActivity.this, NoteActivity.class)
                            .putExtra("vnd.android.cursor.item/note", uri));
                } else {
                    // After the delete the lists are read again, so the removed one disappears.
                    getContentResolver().delete(uri, null, null);
                    loadLists();
                }
                return true;
            }
        });
        // A fresh adapter clears the tint of the long-pressed list.
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                loadLists();
            }
        });
        popup.show();
    }
}
