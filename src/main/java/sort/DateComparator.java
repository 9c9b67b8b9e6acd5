package sort;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

import app.notes.Note;

public class DateComparator implements Comparator<Note> {
    private final boolean descending;
    private final boolean isCreated;
    private final SimpleDateFormat dateFormat;

    /**
     * Created order reads the note key, otherwise the date field. Both must match this pattern
     * exactly, including the leading space and the double space.
     */
    public DateComparator(boolean descending, boolean isCreated) {
        this.descending = descending;
        this.isCreated = isCreated;
        this.dateFormat = new SimpleDateFormat("' 'MM-dd-yyyy  HH:mm:ss ", Note.DATE_LOCALE);
    }

    @Override
    public int compare(Note firstNote, Note secondNote) {
        try {
            String firstDate = isCreated ? firstNote.getKey() : firstNote.getDate();
            Date first = dateFormat.parse(firstDate);
            Objects.requireNonNull(first);
            String secondDate = isCreated ? secondNote.getKey() : secondNote.getDate();
            int compareDates = first.compareTo(dateFormat.parse(secondDate));
            // This reduces the result to -1, 0 or 1. Negating it first flips the order when
            // descending.
            return (descending) ? Integer.compare(- compareDates, 0) : Integer.compare(compareDates, 0);
        } catch (Exception exception) {
            // A date or key that is missing or does not parse sorts after every one that does, and
            // level with another such one, so the order stays the same both ways round.
            return Boolean.compare(dateFormat.parse(String.valueOf(isCreated ? firstNote.getKey()
                    : firstNote.getDate()), new ParsePosition(0)) == null,
                    dateFormat.parse(String.valueOf(isCreated ? secondNote.getKey()
                    : secondNote.getDate()), new ParsePosition(0)) == null);
        }
    }
}
