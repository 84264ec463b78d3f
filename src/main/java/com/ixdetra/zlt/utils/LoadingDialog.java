/*
 * Wraps one progress MaterialDialog with a show counter, so several callers can share it. Each
 * show() adds one and displays the dialog. dismiss() subtracts one and closes the dialog only when
 * the count reaches zero. Any real dismissal resets the count through the dismiss listener.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

public class LoadingDialog {

    /**
     * Number of show() calls not yet matched by dismiss(); e.g. two shows and one dismiss leave 1,
     * and the dialog stays visible.
     */
    private int showCount = 0;
    public MaterialDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .content("请稍候...")
                .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();

        // Any dismissal, including the cancel() in dismiss or reset, zeroes the counter, so the
        // next show starts a fresh count.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reset();
            }
        });
    }

    public synchronized void show() {
        com.ab.util.AbLogUtil.info(LoadingDialog.class, "loading dialog show");
        try {
            showCount++;

            dialog.show();
        } catch (Exception e) {
        }
    }

    public synchronized void dismiss() {
        com.ab.util.AbLogUtil.info(LoadingDialog.class, "loading dialog cancel");
        try {
            // Guarded so extra dismiss calls cannot push the counter below zero.
            if (showCount > 0) {
                showCount--;
            }
            if (showCount == 0)
                dialog.cancel();

        } catch (Exception e) {
        }
    }

    public synchronized void reset() {
        com.ab.util.AbLogUtil.info(LoadingDialog.class, "loading dialog clear");
        try {
            showCount = 0;
            dialog.cancel();
        } catch (Exception e) {
        }
    }

    public synchronized boolean isShowing() {
        return dialog.isShowing();
    }
}
