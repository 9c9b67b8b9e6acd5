package rating;

import com.alderia.android.speechtotext.R;

/**
 * The views of the rating dialog's layout.
 */
public final class RatingDimenIds {

  public static final int ratingBar = R.id.ads_rating_bar;
  public static final int messageView = R.id.ads_rating_message_view;
  public static final int root = R.id.ads_rating_root;
}
