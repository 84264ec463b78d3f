// Replacement for the update library's forced update dialog (not served): the update dialog with no
// "later" button, which cannot be cancelled.
package com.qiangxi.checkupdatelibrary.dialog;

import android.content.Context;

public class ForceUpdateDialog extends UpdateDialog {

    public ForceUpdateDialog(Context context) {
        super(context);
        force = true;
    }
}
