/*
 * Shows the signed-in user's profile and updates the avatar. loadUserInfo() uses the user info
 * cached in UserSession when it exists; otherwise it fetches the info from the server and caches
 * it. uploadFile() uploads an image and passes its paths to saveAvatar(). saveAvatar() saves the
 * relative path on the server and then updates the view and the cached user info. The edit methods
 * open editors with values from the cached copy.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.enums.Gender;
import com.ixdetra.zlt.contract.FileUploadContract.FileUploadPresenter;
import com.ixdetra.zlt.contract.FileUploadContract.FileUploadView;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.FileUploader;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.io.File;

/**
 * 用户信息详情界面
 */
public class UserInfoPresenter implements FileUploadPresenter {

    private FileUploadView view;
    private Context context;

    /**
     * Set only by loadUserInfo() from the session cache. When info comes from the server it stays
     * null, and editQQ(), editWeChat() and editAddress() then do nothing.
     */
    private UserInfoBean userInfo = null;

    /**
     * Takes the context from the view and registers this presenter with it.
     */
    public UserInfoPresenter(FileUploadView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * The ID number is masked before display, the gender code is converted through Gender, and the
     * birthday is reformatted to yyyy-MM-dd.
     */
    private void showUserInfo(UserInfoBean entity) {
        view.showAvatar(entity.getUserImgFull());
        view.showIdCardNumber(com.ab.util.StringUtils.maskIdCard(entity.getUserIDCard()));
        view.showRealName(entity.getUserRealName());
        view.showGender(Gender.fromCode(entity.getUserGender()).toString());
        view.showBirthday(com.ab.util.DateUtils.reformatDate(entity.getUserBirthday(), "yyyy-MM-dd"));
        view.showQQ(entity.getUserQQ());
        view.showWeChat(entity.getUserWeChat());
        view.showAddress(entity.getUserAddress());
    }

    private void fetchUserInfo() {
        ApiRequests.fetchDefault(context, new HttpCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                NBaseData<UserInfoBean> base = com.ab.util.JsonUtils.fromJson(
                        responseBody, new TypeToken<NBaseData<UserInfoBean>>() {
                        });
                // Cached before display, so the next loadUserInfo() uses the cache instead of calling
                // the server.
                UserSession.setUserInfo(context, base.getData());
                showUserInfo(base.getData());
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    @Override
    public void loadUserInfo() {
        // userInfo is reset from the cache on each call; it becomes null when the cache is empty,
        // which is the case where fetchUserInfo() runs.
        userInfo = UserSession.getUserInfo(context);
        if (userInfo != null) {
            showUserInfo(userInfo);

        } else {
            fetchUserInfo();
        }
    }

    @Override
    public void uploadFile(File file) {
        // A successful upload only yields the paths; the avatar is shown only after saveAvatar()
        // succeeds.
        FileUploader.uploadFile(context, file, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess2(String fullFilePath, String filePath) {
                saveAvatar(fullFilePath, filePath);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    public void saveAvatar(final String fullFilePath, final String filePath) {
        // Only the avatar path is given; the other three arguments are null.
        ApiRequests.updateContact(context, null, null, null, filePath,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseBody) {
                        view.showAvatar(fullFilePath);
                        // The cached user info is read again instead of using the userInfo field,
                        // then both avatar paths are set and the info is written back to the
                        // cache.
                        UserInfoBean userInfoBean = UserSession.getUserInfo(context);
                        userInfoBean.setUserImg(filePath);
                        userInfoBean.setUserImgFull(fullFilePath);
                        UserSession.setUserInfo(context, userInfoBean);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        ToastUtil.showToast(errorMessage);
                    }
                });
    }

    @Override
    public void editQQ() {
        // Does nothing when loadUserInfo() has not run or found no cached info.
        if (userInfo != null) {
            view.openEditQQ(userInfo.getUserQQ());
        }
    }

    @Override
    public void editWeChat() {
        if (userInfo != null) {
            view.openEditWeChat(userInfo.getUserWeChat());
        }
    }

    @Override
    public void editAddress() {
        if (userInfo != null) {
            view.openEditAddress(userInfo.getUserAddress());
        }
    }
}
