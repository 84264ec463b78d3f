/*
 * Collects feedback images and submits the feedback text with them. Each successful upload appends
 * its file name (for display) and its bucket id (for submission) to two parallel lists.
 * removeImage deletes the same index from both lists. submitFeedback sends the bucket ids with the
 * text and closes the view on success.
 */
package com.ixdetra.zlt.settings.presenter;

import android.text.TextUtils;

import com.ixdetra.zlt.contract.account.FileUploadContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.FileUploader;
import com.ixdetra.zlt.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenterImpl implements FileUploadContract.FileUploadPresenter {

    private FileUploadContract.FileUploadView view;
    /**
     * Index-aligned with imageNames. Both are null until the first successful upload, so
     * submitFeedback can pass a null list.
     */
    private List<String> imagePaths;
    private List<String> imageNames;

    public FeedbackPresenterImpl(FileUploadContract.FileUploadView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void removeImage(int position) {
        // Positions at or past the list size, or a call before any upload, are logged and ignored.
        if (imagePaths == null || position >= imagePaths.size()) {
            com.ab.util.AbLogUtil.log(getClass(), "删除下标超过已添加图片数量");
            return;
        }
        // Removing from both lists at the same position keeps each file name paired with its
        // bucket id.
        imagePaths.remove(position);
        imageNames.remove(position);
        view.showUploadedFiles(imagePaths);
    }

    @Override
    public void uploadFile(File file) {
        FileUploader.uploadFile(view.getContext(), file, new FileUploader.UploadCallback() {
            @Override
            public void onError(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess2(String fileName, String bucketId) {
                if (imagePaths == null || imageNames == null) {
                    imagePaths = new ArrayList<>();
                    imageNames = new ArrayList<>();
                }
                // The view shows file names, while the bucket id is what gets submitted.
                imagePaths.add(fileName);
                imageNames.add(bucketId);
                view.showUploadedFiles(imagePaths);
            }
        });
    }

    @Override
    public void submitFeedback(String feedbackContent, String contactWay) {
        // Null or empty content only shows a prompt; contactWay is not checked.
        if (!TextUtils.isEmpty(feedbackContent)) {
            ApiRequests.submitComment(view.getContext(), feedbackContent, contactWay,
                    imageNames, new HttpCallback() {
                        @Override
                        public void onFailure(int statusCode, String content) {
                            ToastUtil.showToast(content);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            ToastUtil.showToast("提交成功,感谢您的反馈");
                            // The view closes only after the server accepts the feedback.
                            view.finish();
                        }
                    });
        } else {
            ToastUtil.showToast("请填写您的反馈内容");
        }
    }
}
