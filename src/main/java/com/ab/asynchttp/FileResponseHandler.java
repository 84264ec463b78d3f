package com.ab.asynchttp;

import android.content.Context;

import com.ab.util.FileUtils;

import java.io.File;

/**
 * Handler of a response saved to a file: the one given, or else one named after the download in
 * the download directory.
 */
public class FileResponseHandler extends AsyncResponseHandler {

    private File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(Context context, String name) {
        FileUtils.ensureDownloadDir(context);
        file = new File(FileUtils.getDownloadDir(context), name);
    }

    public void onSuccess(int statusCode, File file) {
    }

    public void sendSuccessMessage(int statusCode) {
        sendMessage(SUCCESS_MESSAGE, new Object[]{statusCode});
    }
}
