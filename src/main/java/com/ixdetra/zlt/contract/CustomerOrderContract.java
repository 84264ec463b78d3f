package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.CustomerOrderItemBean;

import java.util.List;

public interface CustomerOrderContract {

    interface CustomerOrderView extends BaseView<CustomerOrderPresenter> {
        void showOrders(List<CustomerOrderItemBean> orders);
        /**
         * Tabs and filters are passed as arrays. selectTab and selectFilter take int indexes.
         */
        void showTabs(String[] tabs);
        void showTitle(String title);
        void showFilters(String[] filters);
        void setLoading(boolean loading);
        void setRefreshing(boolean refreshing);
        void showEmpty(String primaryText);
    }

    interface CustomerOrderPresenter {
        void loadOrders();
        void loadMore();
        void selectFilter(int filterIndex);
        void refresh();
        void selectTab(int index);
        void release();
        /**
         * onOrderClick takes no argument identifying the order.
         */
        void onOrderClick();
    }
}
