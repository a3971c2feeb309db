/*
 * Stand-in for the mtop SDK's string helper: only the blank test the app calls.
 */
package mtopsdk.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
