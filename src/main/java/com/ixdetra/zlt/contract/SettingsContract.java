/*
 * Pairs a view that returns the old and new passwords, toggles their visibility and can finish
 * with a presenter that submits the change.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface SettingsContract {

    interface SettingsView extends BaseView<SettingsPresenter> {
        void setPasswordVisible(boolean loading);
        String getNewPassword();
        void finish();
        String getOldPassword();
    }

    interface SettingsPresenter {
        void submitPassword();
        void onPasswordVisibleChange(boolean value);
    }
}
