/*
 * Holds one literal int constant, which javac inlines into every caller.
 */
package resources;

public final class LayoutIds {

  public static final int resId = 2131493174;
}
