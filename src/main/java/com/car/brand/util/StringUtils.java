package com.car.brand.util;

public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String s) {
        // trim drops only characters up to U+0020, so ideographic spaces still count as text.
        return s == null || s.trim().length() == 0;
    }
}
