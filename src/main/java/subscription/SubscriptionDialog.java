/*
 * Fills the rating dialog with upgrade texts from string resources, each read through the context
 * BaseRatingListener holds. The positive button text is whatever BaseRatingListener gives, because
 * it is not overridden here.
 */
package subscription;

import android.content.Context;

import com.alderia.android.speechtotext.R;

import app.settings.IntentFactory;
import rating.base.BaseRatingListener;

/**
 * The upgrade dialog: it shows in the rating dialog, and any submitted rating opens the premium
 * screen. It has no rating prompt, so its answers leave the prompt's counts as they were.
 */
public class SubscriptionDialog extends BaseRatingListener {

    public SubscriptionDialog(Context context) {
        super(context, null);
    }

    @Override
    public CharSequence getTitle() {
        return getContext().getString(R.string.ads_upgrade_title);
    }

    @Override
    public CharSequence getMessage() {
        return getContext().getString(R.string.billing_description);
    }

    @Override
    public CharSequence getRatingText(float rating) {
        // The label ignores the value, so every rating shows the same get text.
        return getContext().getString(R.string.ads_get);
    }

    @Override
    public CharSequence getNegativeText() {
        return getContext().getString(R.string.ads_upgrade_close);
    }

    @Override
    public void onLowRating(float rating) {
        // Low and high ratings run the same code, so the rating value never changes the outcome;
        // the intent starts from the dialog's context.
        getContext().startActivity(IntentFactory.createBillingIntent(getContext()));
    }

    @Override
    public void onHighRating(float rating) {
        getContext().startActivity(IntentFactory.createBillingIntent(getContext()));
    }
}
