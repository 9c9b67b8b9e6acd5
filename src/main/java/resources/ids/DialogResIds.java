/*
 * Holds one integer resource id as a compile-time constant.
 */
package resources.ids;

public final class DialogResIds {

    public static final int resId = 2130969879;

}
