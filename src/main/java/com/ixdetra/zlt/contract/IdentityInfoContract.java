package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface IdentityInfoContract {

    interface IdentityInfoView extends BaseView<IdentityInfoPresenter> {
        /**
         * Both values are read as Strings from the view.
         */
        String getSecond();
        String getThird();
        void showProgress();
        String checkGestureLock();
    }

    interface IdentityInfoPresenter {
        void loadInfo();
        void submitInfo();
        void release();
    }
}
