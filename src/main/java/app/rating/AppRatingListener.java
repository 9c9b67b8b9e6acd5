/*
 * Supplies the rating prompt's title and never-button text, and acts on the rating the user gives.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alderia.android.speechtotext.R;

import rating.RatingPrompt;
import rating.base.BaseRatingListener;

/**
 * The app's rating prompt: a high rating opens the app's store page, a low one a feedback mail.
 */
public class AppRatingListener extends BaseRatingListener {

    public AppRatingListener(Context context) {
        super(context, RatingPrompt.getInstance(context));
    }

    @Override
    public CharSequence getTitle() {
        return getContext().getString(R.string.ads_rating_title);
    }

    @Override
    public CharSequence getNegativeText() {
        return getContext().getString(R.string.ads_rating_never);
    }

    @Override
    public void onLowRating(float rating) {
        // A mailto: with no address leaves the recipient to the user; the subject is formatted
        // from the app name and the rating.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.ads_rating_feedback_subject,
                        getContext().getString(R.string.app_name), rating)));
    }

    @Override
    public void onHighRating(float rating) {
        // The market: URI opens the store page of this package.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getContext().getPackageName())));
    }

    private void startActivity(Intent intent) {
        try {
            // NEW_TASK lets the start work from a context that is not an activity; when no app
            // handles the intent, nothing happens.
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
