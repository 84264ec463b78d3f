/*
 * Uploads one file to the upload endpoint as a form post, first compressing it into a temporary
 * cache folder when it exceeds AppConfig.maxUploadBytes. The response handler shows the loading
 * dialog on start, parses the reply into FileUploadBean and reports either the file URL and name
 * or an error through UploadCallback, then hides the dialog and deletes the temporary file and
 * folder on finish.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.bean.FileUploadBean;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.http.ApiUrls;

import java.io.File;

/**
 * 文件上传
 */
public class FileUploader {
	
	/**
	 * 文件上传
	 *@param context 上下文
	 *@param file 待上传的文件
	 *@param callback 回调
	 */
	public static void uploadFile(final Context context, File file, final UploadCallback callback){
		final File tempDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + java.util.UUID.randomUUID().toString());
		// 文件过大时先压缩
		if(file.length() > AppConfig.maxUploadBytes){
			tempDir.mkdirs();
			File tempFile = new File(tempDir, "image.jpg");
			boolean res = com.ab.util.StorageUtils.compressImage(file.getAbsoluteFile(), tempFile.getAbsolutePath(), 
					AppConfig.screenWidth, AppConfig.screenHeight, AppConfig.maxUploadBytes);
			// When compression fails, the original file is uploaded as it is.
			if(res){
				file = tempFile;
			}
		}
		
		com.ab.http.FormParams params = new com.ab.http.FormParams();
		// The form field is named after the file itself, so a compressed upload is sent under
		// image.jpg.
		params.put(file.getName(), file);
		AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
		httpUtil.setUserAgent(AppContext.getUserAgent());
		
		httpUtil.postForm(ApiUrls.uploadFileUrl, params, false, new com.ab.http.TextResponseHandler() {
			
			@Override
			public void onStart() {
				LoadingHelper.show(context);
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				FileUploadBean bean = com.ab.util.JsonUtils.fromJson(content, FileUploadBean.class);
				if(bean != null && callback != null){
					// Code 0 means success; any other code forwards the server's message to
					// onError.
					if(bean.getCode() == 0){
						callback.onSuccess2(bean.getImgUrl(),bean.getImgName());
					}else{
						callback.onError(bean.getMsg());
					}
				}else{
					// An unparseable reply, or no callback, falls through to onFailure, which
					// reports a fixed message only when a callback exists.
					onFailure(statusCode, content, null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				if(callback != null){
					callback.onError("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
				}
			}
			
			@Override
			public void onFinish() {
				LoadingHelper.hide(context);
				// These deletes do nothing when no compression took place, because neither the
				// file nor the folder was created.
				new File(tempDir, "image.jpg").delete();
				tempDir.delete();
			}
		});
	}
	
	/**
	 * 上传文件的回调接口
	 */
	public interface UploadCallback{
		void onSuccess2(String fileUrl, String fileName);
		void onError(String error);
	}
	
}
