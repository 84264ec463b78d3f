package com.ab.util;

import android.util.Base64;

/**
 * Base64 text of binary data, on one line so that it fits into a JSON string.
 */
public class ByteCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
