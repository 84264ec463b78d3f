/*
 * Starts the gallery picker (request code 801) or the camera (802) after asking for storage and
 * camera permissions, can chain a crop activity (803), and turns activity results into a File. The
 * static captureFile that captureImage sets is read later by both result handlers. pendingUri
 * records the image handed to the crop step. A caller forwards onActivityResult to
 * handleImageResult for a plain image, or to handleImageResultWithCrop. That second handler is
 * reached twice: first for 801 or 802, where it launches the crop and returns null, then for 803,
 * where it returns the cropped file. Cropped output goes to one fixed temp_crop.jpg in the cache
 * directory, which each crop replaces.
 */
package com.ixdetra.zlt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 相机操作帮助类
 */
public class CameraUtil
{
    public static final String TAG = CameraUtil.class.getSimpleName();

    /**
     * 获取照片的文件
     * @param context Context
     * @return File
     */
    public static File createCaptureFile(Context context) {
        //获取文件夹
        File dirFile = new File(com.ab.util.StorageUtils.getCacheDir(context));
        //创建文件
        return new File(dirFile, "camera_"+new Date().getTime()+".jpg");
    }

    /**
     * 获取裁剪文件
     * @param context Context
     * @return File
     */
    public static File createTempCropFile(Context context)
    {
        //获取文件夹
        File dirFile = new File(com.ab.util.StorageUtils.getCacheDir(context));
        //创建文件
        return new File(dirFile, "temp_crop.jpg");
    }

    /**
     * 意图打开本地相册
     * @param context  Context
     */
    public static void pickImage(final BaseActivity context) {
        // Both permissions are asked for together. The first Runnable opens the picker and the
        // second shows the settings dialog; requestPermissions decides which one runs.
        List<String> permissions=new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        context.requestPermissions(16, permissions, new Runnable() {
            @Override
            public void run()
            {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                context.startActivityForResult(intent, 801);
            }
        }, new Runnable() {
            @Override
            public void run()
            {
                // The dialog text names the app through AppContext.getAppLabel() and tells the
                // user where to turn on camera and storage permissions.
                String permissionContent = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启相机以及存储权限，以正常使用此功能";
                PermissionUtils.showPermissionDialog(context,permissionContent,null);
            }
        });
    }

