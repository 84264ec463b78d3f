package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.SignBean;

public interface SignContract {

    interface SignView extends BaseView<SignPresenter> {
        void showSign(SignBean bean);
        void showSignResult(SignBean bean);
        void showSignStatus(SignBean bean);
    }

    interface SignPresenter {
        void loadSign();
        /**
         * action is a free String that no type restricts.
         */
        void onSignAction(String action);
        void release();
    }
}
