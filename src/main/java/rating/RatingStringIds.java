/*
 * Gathers four R.string ids used by the rating dialog under short names: low, later, rate and
 * message.
 */
package rating;

import com.alderia.android.speechtotext.R;

/**
 * The texts of the rating dialog.
 */
public final class RatingStringIds {

  public static final int low = R.string.ads_rating_low;
  public static final int later = R.string.ads_rating_later;
  public static final int rate = R.string.ads_rating_rate;
  public static final int message = R.string.ads_rating_message;
}
