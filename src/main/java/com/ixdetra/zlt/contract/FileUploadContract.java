/*
 * Backs a profile screen that shows avatar, real name, ID number, gender, birthday, QQ, WeChat and
 * address. Its presenter loads the user info, uploads a file, and opens editors for QQ, WeChat and
 * address. Each openEdit method on the view takes a single string.
 */
package com.ixdetra.zlt.contract;

import java.io.File;

import com.ixdetra.zlt.base.BaseView;

/**
 * 文件上传 MVP 契约接口
 */
public interface FileUploadContract {

    interface FileUploadView extends BaseView<FileUploadPresenter> {
        void showAvatar(String name);
        void showRealName(String name);
        void showIdCardNumber(String name);
        void showGender(String name);
        void showBirthday(String name);
        void showQQ(String name);
        void showWeChat(String name);
        void showAddress(String name);
        void openEditQQ(String name);
        void openEditWeChat(String name);
        void openEditAddress(String name);
    }

    interface FileUploadPresenter {
        void loadUserInfo();
        void uploadFile(File file);
        void editQQ();
        void editWeChat();
        void editAddress();
    }
}
