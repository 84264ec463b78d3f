/*
 * Pairs an account settings presenter with its view. The presenter's actions end in the view's
 * methods for customer service text, version text and the state of the update control, keyed by a
 * string.
 */
package com.ixdetra.zlt.contract.account;

import com.ixdetra.zlt.base.BaseView;

public interface AccountSettingContract {

    interface AccountSettingPresenter {

        void openHelpCenter();

        void checkUpdate();

        void loadAboutInfo();

        void clearCache();
    }

    interface AccountSettingView extends BaseView<AccountSettingPresenter> {

        void showCustomerService(String msg, String key);

        void showVersion(String msg);

        void showUpdateStatus(String key, boolean enable);
    }
}
