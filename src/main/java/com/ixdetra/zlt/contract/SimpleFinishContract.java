package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface SimpleFinishContract {

    interface SimpleFinishView extends BaseView<SimpleFinishPresenter> {
        void showText(String text);
        void finish();
        String checkGestureLock();
    }

    interface SimpleFinishPresenter {
        void loadData();
        /**
         * The submitted value arrives as a plain String.
         */
        void onSubmit(String value);
    }
}
