/*
 * Pages through customer orders, ten per request, keeping the sort field, the sort direction and a
 * purchase status filter as fields. Every user action sets these fields and then calls
 * requestOrders, which either replaces the shown list or appends to it. Changing the sort or
 * filter, reloading and loading all restart from page 1, while loadNextPage moves ahead by one
 * page.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.contract.CustomerOrderContract;
import com.ixdetra.zlt.bean.CustomerOrderItemBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.enums.PurchaseStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderListPresenter2 implements CustomerOrderContract.CustomerOrderPresenter {

    private Context context;
    private CustomerOrderContract.CustomerOrderView view;
    /**
     * Starts at 1. loadNextPage advances it and a failed request moves it back.
     */
    private int pageIndex;
    private int sortField;
    private int sortDirection;
    private PurchaseStatus statusFilter;
    private List<CustomerOrderItemBean> orders;
    private final String[] sortNames = {"下单时间排序", "出团时间排序"};
    private final String[] statusNames = {"全部订单", "待采购", "已采购", "已取消"};

    public OrderListPresenter2(CustomerOrderContract.CustomerOrderView view) {
        this.pageIndex = 1;
        // 3: 按下单时间排序, 5: 按出团时间排序
        this.sortField = 3;
        // Sent unchanged with every request; nothing in this class changes it.
        this.sortDirection = 1;
        this.statusFilter = PurchaseStatus.ALL;
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    private void requestOrders() {
        ApiRequests.fetchOrdersByStatus(context, pageIndex, 10, sortField, sortDirection, statusFilter,
                new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String body) {
                        view.setLoading(false);
                        NBaseData<PageBean<CustomerOrderItemBean>> data = JsonUtils.fromJson(body,
                                new TypeToken<NBaseData<PageBean<CustomerOrderItemBean>>>() {
                                });
                        // The choice depends on the page index reported in the response, not on
                        // pageIndex. Page 1 replaces the list, and any later page is appended to
                        // the list kept from earlier responses.
                        if (data.getData().getPageIndex() == 1 || orders == null) {
                            orders = data.getData().getRows();
                        } else {
                            orders.addAll(data.getData().getRows());
                        }
                        view.showOrders(orders);

                        // Example: page 3 of 3 sets no-more-data, while page 2 of 3 clears it.
                        if (data.getData().getPageIndex() >= data.getData().getPageCount()) {
                            view.setNoMoreData(true);
                        } else {
                            view.setNoMoreData(false);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        ToastUtil.showToast(error);
                        // Undoes the step made by loadNextPage, so the next call asks for the same
                        // page again. At page 2, loadNextPage moves to 3 and a failure moves back
                        // to 2. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        view.setLoading(false);
                        view.setNoMoreData(false);
                    }
                });
    }

    @Override
    public void loadOrders() {
        pageIndex = 1;
        requestOrders();
    }

    @Override
    public void selectSort(int tabIndex) {
        // Indices other than 0 and 1 keep the current sort field but still restart from page 1 and
        // send a new request.
        if (tabIndex == 0) {
            view.showSortName("按下单时间排序");
            sortField = 3;
        } else if (tabIndex == 1) {
            view.showSortName("按出团时间排序");
            sortField = 5;
        }
        pageIndex = 1;
        requestOrders();
    }

    @Override
    public void reload() {
        pageIndex = 1;
        requestOrders();
    }

    @Override
    public void selectFilter(int filterIndex) {
        // Index 0 shows its own literal label instead of statusNames[0]. Indices 1 to 3 show the
        // statusNames entry at the same index. Any other index leaves the filter unchanged but
        // still restarts from page 1.
        if (filterIndex == 0) {
            statusFilter = PurchaseStatus.ALL;
            view.showStatusFilterName("全部订单状态");
        } else if (filterIndex == 1) {
            statusFilter = PurchaseStatus.UNPURCHASE;
            view.showStatusFilterName(statusNames[filterIndex]);
        } else if (filterIndex == 2) {
            statusFilter = PurchaseStatus.PURCHASED;
            view.showStatusFilterName(statusNames[filterIndex]);
        } else if (filterIndex == 3) {
            statusFilter = PurchaseStatus.CANCEL;
            view.showStatusFilterName(statusNames[filterIndex]);
        }
        pageIndex = 1;
        requestOrders();
    }

    @Override
    public void loadNextPage() {
        pageIndex += 1;
        requestOrders();
    }

    @Override
    public void openSortOptions() {
        view.showSortOptions(sortNames);
    }

    @Override
    public void openStatusFilter() {
        view.showFilters(statusNames);
    }

}
