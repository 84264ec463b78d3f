/*
 * Keeps the current advert in a static memory copy backed by the AdvertInfo preferences, and
 * caches its image as a file in the cache directory. fetchAdvert asks the server for the advert
 * and saves it. If the image file is missing, fetchAdvert starts a download. isAdvertValid decides
 * whether an advert may be shown now, and starts the download itself when the image is not cached
 * yet. The downloading flag and the memory copy are shared by all calls, and download callbacks
 * read the advert back through getAdvert.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.zlt.bean.AdvertBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Date;

/**
 * 广告图片缓存工具类
 */
public class AdvertCache {

    /**
     * 本地缓存的广告信息
     */
    private static AdvertBean cachedAdvert = null;

    /**
     * Set while an image download runs, so cacheAdvertImage returns early instead of starting
     * another; cleared again in the success, failure and finish callbacks.
     */
    private static boolean downloading = false;


    public static void fetchAdvert(final Context context) {
        ApiRequests.requestAdvert(context.getApplicationContext(), new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<AdvertBean> data = com.ab.util.JsonUtils.fromJson(content, new TypeToken<NBaseData<AdvertBean>>() {
                });
                AdvertBean cachedAd = getAdvert(context);
                // The cached flag carries over only when the new advert has the same image URL as
                // the stored one; a different URL keeps the parsed flag, so the new image is not
                // taken as downloaded.
                if (cachedAd != null && data.getData() != null && cachedAd.getAdImg() != null) {
                    if (cachedAd.getAdImg().equals(data.getData().getAdImg())) {
                        data.getData().setCached(cachedAd.isCached());
                    }
                }
                // Saved even when the response has no data, which replaces the stored advert with
                // null.
                saveAdvert(context, data.getData());
                // A download starts only when no file exists under the name derived from this
                // advert's image URL.
                if (data.getData() != null && !getAdvertFile(context, data.getData()).exists()) {
                    // cacheAdvertImage reads the advert back through getAdvert, which now returns
                    // the one just saved.
                    cacheAdvertImage(context);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }


    /***
     * 把相关的广告页信息缓存到本地
     */
    public static void saveAdvert(Context context, AdvertBean advert) {
        // The memory copy changes before the null-context check, so later getAdvert calls see it
        // even when nothing is written to preferences.
        cachedAdvert = advert;
        if (context == null) return;

        // Write failures are swallowed; the memory copy still holds the new advert.
        try {
            SharedPreferences pref = context.getSharedPreferences("AdvertInfo",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("advertInfo", com.ab.util.JsonUtils.toJson(advert));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /***
     * 获取广告页面相关的信息
     */
    public static AdvertBean getAdvert(Context context) {
        if (context == null)
            return null;
        // Preferences are read only while the memory copy is null, so an advert saved as null is
        // reloaded from preferences on the next call.
        if (cachedAdvert == null) {
            SharedPreferences pref = context.getSharedPreferences("AdvertInfo",
                    Context.MODE_PRIVATE);
            cachedAdvert = com.ab.util.JsonUtils.fromJson(pref.getString("advertInfo", ""),
                    AdvertBean.class);
        }


        return cachedAdvert;
    }

    public static boolean isAdvertValid(Context context, AdvertBean advert) {
        if (advert == null) return false;

        Date beginDate = com.ab.util.DateUtils.parseDateAuto(advert.getAdBeginDate());
        Date endDate = com.ab.util.DateUtils.parseDateAuto(advert.getAdEndDate());

        // Valid only strictly inside the window: begin must be before now and end after now. A
        // missing or unparsable date, or a bound equal to now, rejects the advert.
        if (beginDate == null || endDate == null || beginDate.getTime() >= new Date().getTime() ||
                endDate.getTime() <= new Date().getTime())
            return false;

        // Needs both the cached flag and the file on disk. Otherwise a background download starts
        // and false is returned, so the advert can pass a later check once the image is saved.
        if (advert.isCached() && getAdvertFile(context, advert).exists())
            return true;
        else {
            cacheAdvertImage(context);
            return false;
        }
    }

    public static File getAdvertFile(Context context, AdvertBean advert) {
        // The file name is the MD5 of the image URL joined to the cache directory path, so one URL
        // always maps to the same file.
        String path = com.ab.util.StorageUtils.getCacheDir(context) + com.ab.util.Md5Utils.md5(advert.getAdImg());
        File file = new File(path);
        return file;
    }

    public static void cacheAdvertImage(final Context context) {
        final AdvertBean advert = getAdvert(context);
        // Nothing to download without an advert or image URL, and no second download while one is
        // running.
        if (advert == null || com.ab.util.StringUtils.isEmpty(advert.getAdImg()) || downloading)
            return;

        // 获取本地文件地址
        final File file = getAdvertFile(context, advert);
        // Set before the request so calls arriving during the download return early.
        downloading = true;
        AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
        httpUtil.download(advert.getAdImg(), false, new com.ab.asynchttp.FileResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, File file) {
                super.onSuccess(statusCode, file);

                downloading = false;
                // Re-reads whatever advert is stored now instead of the captured one, then marks
                // it cached and persists it.
                AdvertBean cachedAd = getAdvert(context);
                if (cachedAd != null) {
                    cachedAd.setCached(true);
                    saveAdvert(context, cachedAd);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Deletes the partial file, so fetchAdvert's exists() check does not take an
                // incomplete image as downloaded.
                try {
                    if (file.exists())
                        file.delete();
                } catch (Exception e) {
                }

                downloading = false;
            }

            @Override
            public void onFinish() {
                downloading = false;
            }
        });
    }

}
