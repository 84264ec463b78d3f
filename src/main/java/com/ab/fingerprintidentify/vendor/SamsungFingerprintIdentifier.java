/*
 * Adapts the Samsung Pass SDK to BaseFingerprintIdentifier. The constructor probes the SDK to set
 * the hardware and enrollment flags. startIdentify runs an SDK identify call on the main thread,
 * stores the status from onFinished and maps it in onCompleted to success, a failed attempt, no
 * action, or a failed session. stopIdentify posts the SDK cancel the same way, so it runs after
 * any start already queued on the main looper.
 */
package com.ab.fingerprintidentify.vendor;

import android.content.Context;

import com.ab.fingerprintidentify.core.BaseFingerprintIdentifier;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

public class SamsungFingerprintIdentifier extends BaseFingerprintIdentifier {
    private SpassFingerprint spassFingerprint;
    /**
     * Written by onFinished and read by onCompleted; a session that completes while it still holds
     * -1 falls to the default branch.
     */
    private int lastResult = -1;

    /**
     * Any throwable from SDK setup goes to the error callback and leaves both flags false, so
     * isAvailable returns false.
     */
    public SamsungFingerprintIdentifier(Context context, ErrorCallback errorCallback) {
        super(context, errorCallback);
        try {
            Spass spass = new Spass();
            spass.initialize(appContext);
            spassFingerprint = new SpassFingerprint(appContext);
            setHardwareDetected(spass.isFeatureEnabled(0));
            setEnrolled(spassFingerprint.hasRegisteredFinger());
        } catch (Throwable throwable) {
            notifyError(throwable);
        }
    }

    @Override
    protected void startIdentify() {
        // Posted rather than run directly, so the SDK call always happens on the main thread,
        // including restarts requested from onAttemptFailed.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    spassFingerprint.startIdentify(new SpassFingerprint.IdentifyListener() {
                        @Override
                        public void onFinished(int status) {
                            lastResult = status;
                        }

                        @Override
                        public void onReady() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onCompleted() {
                            // 根据 onFinished 中记录的状态码分发结果
                            switch (lastResult) {
                                // Status 0 and status 100 both count as success.
                                case 0:
                                case 100:
                                    onSucceeded();
                                    break;
                                // These statuses count as one failed attempt; because isRetryable
                                // is not overridden here, identification is started again until
                                // attempts run out.
                                case 4:
                                case 7:
                                case 9:
                                case 12:
                                case 13:
                                case 16:
                                case 51:
                                    onAttemptFailed();
                                    break;
                                // Status 8 produces no callback and no restart.
                                case 8:
                                    // 不做处理
                                    break;
                                // Any other status ends the session with onFailure(false).
                                default:
                                    finishWithResult(false);
                                    break;
                            }
                        }
                    });
                } catch (Throwable th) {
                    // An SpassInvalidStateException of type 1 is reported as locked, giving
                    // onLockout before any failed attempt and onFailure(true) after one. Every
                    // other throwable goes to the error callback and ends the session unlocked.
                    if (th instanceof SpassInvalidStateException) {
                        if (((SpassInvalidStateException) th).getType() == 1) {
                            finishWithResult(true);
                        } else {
                            notifyError(th);
                            finishWithResult(false);
                        }
                    } else {
                        notifyError(th);
                        finishWithResult(false);
                    }
                }
            }
        });
    }

    @Override
    protected void stopIdentify() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // spassFingerprint stays null if the constructor threw before assigning it.
                    if (spassFingerprint != null) {
                        spassFingerprint.cancelIdentify();
                    }
                } catch (Throwable throwable) {
                    notifyError(throwable);
                }
            }
        });
    }

}
