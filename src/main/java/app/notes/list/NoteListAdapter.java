package app.notes.list;

import app.color.ColorUtil;
import view.ThemedView;
import app.tint.WindowTint;
import app.widget.IconView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderia.android.speechtotext.NoteActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.ToDoListActivity;
import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 *     Adapter for a {@link RecyclerView} that shows one or two notes per row.
 * </p>
 */
public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.NoteViewHolder> {
	private static final String logTag = "a";

	Context context;

	/**
	 * Parallel per-row lists: for each row, notes, strikeFlags, titles and noteIds hold one entry
	 * per shown note. notes and strikeFlags need at least one entry for every row index, since a
	 * missing one throws past the catches in onBindViewHolder; a missing title is ignored.
	 */
	private List<List<String>> notes;
	private List<List<String>> titles;
	private List<List<Integer>> noteIds;
	private List<List<String>> strikeFlags;
	/**
	 * Its selectedNoteId and selectedPosition fields are written by the long-click handlers.
	 */
	ToDoListActivity activity;

	/**
	 * <p>
	 *     Constructor used for creating an adapter for use with a {@link ToDoListActivity}.
	 * </p><p>
	 *     Adapter stores backward references to activity and context and uses them to
	 *     perform actions when notes in a {@link RecyclerView} are clicked.
	 * </p>
	 * @param notes                list of notes to store for user
	 * @param activity             {@link ToDoListActivity} to store for later reference
	 * @param noteIds              note Ids to associate with each note
	 * @param strikeFlags          flags indicating which items are struck through
	 * @param titles               note titles to associate with each note
	 */
	public NoteListAdapter(List<List<String>> notes, ToDoListActivity activity,
	                       List<List<Integer>> noteIds, List<List<String>> strikeFlags,
	                       List<List<String>> titles) {
		this.notes = notes;
		context = activity;
		this.noteIds = noteIds;
		this.strikeFlags = strikeFlags;
		this.activity = activity;
		this.titles = titles;
	}

	@Override
	@SuppressLint("NewApi")
	public void onBindViewHolder(final NoteViewHolder holder, final int position) {
		// A JSONException from parsing either array skips the whole first-note block, so its title
		// and four parts keep whatever an earlier bind of this holder left.
		try {
			// Example: a note of ["milk","eggs"] with flags [1,0] shows milk struck through and
			// eggs plain. Parts 3 and 4 are cleared, because get(2) and get(3) throw JSONException
			// into their per-part catch.
			JSONArray noteArray = new JSONArray(notes.get(position).get(0));
			JSONArray strikeCheckArray = new JSONArray(strikeFlags.get(position).get(0));

			try {
				// A missing title is swallowed, and the view keeps its current text.
				holder.firstTitle.setText(titles.get(position).get(0));
			} catch (Exception ignored) { }

			// Each part has its own try so a missing index or a non-numeric flag affects only that
			// part. The flag is checked before setText, so a missing index or a bad flag leaves that
			// part's text empty, and the strike is set or cleared to match the flag.
			try {
				// Parsing the entry's text means a flag stored as 1 or "1" strikes; any
				// non-number, such as true, throws and the part is cleared.
				if(Integer.parseInt(strikeCheckArray.get(0).toString()) == 1) {
					holder.firstPart1.setPaintFlags(holder.firstPart1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					holder.firstPart1.setPaintFlags(holder.firstPart1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				}
				holder.firstPart1.setText(noteArray.get(0).toString());
			} catch (Exception ignored) { holder.firstPart1.setText(null); }

			try {
				if(Integer.parseInt(strikeCheckArray.get(1).toString()) == 1) {
					holder.firstPart2.setPaintFlags(holder.firstPart2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					holder.firstPart2.setPaintFlags(holder.firstPart2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				}
				holder.firstPart2.setText(noteArray.get(1).toString());
			} catch (Exception ignored) { holder.firstPart2.setText(null); }

			try {
				if(Integer.parseInt(strikeCheckArray.get(2).toString()) == 1) {
					holder.firstPart3.setPaintFlags(holder.firstPart3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					holder.firstPart3.setPaintFlags(holder.firstPart3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				}
				holder.firstPart3.setText(noteArray.get(2).toString());
			} catch (Exception ignored) { holder.firstPart3.setText(null); }

			try {
				if(Integer.parseInt(strikeCheckArray.get(3).toString()) == 1) {
					holder.firstPart4.setPaintFlags(holder.firstPart4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					holder.firstPart4.setPaintFlags(holder.firstPart4.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				}
				holder.firstPart4.setText(noteArray.get(3).toString());
			} catch (Exception ignored) { holder.firstPart4.setText(null); }
		} catch (JSONException ignored) { }

		// The click handlers read the row index back from this tag at click time and use it to
		// pick the noteIds entry, so noteIds must also cover every clickable row.
		holder.firstRow.setTag(position);
		holder.firstRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The URI is the provider's contentUri plus a slash and the id, so id 42 gives
				// contentUri/42, sent as a Uri extra under the key vnd.android.cursor.item/note.
				Intent intent = new Intent(context, NoteActivity.class);
				intent.putExtra(
						"vnd.android.cursor.item/note",
						Uri.parse(NoteContentProvider.contentUri + "/" +
								noteIds.get((int) view.getTag()).get(0)));
				context.startActivity(intent);
			}
		});

		holder.firstRow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Log.v(logTag,"onLongClick");

				// The selection is stored before onNoteLongClick runs, so the activity already
				// sees which note and row were pressed; the argument 1 marks the first slot.
				activity.selectedNoteId = noteIds.get((int) view.getTag()).get(0);
				activity.selectedPosition = (int) view.getTag();

				activity.onNoteLongClick(1, view);

				// Only a ThemedView row is tinted: its color goes to the row layout background and
				// to the title and all four parts.
				if(holder.firstRow instanceof ThemedView) {
					WindowTint.tintBackground(holder.firstRowLayout,
							((ThemedView) holder.firstRow).getColor(), true);

					ColorUtil.tintText(holder.firstTitle,
							((ThemedView) holder.firstRow).getColor());
					ColorUtil.tintText(holder.firstPart1,
							((ThemedView) holder.firstRow).getColor());
					ColorUtil.tintText(holder.firstPart2,
							((ThemedView) holder.firstRow).getColor());
					ColorUtil.tintText(holder.firstPart3,
							((ThemedView) holder.firstRow).getColor());
					ColorUtil.tintText(holder.firstPart4,
							((ThemedView) holder.firstRow).getColor());
				}

				// Returning true consumes the long press, so Android does not also deliver the
				// click that would open the note.
				return true;
			}
		});

		// The second note is bound only when the row holds exactly two notes; otherwise it is hidden,
		// as the layout starts it, so a reused row shows no note of another row.
		if(notes.get(position).size() == 2) {
			// Set on each bind, since a reused holder may have been hidden by a one-note row.
			holder.secondRow.setVisibility(View.VISIBLE);

			try {
				// Parsing and part rules match the first note; a JSONException here is logged
				// instead of ignored, and the second note's views keep their earlier text.
				JSONArray noteArray = new JSONArray(notes.get(position).get(1));
				JSONArray strikeCheckArray = new JSONArray(strikeFlags.get(position).get(1));

				try {
					holder.secondTitle.setText(titles.get(position).get(1));
				} catch (Exception ignored) { }

				try {
					if(Integer.parseInt(strikeCheckArray.get(0).toString()) == 1) {
						holder.secondPart1.setPaintFlags(holder.secondPart1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						holder.secondPart1.setPaintFlags(holder.secondPart1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					}
					holder.secondPart1.setText(noteArray.get(0).toString());
				} catch (Exception ignored) { holder.secondPart1.setText(null); }

				try {
					if(Integer.parseInt(strikeCheckArray.get(1).toString()) == 1) {
						holder.secondPart2.setPaintFlags(holder.secondPart2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						holder.secondPart2.setPaintFlags(holder.secondPart2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					}
					holder.secondPart2.setText(noteArray.get(1).toString());
				} catch (Exception ignored) { holder.secondPart2.setText(null); }

				try {
					if(Integer.parseInt(strikeCheckArray.get(2).toString()) == 1) {
						holder.secondPart3.setPaintFlags(holder.secondPart3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						holder.secondPart3.setPaintFlags(holder.secondPart3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					}
					holder.secondPart3.setText(noteArray.get(2).toString());
				} catch (Exception ignored) { holder.secondPart3.setText(null); }

				try {
					if(Integer.parseInt(strikeCheckArray.get(3).toString()) == 1) {
						holder.secondPart4.setPaintFlags(holder.secondPart4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						holder.secondPart4.setPaintFlags(holder.secondPart4.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					}
					holder.secondPart4.setText(noteArray.get(3).toString());
				} catch (Exception ignored) { holder.secondPart4.setText(null); }
			} catch (JSONException e) {
				Log.e(logTag, "Exception caught=", e);
			}

			holder.secondRow.setTag(position);
			holder.secondRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, NoteActivity.class);
					intent.putExtra("vnd.android.cursor.item/note",
							Uri.parse(NoteContentProvider.contentUri + "/" +
									noteIds.get((int) view.getTag()).get(1)));
					context.startActivity(intent);
				}
			});

			holder.secondRow.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Same selection steps as the first slot, but with entry 1 of noteIds and slot
					// number 2.
					activity.selectedNoteId = noteIds.get((int) view.getTag()).get(1);
					activity.selectedPosition = (int) view.getTag();

					activity.onNoteLongClick(2, view);

					if(holder.secondRow instanceof ThemedView) {
						WindowTint.tintBackground(holder.secondRowLayout,
								((ThemedView) holder.secondRow).getColor(), true);

						ColorUtil.tintText(holder.secondTitle,
								((ThemedView) holder.secondRow).getColor());
						ColorUtil.tintText(holder.secondPart1,
								((ThemedView) holder.secondRow).getColor());
						ColorUtil.tintText(holder.secondPart2,
								((ThemedView) holder.secondRow).getColor());
						ColorUtil.tintText(holder.secondPart3,
								((ThemedView) holder.secondRow).getColor());
						ColorUtil.tintText(holder.secondPart4,
								((ThemedView) holder.secondRow).getColor());
					}

					return true;
				}
			});
		} else {
			// INVISIBLE keeps the slot's space in the layout. Texts and listeners from an earlier
			// bind stay set, but the hidden view takes no taps.
			holder.secondRow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Inflates row_note without attaching it, and NoteViewHolder looks up its views once; all data
	 * goes in during onBindViewHolder.
	 */
	@Override
	public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.row_note, parent, false);

		return new NoteViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		// The row count comes from notes alone; the lengths of the other lists do not change it.
		return notes.size();
	}

	/**
	 * <p>
	 *     Simple class to wrap the {@link ViewGroup}s used in the list of notes
	 *     displayed by the NoteListAdapter.
	 * </p>
	 */
	public static class NoteViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The first slot uses note_title_1 and note_text_1 to 4, the second uses note_title_2 and
		 * note_text_5 to 8; firstRow and secondRow are the IconViews checked for ThemedView on a
		 * long press.
		 */
		protected IconView firstRow;
		protected IconView secondRow;
		protected ViewGroup firstRowLayout;
		protected ViewGroup secondRowLayout;
		protected TextView firstPart1;
		protected TextView firstPart2;
		protected TextView firstPart3;
		protected TextView firstPart4;
		protected TextView firstTitle;
		protected TextView secondPart1;
		protected TextView secondPart2;
		protected TextView secondPart3;
		protected TextView secondPart4;
		protected TextView secondTitle;

		public NoteViewHolder(View v) {
			super(v);
			firstRow = v.findViewById(R.id.row_note_1);
			firstRowLayout = v.findViewById(R.id.row_note_layout_1);
			firstTitle = v.findViewById(R.id.note_title_1);
			firstPart1 = v.findViewById(R.id.note_text_1);
			firstPart2 = v.findViewById(R.id.note_text_2);
			firstPart3 = v.findViewById(R.id.note_text_3);
			firstPart4 = v.findViewById(R.id.note_text_4);
			secondRow = v.findViewById(R.id.row_note_2);
			secondTitle = v.findViewById(R.id.note_title_2);
			secondRowLayout = v.findViewById(R.id.row_note_layout_2);
			secondPart1 = v.findViewById(R.id.note_text_5);
			secondPart2 = v.findViewById(R.id.note_text_6);
			secondPart3 = v.findViewById(R.id.note_text_7);
			secondPart4 = v.findViewById(R.id.note_text_8);
		}
	}
}
