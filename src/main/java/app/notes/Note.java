/*
 * Holds one note: key, body, title, created-date string, view count string, tint and a derived
 * accent. The key and the date fill each other in lazily, and the getters swap empty values for
 * defaults. Dates are stored as text in the pattern "' 'MM-dd-yyyy  HH:mm:ss " with a leading
 * space. The static helpers parse that text back to build display strings and file names.
 * ITEM_CALLBACK lets a RecyclerView diff match notes by key and compare them with equals.
 */
package app.notes;

import app.time.DateFormatter;
import app.util.ObjectUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Note {

    /**
     * A fixed locale keeps the stored text the same on every device, so the same pattern can parse
     * it back.
     */
    public static final Locale DATE_LOCALE = Locale.US;
    /**
     * Items match by key, while contents use equals, which ignores key, views and accent.
     */
    public static final DiffUtil.ItemCallback<Note> ITEM_CALLBACK = new DiffUtil.ItemCallback<Note>() {

        @Override
        public boolean areItemsTheSame(@NonNull Note oldItem, @NonNull Note newItem) {
            return oldItem.getKey().equals(newItem.getKey());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Note oldItem, @NonNull Note newItem) {
            return oldItem.equals(newItem);
        }

    };
    private String key;
    private String body;
    private String title;
    private String date;
    private String views;
    /**
     * -3 marks no custom color and matches getDefaultTint().
     */
    private Integer tint = -3;
    private Integer accent;

    /**
     * Formats a stored note date string (format: " MM-dd-yyyy  HH:mm:ss ")
     * into a display string via {@link DateFormatter#format}.
     * If parsing fails, the raw string is returned unchanged.
     */
    public static String formatStoredDate(Context context, String storedDate) {
        // A null context with a non-null date returns the raw date unchanged.
        if (context == null || storedDate == null) return storedDate;
        try {
            Date parsed = new SimpleDateFormat("' 'MM-dd-yyyy  HH:mm:ss ", DATE_LOCALE).parse(storedDate);
            if (parsed != null) return DateFormatter.format(context, parsed.getTime());
        } catch (Exception ignored) {}
        return storedDate;
    }

    /**
     * Builds a file name from a stored date string (format: " MM-dd-yyyy  HH:mm:ss ")
     * followed by the given suffix. Falls back to "EZNote" as the base name if parsing fails.
     */
    public static String buildFileName(Context context, String storedDate, String ext) {
        // Returns null, not a fallback name, when either argument is null.
        if (context == null || storedDate == null) return null;
        String baseName = "EZNote";
        try {
            // On a successful parse the stored pattern is rewritten as "yyyy-MM-dd-HH-mm-ss" and
            // ext is appended, for example ".txt". Otherwise the fixed base name is used.
            Date parsed = new SimpleDateFormat("' 'MM-dd-yyyy  HH:mm:ss ", DATE_LOCALE).parse(storedDate);
            if (parsed != null)
                baseName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", DATE_LOCALE).format(parsed);
        } catch (Exception ignored) {}
        return baseName + ext;
    }

    public Integer getTint() {
        return tint;
    }

    public int getDefaultTint() {
        return -3;
    }

    public void setTint(Integer color) {
        this.tint = color;
    }

    public Integer getAccent() {
        return accent;
    }

    public void setAccent(Integer accent) {
        this.accent = accent;
    }

    /**
     * The date is set first and then copied into the key, so a created note's key and date are the
     * same string.
     */
    public static Note create() {
        Note note = new Note();
        note.setDate(currentTimestamp());
        note.setKey(note.getDate());
        note.setBody("");
        return note;
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {

        return new SimpleDateFormat("' 'MM-dd-yyyy  HH:mm:ss ", DATE_LOCALE).format(new Date());
    }

    /**
     * If the key is also null, the current time is used. That stops getKey and getDate from
     * calling each other endlessly.
     */
    public String getDate() {

        if (date != null) {

            return date;
        }

        setDate(key == null ? currentTimestamp() : key);

        return date;
    }

    public void setDate(String date) {

        this.date = date;
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof Note)) {

            return false;
        }

        Note other = (Note) obj;

        // Because the getters are used, a null and an empty body compare equal. Calling equals may
        // also set the date and key on both notes.
        return ObjectUtil.areEqual(getDate(), other.getDate()) &&
                ObjectUtil.areEqual(getBody(), other.getBody()) &&
                ObjectUtil.areEqual(getTitle(), other.getTitle()) &&
                ObjectUtil.areEqual(getTint(), other.getTint());
    }

    @Override
    public String toString() {

        return String.valueOf(getBody());
    }

    public void setKey(String key) {

        this.key = key;
    }

    public String getKey() {

        if (key != null) {

            return key;
        }

        setKey(getDate());
        return key;
    }

    /**
     * A non-empty title is put on its own line above the body.
     */
    public String getDisplayText() {

        if (TextUtils.isEmpty(getTitle())) {

            return getBody();

        } else {

            return getTitle() + "\n" + getBody();
        }
    }

    /**
     * Never returns null: an empty or null body reads as "".
     */
    public String getBody() {

        if (TextUtils.isEmpty(body)) {

            return getDefaultBody();
        }

        return body;
    }

    public String getDefaultBody() {

        return "";
    }

    public void setBody(String body) {

        this.body = body;
    }

    /**
     * An empty title reads as null, the default, so save removes it rather than storing "".
     */
    public String getTitle() {

        if (TextUtils.isEmpty(title)) {

            return getDefaultTitle();
        }

        return title;
    }

    public String getDefaultTitle() {

        return null;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    /*
     * View stuffs...
     */

    public String getViews() {

        // An unset or empty count reads as "0".
        return !TextUtils.isEmpty(views) ? views : String.valueOf(0);
    }

    public void setViews(String views) {
        this.views = views;

    }

    /*
     * Increases the number of views and returns the total
     */

    public String incrementViews() {

        try {

            // An empty count becomes "1". Otherwise the value is parsed as a double (so an older
            // "2.0" still reads) and stored one higher as a whole count, so a non-numeric value is
            // left as it was and returned.
            setViews(TextUtils.isEmpty(views) ? String.valueOf(1) : String.valueOf((long) Double.parseDouble(views) + 1));

        } catch (Exception e) {

            e.printStackTrace();
        }

        return getViews();
    }

    /**
     * A null title counts as empty, so a note with no title and a blank body is empty.
     */
    public boolean isEmpty() {

        return TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getBody());
    }
}
