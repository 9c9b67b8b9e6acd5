/*
 * Holds one integer resource id as a compile-time constant.
 */
package resources.ids;

public final class LayoutResIds {

    public static final int resId = 2131296924;

}
