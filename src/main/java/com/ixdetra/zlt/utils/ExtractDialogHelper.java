/*
 * Shows a non-cancelable progress popup for a context, can switch it to a finished state, and then
 * dismisses it. show builds the popup through DialogUtils.showPopupDialog only when fragmentMap
 * has no entry for the context; updateToSuccess changes that same popup's views in place; dismiss
 * hands the fragment to a Handler and drops the entry. Expected order is show, optionally
 * updateToSuccess, then dismiss, and the last two do nothing for a context that was never shown.
 */
package com.ixdetra.zlt.utils;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetra.zlt.R;

import java.util.WeakHashMap;

/**
 * 提交操作等待时的提示
 *
 */
public class ExtractDialogHelper {

    //使用弱引用，避免内存泄露
    private static WeakHashMap<Context, DialogFragment> fragmentMap = new WeakHashMap<>();

    // 用于关闭对话框的Handler，2001：关闭
    private static Handler handler = new Handler() {
        // Only message code 2001 dismisses; any other code, or a null obj, is ignored, and a
        // failing dismiss is printed rather than thrown.
        public void handleMessage(Message msg) {
            try {
                Object dialogFragment = msg.obj;
                DialogFragment fragment = (DialogFragment) dialogFragment;

                if (fragment != null) {
                    if (msg.what == 2001) {
                        fragment.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public static void show(Context context) {
        try {
            DialogFragment fragment = fragmentMap.get(context);
            // A repeated show for the same context reuses the existing entry, so popups don't
            // stack.
            if (fragment == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_extract_loading, null);

                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
                ImageView iv_finish = (ImageView) view.findViewById(R.id.iv_finish);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                progressBar.setVisibility(View.VISIBLE);
                iv_finish.setVisibility(View.GONE);
                tv_desc.setText("操作中...");

                fragment = DialogUtils.showPopupDialog(view, Gravity.CENTER);
                // The add transaction committed by showPopupDialog is scheduled, not run at once,
                // so the flag is set before the dialog is created.
                fragment.setCancelable(false);
                fragmentMap.put(context, fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateToSuccess(Context context) {
        try {

            DialogFragment fragment = fragmentMap.get(context);
            if (fragment != null) {

                // The views are looked up in the fragment's own view hierarchy; any failure doing
                // so is caught and printed, leaving the popup unchanged.
                View view = fragment.getView();
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
                ImageView iv_finish = (ImageView) view.findViewById(R.id.iv_finish);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                progressBar.setVisibility(View.GONE);
                iv_finish.setVisibility(View.VISIBLE);
                tv_desc.setText("提交成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dismiss(Context context) {
        try {
            DialogFragment fragment = fragmentMap.get(context);
            if (fragment != null) {
                // Dismissal is posted so it runs on the looper of the thread that created the
                // Handler, which is the thread that first loaded this class.
                handler.sendMessage(handler.obtainMessage(2001, fragment));
            }
            // The entry is removed at once, before the posted dismiss runs, so a show right after
            // dismiss builds a fresh popup.
            fragmentMap.remove(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
