// Stand-in for Samsung Pass fingerprint access (device SDK, not rebuilt): no finger is registered and
// identification cannot start.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int status);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new SpassInvalidStateException("no fingerprint hardware", 0);
    }

    public void cancelIdentify() {
    }
}
