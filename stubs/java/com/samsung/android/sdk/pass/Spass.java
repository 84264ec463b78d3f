// Stand-in for the Samsung Pass SDK (device SDK, not rebuilt): there is no fingerprint hardware.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public void initialize(Context context) {
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
