/*
 * A rating dialog fragment that passes its RatingCallback methods to an optional delegate. When no
 * delegate is set, the texts are null, isEmptyRating is false and the actions do nothing.
 * onCustomiseBuilder inflates the rating layout, sets the title and message, and wires three
 * buttons and the rating bar to these callbacks. Each rating change relabels the positive button
 * with getRatingText and enables it only for a non-empty rating. The show listener runs the same
 * update once. The texts are read while the dialog is built, so setDelegate must be called before
 * it is shown.
 */
package dialog.rating;

import rating.callback.RatingCallback;
import app.fragment.AppDialogFragment;
import rating.RatingDimenIds;
import rating.RatingLayoutIds;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;

import app.color.ColorUtil;

public class DynamicRatingDialog extends AppDialogFragment implements RatingCallback {

    /**
     * Receives every callback; while it is null, the getters return null and the actions are
     * skipped.
     */
    private RatingCallback delegate;

    public static DynamicRatingDialog newInstance() {
        return new DynamicRatingDialog();
    }

    @Override
    public CharSequence getPositiveText() {
        if (getDelegate() != null) {
            return getDelegate().getPositiveText();
        }
        return null;
    }

    @Override
    public void show(FragmentActivity activity) {
        showDialog(activity, "DynamicRatingDialog");
    }

    public RatingCallback getDelegate() {
        return delegate;
    }
    /**
     * Returns this for chaining, as in newInstance().setDelegate(listener).show(activity).
     */
    public DynamicRatingDialog setDelegate(RatingCallback delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onRatingConfirmed(boolean accepted) {
        if (getDelegate() != null) {
            getDelegate().onRatingConfirmed(accepted);
        }
    }

    @Override
    public boolean isEmptyRating(float rating) {
        if (getDelegate() != null) {
            return getDelegate().isEmptyRating(rating);
        }
        return false;
    }

    @Override
    public  CharSequence getNegativeText() {
        if (getDelegate() != null) {
            return getDelegate().getNegativeText();
        }
        return null;
    }

    @Override
    public CharSequence getTitle() {
        if (getDelegate() != null) {
            return getDelegate().getTitle();
        }
        return null;
    }

    @Override
    public CharSequence getMessage() {
        if (getDelegate() != null) {
            return getDelegate().getMessage();
        }
        return null;
    }

    @Override
    public CharSequence getRatingText(float rating) {
        if (getDelegate() != null) {
            return getDelegate().getRatingText(rating);
        }
        return null;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (getDelegate() != null) {
            getDelegate().onRatingChanged(ratingBar, rating, fromUser);
        }

        // Before the alert dialog exists there are no buttons, so only the delegate is told about
        // the change.
        if (getAlertDialog() != null) {
            getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(getRatingText(rating));
            // With BaseRatingListener as delegate, a rating of 0 is empty and leaves the button
            // disabled, while 3 enables it and shows the low text.
            getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!isEmptyRating(rating));
        }
    }

    @Override
    public void onRatingSubmitted(RatingBar ratingBar, float rating) {
        if (getDelegate() != null) {
            getDelegate().onRatingSubmitted(ratingBar, rating);
        }
    }

    @Override
    protected DynamicDialog.Builder onCustomiseBuilder(
            DynamicDialog.Builder builder, Bundle savedInstanceState) {
        // The throwaway LinearLayout parent, with attach set to false, lets layout params resolve
        // without adding the view to that parent.
        View layout = LayoutInflater.from(requireContext()).inflate(
                RatingLayoutIds.dialog,
                new LinearLayout(requireContext()), false);
        RatingBar ratingBar = layout.findViewById(RatingDimenIds.ratingBar);

        builder.setTitle(getTitle());
        ColorUtil.setTextOrHide(layout.findViewById(RatingDimenIds.messageView), getMessage());

        // If the layout has no rating bar, no listener is set and the submit and show handlers do
        // nothing.
        if (ratingBar != null) {
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    DynamicRatingDialog.this.onRatingChanged(ratingBar, rating, fromUser);
                }
            });
        }

        // The positive button's first label comes from getRatingText(-1f), a rating below zero,
        // before any star is chosen.
        builder.setNegativeButton(getPositiveText(), new DialogInterface.OnClickListener() {
            // The negative slot carries getPositiveText and confirms with true; with
            // BaseRatingListener, that text is the later string.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onRatingConfirmed(true);
            }
        }).setPositiveButton(getRatingText(-1f), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Submits the bar's current value, and the delegate decides from it whether the
                // rating is low or high.
                if (ratingBar != null) {
                    onRatingSubmitted(ratingBar, ratingBar.getRating());
                }
            }
        }).setNeutralButton(getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The neutral slot carries getNegativeText and confirms with false.
                onRatingConfirmed(false);
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (ratingBar != null) {
                    // Runs the change path once with fromUser false, which replaces the -1 label
                    // with the text for the bar's starting rating and sets the button's enabled
                    // state.
                    onRatingChanged(ratingBar, ratingBar.getRating(), false);
                }
            }
        });

        return builder.setView(layout)
                .setViewRoot(layout.findViewById(RatingDimenIds.root));
    }

}
