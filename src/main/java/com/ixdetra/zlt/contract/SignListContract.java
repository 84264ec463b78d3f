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
        void showSign(SignBean signInfo);
        void showSignDetail(SignBean info);
        /**
         * setLoading and setRefreshing are independent flags.
         */
        void setLoading(boolean loading);
        void setRefreshing(boolean refreshing);
    }

    interface SignListPresenter {
        void loadList();
        void onSignClick(SignBean info);
        /**
         * Deletion is requested with the whole bean, not an index.
         */
        void onSignDelete(SignBean info);
        void loadMore();
        void release();
    }
}
