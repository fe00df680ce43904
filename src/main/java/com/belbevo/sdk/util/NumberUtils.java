/*
 * Parses text as a float and turns a NumberFormatException into 0f, so "1.5" gives 1.5 and "abc"
 * gives 0.
 */
package com.belbevo.sdk.util;

public class NumberUtils {

    public static float stringToFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
