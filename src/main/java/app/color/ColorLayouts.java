/*
 * Holds a single int constant that code can refer to by name.
 */
package app.color;

/**
 * Resource identifiers.
 */
public final class ColorLayouts {

  public static final int colorLayoutA = 2131361811;
}
