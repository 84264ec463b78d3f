/*
 * Requests the phone state, storage, camera and location permissions at runtime, then runs a
 * completion callback. Below Android M, or when all five are already granted, onDone runs at once;
 * otherwise only the missing ones go to BaseActivity.requestPermissions with two callbacks. The
 * second callback can open a prompt pointing to system settings, and the static dialog field
 * limits that prompt to one showing, because this class never sets it back to null.
 */
package com.ixdetra.zlt.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ab.fragment.CustomDialogFragment;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具
 */
public class PermissionUtils {

	private static CustomDialogFragment dialog = null;

	/**
	 * 申请电话状态、存储、相机和定位权限
	 *@param activity 上下文信息
	 *@param onDone 完成后的回调
	 */
	public static void requestPermissions(final BaseActivity activity, final Runnable onDone){
		// Runtime permission requests exist only from Android M onward, so on earlier versions
		// there is nothing to ask for.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			if(onDone!=null)
				onDone.run();
			return;
		}

		List<String> requestList = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
			requestList.add("android.permission.READ_PHONE_STATE");
		if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
			requestList.add("android.permission.WRITE_EXTERNAL_STORAGE");
		if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
			requestList.add("android.permission.CAMERA");
		if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
			requestList.add("android.permission.ACCESS_COARSE_LOCATION");
		if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
			requestList.add("android.permission.ACCESS_FINE_LOCATION");

		// With nothing missing, no request is made and onDone runs straight away.
		if (requestList.size() == 0){
			if(onDone!=null)
				onDone.run();
			return;
		}

		// The first callback just runs onDone; the second decides between the settings prompt and
		// onDone.
		activity.requestPermissions(16, requestList, new Runnable() {
			@Override
			public void run() {
				if(onDone!=null)
					onDone.run();
			}
		}, new Runnable() {
			@Override
			public void run() {
				// Once a prompt has been built, later calls skip it and go straight to onDone.
				if (PermissionUtils.dialog == null){
					String msg="在设置-应用-"+ AppContext.getAppLabel()+"-权限中开启以上权限，以正常使用软件";
					showPermissionDialog(activity, msg, onDone);
				} else {
					if(onDone!=null)
						onDone.run();
				}
			}
		});
	}

	/**
	 * 展示权限申请弹出框，引导用户去系统中添加权限
	 * @param activity 上下文信息
	 * @param onDone 完成后的回调
	 */
	public static void showPermissionDialog(final Activity activity, String msg, final Runnable onDone) {
		// Both buttons dismiss the dialog and run onDone; the second button then also opens system
		// settings.
		PermissionUtils.dialog = DialogUtils.showMessageDialog(activity, "权限申请", msg, "取消",
				new DialogUtils.LeftClickListener() {
					@Override
					public void onClick3(View v) {
						DialogUtils.dismissDialog(activity);
						if (onDone != null) {
							onDone.run();
						}
					}
				}, "去设置", new DialogUtils.CenterClickListener() {
					@Override
					public void onClick2(View v) {
						DialogUtils.dismissDialog(activity);
						if (onDone != null) {
							onDone.run();
						}

						try {
							// If the application settings screen can't be started, the
							// all-applications screen is tried, and a second failure is ignored.
							Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
							activity.startActivity(intent);
						} catch (Exception e) {
							try {
								Intent intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
								activity.startActivity(intent);
							} catch (Exception e2) {
							}
						}
					}
				}, null, null);
		// Added after showMessageDialog returns, this listener runs onDone whenever the fragment
		// reports a dismissal, including one caused by a button.
		PermissionUtils.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDone != null) {
					onDone.run();
				}
			}
		});
	}
	
}