    /**
     * 意图打开本地相机
     * @param context  BaseActivity
     *
     */
    public static void captureImage(final BaseActivity context)
    {
        List<String> permissions=new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        context.requestPermissions(16, permissions, new Runnable() {
            @Override
            public void run()
            {
                // The cache directory is created before createCaptureFile builds a file inside it.
                com.ab.util.StorageUtils.createDirs(context);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // When storage is not writable no EXTRA_OUTPUT is set, so the camera returns only
                // a thumbnail in the "data" extra. Both result handlers read that extra in their
                // non-writable branch.
                if (com.ab.util.StorageUtils.isStorageWritable(context))
                {
                    // A new timestamped name is used per capture, for example camera_<millis>.jpg.
                    // It is kept in the static field so the result handlers can find it after the
                    // camera returns.
                    captureFile = createCaptureFile(context);
                    Uri uri = com.ab.util.StorageUtils.getUriForFile(context, captureFile);

                    // 授权相机应用写入 URI 指定的文件
                    List<ResolveInfo> resInfoList = context.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resInfoList != null && resInfoList.size() >= 0)
                    {
                        // Every activity that can handle ACTION_IMAGE_CAPTURE gets write access to
                        // the URI, because the user may pick any of them to write the photo.
                        for (ResolveInfo resolveInfo : resInfoList)
                        {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }

                /** 指定输出的Uri,EXTRA_OUTPUT，指向了一个Uri */
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // These flags grant the same access to whichever activity actually receives
                    // the intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                intent.putExtra("android.intent.extra.videoQuality", 0);
                // 802 is the code that handleImageResult and handleImageResultWithCrop treat as a
                // camera result.
                context.startActivityForResult(intent, 802);
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                String permissionContent = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启相机以及存储权限，以正常使用此功能";
                PermissionUtils.showPermissionDialog(context,permissionContent,null);
            }
        });


    }

    /**
     * Set by captureImage and read by both result handlers for request code 802. It stays null
     * until a capture has been started with writable storage.
     */
    public static File captureFile;
    /**
     * Holds the URI of the image passed to the crop step by handleImageResultWithCrop.
     * handleImageResult sets it back to null on any successful result.
     */
    public static Uri pendingUri;

    /**
     *
     * @param context Activity
     * @return Intent
     */
    public static Intent buildCropIntent(Context context, Uri imageUri, int outHeight, int outWidth, int aspectX, int aspectY) {
        // The default applies only when both sizes are zero. With (0, 300), outputY 0 and outputX
        // 300 are sent as given.
        if(outHeight==0&&outWidth==0)
        {
            outHeight=480;
            outWidth=480;
        }
        // Likewise, both aspects zero become 1:1, while a single zero is sent unchanged.
        if(aspectX==0&&aspectY==0)
        {
            aspectX=1;
            aspectY=1;
        }
        // The crop settings travel as extras on this action: aspect, output size, format, source
        // and output URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");

        // 设置裁剪区域的宽高比例
        if (aspectX >= 0)
        {
            // A negative aspect or size skips its extra, so the crop activity falls back to its
            // own choice for that value.
            intent.putExtra("aspectX", aspectX);
        }
        if (aspectY >= 0)
        {
            intent.putExtra("aspectY", aspectY);
        }

        // 设置裁剪区域的宽度和高度
        if (outHeight >= 0)
        {
            intent.putExtra("outputY", outHeight);
        }
        if (outWidth >= 0)
        {
            intent.putExtra("outputX", outWidth);
        }

        intent.putExtra("outputFormat","JPEG");

        // The URI to crop is the pick result or the captured file URI, as passed in by
        // handleImageResultWithCrop.
        intent.setDataAndType(imageUri, "image/*");
        if(com.ab.util.StorageUtils.isStorageWritable(context))
        {
            // One file name serves every crop, and case 803 returns this same path. Deleting it
            // first keeps an earlier crop from remaining if the new one writes nothing.
            File file = createTempCropFile(context);
            file.delete();
            Uri uri = com.ab.util.StorageUtils.getUriForFile(context, file);

            // 授权裁剪应用写入 URI 指定的文件
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The temp file URI is write-granted to every matching crop handler, the same way
            // captureImage grants it to camera apps.
            if (resInfoList != null && resInfoList.size() >= 0)
            {
                for (ResolveInfo resolveInfo : resInfoList)
                {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // With return-data false the result is read from the EXTRA_OUTPUT file and not carried as
        // a bitmap in the intent. Without writable storage there is no output file, and case 803
        // falls back to data.getData().
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        return intent;
    }

    /**
     * Handles a result without cropping. It returns the picked file for 801 and the captured file
     * for 802. It returns null on a non-OK result, an unknown code, or a failure.
     */
    public static File handleImageResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            pendingUri = null;
            switch (requestCode) {
                case 801:
                    // The picked content URI is resolved to a filesystem path by getFileFromUri.
                    return getFileFromUri(context, data.getData());

                case 802:
                    // If the camera wrote the full image to captureFile, that file is returned as
                    // it is.
                    if(com.ab.util.StorageUtils.isStorageWritable(context) && captureFile != null && captureFile.exists()) {
                        return captureFile;
                    }
                    // Otherwise the thumbnail bitmap is taken from the "data" extra and saved
                    // through StorageUtils.saveBitmap. Any exception is printed and the method
                    // falls through to return null.
                    try {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                        File cacheFile = com.ab.util.StorageUtils.saveBitmap(context, captureFile.getAbsolutePath(), bitmap, 0, true);
                        return cacheFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        return null;
    }

    /**
     * Returns null for 801 and 802 after starting the crop with request code 803. The caller gets
     * the cropped File only when this method is called again for 803.
     */
    public static File handleImageResultWithCrop(Activity context, int requestCode, int resultCode, Intent data, int outHeight, int outWidth, int aspectX, int aspectY) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 801:
                    // The picked URI is cropped directly.
                    pendingUri = data.getData();
                    Intent cropIntent1 = buildCropIntent(context, pendingUri,outHeight,outWidth,aspectX,aspectY);
                    context.startActivityForResult(cropIntent1, 803);
                    break;

                case 802:
                    // With writable storage the full-size captured file is cropped, through a URI
                    // built again from captureFile.
                    if(com.ab.util.StorageUtils.isStorageWritable(context)) {
                        pendingUri = com.ab.util.StorageUtils.getUriForFile(context, captureFile);
                        Intent cropIntent2 = buildCropIntent(context, pendingUri,outHeight,outWidth,aspectX,aspectY);
                        context.startActivityForResult(cropIntent2, 803);
                    } else {
                        try {
                            Bundle extras = data.getExtras();
                            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                            // Without an output file the thumbnail is inserted into MediaStore to
                            // get a content URI the crop activity can read.
                            pendingUri =
                                    Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
                            Intent cropIntent3 = buildCropIntent(context, pendingUri,outHeight,outWidth,aspectX,aspectY);
                            context.startActivityForResult(cropIntent3, 803);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 803:
                    // buildCropIntent pointed EXTRA_OUTPUT at temp_crop.jpg, so that path is
                    // returned without checking that the file exists.
                    if(com.ab.util.StorageUtils.isStorageWritable(context)) {
                        File cacheCropFile = createTempCropFile(context);
                        return cacheCropFile;
                    } else {
                        // Without writable storage the crop activity's returned URI is resolved
                        // instead.
                        return getFileFromUri(context, data.getData());
                    }
            }
        }
        return null;
    }

    /**
     * A URI with no scheme or the file scheme gives its path directly. A content URI is looked up
     * through its DATA column. The method returns null for a null URI, another scheme, no row or
     * column, an empty path, a missing file, or any exception.
     */
    public static File getFileFromUri(Activity context, Uri uri) {
        String uriPath = null;
        try {
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme == null) {
                    uriPath = uri.getPath();
                } else if ((ContentResolver.SCHEME_FILE.equals(scheme))) {
                    uriPath = uri.getPath();
                } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                            null);
                    if (cursor != null) {
                        // Only the first row of the query is read.
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (index > -1) {
                                uriPath = cursor.getString(index);
                            }
                        }
                        cursor.close();
                    }
                }
            }
            // An empty path is rejected before the File is built, and the file must exist on disk
            // to be returned.
            if(uriPath!=null&&uriPath.length()>0)
            {
                File file = new File(uriPath);
                if (file.exists()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }




}
