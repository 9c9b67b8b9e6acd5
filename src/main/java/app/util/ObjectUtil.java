/*
 * Holds a single static helper for comparing objects that may be null.
 */
package app.util;

public class ObjectUtil {

    /**
     * Null-safe equality.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
