package rating;

/**
 * Fixed string resource IDs; nothing here checks they still exist.
 */
public final class RatingStringIds {

  public static final int resIdA = 2131886379;
  public static final int resIdB = 2131886381;
  public static final int resIdC = 2131886382;
  public static final int resIdD = 2131886383;
}
