/*
 * Closes the dialog fragment registered under DIALOG_TAG in the framework fragment manager of a
 * FragmentActivity. A CustomDialogFragment is dismissed through its own method, and any other
 * fragment is removed in a close transition. Other context types are ignored. Exceptions are
 * printed and swallowed.
 */
package com.ab.util;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ab.fragment.CustomDialogFragment;

public class DialogHelper {
    public static int THEME_HOLO_DIALOG = android.R.style.Theme_Holo_Light_Dialog;
    private static int DEFAULT_THEME = THEME_HOLO_DIALOG;
    public static String DIALOG_TAG = "dialog";
    public static int THEME_PANEL = android.R.style.Theme_Light_Panel;

    public static void dismissDialog(Context activity) {
        try {

            if (activity instanceof FragmentActivity) {
                FragmentActivity fa = (FragmentActivity) activity;
                // Looks up the tag in the framework manager from getFragmentManager, not the
                // support manager, so only dialogs added there are found.
                Fragment prev = fa.getFragmentManager().findFragmentByTag(DIALOG_TAG);
                if (prev != null) {
                    if (prev instanceof CustomDialogFragment) {
                        CustomDialogFragment customDialogFragment = (CustomDialogFragment) prev;
                        // The state-loss variants let this run after onSaveInstanceState without
                        // throwing. For CustomDialogFragment, the content view is also released
                        // through DialogManager.release.
                        customDialogFragment.dismissAllowingStateLoss();
                        DialogManager.release(customDialogFragment.getContentView());
                    } else {
                        // Non-custom fragments are removed in a transaction, with
                        // commitAllowingStateLoss so the call does not throw after state has been
                        // saved.
                        FragmentTransaction ft = fa.getFragmentManager().beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        ft.remove(prev);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
