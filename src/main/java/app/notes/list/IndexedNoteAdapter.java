package app.notes.list;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderia.android.speechtotext.NoteActivity;
import com.alderia.android.speechtotext.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexedNoteAdapter extends ArrayAdapter<String> {
	Context context;
	ArrayList<String> notes;
	NoteActivity activity;
	boolean strikeCompleted;
	final int noId = -1;
	/**
	 * Maps each note's text to its index; with duplicate texts the later index overwrites the
	 * earlier one.
	 */
	HashMap<String, Integer> positionById = new HashMap<>();

	public IndexedNoteAdapter(NoteActivity activity, ArrayList<String> notes, boolean strikeCompleted) {
		super(activity, R.layout.row_checkable_note, notes);
		this.context = activity;
		this.notes = notes;
		this.activity = activity;
		this.strikeCompleted = strikeCompleted;
		indexNotes();
	}

	/**
	 * <p>
	 *     Indexes notes using hash map
	 * </p>
	 */
	public void indexNotes() {
		for(int i = 0; i < notes.size(); i++) {
			positionById.put(notes.get(i), i);
		}
	}

	/**
	 * <p>
	 *     Return id of the note at that position.
	 *     If there is none, -1 will be returned as id
	 * </p>
	 * @param position     index position where we can retrieve the note name
	 * @return indexed position of the note, or -1
	 */
	@Override
	public long getItemId(int position) {
		Long id = (long) noId;

		// Positions at or beyond the number of distinct note texts return -1, so with duplicates
		// the last rows get -1 even though they exist.
		if(position < 0 || position > positionById.size() - 1) {
			return (noId);
		} 

		// A text with no entry in the map fails the int unboxing and falls through with -1.
		try {
			String item = this.getItem(position);
			int intId = positionById.get(item);
			id = (long) intId;
		} catch (Exception ignored) {}

		return(id);
	}

	@Override
	public boolean hasStableIds() {
		boolean stableIds = false;

		if(Build.VERSION.SDK_INT < 20) {
			stableIds = true;
		}

		return stableIds;
	}

	/**
	 * <p>
	 *     Gets view and prepares it for insertion into {@link android.widget.ListView}
	 * </p>
	 *
	 * @param position zero-based position of the {@link View} in the {@link android.widget.ListView}
	 * @param convertView to be used for display
	 * @param parent parent the view is inflated into
	 * @return the row view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowHolder holder;

		if(convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.row_checkable_note, parent, false);

			holder = new RowHolder();

			holder.titleView = convertView.findViewById(R.id.row_checkable_text);

			/*
			 * Map each note to its position when a new row view is created
			 */
			for(int i = 0; i < notes.size(); i++) {
				// Rebuilt from the list the ArrayAdapter shares, so notes added since construction
				// get entries; entries for texts no longer in the list remain.
				positionById.put(notes.get(i), i);
			}

			holder.firstButton = convertView.findViewById(R.id.row_checkable_first_button);
			holder.secondButton = convertView.findViewById(R.id.row_checkable_second_button);

			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		holder.titleView.setText(notes.get(position));

		if(strikeCompleted) {
			holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// Listeners are rebound every time so reused rows report their current position to the
		// indexed handlers.
		holder.firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onIndexedFirstButtonClicked(position);
			}
		});

		holder.secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onIndexedSecondButtonClicked(position);
			}
		});

		return convertView;
	}

	private static class RowHolder {
		TextView titleView;
		ImageView firstButton;
		ImageView secondButton;
	}
}
