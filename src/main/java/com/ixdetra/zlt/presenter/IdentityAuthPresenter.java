/*
 * Drives the real-name identity form: it uploads the two ID-card photos, fills the form from
 * earlier auth data, checks the entered fields and submits them. Uploads run through FileUploader
 * callbacks that store the full and relative image paths in fields. onAuthLoaded() and
 * onCitySelected() set the same fields and the city. submitIdentityAuth() reads the name, number
 * and remark from the view and checks them in a fixed order against that stored state. On success
 * it asks the view to open the auth status screen. logout() clears ticket, session and
 * gesture-lock data and then sends the view to account switching.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixdetra.zlt.bean.AuthInfoBean;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.contract.AuthContract.AuthPresenter;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.FileUploader;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.IdCardUtils;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;

import java.io.File;

/**
 * 实名制认证编辑Activity的presenter
 */
public class IdentityAuthPresenter implements AuthPresenter {

    /**
     * Both the full path and the relative path of each ID image are kept. submitIdentityAuth() requires both,
     * but it submits only the relative paths.
     */
    private com.ixdetra.zlt.contract.AuthContract.AuthView view;
    private Context context;

    private String indexImgFull;
    private String backImgFull;

    private String indexImg;
    private String backImg;
    private CityBean cityBean;

    /**
     * Takes its context from the view and registers itself with it, so the view must already be
     * able to return a context when this constructor runs.
     */
    public IdentityAuthPresenter(@NonNull com.ixdetra.zlt.contract.AuthContract.AuthView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void logout() {
        // The ticket status is read here, before the ticket data is cleared on the next line, and
        // is passed with a null callback.
        ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);
        StarTicketInfoUtil.clearStarTicketInfo(context);
        TokenManager.clearSession(context);
        GestureLockStore.setGestureLock(context, "");
        view.openChangeAccount();

    }

    @Override
    public void uploadImage(int requestCode, File file, String name, String number) {
        // A null or missing file ends the call with no upload and no view change.
        if (file == null || !file.exists()) {
            return;
        }
        // Request code 9000 is the front (portrait) side and 9001 the back (emblem) side; any
        // other code is ignored. Only the front side also pushes the recognised name and number to
        // the view.
        if (requestCode == 9000) {
            // 人脸面
            uploadIndexImg(file);
            // The name and number are shown at once, before the asynchronous upload has finished.
            view.showName(name);
            view.showNumber(number);

        } else if (requestCode == 9001) {
            // 国徽面
            uploadBackImg(file);
        }
    }

    @Override
    public void onAuthLoaded(AuthInfoBean entity) {
        if (entity != null) {
            // Both path forms are taken from the loaded entity, so a resubmission without new
            // photos still passes the image checks in submitIdentityAuth().
            indexImgFull = entity.getIndexImgFull();
            backImgFull = entity.getBackImgFull();
            indexImg = entity.getIndexImg();
            backImg = entity.getBackImg();
            // A city is built from the loaded site, so submitIdentityAuth() passes its city check without a
            // new selection.
            cityBean = new CityBean(entity.getSiteCode(), entity.getSiteName());
            // view相关初始化操作
            view.showName(entity.getRealName());
            view.showNumber(entity.getIdCard());
            view.showAddress(entity.getSiteName());
            view.showRemark(entity.getDescription());
            view.showFrontImageUrl(indexImgFull);
            view.showBackImageUrl(backImgFull);
        }
    }

    @Override
    public void onCitySelected(CityBean item) {
        cityBean = item;
        view.showAddress(item.getName());
    }

    /**
     * On success the full and relative paths of the front image replace the stored ones and the
     * local file is shown. On error only a toast appears and the old paths stay.
     */
    public void uploadIndexImg(final File file) {
        FileUploader.uploadFile(context, file, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess2(String fullFilePath, String filePath) {
                indexImgFull = fullFilePath;
                indexImg = filePath;
                view.showImage(file);
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void onIdNumberInput(String number) {
        // Only input of 18 or more characters is checked, so partial input raises no toast while
        // typing. A non-empty result from validate() is treated as an invalid number.
        if (number != null && number.length() >= 18) {
            if (!IdCardUtils.validate(number.trim().toUpperCase()).equals("")) {
                ToastUtil.showToast("请填写正确的身份证号");
                return;
            }
        }
    }

    @Override
    public void takeFrontPhoto() {
        view.openFrontCamera();
    }

    /**
     * Works like uploadIndexImg() but for the back side: it fills backImgFull and backImg and
     * shows the file through showBackImage().
     */
    public void uploadBackImg(final File file) {
        FileUploader.uploadFile(context, file, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess2(String fullFilePath, String filePath) {
                backImgFull = fullFilePath;
                backImg = filePath;
                view.showBackImage(file);
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void takeBackPhoto() {
        view.openBackCamera();
    }

    @Override
    public void submitIdentityAuth() {
        // The remark field's value is later sent as the phone argument of the submit request.
        String number = view.getNumber();
        String name = view.getRealName();
        String phone = view.getRemark();

        // The checks run in this order and only the first failing one shows a toast: name, number,
        // number format, city, front image paths, back image paths.
        if (com.ab.util.StringUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入真实姓名");

        } else if (com.ab.util.StringUtils.isEmpty(number)) {
            ToastUtil.showToast("请输入身份证号码");

        } else if (!IdCardUtils.validate(number.trim().toUpperCase()).equals("")) {
            ToastUtil.showToast("请填写正确的身份证号码");

        } else if (this.cityBean == null) {
            ToastUtil.showToast("请选择注册城市");

        } else if (indexImgFull == null || indexImg == null) {
            ToastUtil.showToast("请拍摄身份证人像面");

        } else if (backImgFull == null || backImg == null) {
            ToastUtil.showToast("请拍摄身份证国徽面");

        } else {
            // The number is trimmed and upper-cased the same way as in the validation, so a
            // lowercase final x is sent as X. Only the relative image paths and the city code go
            // to the server.
            ApiRequests.submitRealNameAuth(context, name, number.trim().toUpperCase(), cityBean.getCode(),
                    indexImg, backImg, phone, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String responseBody) {
                            view.openAuthStatus();
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            ToastUtil.showToast(errorMessage);
                        }
                    });
        }
    }
}
