package com.ab.fingerprintidentify.vendor;

import android.content.Context;

import com.ab.fingerprintidentify.core.BaseFingerprintIdentifier;

/**
 * Stand-in for the third fingerprint backend, tried after the system and Samsung ones: it would
 * drive a further vendor's fingerprint SDK, which the project does not have. It detects no
 * hardware, so FingerprintIdentify never picks it.
 */
public class SecondaryIdentifier extends BaseFingerprintIdentifier {

    public SecondaryIdentifier(Context context, ErrorCallback errorCallback) {
        super(context, errorCallback);
    }

    @Override
    protected void startIdentify() {
    }

    @Override
    protected void stopIdentify() {
    }
}
