/*
 * Pairs a view whose one own method is release with a presenter that loads message counts and
 * hides progress.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface ProgressContract {

    interface ProgressView extends BaseView<ProgressPresenter> {
        void release();
    }

    interface ProgressPresenter {
        void loadMessageCounts();
        void hideProgress();
    }
}
