// Stand-in for the UnionPay pay plug-in (outside pay service, not rebuilt): the plug-in is absent, so
// startPay answers -1 and no payment is made.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static void installUPPayPlugin(Context context) {
        // There is no plug-in to install.
    }
}
