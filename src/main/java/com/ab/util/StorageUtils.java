package com.ab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's directories and image files.
 */
public class StorageUtils {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isStorageWritable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A Uri that other apps may be granted: through the app's FileProvider (authority
     * "&lt;package&gt;.fileprovider") from Android 7, a file Uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Writes the bitmap as JPEG to path, lowering the quality until the file fits maxBytes (0 for
     * no limit). With overwrite false an existing file is kept as it is. Null when writing fails.
     */
    public static File saveBitmap(Context context, String path, Bitmap bitmap, int maxBytes, boolean overwrite) {
        File file = new File(path);
        if (file.exists() && !overwrite) {
            return file;
        }
        try {
            writeFile(file, compress(bitmap, maxBytes));
            return file;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the image in src down to fit maxWidth x maxHeight and writes it as JPEG to destPath
     * within maxBytes (0 for no limit). False when src cannot be read or destPath written.
     */
    public static boolean compressImage(File src, String destPath, int maxWidth, int maxHeight, int maxBytes) {
        if (src == null || !src.exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return false;
        }
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            writeFile(dest, compress(bitmap, maxBytes));
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The bytes of the file at path, null when it cannot be read.
     */
    public static byte[] readFile(Context context, String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Creates the app's directories.
     */
    public static void createDirs(Context context) {
        new File(getRootDir(context)).mkdirs();
        new File(getCacheDir(context)).mkdirs();
    }

    /**
     * Deletes everything inside dir; dir itself stays. A null dir is ignored.
     */
    public static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDir(child);
            }
            child.delete();
        }
    }

    /**
     * The app's root directory: its folder on external storage, or its internal files folder
     * when none is mounted. No trailing separator.
     */
    public static String getRootDir(Context context) {
        File dir = isStorageWritable(context) ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's cache directory, created when missing, with a trailing separator so that a file
     * name can be appended directly.
     */
    public static String getCacheDir(Context context) {
        File dir = new File(getRootDir(context), "cache");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    private static byte[] compress(Bitmap bitmap, int maxBytes) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
