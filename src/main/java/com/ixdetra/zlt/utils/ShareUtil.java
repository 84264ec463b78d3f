/*
 * Downloads a list of image URLs into a sharePics folder under the storage root, then shares them
 * in one system chooser as ACTION_SEND_MULTIPLE. downloadSharePictures fixes every target path
 * before any callback runs. Its callbacks count the reported files and show a progress dialog with
 * a cancel button. When the count matches the URL count and shareCancelled is still false, they
 * call shareImages with the paths in URL order. shareImages turns existing files into Uris, using
 * the media store on API 24 and above. A nested listener base class drops repeated clicks.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetra.zlt.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 分享的工具类
 */
public class ShareUtil {

    public static ArrayList<String> sharePaths = new ArrayList<>();

    /**
     * Shared by all downloads in a batch. It is reset at the start of each downloadSharePictures
     * call and set by the cancel button, which stops the final share.
     */
    public static boolean shareCancelled = false;

    /**
     * 将所给路径的图片插入到媒体库
     *
     * @param context Context
     * @param path    图片路径
     */
    private static String insertImageToMediaStore(Context context, String path) {
        // An empty result stands for failure here; shareImages treats it, or a null from
        // insertImage, as no Uri.
        String imageUri = "";

        try {
            // Inserts a copy of the file into the media store and returns its content URI string.
            imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    path, "Image", "Description");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        return imageUri;
    }

    /**
     * 多个图片下载完成后分享图片
     *
     * @param context Context
     */
    public static void shareImages(final Context context, List<String> paths) {
        ArrayList<Uri> imageFileUris = new ArrayList<>();

        // 分享调用系统分享的PIC
        Intent imageIntent = new Intent();
        imageIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        imageIntent.setType("image/*");
        for (String path : paths) {
            com.ab.util.AbLogUtil.info("onDownloadSuccess", "分享这里的路径：" + path);
            Uri uri;
            File file = new File(path);
            // Missing files are skipped silently; if none remain, a toast is shown instead of the
            // chooser.
            if (file.exists()) {
                // 在Android 7.0以上，直接使用本地真实路径的Uri会抛FileUriExposedException异常，这时先插入媒体库再使用其Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    String inserted = insertImageToMediaStore(context, path);
                    // A null or empty insert result gives no Uri, instead of a Uri parsed from
                    // nothing.
                    uri = TextUtils.isEmpty(inserted) ? null : Uri.parse(inserted);
                } else {
                    uri = Uri.fromFile(file);
                }

                if (uri != null)
                    imageFileUris.add(uri);
            }
        }
        if (imageFileUris.size() > 0) {
            imageIntent.putExtra(Intent.EXTRA_STREAM, imageFileUris);

            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context.
            imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(Intent.createChooser(imageIntent, "分享到"));
        } else
            ToastUtil.showToast("图片不存在");
    }

    /**
     * 下载所有的图片用于分享
     *
     * @param urls    图片的url
     * @param context Context
     */
    public static void downloadSharePictures(final List<String> urls, final Context context) {
        try {
            // Cleared first so a cancel from an earlier batch does not block this one.
            shareCancelled = false;

            final List<String> paths = new ArrayList<>();

            final List<File> files = new ArrayList<>();

            for (int i = 0; i < urls.size(); i++) {
                // URLs ending in neither .jpg nor .png get no suffix.
                String suffix = "";
                if (urls.get(i).endsWith(".jpg"))
                    suffix = ".jpg";
                else if (urls.get(i).endsWith(".png"))
                    suffix = ".png";

                String pathDir = com.ab.util.StorageUtils.getRootDir(context) + "/sharePics/";
                // The MD5 of the URL makes the name stable, so the same URL always maps to the
                // same file.
                String fileName = com.ab.util.Md5Utils.md5(urls.get(i)) + suffix;
                com.ab.util.AbLogUtil.info("onDownloadSuccess", "回调之前的路径：" + pathDir + fileName);

                // Paths are added in URL order before any callback runs, so shareImages gets them
                // in request order whatever order the files arrive in.
                paths.add(pathDir + fileName);

                com.qiangxi.checkupdatelibrary.b.a.a(urls.get(i), pathDir, fileName, new com.qiangxi.checkupdatelibrary.a.c() {
                    // Each URL gets its own callback object, so each keeps its own view and dialog
                    // references.
                    View mRootView;

                    Button btnCancel;

                    TextView tvProgress;

                    ProgressBar progressBar;

                    com.ab.fragment.CustomDialogFragment dialogFragment;

                    @Override
                    public void a(File file) {
                        files.add(file);

                        // files is shared by all callbacks. Sharing happens when its size equals
                        // the URL count; e.g. with 3 URLs, on the third a(File) call, unless
                        // cancel was pressed.
                        if (files.size() == urls.size() && !shareCancelled) {
                            shareImages(context, paths);

                            DialogUtils.dismissDialog(context);
                        }
                    }

                    @Override
                    public void a(final long progress, long max) {
                        // Hides the loading indicator before this callback shows its progress
                        // dialog.
                        LoadingHelper.hide(context);

                        // The view and dialog are built on the first progress report only; later
                        // reports just update the text and bar.
                        if (mRootView == null) {
                            mRootView = LayoutInflater.from(context).inflate(
                                    R.layout.dialog_share_progess, null);

                            tvProgress = (TextView) mRootView.findViewById(R.id.tv_progress);

                            progressBar = (ProgressBar) mRootView.findViewById(R.id.progressbar);

                            btnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);

                            if (dialogFragment == null) {
                                dialogFragment = DialogUtils.showUncancelablePopup(mRootView,
                                        Gravity.CENTER);
                            }
                        }

                        // Counts finished files against all URLs, e.g. 2/5, across the whole
                        // batch.
                        tvProgress.setText("请等待:" + files.size() + "/" + urls.size());

                        // 设置进度
                        double percent = ((double) files.size() / (double) urls.size()) * 100;
                        // Percent comes from finished files, e.g. 2 of 5 gives 40.0, which becomes
                        // setProgress(40).
                        progressBar.setProgress((int) percent);

                        // Set again on every report. Pressing it marks the whole batch cancelled,
                        // so the last a(File) skips sharing.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareCancelled = true;
                                DialogUtils.dismissDialog(context);
                            }
                        });
                    }

                    @Override
                    public void a(String error) {
                        // Closes the dialog; files already added stay counted.
                        DialogUtils.dismissDialog(context);
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * 单击检测器
     */
    public abstract static class DebouncedClickListener implements View.OnClickListener {
        // 1600毫秒内的重复点击无效
        private static final long MIN_CLICK_DELAY_TIME = 1600;
        /**
         * Starts at 0, so the first click always passes.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Only clicks more than 1600 ms after the last accepted one pass; e.g. after a click
            // accepted at 1000 ms, one at 2500 ms is dropped and one at 2601 ms passes. Dropped
            // clicks do not move lastClickTime.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }
        /**
         * Subclasses put the real click handling here; it runs only for accepted clicks.
         */
        protected abstract void onSingleClick(View v);
    }


}
