/*
 * Backs a page that shows user name, store code, city and avatar, with a presenter that logs out,
 * refreshes status and reports validation. The view can exit to sign, change account, auth submit,
 * auth status, main or a forced password reset, and can show a load-failure layer.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface ProfileFormContract {

    interface ProfileFormView extends BaseView<ProfileFormPresenter> {
        void showUserName(String name);
        void showSecond(String name);
        void showStoreCode(String name);
        void showFourth(String name);
        void showCity(String name);
        void showAvatar(String name);
        void openSign(String name);
        /**
         * Only the front layer and the title bar have setters of their own.
         */
        void setFrontLayerHidden(boolean enabled);
        void setTitleBarVisible(boolean enabled);
        void showLoadFailLayer();
        void openChangeAccount();
        void openAuthSubmit();
        void openAuthStatus();
        void openMain();
        void openForceResetPassword();
    }

    interface ProfileFormPresenter {
        void logout();
        void refreshStatus();
        void onValidate(boolean valid);
    }
}
