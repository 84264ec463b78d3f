package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface PasswordContract {

    interface PasswordView2 extends BaseView<PasswordPresenter> {
        void setLoading(boolean loading);
        String getNewPassword();
        void finish();
        String checkGestureLock();
    }

    interface PasswordPresenter {
        /**
         * Strength arrives as a single boolean, not a level.
         */
        void onStrengthChange(boolean strong);
        void submitPassword();
    }
}
