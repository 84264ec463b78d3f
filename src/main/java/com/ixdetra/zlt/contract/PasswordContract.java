/*
 * Pairs a view that returns the old and new passwords and can finish with a presenter that submits
 * them and switches their visibility.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface PasswordContract {

    interface PasswordView2 extends BaseView<PasswordPresenter> {
        void setPasswordVisible(boolean loading);
        String getNewPassword();
        void finish();
        String getOldPassword();
    }

    interface PasswordPresenter {
        void onPasswordVisibleChange(boolean strong);
        void submitPassword();
    }
}
