package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.SignBean;

import java.util.List;

/**
 * 签名列表
 */
public interface SignListContract {

    interface SignListView extends BaseView<SignListPresenter> {
        void showSignList(List<SignBean> list);
        void openSignDetail(SignBean signInfo);
        void openSign(SignBean info);
        /**
         * setRefreshing and setNoMoreData are independent flags.
         */
        void setRefreshing(boolean loading);
        void setNoMoreData(boolean refreshing);
    }

    interface SignListPresenter {
        void loadList();
        void onSignClick(SignBean info);
        /**
         * The sign button passes the whole bean, not an index.
         */
        void onSignButtonClick(SignBean info);
        void refresh();
        void loadMore();
    }
}
