package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface ProfileFormContract {

    interface ProfileFormView extends BaseView<ProfileFormPresenter> {
        void showFirst(String name);
        void showSecond(String name);
        void showThird(String name);
        void showFourth(String name);
        void showFifth(String name);
        void showSixth(String name);
        void openSign(String name);
        /**
         * Only the first and second fields have enable setters.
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
        /**
         * The validity result is passed in by the caller as a boolean.
         */
        void onValidate(boolean valid);
    }
}
