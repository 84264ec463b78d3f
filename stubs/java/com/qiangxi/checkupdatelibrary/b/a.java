// Replacement for the update library's HTTP download helper (not served): downloads a URL into a file
// off the main thread and posts progress, then success or failure, on the main thread.
package com.qiangxi.checkupdatelibrary.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qiangxi.checkupdatelibrary.a.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Least time between two progress reports, in milliseconds. */
    private static final long PROGRESS_INTERVAL = 100;

    /** Saves url as dir/fileName, creating dir; max is -1 in progress reports when the size is unknown. */
    public static void a(final String url, final String dir, final String fileName, final c callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, fileName);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    int code = conn.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code);
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                        throw new IOException("cannot create " + parent);
                    }
                    long max = conn.getContentLength();
                    long done = 0;
                    long lastReport = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = SystemClock.uptimeMillis();
                            if (lastReport == 0 || now - lastReport >= PROGRESS_INTERVAL) {
                                lastReport = now;
                                postProgress(callback, done, max);
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    postProgress(callback, done, max);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(file);
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(e.toString());
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "update-download").start();
    }

    private static void postProgress(final c callback, final long progress, final long max) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(progress, max);
            }
        });
    }
}
