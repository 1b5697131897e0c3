/*
 * Argument guard: notNull throws IllegalArgumentException naming the parameter when its value is
 * null.
 */
package com.syvinor.market.utils;

public class Asserts {
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
