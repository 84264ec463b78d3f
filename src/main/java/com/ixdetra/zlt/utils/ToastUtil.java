/*
 * Keeps one app-wide Toast built from layout_toast and placed bottom center, 55 dp up. initToast
 * must run with a non-null context before the show methods, which otherwise only log and return.
 * Every show reuses this Toast, replacing its text and duration.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ixdetra.zlt.R;

/**
 * Toast提示的工具类（避免多次实例化Toast对象）
 */
public class ToastUtil {

    /**
     * Reused for all messages, so a new message replaces the previous one instead of queuing
     * another Toast.
     */
    private static Toast toast = null;


    /**
     * 取消Toast显示
     */
    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    public static void initToast(Context context) {

        // Later calls are ignored once a toast exists, so the first non-null context passed is the
        // one kept.
        if (context == null || toast != null)
            return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast, null);

        toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) com.ab.util.DialogManager.dipToPx(context, 55.0F));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
    }


    /**
     * 长时间显示的Toast
     */
    public static void showToast(String msg) {
        if (null == toast) {
            com.ab.util.AbLogUtil.info("ToastUtil","ToastUtil未初始化");
            return;
        }

        // Always LENGTH_LONG here, overriding the LENGTH_SHORT from init and any duration left by
        // showToastWithDuration.
        toast.setDuration(Toast.LENGTH_LONG);
        // Toast.setText needs the custom layout to contain a TextView with id
        // android.R.id.message, or Toast throws.
        toast.setText(msg);

        toast.show();
    }

    /**
     * 传入Toast时间的Toast
     *
     * @param msg      文字
     * @param duration 显示时间
     */
    public static void showToastWithDuration(String msg, int duration) {
        if (null == toast) {
            com.ab.util.AbLogUtil.info("ToastUtil","ToastUtil未初始化");
            return;
        }

        // The duration stays on the shared toast until another show call changes it.
        toast.setDuration(duration);
        toast.setText(msg);

        toast.show();
    }
}
