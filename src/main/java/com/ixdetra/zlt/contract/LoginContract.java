/*
 * Links the login screen with a presenter that starts up, logs in with a username and password,
 * and toggles password visibility. The view offers several destinations: sign, store status, auth
 * submit, auth status, main, or a forced password reset.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 登录 MVP 契约接口
 */
public interface LoginContract {

    interface LoginPresenter {
        void onStart();
        void onLogin(String username, String password);
        void setPasswordVisible(boolean remember);
    }

    interface LoginView extends BaseView<LoginPresenter> {
        void setPasswordVisible(boolean loading);
        void openSign(String error);
        void setRegisterButton(boolean success, String message);
        void openStoreStatus();
        void openAuthSubmit();
        void openMain();
        void openAuthStatus();
        void openForceResetPassword();
    }
}
