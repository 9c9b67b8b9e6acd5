/*
 * One literal int constant, and changing it requires recompiling any code that reads it.
 */
package resources;

public final class ViewIds {

  public static final int resId = 2131297295;
}
