package com.app.baseframework.util;

/**
 * Null-safe string checks. Blank means null, empty or only whitespace.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nullToBlank(String str) {
        return str == null ? "" : str;
    }

    /**
     * The first {@code length} characters, or the whole string when it is shorter.
     */
    public static String subLeft(String str, int length) {
        if (str == null) {
            return "";
        }
        return str.length() <= length ? str : str.substring(0, length);
    }

    /**
     * The last {@code length} characters, or the whole string when it is shorter.
     */
    public static String subRight(String str, int length) {
        if (str == null) {
            return "";
        }
        return str.length() <= length ? str : str.substring(str.length() - length);
    }
}
