/*
 * Feeds a list of note strings into rows of one text view and two image buttons, recycling row
 * views through a holder kept in each view's tag. Each button click is passed back to the
 * NoteActivity with the row's position.
 */
package app.notes.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderia.android.speechtotext.NoteActivity;
import com.alderia.android.speechtotext.R;

import java.util.ArrayList;

public class CheckableNoteAdapter extends ArrayAdapter<String> {
	Context context;
	ArrayList<String> notes;
	NoteActivity activity;
	/**
	 * Fixed at construction; when true, every row's text gets the strike flag, so all rows of one
	 * adapter look alike.
	 */
	boolean strikeCompleted;

	public CheckableNoteAdapter(NoteActivity activity, ArrayList<String> notes, boolean strikeCompleted) {
		super(activity, R.layout.row_checkable_note, notes);
		this.context = activity;
		this.notes = notes;
		this.activity = activity;
		this.strikeCompleted = strikeCompleted;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;

		if(convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.row_checkable_note, parent, false);

			holder = new RowHolder();

			holder.titleView = convertView.findViewById(R.id.row_checkable_text);
			holder.firstButton = convertView.findViewById(R.id.row_checkable_first_button);
			holder.secondButton = convertView.findViewById(R.id.row_checkable_second_button);

			// The tag lets later calls reuse the three looked-up views without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		holder.titleView.setText(notes.get(position));

		if(strikeCompleted) {
			holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// Listeners are replaced on every call, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onFirstButtonClicked(position);
			}
		});

		holder.secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onSecondButtonClicked(position);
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
