/*
 * Pairs a view's password and confirmation getters with a presenter whose submitNewPassword takes
 * no arguments. setPhoneAndToken is the only way this contract passes in a username and
 * credential.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface CredentialContract {

    interface CredentialView extends BaseView<CredentialPresenter> {
        String getConfirmPassword();
        String getPassword();
        void openLogin();
    }

    interface CredentialPresenter {
        void submitNewPassword();
        void setPhoneAndToken(String username, String credential);
    }
}
