/*
 * Robolectric tests for the to-do lists kept in NoteContentProvider. Each list is one row with
 * noteTitle, items (a JSON array of strings) and slashed (a JSON array of 0 or 1, one per item).
 * Tests seed rows with insert() or by driving NoteActivity, read rows back with row(), and inspect
 * list cards through firstCard(). NoteActivity's changes are checked only after pausing it, and
 * the list screen is paused and resumed before its cards are read again.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;

import app.notes.list.NoteListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ToDoListActivityTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        // Registers the provider under its authority before each test so the content URI resolves.
        // Robolectric gives each test a fresh application, so rows never carry over.
        Robolectric.setupContentProvider(NoteContentProvider.class,
                "com.alderia.android.speechtotext.contentprovider");
    }

    /**
     * In every call the slashed array has the same length as the items array.
     */
    private void insert(String title, String items, String slashed) {
        ContentValues values = new ContentValues();
        values.put("noteTitle", title);
        values.put("items", items);
        values.put("slashed", slashed);
        resolver.insert(NoteContentProvider.contentUri, values);
    }

    /**
     * Returns the title, the items, the slashed flags and, at index 3, the total row count as a
     * string. It queries again on each call, so it sees the latest writes.
     */
    private String[] row(int position) {
        Cursor cursor = resolver.query(NoteContentProvider.contentUri, null, null, null, null);
        cursor.moveToPosition(position);
        String[] row = { cursor.getString(cursor.getColumnIndex("noteTitle")),
                cursor.getString(cursor.getColumnIndex("items")),
                cursor.getString(cursor.getColumnIndex("slashed")), Integer.toString(cursor.getCount()) };
        cursor.close();
        return row;
    }

    /** The first list card of the list screen. */
    private View firstCard(ToDoListActivity activity) {
        // Idles first so the loaded lists have reached the RecyclerView. With no lists,
        // getChildAt(0) is null and the lookup throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.todo_list);
        return list.getChildAt(0).findViewById(R.id.row_note_1);
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void createsListWithTitleAndThreeItems() {
        ActivityController<ToDoListActivity> list = Robolectric.buildActivity(ToDoListActivity.class).setup();
        // The new-list button starts NoteActivity, which the test builds from the recorded intent.
        list.get().findViewById(R.id.todo_new_list).performClick();
        ActivityController<NoteActivity> note = Robolectric.buildActivity(NoteActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        ((EditText) note.get().findViewById(R.id.note_title)).setText("Shop");
        // Each item is typed and then added with the add button, so the stored order is
        // ["milk","eggs","bread"].
        for (String item : new String[] { "milk", "eggs", "bread" }) {
            ((EditText) note.get().findViewById(R.id.note_new_item)).setText(item);
            note.get().findViewById(R.id.note_add_item).performClick();
        }
        // The rows are asserted only after the pause, when the note screen has written its
        // changes.
        note.pause();

        assertEquals("Shop", row(0)[0]);
        assertEquals("[\"milk\",\"eggs\",\"bread\"]", row(0)[1]);
        // Pausing and resuming the list screen makes it show the new row. The third text slot then
        // holds the third item.
        list.pause().resume();
        View card = firstCard(list.get());
        assertEquals("Shop", text(card, R.id.note_title_1));
        assertEquals("bread", text(card, R.id.note_text_3));
    }

    @Test
    public void strikeAndRemoveChangeTheRowAndTheListShowsTheStrike() {
        // Seeds three items, none of them struck.
        insert("Shop", "[\"milk\",\"eggs\",\"bread\"]", "[0,0,0]");
        ActivityController<ToDoListActivity> list = Robolectric.buildActivity(ToDoListActivity.class).setup();
        // Clicking the card opens that list in NoteActivity.
        firstCard(list.get()).performClick();
        ActivityController<NoteActivity> note = Robolectric.buildActivity(NoteActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        ListView items = note.get().findViewById(R.id.note_items);
        // Row views come straight from the adapter. The stored result ["eggs","milk"] with [0,1]
        // shows that milk was struck and placed after the unstruck items, and that bread, then at
        // row 1, was removed.
        items.getAdapter().getView(0, null, items).findViewById(R.id.row_checkable_first_button).performClick();
        items.getAdapter().getView(1, null, items).findViewById(R.id.row_checkable_second_button).performClick();
        note.pause();

        assertEquals("[\"eggs\",\"milk\"]", row(0)[1]);
        assertEquals("[0,1]", row(0)[2]);
        list.pause().resume();
        TextView struck = firstCard(list.get()).findViewById(R.id.note_text_2);
        assertEquals("milk", struck.getText().toString());
        // The struck item is drawn with STRIKE_THRU_TEXT_FLAG set on its paint.
        assertNotEquals(0, struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void aReusedCardShowsOnlyItsOwnRow() {
        // List A has two items with the first struck, while B and C have one unstruck item each.
        insert("A", "[\"a1\",\"a2\"]", "[1,0]");
        insert("B", "[\"b1\"]", "[0]");
        insert("C", "[\"c1\"]", "[0]");
        RecyclerView list = Robolectric.buildActivity(ToDoListActivity.class).setup().get()
                .findViewById(R.id.todo_list);
        NoteListAdapter adapter = (NoteListAdapter) list.getAdapter();
        // One holder bound twice imitates a recycled card. The assertions show that position 1 is
        // list C.
        NoteListAdapter.NoteViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);

        // Binding C must clear A's strike on slot 1, and must empty and hide slot 2, which A's
        // second item had filled.
        TextView first = holder.itemView.findViewById(R.id.note_text_1);
        assertEquals("c1", first.getText().toString());
        assertEquals(0, first.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("", text(holder.itemView, R.id.note_text_2));
        assertNotEquals(View.VISIBLE, holder.itemView.findViewById(R.id.row_note_2).getVisibility());
    }

    @Test
    public void drawerCountIsTheNumberOfLists() throws InterruptedException {
        insert("A", "[]", "[]");
        insert("B", "[]", "[]");
        insert("C", "[]", "[]");
        ToDoListActivity activity = Robolectric.buildActivity(ToDoListActivity.class).setup().get();
        // The drawer count is the action view of the confirm_email menu item.
        TextView count = (TextView) activity.getNavigationView().getMenu()
                .findItem(R.id.confirm_email).getActionView();
        // Polls up to 100 times, 20 ms apart with the main looper idled each time, about two
        // seconds in all, because the count arrives after work that one idle does not finish.
        for (int i = 0; i < 100 && !"3".equals(count.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void longPressOffersActionsAndDeleteRemovesTheList() {
        insert("A", "[\"x\"]", "[0]");
        insert("B", "[\"y\"]", "[0]");
        ToDoListActivity activity = Robolectric.buildActivity(ToDoListActivity.class).setup().get();
        // A long press on the first card, list A, opens a popup whose items are Open and Delete.
        firstCard(activity).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("Open", menu.getItem(0).getTitle().toString());
        assertEquals("Delete", menu.getItem(1).getTitle().toString());
        // Calls the popup's listener with the Delete item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));

        // Only B is left, and the first card shows B without a resume.
        assertEquals("1", row(0)[3]);
        assertEquals("B", row(0)[0]);
        assertEquals("B", text(firstCard(activity), R.id.note_title_1));
    }
}
