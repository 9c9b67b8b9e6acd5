package rating;

/**
 * Fixed int resource IDs; keep them in step with app resources.
 */
public final class RatingDimenIds {

  public static final int resIdA = 2131296357;
  public static final int resIdB = 2131296358;
  public static final int resIdC = 2131296359;
}
