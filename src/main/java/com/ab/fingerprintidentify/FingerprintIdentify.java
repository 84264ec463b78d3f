/*
 * Picks one fingerprint backend for the device and forwards start and cancel calls to it. The
 * constructor probes the system, Samsung and secondary identifiers in that order. It makes the
 * first one with detected hardware and enrolled fingerprints the active one, and runs later probes
 * only while none has qualified. The other methods act only through that active identifier, so if
 * none was found they do nothing and isReady returns false.
 */
package com.ab.fingerprintidentify;

import android.content.Context;

import com.ab.fingerprintidentify.core.BaseFingerprintIdentifier;
import com.ab.fingerprintidentify.vendor.SamsungFingerprintIdentifier;
import com.ab.fingerprintidentify.vendor.SecondaryIdentifier;
import com.ab.fingerprintidentify.vendor.SystemFingerprintIdentifier;

public class FingerprintIdentify {

    private BaseFingerprintIdentifier identifier;
    /**
     * Stays null when no probed identifier has both hardware and enrolled fingerprints.
     */
    private BaseFingerprintIdentifier activeIdentifier;

    //构造方法
    public FingerprintIdentify(Context context) {
        this(context, null);
    }

    //带错误回调的构造方法，依次尝试各个识别器，取第一个已录入指纹的
    public FingerprintIdentify(Context context, BaseFingerprintIdentifier.ErrorCallback errorCallback) {
        SystemFingerprintIdentifier systemFingerprintIdentifier = new SystemFingerprintIdentifier(context, errorCallback);
        // Hardware without enrolment still falls through: a system sensor with no fingerprints
        // lets a Samsung one with enrolled fingerprints win.
        if (systemFingerprintIdentifier.getHardwareDetected()) {
            identifier = systemFingerprintIdentifier;
            if (systemFingerprintIdentifier.getEnrolled()) {
                activeIdentifier = systemFingerprintIdentifier;
                return;
            }
        }

        SamsungFingerprintIdentifier samsungFingerprintIdentifier = new SamsungFingerprintIdentifier(context, errorCallback);
        if (samsungFingerprintIdentifier.getHardwareDetected()) {
            identifier = samsungFingerprintIdentifier;
            if (samsungFingerprintIdentifier.getEnrolled()) {
                activeIdentifier = samsungFingerprintIdentifier;
                return;
            }
        }

        SecondaryIdentifier secondaryFingerprintIdentifier = new SecondaryIdentifier(context, errorCallback);
        if (secondaryFingerprintIdentifier.getHardwareDetected()) {
            identifier = secondaryFingerprintIdentifier;
            if (secondaryFingerprintIdentifier.getEnrolled()) {
                activeIdentifier = secondaryFingerprintIdentifier;
            }
        }
    }

    //取消指纹识别
    public void cancelIdentify() {
        if (activeIdentifier != null) {
            activeIdentifier.cancel();
        }
    }

    //开始指纹识别
    public void startIdentify(int maxFailedCount, BaseFingerprintIdentifier.IdentifyCallback callback) {
        if (isReady()) {
            // Skipped when not ready, and the callback is then never invoked.
            activeIdentifier.start(maxFailedCount, callback);
        }
    }

    //判断是否可以进行指纹识别
    public boolean isReady() {
        return activeIdentifier != null && activeIdentifier.isAvailable();
    }
}
