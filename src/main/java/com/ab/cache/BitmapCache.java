/*
 * Builds one LRU bitmap cache keyed by string; the cache field is static, so each new BitmapCache
 * replaces it.
 */
package com.ab.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.ab.app.Constants;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BitmapCache {
	private static BitmapCache instance;
	private static LruCache<String, Bitmap> cache;
	public BitmapCache() {
		int cacheSize = Constants.BITMAP_CACHE_SIZE;
		cache = new LruCache<String, Bitmap>(cacheSize) {
			protected int getBitmapSize(String key, Bitmap bitmap) {
				// Counts pixel bytes, so BITMAP_CACHE_SIZE is a byte budget; e.g. a 100x100
				// ARGB_8888 bitmap is 400 row bytes times 100 = 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			@Override
			protected int sizeOf(String paramT, Bitmap paramY) {
				return getBitmapSize(paramT, paramY);
			}
		};
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
}
