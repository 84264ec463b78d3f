package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface PageActionContract {

    /**
     * checkGestureLock returns void here but String or int in other contracts, so implementations
     * cannot share one signature.
     */
    interface PageActionView extends BaseView<PageActionPresenter> {
        void openOldPayPwdModify();
        void openCheckLogin();
    }

    interface PageActionPresenter {
        void onKnowPassword();
        void onForgetPassword();
    }

}
