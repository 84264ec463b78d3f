/*
 * Splits the account settings screen into a view and a presenter: the presenter gets the screen's
 * taps through its on...Click methods and loadSettings, and the view offers setBindPhone,
 * showFingerprintLayout and one open... method per destination page.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 账号设置 MVP 契约接口
 */
public interface AccountSettingContract {

    interface AccountSettingView extends BaseView<AccountSettingPresenter> {
        void setBindPhone(String partPhone);
        void showFingerprintLayout();
        void openStoreInfo();
        void openSignList();
        /**
         * Opens the user settings page.
         */
        void openUserSetting();
        void openChangeBindPhone();
        void openModifyLoginPwd();
        void openPayPwdSelect();
        void openCheckLogin();
        void openChangeAccount();
    }

    interface AccountSettingPresenter {
        void loadSettings();
        void onStoreInfoClick();
        void onSignInfoClick();
        void onUserInfoClick();
        void onBindPhoneClick();
        void onModifyLoginPwdClick();
        void onModifyPayPwdClick();
        void onLogoutClick();
    }
}
