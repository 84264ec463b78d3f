/*
 * Connects a captcha step, whose view shows a Bitmap and the phone number, with a presenter that
 * loads or refreshes the image and verifies the typed code. openSmsCodeStep passes two strings on.
 */
package com.ixdetra.zlt.contract;

import android.graphics.Bitmap;

import com.ixdetra.zlt.base.BaseView;

public interface PhotoContract {

    interface PhotoView2 extends BaseView<PhotoPresenter> {
        void showBitmap(Bitmap bitmap);
        void showPhone(String text);
        void setCaptchaCode(String text);
        void openSmsCodeStep(String first, String second);
        String getCaptchaCode();
        String getPhone();
    }

    interface PhotoPresenter {
        void loadImage();
        void refreshCaptcha();
        void verifyCaptcha();
    }
}
