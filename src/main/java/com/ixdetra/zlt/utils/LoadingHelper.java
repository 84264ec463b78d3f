/*
 * Keeps one loading dialog per context and shows or hides it through Handler messages delayed by
 * 200ms, while dismiss acts at once. Messages run in the order they were posted, so a hide sent
 * 50ms after a show runs 200ms later, about 50ms after the dialog appeared.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.WeakHashMap;

/**
 * 加载对话框管理，显示与隐藏均延迟200ms执行
 */
public class LoadingHelper {

	private static WeakHashMap<Context, LoadingDialog> dialogMap = new WeakHashMap<>();

	// 2000：显示，2001：隐藏
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Object backWrap = msg.obj;
				LoadingDialog pd = (LoadingDialog) backWrap;
				if (pd != null) {
					if (msg.what == 2000) {
						pd.show();
					} else if(msg.what == 2001){
						pd.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 显示加载对话框
	 */
	public static void show(Context context) {
		try {
			LoadingDialog dialog = dialogMap.get(context);
			if (dialog == null) {
				dialogMap.remove(context);
				dialog = new LoadingDialog(context);
				dialogMap.put(context, dialog);
			}
			// Each call posts a new show message, even when the dialog already exists.
			handler.sendMessageDelayed(handler.obtainMessage(2000, dialog), 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏加载对话框
	 */
	public static void hide(Context context) {
		LoadingDialog pd = dialogMap.get(context);
		if (pd != null) {
			handler.sendMessageDelayed(handler.obtainMessage(2001, pd), 200);
		}
	}
	
	/**
	 * 销毁
	 */
	public static void dismiss(Context context){
		if (dialogMap.containsKey(context)) {
			LoadingDialog dialog = dialogMap.get(context);
			if (dialog != null) {
				// Only the pending show is cancelled; a hide already posted still runs on this
				// dialog later.
				handler.removeMessages(2000, dialog);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.reset();
				dialog.dismiss();
			}
			// Dropping the entry makes the next show create a new dialog.
			dialogMap.remove(context);
		}
	}
}
