/*
 * Splits the quick login for a saved phone into a View and a Presenter: the View shows the phone,
 * shows or hides the password and opens each next screen, and the Presenter runs login and logout,
 * reading the typed password back through getPassword.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 切换账号（已保存手机号的快速登录）MVP 契约接口
 */
public interface ChangeAccountContract {

    interface View extends BaseView<Presenter> {
        void setPhone(String phone);
        void setPasswordVisible(boolean visible);
        /**
         * Returns the password typed on the screen.
         */
        String getPassword();
        void openLogin();
        void openForgetPassword();
        void openStoreStatus();
        void openMain();
        void openForceResetPassword();
        void openSign(String renewalCode);
        void openAuthSubmit();
        void openAuthStatus();
    }

    interface Presenter {
        void initAccount();
        void setPasswordVisible(boolean visible);
        void login();
        void logout();
        void openForgetPassword();
    }
}
