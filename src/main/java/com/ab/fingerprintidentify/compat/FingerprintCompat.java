/*
 * Public entry for fingerprint checks, layered over FingerprintApi24. Each instance keeps the
 * context it was created with and passes it, with every argument, to one shared implementation. On
 * the way in, that implementation converts the compat crypto holder and callback into
 * FingerprintApi24 types. On success it converts the crypto holder back and wraps it in a
 * CryptoWrapper. A call runs through FingerprintCompat, CompatImpl, FingerprintApi24 and then the
 * platform manager, and events return along the same path in reverse.
 */
package com.ab.fingerprintidentify.compat;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.CancellationSignal;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintCompat {
    private Context context;
    /**
     * Static and shared by every instance; CompatImpl has no fields, so each call receives the
     * context explicitly.
     */
    private static final FingerprintImpl implementation = new CompatImpl();

    private FingerprintCompat(Context context) {
        this.context = context;
    }

    /**
     * Gets a FingerprintCompat instance.
     *
     * @param context the context
     * @return a FingerprintCompat instance
     */
    public static FingerprintCompat create(Context context) {
        // Nothing is cached: each call wraps the given context in a new instance.
        return new FingerprintCompat(context);
    }

    /**
     * Request authentication of a crypto object. Results are delivered through
     * {@link CompatAuthCallback#onAuthenticationError(int, CharSequence)},
     * {@link CompatAuthCallback#onAuthenticationSucceeded(CryptoWrapper)} and the other callbacks.
     * @param crypto object associated with the call or null if none required.
     * @param flags optional flags
     * @param cancel an object that can be used to cancel authentication
     * @param callback an object to receive authentication events
     * @param handler an optional handler for events
     */
    public void authenticate(
            @Nullable CompatCryptoObject crypto, int flags,
            @Nullable CancellationSignal cancel, @NonNull CompatAuthCallback callback,
            @Nullable Handler handler) {
        // If the permission or the fingerprint service is missing, FingerprintApi24 drops the
        // request and none of the callback methods is called.
        implementation.authenticate(context, crypto, flags, cancel, callback, handler);
    }

    public boolean hasEnrolledFingerprints() {
        // Returns false when USE_FINGERPRINT is not granted, even if fingerprints are enrolled.
        return implementation.hasEnrolledFingerprints(context);
    }

    public boolean isHardwareDetected() {
        return implementation.isHardwareDetected(context);
    }

    private interface FingerprintImpl {
        void authenticate(Context context,
                          CompatCryptoObject crypto, int flags,
                          CancellationSignal cancellationSignal, CompatAuthCallback callback,
                          Handler handler);

        boolean hasEnrolledFingerprints(Context context);

        boolean isHardwareDetected(Context context);
    }

    private static class CompatImpl implements FingerprintImpl {
        public CompatImpl() {
        }

        @Override
        public void authenticate(
                Context context,
                CompatCryptoObject crypto, int flags,
                CancellationSignal cancel, CompatAuthCallback callback,
                Handler handler) {
            // The support CancellationSignal is unwrapped into its platform signal object, which
            // FingerprintApi24 casts back; a null cancel is passed through as null.
            FingerprintApi24.authenticate(context, toPlatformCryptoObject(crypto),
                    flags, cancel != null? cancel.getCancellationSignalObject() : null,
                    toPlatformCallback(callback), handler);
        }

        @Override
        public boolean hasEnrolledFingerprints(Context context) {
            return FingerprintApi24.hasEnrolledFingerprints(context);
        }

        @Override
        public boolean isHardwareDetected(Context context) {
            return FingerprintApi24.isHardwareDetected(context);
        }

        /**
         * Copies whichever of cipher, signature or mac is set, preferring them in that order; null
         * input, or input holding none of the three, gives null.
         */
        private static FingerprintApi24.Api24CryptoObject toPlatformCryptoObject(CompatCryptoObject crypto) {
            FingerprintApi24.Api24CryptoObject platformCrypto = null;
            if (crypto != null) {
                if (crypto.getCipher() != null) {
                    platformCrypto = new FingerprintApi24.Api24CryptoObject(crypto.getCipher());
                } else if (crypto.getSignature() != null) {
                    platformCrypto = new FingerprintApi24.Api24CryptoObject(crypto.getSignature());
                } else if (crypto.getMac() != null) {
                    platformCrypto = new FingerprintApi24.Api24CryptoObject(crypto.getMac());
                }
            }
            return platformCrypto;
        }

        /**
         * Reverse of toPlatformCryptoObject with the same order, applied to the success result.
         */
        static CompatCryptoObject toCompatCryptoObject(
                FingerprintApi24.Api24CryptoObject crypto) {
            CompatCryptoObject compatCrypto = null;
            if (crypto != null) {
                if (crypto.getCipher() != null) {
                    compatCrypto = new CompatCryptoObject(crypto.getCipher());
                } else if (crypto.getSignature() != null) {
                    compatCrypto = new CompatCryptoObject(crypto.getSignature());
                } else if (crypto.getMac() != null) {
                    compatCrypto = new CompatCryptoObject(crypto.getMac());
                }
            }
            return compatCrypto;
        }

        /**
         * Maps each Api24AuthCallback event one to one onto CompatAuthCallback; error, help and
         * failure pass their ids and text unchanged.
         */
        private static FingerprintApi24.Api24AuthCallback toPlatformCallback(final CompatAuthCallback callback) {
            return new FingerprintApi24.Api24AuthCallback() {
                @Override
                public void onAuthenticationFailed2() {
                    callback.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationError2(int errMsgId, CharSequence errString) {
                    callback.onAuthenticationError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationSucceeded2(FingerprintApi24.AuthResult result) {
                    // The wrapper is always created, but its crypto object is null when
                    // authentication used none, so callers must check getCryptoObject.
                    callback.onAuthenticationSucceeded(new CryptoWrapper(toCompatCryptoObject(result.getCryptoObject())));
                }

                @Override
                public void onAuthenticationHelp2(int helpMsgId, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }
            };
        }
    }

    /**
     * Success payload handed to onAuthenticationSucceeded.
     */
    public final static class CryptoWrapper {
        private CompatCryptoObject cryptoObject;

        public CryptoWrapper(CompatCryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public CompatCryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }

    /**
     * Holds one of cipher, signature or mac; each constructor nulls the other two, so at most one
     * getter is non-null.
     */
    public static class CompatCryptoObject {
        private final Signature signature;
        private final Cipher cipher;
        private final Mac mac;

        public CompatCryptoObject(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CompatCryptoObject(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CompatCryptoObject(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        public Signature getSignature() {
            return signature;
        }

        public Cipher getCipher() {
            return cipher;
        }

        public Mac getMac() {
            return mac;
        }
    }

    /**
     * Declared abstract but has no abstract methods: each event defaults to doing nothing, so
     * subclasses override just what they need.
     */
    public abstract static class CompatAuthCallback {
        public CompatAuthCallback() {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationError(int err, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(CryptoWrapper result) {
        }

        public void onAuthenticationHelp(int help, CharSequence helpString) {
        }
    }
}
