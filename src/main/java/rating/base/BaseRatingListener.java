package rating.base;

import rating.callback.RatingCallback;
import rating.RatingPrompt;
import rating.RatingStringIds;

import android.content.Context;
import android.widget.RatingBar;

/**
 * Common implementation to handle the rating reminders i.e. low and high ratings,
 * rating bar change listener, etc.
 *
 * @see RatingPrompt
 */
public abstract class BaseRatingListener implements RatingCallback {

    /**
     * Delegate the instance of this class to a field instance to get the context.
     */
    private final Context context;

    /**
     * Delegate the instance of {@link RatingPrompt} to communicate with the rating prompt helper
     * internally.
     */
    private final RatingPrompt ratingPrompt;

    /**
     * Create rating callback instance with the provided parameters.
     *
     * @param context The required context.
     * @param ratingPrompt The {@link RatingPrompt} instance.
     */
    public BaseRatingListener(Context context, RatingPrompt ratingPrompt) {
        this.context = context;
        this.ratingPrompt = ratingPrompt;
    }

    @Override
    public CharSequence getPositiveText() {
        // Without a context no string can be loaded, so the text is null.
        if (getContext() == null) {
            return null;
        }

        return getContext().getString(RatingStringIds.later);
    }

    @Override
    public void onRatingConfirmed(boolean accepted) {
        // The positive and negative buttons pass accepted true or false straight to the prompt.
        if (getRatingPrompt() != null) {
            getRatingPrompt().recordReminderResponse(accepted);
        }
    }

    @Override
    public boolean isEmptyRating(float rating) {
        // Zero and any negative value, such as -1, count as no rating.
        return rating <= 0f;
    }

    /**
     * Check whether the rating is low or high.
     *
     * @param rating The current rating value.
     *
     * @return {@code true} if the rating is low, {@code false} if it is high.
     */
    public boolean isLowRating(float rating) {
        // Anything below 4 is low, so 3.5 is low and 4.0 is high.
        return rating < 4;
    }

    @Override
    public CharSequence getMessage() {
        if (getContext() == null) {
            return null;
        }

        return getContext().getString(RatingStringIds.message);
    }

    @Override
    public CharSequence getRatingText(float rating) {
        if (getContext() == null) {
            return null;
        }

        // Only non-empty ratings below 4 get the low text. Empty and high ratings share the rate
        // text: 0 gives rate, 2.5 gives low, 4 gives rate.
        return getContext().getString(!isEmptyRating(rating) && isLowRating(rating)
                ? RatingStringIds.low : RatingStringIds.rate);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) { }

    @Override
    public void onRatingSubmitted(RatingBar ratingBar, float rating) {
        // isEmptyRating is not consulted here, so a submitted rating of 0 takes the low path.
        if (isLowRating(rating)) {
            onLowRating(rating);
        } else {
            onHighRating(rating);
        }

        // After either handler runs, a reminder response of false is always recorded, whatever the
        // stars.
        if (getRatingPrompt() != null) {
            getRatingPrompt().recordReminderResponse(false);
        }
    }

    /**
     * Handle the low rating i.e. &lt; 4 stars.
     *
     * @param rating The current rating in stars.
     */
    public abstract void onLowRating(float rating);

    /**
     * Handle the high rating i.e. &gt;= 4 stars.
     *
     * @param rating The current rating in stars.
     */
    public abstract void onHighRating(float rating);

    /**
     * Get the internally delegated context.
     *
     * @return The delegated context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Get the internally delegated rating prompt.
     *
     * @return The internally delegated {@link RatingPrompt} instance.
     */
    public RatingPrompt getRatingPrompt() {
        return ratingPrompt;
    }
}
