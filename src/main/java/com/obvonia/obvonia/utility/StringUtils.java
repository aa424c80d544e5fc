/*
 * Static string checks and decimal formatting helpers; the private constructor prevents
 * instantiation.
 */
package com.obvonia.obvonia.utility;

import java.util.Locale;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String str) {

        if (str == null) {

            return false;

        }
        // Whitespace-only strings count as empty here, unlike isNotNullOrEmpty, which only checks
        // length.
        return str.trim().length() != 0;
    }

    /**
     * @method isNullOrEmpty
     * @purpose To check whether a string is null or empty
     * @in_param str String
     * @out_param boolean
     */
    public static boolean isNullOrEmpty(String str) {

        return !isNotEmpty(str);

    }


    public static boolean isNotNullOrEmpty(String str) {

        return str != null && str.length() > 0;
    }

    public static String returnValue2AfterPoint(String val) {

        // Formats in the device locale, so the separator may be a comma. Non-numeric input throws
        // NumberFormatException.
        return String.format(Locale.getDefault(), "%.02f", Float.parseFloat(val));
    }

    public static String returnValue1AfterPoint(String val) {

        return String.format(Locale.getDefault(), "%.1f", Float.parseFloat(val));
    }

}
