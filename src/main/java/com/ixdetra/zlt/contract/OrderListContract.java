/*
 * Backs a paged order list filtered by keyword, by a date-range index and by a status index.
 * getFilter returns a FilterValue from the presenter for the view to read. Paging and refresh
 * state go back to the view through setNoMoreData and setRefreshing.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.OrderItemBean;
import com.ixdetra.zlt.model.FilterValue;

import java.util.List;

/**
 * 订单列表 MVP 契约接口
 */
public interface OrderListContract {

    interface OrderListView extends BaseView<OrderListPresenter> {
        void showOrders(List<OrderItemBean> orders);
        void setNoMoreData(boolean loading);
        void setRefreshing(boolean refreshing);
    }

    interface OrderListPresenter {
        void loadFirstPage();
        void refresh();
        void search(String keyword);
        void selectDateRange(int index);
        FilterValue getFilter();
        void selectStatus(int index);
        void loadNextPage();
    }
}
