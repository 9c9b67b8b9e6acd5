/*
 * Edits a single to-do list stored in the app's content provider. The title, the item texts and a
 * parallel array of struck flags are read into two string lists at start. The item buttons move
 * entries between those lists or remove them, and both adapters are then refreshed. On every pause
 * the lists are written back as two JSON arrays. A new list is inserted once, and its URI is kept
 * so that later saves update that row.
 */
package com.alderia.android.speechtotext;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.notes.list.CheckableNoteAdapter;
import app.notes.list.IndexedNoteAdapter;
import app.settings.ThemeUtil;

import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One to-do list of the content provider, opened with its URI in the extra
 * "vnd.android.cursor.item/note" (without it, a new list). Open items show in a
 * {@link CheckableNoteAdapter}, struck items in an {@link IndexedNoteAdapter}; the list is saved
 * when the screen pauses, struck items after the open ones.
 */
public class NoteActivity extends AppCompatActivity {

    /**
     * This is null for a new list until the first save inserts it.
     */
    private Uri noteUri;
    private EditText titleView;
    private EditText newItemView;
    /**
     * The two lists are changed in place by the button handlers, and notifyDataSetChanged then
     * redraws both adapters.
     */
    private final ArrayList<String> openItems = new ArrayList<>();
    private final ArrayList<String> struckItems = new ArrayList<>();
    private CheckableNoteAdapter openAdapter;
    private IndexedNoteAdapter struckAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // take it.
        setTheme(ThemeUtil.getThemeStyle(null));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        titleView = findViewById(R.id.note_title);
        newItemView = findViewById(R.id.note_new_item);

        noteUri = getIntent().getParcelableExtra("vnd.android.cursor.item/note");
        if (noteUri != null) {
            // The column indexes 0, 1 and 2 below follow the order of this projection.
            Cursor cursor = getContentResolver().query(noteUri,
                    new String[] { "noteTitle", "items", "slashed" }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                titleView.setText(cursor.getString(0));
                try {
                    JSONArray items = new JSONArray(cursor.getString(1));
                    JSONArray slashed = new JSONArray(cursor.getString(2));
                    // optInt gives 0 for a missing index, so items beyond the end of the slashed
                    // array stay open. For example, items [a, b, c] with slashed [0, 1] open a and
                    // c and strike b. If the JSON cannot be read, items read before that point are
                    // kept.
                    for (int i = 0; i < items.length(); i++) {
                        (slashed.optInt(i) == 1 ? struckItems : openItems).add(items.getString(i));
                    }
                } catch (JSONException ignored) { }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        openAdapter = new CheckableNoteAdapter(this, openItems, false);
        struckAdapter = new IndexedNoteAdapter(this, struckItems, true);
        ((ListView) findViewById(R.id.note_items)).setAdapter(openAdapter);
        ((ListView) findViewById(R.id.note_done_items)).setAdapter(struckAdapter);

        findViewById(R.id.note_add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so blank input adds nothing. A new item always goes to the
                // end of the open list.
                String item = newItemView.getText().toString().trim();
                if (!item.isEmpty()) {
                    openItems.add(item);
                    newItemView.setText("");
                    openAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** Strikes the open item. */
    public void onFirstButtonClicked(int position) {
        // The position indexes the open list, and the item is appended to the end of the struck
        // list. For example, striking position 0 of [a, b] leaves [b] open and adds a after any
        // struck items.
        struckItems.add(openItems.remove(position));
        refresh();
    }

    /** Removes the open item. */
    public void onSecondButtonClicked(int position) {
        openItems.remove(position);
        refresh();
    }

    /** Unstrikes the struck item. */
    public void onIndexedFirstButtonClicked(int position) {
        // An unstruck item goes to the end of the open list, not back to its earlier place.
        openItems.add(struckItems.remove(position));
        refresh();
    }

    /** Removes the struck item. */
    public void onIndexedSecondButtonClicked(int position) {
        struckItems.remove(position);
        refresh();
    }

    private void refresh() {
        openAdapter.notifyDataSetChanged();
        struckAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is saved at every pause, so leaving the screen or rotating it keeps the edits.
        save();
    }

    /** Writes the list to the provider; a new list is inserted once it has a title or an item. */
    private void save() {
        String title = titleView.getText().toString();
        // A new list with no title and no items is never inserted. An existing list is always
        // written, even when it has been emptied.
        if (noteUri == null && title.isEmpty() && openItems.isEmpty() && struckItems.isEmpty()) {
            return;
        }
        // Open items are written first with flag 0 and struck items after with flag 1. For
        // example, open [a] and struck [b] give items [a, b] and slashed [0, 1], which load back
        // into the same two lists.
        JSONArray items = new JSONArray();
        JSONArray slashed = new JSONArray();
        for (String item : openItems) {
            items.put(item);
            slashed.put(0);
        }
        for (String item : struckItems) {
            items.put(item);
            slashed.put(1);
        }
        ContentValues values = new ContentValues();
        values.put("noteTitle", title);
        values.put("items", items.toString());
        values.put("slashed", slashed.toString());
        if (noteUri == null) {
            Uri inserted = getContentResolver().insert(NoteContentProvider.contentUri, values);
            // The row's URI is built from the id of the inserted row, so later pauses update this
            // row instead of inserting a new one.
            noteUri = Uri.withAppendedPath(NoteContentProvider.contentUri, inserted.getLastPathSegment());
        } else {
            getContentResolver().update(noteUri, values, null, null);
        }
    }
}
