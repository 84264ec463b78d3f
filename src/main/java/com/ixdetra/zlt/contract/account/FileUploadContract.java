/*
 * Pairs a feedback presenter that uploads files, removes images by request code and submits
 * feedback with a view that lists uploaded image URLs and can close itself. Activity.finish
 * satisfies finish for an activity that implements the view.
 */
package com.ixdetra.zlt.contract.account;

import com.ixdetra.zlt.base.BaseView;

import java.io.File;
import java.util.List;

public interface FileUploadContract {

    interface FileUploadPresenter {

        void removeImage(int requestCode);

        void uploadFile(File file);

        void submitFeedback(String url, String fileType);
    }

    interface FileUploadView extends BaseView<FileUploadPresenter>  {

        void finish();

        void showUploadedFiles(List<String> imageUrls);
    }
}
