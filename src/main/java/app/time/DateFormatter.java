/*
 * Wraps DateUtils to turn a timestamp into a localised date and time.
 */
package app.time;

import android.content.Context;
import android.text.format.DateUtils;

public class DateFormatter {

    /**
     * Formats a time for display, in the user's date and time format.
     */
    public static String format(Context context, long time) {
        // The year is shown even for the current year; the time is in epoch milliseconds.
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }
}
