/*
 * Connects a signing screen with a presenter that loads sign data for an action string and handles
 * sign and content clicks. Each of the view's three methods takes a SignBean.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.SignBean;

public interface SignContract {

    interface SignView extends BaseView<SignPresenter> {
        void openSign(SignBean bean);
        void showSignResult(SignBean bean);
        void openContractContent(SignBean bean);
    }

    interface SignPresenter {
        void onSignClick();
        void loadSign(String action);
        void onContentClick();
    }
}
