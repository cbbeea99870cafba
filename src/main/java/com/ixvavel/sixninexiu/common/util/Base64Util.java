/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text has no line breaks and decoding expects
 * none.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.Base64;

/**
 * Standard Base64 (android.util.Base64, no line breaks).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
