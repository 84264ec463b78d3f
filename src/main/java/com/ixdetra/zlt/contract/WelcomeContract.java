package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 启动页 MVP 契约接口
 */
public interface WelcomeContract {

    /**
     * Each method opens one destination of the launch routing.
     */
    interface View2 extends BaseView<Presenter> {
        void openGuide();
        void openLogin();
        void openChangeAccount();
        void openMain();
        /**
         * Opens the consultant status page.
         */
        void openStoreStatus();
        void openForceReset();
        void openSign(String renewalCode);
        void openAuthSubmit();
        void openAuthStatus();
    }

    interface Presenter {
        void start();
    }
}
