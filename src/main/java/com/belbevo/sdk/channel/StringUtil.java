/*
 * Returns true only for null or "", so a string of spaces counts as non-empty.
 */
package com.belbevo.sdk.channel;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
