/*
 * Links a screen that displays an existing verification record, field by field, with a presenter
 * that loads it, logs out or starts a resubmission. From here the view can open the submit page
 * with the loaded bean, or the store-status, main or login page.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.AuthInfoBean;

/**
 * 认证信息 MVP 契约接口
 */
public interface AuthInfoContract {

    interface AuthInfoView extends BaseView<AuthInfoPresenter> {
        void openAuthSubmit(AuthInfoBean bean);
        void showStatusText(String text);
        void showRealName(String text);
        void showIdCardNumber(String text);
        void showRegisterCity(String text);
        void showRemark(String text);
        void showFrontImageUrl(String text);
        void showBackImageUrl(String text);
        void showEighth(String text);
        void setResubmitVisible(boolean loading);
        void openStoreStatus();
        void openMain();
        void openLogin();
    }

    interface AuthInfoPresenter {
        void loadAuthInfo();
        void logout();
        void resubmitAuth();
    }
}
