/*
 * Pairs a view that returns a password, opens pay-password settings or finishes with a presenter
 * that sets a mode string and verifies the password.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface SimpleFinishContract {

    interface SimpleFinishView extends BaseView<SimpleFinishPresenter> {
        void openPayPwdSetting(String text);
        void finish();
        String getPassword();
    }

    interface SimpleFinishPresenter {
        void verifyPassword();
        void setMode(String value);
    }
}
