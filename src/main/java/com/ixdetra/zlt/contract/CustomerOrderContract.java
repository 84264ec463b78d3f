package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.CustomerOrderItemBean;

import java.util.List;

public interface CustomerOrderContract {

    interface CustomerOrderView extends BaseView<CustomerOrderPresenter> {
        void showOrders(List<CustomerOrderItemBean> orders);
        /**
         * Tabs and filters are passed as arrays. selectSort and selectFilter take int indexes.
         */
        void showSortOptions(String[] tabs);
        void showSortName(String title);
        void showFilters(String[] filters);
        void setLoading(boolean loading);
        void setNoMoreData(boolean refreshing);
        void showStatusFilterName(String primaryText);
    }

    interface CustomerOrderPresenter {
        void loadOrders();
        void reload();
        void selectFilter(int filterIndex);
        void loadNextPage();
        void selectSort(int index);
        void openSortOptions();
        /**
         * openStatusFilter takes no argument identifying the order.
         */
        void openStatusFilter();
    }
}
