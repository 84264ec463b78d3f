/*
 * Pairs a view whose one own method is finish with a presenter that takes a QR result through
 * setQrCode, checks it, and allows or denies the QR login.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 页面结束
 */
public interface FinishContract {

    interface FinishView extends BaseView<FinishPresenter> {
        void finish();
    }

    interface FinishPresenter {
        void checkQrCode();
        void denyQrLogin();
        void setQrCode(String result);
        void allowQrLogin();
    }
}
