package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.AuthInfoBean;

/**
 * 认证信息 MVP 契约接口
 */
public interface AuthInfoContract {

    /**
     * Shows the whole bean, and also offers eight separate setters for individual fields.
     */
    interface AuthInfoView extends BaseView<AuthInfoPresenter> {
        void openAuthSubmit(AuthInfoBean bean);
        void showFirst(String text);
        void showSecond(String text);
        void showThird(String text);
        void showFourth(String text);
        void showFifth(String text);
        void showSixth(String text);
        void showSeventh(String text);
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
