package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.TempTokenBean;

/**
 * 临时 Token MVP 契约接口
 */
public interface TempTokenContract {

    interface TempTokenView extends BaseView<TempTokenPresenter> {
        void openBindPhone(TempTokenBean token);
        void showFirst(String text);
        void setSendCodeText(String text);
        /**
         * The countdown is given in seconds. clearSmsCode is a separate call.
         */
        void setSendCodeColor(int seconds);
        void setSendCodeEnabled(boolean loading);
        void clearSmsCode();
        String getPhone();
        String getSmsCode();
    }

    interface TempTokenPresenter {
        void showCurrentPhone();
        void sendVerifyCode();
        void verifySmsCode();
    }
}
