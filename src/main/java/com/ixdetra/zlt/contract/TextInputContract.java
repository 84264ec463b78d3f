/*
 * Backs password entry with an SMS code. init takes a starting string, requestSmsCode asks for a
 * code, and submitPassword takes no arguments, while the view returns the password and code
 * through its getters. setSmsButtonState sets the button's text together with whether it can be
 * pressed.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 文本输入 MVP 契约接口
 */
public interface TextInputContract {

    interface TextInputView extends BaseView<TextInputPresenter> {
        void showPhone(String text);
        void setSmsButtonState(String text, boolean editable);
        void setPasswordVisible(boolean enabled);
        String getPassword();
        void finish();
        String getSmsCode();
    }

    interface TextInputPresenter {
        void submitPassword();
        void onPasswordVisibleChange(boolean hasFocus);
        void init(String text);
        void requestSmsCode();
    }
}
