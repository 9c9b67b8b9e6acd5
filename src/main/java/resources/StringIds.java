/*
 * A single compile-time int constant, so callers keep their own copy until they are recompiled.
 */
package resources;

public final class StringIds {

  public static final int resId = 2131887086;
}
