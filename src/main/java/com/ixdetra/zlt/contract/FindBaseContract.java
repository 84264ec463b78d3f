/*
 * Links a paged discovery list with a presenter that loads it, loads more, reacts to a selected
 * item and can be released.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.FindBaseBean;
import com.ixdetra.zlt.enums.LoadState;

import java.util.List;

public interface FindBaseContract {

    interface FindBaseView extends BaseView<FindBasePresenter> {
        void showFindList(List<FindBaseBean> items);
        /**
         * Pairs a LoadState with an item position, rather than setting one state for the whole
         * list.
         */
        void showLoadState(LoadState state, int position);
        void setLoading(boolean loading);
    }

    interface FindBasePresenter {
        void loadFind();
        void loadMore();
        void onFindSelect(String item);
        void release();
    }
}
