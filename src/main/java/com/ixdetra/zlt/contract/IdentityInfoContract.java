/*
 * Pairs a view that returns the old, new and confirmation passwords with a presenter that loads
 * info, logs out, and changes the password without taking arguments.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface IdentityInfoContract {

    interface IdentityInfoView extends BaseView<IdentityInfoPresenter> {
        String getConfirmPassword();
        String getOldPassword();
        void openLogin();
        String getNewPassword();
    }

    interface IdentityInfoPresenter {
        void loadInfo();
        void logout();
        void changePassword();
    }
}
