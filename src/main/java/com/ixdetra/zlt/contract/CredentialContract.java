package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface CredentialContract {

    interface CredentialView extends BaseView<CredentialPresenter> {
        String getSecond();
        String checkGestureLock();
        void hideProgress();
    }

    interface CredentialPresenter {
        void loadCredential();
        /**
         * Username and credential are both Strings, so the compiler does not check their order.
         */
        void onCredentialSubmit(String username, String credential);
    }
}
