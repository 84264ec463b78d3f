package com.ab.util;

import android.content.Context;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ab.asynchttp.FileResponseHandler;

import java.io.File;

import okhttp3.Response;

/**
 * Downloads into files.
 */
public class FileUtils {

    /**
     * Gets the outcome of {@link #downloadFile}; all calls come on the thread that started it.
     */
    public interface FileDownloadListener {
        void onSuccess(File file);

        void onFailure(int statusCode, String content);

        /**
         * totalBytes is -1 when the server sends no length.
         */
        void onProgress(long curBytes, long totalBytes);
    }

    /**
     * The name in the response's Content-Disposition header, else the last segment of the URL's
     * path, else "download".
     */
    public static String getFileName(String url, Response response) {
        String disposition = response == null ? null : response.header("Content-Disposition");
        if (disposition != null) {
            int index = disposition.toLowerCase().indexOf("filename=");
            if (index >= 0) {
                String name = disposition.substring(index + 9).trim();
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end).trim();
                }
                name = name.replace("\"", "");
                if (name.length() > 0) {
                    return name;
                }
            }
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : "download";
    }

    public static String getDownloadDir(Context context) {
        return StorageUtils.getRootDir(context) + File.separator + "download";
    }

    public static void ensureDownloadDir(Context context) {
        new File(getDownloadDir(context)).mkdirs();
    }

    /**
     * Starts saving url into destPath. The returned util cancels the download.
     */
    public static AbOkHttpUtil downloadFile(Context context, String url, String destPath,
                                            final FileDownloadListener listener) {
        AbOkHttpUtil util = new AbOkHttpUtil(context);
        util.download(url, false, new FileResponseHandler(new File(destPath)) {
            @Override
            public void onSuccess(int statusCode, File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(statusCode, content);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                listener.onProgress(bytesWritten, totalSize);
            }
        });
        return util;
    }
}
