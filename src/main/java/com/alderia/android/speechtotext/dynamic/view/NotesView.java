/*
 * Sets itself up in initialize with a staggered grid, a NoteAdapter wired to the listener, and a
 * swipe helper that reports swipes back here. setNotes keeps a full copy that filter searches, and
 * both hand the adapter a list of its own. A swiped note goes to the listener, which decides
 * whether it moves to the trash. The view then shows a snackbar or restores the row.
 */
package com.alderia.android.speechtotext.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alderia.android.speechtotext.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.NoteAdapter;
import app.notes.Note;
import app.settings.BackupManager;
import app.settings.SwipeCallback;

/**
 * The list of a folder's notes: a tap opens a note, a long press shows its menu, and a swipe
 * (when enabled) hands the note to {@link NoteListener#moveNoteToTrash}. The empty view is the
 * sibling with the id {@code android.R.id.empty}.
 */
public class NotesView extends RecyclerView implements SwipeCallback.SwipeListener {

    /**
     * What the screen showing the notes does with them.
     */
    public interface NoteListener {

        void onNoteClicked(View view, int position, Note note);

        boolean onNoteContextMenu(View view, int position, Note note);

        /**
         * @return {@code true} if the note was moved; a snackbar then tells the user so.
         */
        boolean moveNoteToTrash(int position, Note note);

        /**
         * Called with the snackbar to show for a moved note.
         */
        void showSnackbar(Snackbar snackbar);
    }

    /**
     * Null until initialize runs; onItemSwiped returns early while it is.
     */
    private NoteListener listener;

    /**
     * All notes last set; the search filters these.
     */
    private List<Note> notes = new ArrayList<>();

    public NotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before setNotes, filter or any swipe, since those cast getAdapter() to NoteAdapter.
     */
    public void initialize(NoteListener listener, boolean swipeEnabled) {
        this.listener = listener;
        // Starts with one span; the refresh call right after sets the span count from the
        // settings.
        setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        setAdapter(new NoteAdapter(listener));
        // The swipe helper reports back to this view's onItemSwiped.
        new ItemTouchHelper(new SwipeCallback(this, swipeEnabled)).attachToRecyclerView(this);
        refresh();
    }

    public void setNotes(List<Note> notes) {
        // Copies, so the callers can change their lists without changing the adapter's.
        this.notes = new ArrayList<>(notes);
        ((NoteAdapter) getAdapter()).submitList(new ArrayList<>(notes));
    }

    /**
     * Shows the notes whose title or text contains the (lowercase) query.
     */
    public void filter(String query) {
        // query must not be null and must be lowercase. An empty query matches every note, since
        // every string contains the empty string.
        List<Note> matches = new ArrayList<>();
        for (Note note : notes) {
            // The HTML is parsed to plain text first, so tags are not matched: the query "milk"
            // finds "<b>Milk</b>".
            if (HtmlCompat.fromHtml(note.getDisplayText(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    .toString().toLowerCase(Locale.getDefault()).contains(query)) {
                matches.add(note);
            }
        }
        ((NoteAdapter) getAdapter()).submitList(matches);
    }

    public void showEmpty(boolean animate) {
        setEmptyVisible(true, animate);
    }

    public void hideEmpty(boolean animate) {
        setEmptyVisible(false, animate);
    }

    private void setEmptyVisible(boolean visible, boolean animate) {
        // The empty view is looked up on each call. With no View parent or no such sibling,
        // nothing happens.
        View emptyView = getParent() instanceof View
                ? ((View) getParent()).findViewById(android.R.id.empty) : null;
        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(visible ? VISIBLE : GONE);
        // Only showing fades in; hiding is immediate.
        if (visible && animate) {
            emptyView.setAlpha(0f);
            emptyView.animate().alpha(1f);
        }
    }

    /**
     * Applies the notes layout setting: "1" shows a list, otherwise a grid of two columns.
     */
    public void refresh() {
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) getLayoutManager()).setSpanCount(
                    "1".equals(BackupManager.getInstance().getNotesLayout()) ? 1 : 2);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Notes are not dragged: SwipeCallback allows no drag.
    }

    @Override
    public void onItemSwiped(int position) {
        if (position == NO_POSITION || listener == null) {
            return;
        }

        NoteAdapter adapter = (NoteAdapter) getAdapter();
        // position indexes the adapter's current list, which may be filtered.
        if (listener.moveNoteToTrash(position, adapter.getCurrentList().get(position))) {
            listener.showSnackbar(Snackbar.make(this, R.string.note_moved_to_trash,
                    Snackbar.LENGTH_SHORT));
        } else {
            // The note stays: bring the swiped row back.
            adapter.notifyItemChanged(position);
        }
    }
}
