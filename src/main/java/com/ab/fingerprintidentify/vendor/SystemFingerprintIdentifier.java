/*
 * Adapts the platform fingerprint API, through FingerprintCompat, to BaseFingerprintIdentifier on
 * API 23 and later. The constructor sets the availability flags, and each startIdentify opens an
 * authentication with a new CancellationSignal. Its callbacks feed onAttemptFailed,
 * finishWithResult and onSucceeded, and stopIdentify cancels that signal.
 */
package com.ab.fingerprintidentify.vendor;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.os.CancellationSignal;

import com.ab.fingerprintidentify.compat.FingerprintCompat;
import com.ab.fingerprintidentify.core.BaseFingerprintIdentifier;

public class SystemFingerprintIdentifier extends BaseFingerprintIdentifier {
    private FingerprintCompat fingerprintManager;
    private CancellationSignal cancellationSignal;

    public SystemFingerprintIdentifier(Context context, ErrorCallback errorCallback) {
        super(context, errorCallback);
        // Below API 23 the manager stays null and both flags stay false, so isAvailable returns
        // false.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                fingerprintManager = FingerprintCompat.create(appContext);
                setHardwareDetected(fingerprintManager.isHardwareDetected());
                setEnrolled(fingerprintManager.hasEnrolledFingerprints());
            } catch (Throwable throwable) {
                notifyError(throwable);
            }
        }
    }

    @Override
    protected void startIdentify() {
        try {
            // A fresh signal for each session lets stopIdentify cancel only the current
            // authentication.
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintCompat.CompatAuthCallback() {
                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    onAttemptFailed();
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    // Only the lockout error code is passed as locked; every other error ends the
                    // session with onFailure(false).
                    finishWithResult(errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintCompat.CryptoWrapper cryptoWrapper) {
                    super.onAuthenticationSucceeded(cryptoWrapper);
                    onSucceeded();
                }
            }, null);
        } catch (Throwable throwable) {
            notifyError(throwable);
            finishWithResult(false);
        }
    }

    @Override
    protected void stopIdentify() {
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        } catch (Throwable throwable) {
            notifyError(throwable);
        }
    }

    /**
     * Returning false keeps onAttemptFailed from calling authenticate again after a failed attempt
     * in the same session.
     */
    @Override
    protected boolean isRetryable() {
        return false;
    }

}
