package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 页面结束
 */
public interface FinishContract {

    interface FinishView extends BaseView<FinishPresenter> {
        void finish();
    }

    interface FinishPresenter {
        void onStart();
        void onConfirm();
        /**
         * The result arrives as a plain String with no typed structure.
         */
        void onResult(String result);
        void release();
    }
}
