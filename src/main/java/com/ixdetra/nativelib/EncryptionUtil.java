/*
 * Wraps two native routines from the ixdetra-native-1.0 library that turn a password into a login
 * or a pay string, replacing any exception with the literal "error".
 */
package com.ixdetra.nativelib;

import android.content.Context;

public class EncryptionUtil {
    static {
        System.loadLibrary("ixdetra-native-1.0");
    }

    public static String getLoginPassword(Context context, String password) {
        String loginPassword;
        try {
            loginPassword = encryptionLoginPassword(context, password);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get the string "error" rather than an exception, so they must compare the
            // result against it.
            loginPassword = "error";
        }
        return loginPassword;
    }

    public static String getPayPassword(Context context, String password) {
        String payPassword;
        try {
            payPassword = encryptionPayPassword(context, password);
        } catch (Exception e) {
            e.printStackTrace();
            payPassword = "error";
        }
        return payPassword;
    }

    private static native String encryptionLoginPassword(Context context, String password);

    private static native String encryptionPayPassword(Context context, String password);

}
