/*
 * Shows notes as single text rows rendered from their HTML body and narrows them by a text search.
 * filter changes the caller's list in place, rebuilding it from the snapshot taken in the
 * constructor. Notes added to the caller's list afterwards are therefore dropped by the next
 * filter.
 */
package com.alderia.android.speechtotext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapter.NoteAdapter;
import app.notes.Note;

/**
 * The list adapter of the older folder screens. The screens index the list they pass in by row
 * position, so filter works in place on that list, against a private copy of all its notes.
 */
public class NoteListAdapter extends BaseAdapter {

	private final List<Note> notes;
	private final List<Note> allNotes;
	private final LayoutInflater inflater;

	public NoteListAdapter(List<Note> notes, Context context) {
		this.notes = notes;
		this.allNotes = new ArrayList<>(notes);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps only the notes whose text contains the (lowercase) query; an empty query shows all.
	 */
	public void filter(String query) {
		notes.clear();
		for (Note note : allNotes) {
			// query must not be null. The note text is lowercased first, so a query holding
			// capitals never matches, hence the lowercase rule.
			if (query.isEmpty() || NoteAdapter.fromBody(note.getBody()).toString().toLowerCase().contains(query)) {
				notes.add(note);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever a filter shifts the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. The row layout's root must be a TextView for the cast
		// to hold.
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.older_note_row, parent, false));
		row.setText(NoteAdapter.fromBody(notes.get(position).getBody()));
		return row;
	}
}
