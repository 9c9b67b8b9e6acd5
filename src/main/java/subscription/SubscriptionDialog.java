package subscription;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.settings.IntentFactory;
import rating.RatingPrompt;
import rating.base.BaseRatingListener;

/**
 * The upgrade dialog: it asks for a rating like the rating prompt, and any submitted rating
 * opens the premium screen.
 */
public class SubscriptionDialog extends BaseRatingListener {

    public SubscriptionDialog(Context context) {
        super(context, RatingPrompt.getInstance(context));
    }

    @Override
    public CharSequence getTitle() {
        return getContext().getString(R.string.ads_upgrade_title);
    }

    @Override
    public CharSequence getNegativeText() {
        return getContext().getString(R.string.ads_upgrade_close);
    }

    @Override
    public void onLowRating(float rating) {
        getContext().startActivity(IntentFactory.createBillingIntent(getContext()));
    }

    @Override
    public void onHighRating(float rating) {
        getContext().startActivity(IntentFactory.createBillingIntent(getContext()));
    }
}
