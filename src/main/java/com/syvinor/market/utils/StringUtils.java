package com.syvinor.market.utils;

public class StringUtils {
    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
