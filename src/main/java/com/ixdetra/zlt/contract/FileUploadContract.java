package com.ixdetra.zlt.contract;

import java.io.File;

import com.ixdetra.zlt.base.BaseView;

/**
 * 文件上传 MVP 契约接口
 */
public interface FileUploadContract {

    /**
     * Eleven setters by ordinal. Only the implementation fixes which field each ordinal fills.
     */
    interface FileUploadView extends BaseView<FileUploadPresenter> {
        void showFirst(String name);
        void showSecond(String name);
        void showThird(String name);
        void showFourth(String name);
        void showFifth(String name);
        void showSixth(String name);
        void showSeventh(String name);
        void showEighth(String name);
        void showNinth(String name);
        void showTenth(String name);
        void showEleventh(String name);
    }

    interface FileUploadPresenter {
        void loadUserInfo();
        /**
         * Takes a java.io.File directly rather than a path or URI.
         */
        void uploadFile(File file);
        void editQQ();
        void editWeChat();
        void editAddress();
    }
}
