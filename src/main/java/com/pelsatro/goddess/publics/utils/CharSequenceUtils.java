/*
 * Treats both null and zero-length sequences as empty.
 */
package com.pelsatro.goddess.publics.utils;

public class CharSequenceUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
