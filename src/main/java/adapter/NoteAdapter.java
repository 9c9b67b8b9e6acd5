/*
 * Turns notes into list rows. The ListAdapter keeps the submitted list and diffs it with
 * Note.ITEM_CALLBACK. onCreateViewHolder inflates a row and wires its clicks to the NoteListener,
 * which gets the row's current position and its note. onBindViewHolder fills the row: the title,
 * the body rendered by fromBody, a coloured marker chosen from the body's marker characters, and
 * the note's accent as background.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.view.NotesView;

import app.notes.Note;

/**
 * The rows of {@link NotesView}: each note's title and text on its tint.
 */
public class NoteAdapter extends ListAdapter<Note, NoteAdapter.ViewHolder> {

    /**
     * May be null; then clicks do nothing and long clicks report that they were not handled.
     */
    private final NotesView.NoteListener listener;

    public NoteAdapter(NotesView.NoteListener listener) {
        // The lists are compared on the calling thread, so getCurrentList() holds a submitted list
        // as soon as submitList returns (the search reads it right after filtering).
        super(new AsyncDifferConfig.Builder<>(Note.ITEM_CALLBACK)
                .setBackgroundThreadExecutor(Runnable::run)
                .setMainThreadExecutor(Runnable::run)
                .build());
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notes_folder, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at creation, because a holder
                // is rebound to other items. NO_POSITION means the row is being removed or the
                // list is mid-update, so the click is dropped.
                int position = holder.getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onNoteClicked(view, position, getItem(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getBindingAdapterPosition();
                // True, which consumes the long press, only when the listener handles it;
                // otherwise the press falls through.
                return listener != null && position != RecyclerView.NO_POSITION
                        && listener.onNoteContextMenu(view, position, getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Note note = getItem(position);

        holder.title.setText(note.getTitle());
        // Only a null title hides the view; an empty title keeps it visible.
        holder.title.setVisibility(note.getTitle() == null ? View.GONE : View.VISIBLE);

        holder.text.setText(fromBody(note.getBody()));

        // The marker characters that setNoteMarker appends: blue, orange, green or none.
        String body = note.getBody();
        // The adjacent pair is tested first, because a body holding it also contains each
        // character alone. A no-break space directly followed by a soft hyphen gives blue, a
        // no-break space alone gives orange, and a soft hyphen alone gives green. Both characters
        // present but not next to each other still give orange.
        int marker = body.contains("\u00A0\u00AD") ? android.R.color.holo_blue_dark
                : body.contains("\u00A0") ? android.R.color.holo_orange_dark
                : body.contains("\u00AD") ? android.R.color.holo_green_dark : 0;
        holder.marker.setBackgroundResource(marker);
        // 0 stands for no resource, and the marker is hidden.
        holder.marker.setVisibility(marker == 0 ? View.GONE : View.VISIBLE);

        // Without an accent the row's background is left as it was.
        if (note.getAccent() != null) {
            holder.itemView.setBackgroundColor(note.getAccent());
        }
    }

    /**
     * The text of a note body: the body is HTML, and the line breaks its paragraphs leave at the
     * end are cut off, with the marker characters after them.
     */
    public static CharSequence fromBody(String body) {
        CharSequence text = HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY);
        int end = text.length();
        // Character.isWhitespace is false for the no-break space, so the marker characters are
        // tested separately. Walking back from the end, "Hi" followed by two line breaks and a
        // marker is cut to "Hi", and an empty body gives an empty text.
        while (end > 0 && (Character.isWhitespace(text.charAt(end - 1))
                || "\u00A0\u00AD".indexOf(text.charAt(end - 1)) >= 0)) {
            end--;
        }
        return text.subSequence(0, end);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView text;
        final View marker;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.note_title);
            text = itemView.findViewById(R.id.note_text);
            marker = itemView.findViewById(R.id.note_marker);
        }
    }
}
