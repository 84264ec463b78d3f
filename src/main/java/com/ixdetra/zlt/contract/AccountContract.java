package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface AccountContract {

    interface AccountView extends BaseView<AccountPresenter> {
        void showFirst(String account);
        void showPair(String account1, String account2);
        /**
         * Shows the account together with a state flag.
         */
        void showWithState(String account, boolean hasState);
        String getSecond();
        String getPhone();
    }

    interface AccountPresenter {
        void verifySmsCode();
        /**
         * Both accounts are Strings, so the compiler does not check their order.
         */
        void initAndSendSmsCode(String account1, String account2);
        void resendSmsCode();
    }
}
