package com.ixdetra.zlt.contract;

import android.graphics.Bitmap;

import com.ixdetra.zlt.base.BaseView;

/**
 * 二维码生成 MVP 契约接口
 */
public interface QrCodeContract {

    /**
     * Input comes from getSmsCode, getCaptchaCode and getPassword, and the result returns as a Bitmap
     * through showCaptchaImage.
     */
    interface QrCodeView extends BaseView<QrCodePresenter> {
        void showCaptchaImage(Bitmap bitmap);
        void showContent(String content);
        void setSmsButtonText(String title);
        void setSmsButtonColor(int sizePx);
        void setSmsButtonEnabled(boolean loading);
        void openStoreStatus();
        String getSmsCode();
        String getCaptchaCode();
        String getPassword();
        String getPhone();
    }

    interface QrCodePresenter {
        void loadCaptcha();
        void refreshCaptcha();
        void sendVerifyCode();
        void register();
    }
}
