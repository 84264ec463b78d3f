/*
 * Thin bridge to the platform FingerprintManager. Each public call fetches the manager from the
 * context and acts only when it exists and the USE_FINGERPRINT permission is granted. Otherwise
 * the checks return false and authenticate does nothing. Requests go out with the caller's crypto
 * holder converted to a platform CryptoObject. Platform events come back through a wrapped
 * AuthenticationCallback, which converts the returned CryptoObject back before calling the
 * caller's callback.
 */
package com.ab.fingerprintidentify.compat;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

@TargetApi(Build.VERSION_CODES.N)
@RequiresApi(api = Build.VERSION_CODES.N)
public final class FingerprintApi24 {
    private static android.hardware.fingerprint.FingerprintManager getFingerprintManager(Context context) {
        // "fingerprint" is the value of Context.FINGERPRINT_SERVICE; the result is null where that
        // service does not exist.
        return (android.hardware.fingerprint.FingerprintManager)context.getSystemService("fingerprint");
    }

    /**
     * cancel must be an android.os.CancellationSignal or null, because it is cast to that type
     * before use; any other object throws ClassCastException.
     */
    public static void authenticate(Context context, Api24CryptoObject crypto, int flags, Object cancel, Api24AuthCallback callback, Handler handler) {
        android.hardware.fingerprint.FingerprintManager fingerprintManager = getFingerprintManager(context);
        // Without the permission or the service the request is dropped and no callback method
        // runs, so callers get no error event in that case.
        if (fingerprintManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED){
            fingerprintManager.authenticate(toCryptoObject(crypto), (CancellationSignal)cancel, flags, wrapCallback(callback), handler);
        }
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        android.hardware.fingerprint.FingerprintManager fingerprintManager = getFingerprintManager(context);
        // The permission is checked first, so the manager is not queried without it.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    public static boolean isHardwareDetected(Context context) {
        android.hardware.fingerprint.FingerprintManager fingerprintManager = getFingerprintManager(context);
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    /**
     * Each platform event goes to the matching method of callback with its arguments unchanged;
     * callback must not be null, since every event dereferences it.
     */
    private static android.hardware.fingerprint.FingerprintManager.AuthenticationCallback wrapCallback(final Api24AuthCallback callback) {
        return new android.hardware.fingerprint.FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError2(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed2();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp2(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(android.hardware.fingerprint.FingerprintManager.AuthenticationResult result) {
                // The result is rebuilt around a converted crypto holder, which is null when
                // authentication ran without a CryptoObject.
                callback.onAuthenticationSucceeded2(new AuthResult(fromCryptoObject(result.getCryptoObject())));
            }
        };
    }

    /**
     * Precedence is cipher, then signature, then mac; a null crypto, or one with all three null,
     * yields null, so the request carries no crypto object.
     */
    private static android.hardware.fingerprint.FingerprintManager.CryptoObject toCryptoObject(Api24CryptoObject crypto) {
        android.hardware.fingerprint.FingerprintManager.CryptoObject object = null;
        if (crypto != null) {
            if (crypto.getCipher() != null) {
                object = new android.hardware.fingerprint.FingerprintManager.CryptoObject(crypto.getCipher());
            } else if (crypto.getSignature() != null) {
                object = new android.hardware.fingerprint.FingerprintManager.CryptoObject(crypto.getSignature());
            } else if (crypto.getMac() != null) {
                object = new android.hardware.fingerprint.FingerprintManager.CryptoObject(crypto.getMac());
            }
        }
        return object;
    }

    /**
     * Mirrors toCryptoObject with the same precedence and returns null when the platform object is
     * null or holds none of the three.
     */
    private static Api24CryptoObject fromCryptoObject(android.hardware.fingerprint.FingerprintManager.CryptoObject crypto) {
        Api24CryptoObject object = null;
        if (crypto != null) {
            if (crypto.getCipher() != null) {
                object = new Api24CryptoObject(crypto.getCipher());
            } else if (crypto.getSignature() != null) {
                object = new Api24CryptoObject(crypto.getSignature());
            } else if (crypto.getMac() != null) {
                object = new Api24CryptoObject(crypto.getMac());
            }
        }
        return object;
    }

    /**
     * Every method defaults to doing nothing, so a subclass overrides only the events it handles.
     */
    public abstract static class Api24AuthCallback {
        public Api24AuthCallback() {
        }

        public void onAuthenticationFailed2() {
        }

        public void onAuthenticationError2(int err, CharSequence errString) {
        }

        public void onAuthenticationSucceeded2(AuthResult result) {
        }

        public void onAuthenticationHelp2(int help, CharSequence helpString) {
        }
    }

    /**
     * Each constructor sets one of the three and nulls the other two, so at most one getter
     * returns non-null.
     */
    public static class Api24CryptoObject {
        private final Signature signature;
        private final Cipher cipher;
        private final Mac mac;

        public Api24CryptoObject(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public Api24CryptoObject(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public Api24CryptoObject(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        public Signature getSignature() {
            return this.signature;
        }

        public Cipher getCipher() {
            return this.cipher;
        }

        public Mac getMac() {
            return this.mac;
        }
    }

    /**
     * Success payload carrying the converted crypto holder, which may be null.
     */
    public final static class AuthResult {
        private Api24CryptoObject cryptoObject;

        public AuthResult(Api24CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public Api24CryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }
}
