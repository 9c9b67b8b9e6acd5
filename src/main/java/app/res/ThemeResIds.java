/*
 * Holds a single style resource ID as a constant, set in a static initializer.
 */
package app.res;

public final class ThemeResIds {

    public static final int styleRes;

    static {
        styleRes = 2131886832;
    }
}
