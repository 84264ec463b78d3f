package com.ab.util;

import android.util.Base64;

/**
 * Decodes Base64 text into bytes.
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
