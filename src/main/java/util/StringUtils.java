/*
 * Null-safe emptiness check; a string made only of spaces does not count as empty.
 */
package util;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
