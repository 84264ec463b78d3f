/*
 * Keeps the gesture password, a fingerprint flag and an unlocked flag that lives only in memory.
 * The first two are cached in static fields, filled from the GestureLock SharedPreferences file on
 * the first get with a non-null context, and written to both the cache and the file by the
 * setters. Once cached, a value is not read from the file again.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码Helper
 */
public class GestureLockStore {
	
	private static String gestureLock;
	private static Boolean fingerprintSet;
	/**
	 * Kept in memory only and starts false, so each new process begins locked.
	 */
	private static boolean unlocked = false;
	
	/**
	 * 获取是否已设置指纹识别
	 *@param context 上下文
	 *@return 如果上下文为空返回null，否则返回是否已设置
	 */
	public static Boolean getFingerprintSet(Context context){
		// Stays null for a null context, so callers must tell null apart from false.
		Boolean res = null;
		if(context != null){
			if(fingerprintSet == null){
				SharedPreferences sp = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
				// A missing key reads as false, and that value is cached like any stored one.
				fingerprintSet = sp.getBoolean("isSetFingerPrintIdentify", false);
			}
			res = fingerprintSet;
		}
		return res;
	}
	
	/**
	 * 保存手势密码到内存和sp中
	 *@param context 上下文
	 *@param gestureLock 手势密码
	 */
	public static void setGestureLock(Context context, String gestureLock){
		try{
			// The cache is updated even when context is null, in which case nothing is persisted.
			GestureLockStore.gestureLock = gestureLock;
			if(context != null){
				SharedPreferences sp = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("gestureLock", gestureLock);
				// apply writes in the background, but reads in this process already see the new
				// value through the cache.
				editor.apply();
			}
		}catch (Exception e) {
		}
	}

	/**
	 * 保存是否已设置指纹识别至内存和sp中
	 * 
	 * @param context
	 *            上下文
	 * @param fingerprintSet
	 *            是否已设置
	 */
	public static void setFingerprintSet(Context context, boolean fingerprintSet) {
		try {
			GestureLockStore.fingerprintSet = fingerprintSet;
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isSetFingerPrintIdentify", fingerprintSet);
				editor.apply();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置解锁
	 *
	 * @param unlocked
	 *            true 已解锁，false 未解锁
	 */
	public static void setUnlocked(boolean unlocked){
		GestureLockStore.unlocked = unlocked;
	}

	/**
	 * 是否已解锁
	 */
	public static boolean isUnlocked(){
		return unlocked;
	}
	
	/**
	 * 获取手势密码<br>
	 * 1. 如果内存中已存在，则直接从内存中获取<br>
	 * 2. 内存中不存在，则从sp中获取<br>
	 * 3. 内存和sp中都不存在，则返回一个空字符串
	 *@param context 上下文
	 *@return 可能返回空(context为空时返回空)，或是返回sp中的值，或是返回内存中的值
	 */
	public static String getGestureLock(Context context){
		String res = null;
		if(context != null){
			// The file is read only while nothing is cached; after a setter or a first load, this
			// branch is skipped.
			if(gestureLock == null){
				SharedPreferences sp = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
				gestureLock = sp.getString("gestureLock", "");
			}
			res = gestureLock;
		}
		return res;
	}
	
}
