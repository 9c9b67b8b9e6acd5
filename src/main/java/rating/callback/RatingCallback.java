/*
 * Contract that a rating dialog's content implements: texts for the title, message, buttons and
 * each rating value, a test on a rating value, and callbacks for changing, submitting and
 * confirming a rating.
 */
package rating.callback;

import android.widget.RatingBar;

/**
 * Texts and answers of the rating dialog.
 */
public interface RatingCallback {

    CharSequence getTitle();

    CharSequence getMessage();

    CharSequence getPositiveText();

    CharSequence getNegativeText();

    CharSequence getRatingText(float rating);

    boolean isEmptyRating(float rating);

    void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);

    void onRatingSubmitted(RatingBar ratingBar, float rating);

    void onRatingConfirmed(boolean accepted);
}
