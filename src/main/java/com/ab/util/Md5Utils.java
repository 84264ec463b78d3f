/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes each of the 16 digest bytes as two hex
 * digits.
 */
package com.ab.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, as 32 lower-case hex digits.
 */
public class Md5Utils {

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                // The high nibble comes first, and masking with 0xf drops the sign bits that >>
                // shifts in, so a byte of -1 gives "ff".
                sb.append(Character.forDigit((value >> 4) & 0xf, 16));
                sb.append(Character.forDigit(value & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            // Both checked exceptions are rethrown unchecked, since every Java platform must
            // provide MD5 and UTF-8.
            throw new IllegalStateException(ex);
        } catch (java.io.UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
