/*
 * Pairs a view that shows a phone number, sets the SMS button's text and state, and returns the
 * typed code and phone with a presenter that sends, resends and verifies an SMS code.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface AccountContract {

    interface AccountView extends BaseView<AccountPresenter> {
        void showPhone(String account);
        void openNewPasswordStep(String account1, String account2);
        void setSmsButtonState(String account, boolean hasState);
        String getSmsCode();
        String getPhone();
    }

    interface AccountPresenter {
        void verifySmsCode();
        void initAndSendSmsCode(String account1, String account2);
        void resendSmsCode();
    }
}
