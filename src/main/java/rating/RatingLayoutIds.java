package rating;

/**
 * Fixed layout resource ID; keep it in step with app resources.
 */
public final class RatingLayoutIds {

  public static final int resId = 2131492911;
}
