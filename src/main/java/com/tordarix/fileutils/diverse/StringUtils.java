/*
 * Small helpers for strings that may be null: test for null or empty, map null to empty, and
 * repeat one character a given number of times.
 */
package com.tordarix.fileutils.diverse;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String notNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A count below 1 gives "".
     */
    public static String getCopyChar(char c, int n) {
        return n < 1 ? "" : String.valueOf(c).repeat(n);
    }
}
