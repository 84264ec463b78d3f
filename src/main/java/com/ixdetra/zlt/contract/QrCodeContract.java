package com.ixdetra.zlt.contract;

import android.graphics.Bitmap;

import com.ixdetra.zlt.base.BaseView;

/**
 * 二维码生成 MVP 契约接口
 */
public interface QrCodeContract {

    /**
     * Input comes from getHint, getCaptchaCode and getFormat, and the result returns as a Bitmap
     * through showQrImage.
     */
    interface QrCodeView extends BaseView<QrCodePresenter> {
        void showQrImage(Bitmap bitmap);
        void showContent(String content);
        void setTitle2(String title);
        void setSize(int sizePx);
        void setLoading(boolean loading);
        void closeView();
        String getHint();
        String getCaptchaCode();
        String getFormat();
        /**
         * Returns String here, unlike the void form in other contracts.
         */
        String checkGestureLock();
    }

    interface QrCodePresenter {
        void generate();
        void save();
        void share();
        void release();
    }
}
