/*
 * Links a view that can open the old-pay-password change page or a login check with a presenter
 * that handles the know-password and forget-password choices.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface PageActionContract {

    /**
     * openOldPayPwdModify returns void here.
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
