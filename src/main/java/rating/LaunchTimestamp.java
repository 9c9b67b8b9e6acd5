/*
 * Source-only annotation whose startTime constant captures the clock, in milliseconds, when the
 * type is initialized.
 */
package rating;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

@Retention(RetentionPolicy.SOURCE)
public @interface LaunchTimestamp {
    long startTime = new Date().getTime();
}
