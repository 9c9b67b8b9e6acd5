package rating;

import com.alderia.android.speechtotext.R;

/**
 * The layout of the rating dialog.
 */
public final class RatingLayoutIds {

  public static final int dialog = R.layout.ads_dialog_rating;
}
