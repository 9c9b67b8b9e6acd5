/*
 * Holds two int constants whose values differ by exactly two.
 */
package app.color;

/**
 * Resource identifiers.
 */
public final class ColorPreferenceAttrs {

  public static final int colorResourceIdA = 2131623938;

  public static final int colorResourceIdB = 2131623940;
}
