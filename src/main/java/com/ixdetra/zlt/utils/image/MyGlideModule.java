/*
 * Sets app-wide defaults when Glide builds its singleton. Decoding prefers RGB_565, which uses 2
 * bytes per pixel against 4 for ARGB_8888. The disk cache is placed in a GlideCache folder under
 * the app's cache directory.
 */
package com.ixdetra.zlt.utils.image;

import android.content.Context;

import com.ab.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * 说明：全局默认配置
 */
public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);//设置默认解码格式
        // The size limit is 100*1000*1000 = 100,000,000 bytes, about 95 MiB.
        String cacheDir = StorageUtils.getCacheDir(context) + "/GlideCache";
        //设置内置磁盘缓存位置为我们自定义内置的位置
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, 100 * 1000 * 1000));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
