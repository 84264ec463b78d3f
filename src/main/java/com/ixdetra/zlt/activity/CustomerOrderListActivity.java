/*
 * Shows the customer's orders in a pull-to-refresh list with paging, plus two dropdowns that
 * choose a sort order and a status filter. The presenter drives the screen: onTitleSet asks it to
 * load orders, the refresh listener asks for a reload or the next page, and the dropdowns report
 * the chosen index back to it. Both dropdowns share one popupWindow field and one dismiss handler
 * that resets both header arrows and labels. An EventBus event of type REFRESH_CUSTOMER_ORDER
 * reruns onTitleSet, reloading the orders.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.CustomerListAdapter;
import com.ixdetra.zlt.adapter.PopupStateAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.CustomerOrderItemBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.contract.CustomerOrderContract;
import com.ixdetra.zlt.presenter.OrderListPresenter2;
import com.ixdetra.zlt.view.FullScreenPopupWindow;
import com.ixdetra.zlt.view.SystemRefreshLayout;

import java.util.List;

public class CustomerOrderListActivity extends BaseActivity implements CustomerOrderContract.CustomerOrderView {

    /**
     * Assigned only through setPresenter and used without null checks by every listener and by
     * onTitleSet.
     */
    private CustomerOrderContract.CustomerOrderPresenter presenter;

    private SystemRefreshLayout refreshLayout;
    private LinearLayout timeSortLayout;
    private LinearLayout orderStateLayout;
    private ImageView timeArrow;
    private ImageView statusArrow;
    private TextView timeSortText;
    private TextView orderSortText;

    /**
     * Holds whichever dropdown was opened last; each show method builds a new window and
     * overwrites this field.
     */
    private PopupWindow popupWindow;

    private CustomerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored from the constructor; it arrives through setPresenter.
        new OrderListPresenter2(this);
        setContentLayout(R.layout.activity_customer_order_list);
        setupTitle("客户订单");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_customer_listView);
        timeSortLayout = (LinearLayout) findViewById(R.id.id_time_sort);
        orderStateLayout = (LinearLayout) findViewById(R.id.id_all_order_state);
        timeArrow = (ImageView) findViewById(R.id.main_order_time_arrow_img);
        statusArrow = (ImageView) findViewById(R.id.main_order_status_arrow_img);
        timeSortText = (TextView) findViewById(R.id.id_time_sort_state);
        orderSortText = (TextView) findViewById(R.id.id_order_sort_state);

        // The list adapter is created once here; showOrders hands each new order list to it.
        adapter = new CustomerListAdapter(context);
        refreshLayout.setAdapter(adapter);
    }

    @Override
    public void setPresenter(CustomerOrderContract.CustomerOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSortName(String title) {
        timeSortText.setText(title);
    }

    @Override
    public void showOrders(List<CustomerOrderItemBean> orders) {
        // Orders that arrive before initTitleBar has created the adapter are dropped.
        if (adapter != null) {
            adapter.setOrders(orders);
        }
    }

    @Override
    public void setLoading(boolean active) {
        refreshLayout.setRefreshing(active);
    }

    @Override
    public void showSortOptions(String[] tabs) {
        // Sort dropdown: the tabs array supplies one row per option, and the row position is what
        // the presenter receives.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_window_customer_order_time, null);
        popupWindow = new FullScreenPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView listView = (ListView) view.findViewById(R.id.id_popwindowListView);
        PopupStateAdapter adapter = new PopupStateAdapter(context, tabs);
        listView.setAdapter(adapter);
        // Dismissal resets both arrows and both labels, whichever dropdown was open, so one
        // handler serves both menus.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeArrow.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                statusArrow.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                timeSortText.setTextColor(getResources().getColor(R.color.text_shallow_black));
                orderSortText.setTextColor(getResources().getColor(R.color.text_shallow_black));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the presenter is told, so the header styling is
                // reset before any new sort name is shown.
                popupWindow.dismiss();
                presenter.selectSort(position);
            }
        });
        // The popup covers the whole screen, so a tap on its backdrop view closes it without a
        // selection.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The sort header is highlighted only while this dropdown is open; the dismiss handler
        // undoes it.
        timeArrow.setImageDrawable(getResources().getDrawable(R.drawable.iv_green_up));
        timeSortText.setTextColor(getResources().getColor(R.color.text_green));
        popupWindow.showAsDropDown(timeSortLayout);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // rightText clicks reach super.onClick, since the switch below handles only the two header
        // layouts.
        rightText.setOnClickListener(this);
        timeSortLayout.setOnClickListener(this);
        orderStateLayout.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(AppConfig.statusColorIds);
        // Pull-down asks the presenter to reload from the start; reaching the end of the list asks
        // it for the next page.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                presenter.reload();
            }

            @Override
            public void loadNext() {
                presenter.loadNextPage();
            }
        });
    }

    @Override
    public void showStatusFilterName(String msg) {
        orderSortText.setText(msg);
    }

    @Override
    public void setNoMoreData(boolean active) {
        // TheEnd shows that no further page will load, and Idle allows the next loadNext call.
        if (active) {
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
        } else {
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
        }
    }

    /**
     * Status filter dropdown, built like the sort dropdown but anchored under the status header
     * and reporting through selectFilter.
     */
    @Override
    public void showFilters(String[] filters) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_window_customer_order_status, null);
        popupWindow = new FullScreenPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView listView = (ListView) view.findViewById(R.id.id_popwindowListView);
        PopupStateAdapter adapter = new PopupStateAdapter(context, filters);
        listView.setAdapter(adapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeArrow.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                statusArrow.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                timeSortText.setTextColor(getResources().getColor(R.color.text_shallow_black));
                orderSortText.setTextColor(getResources().getColor(R.color.text_shallow_black));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                presenter.selectFilter(position);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        statusArrow.setImageDrawable(getResources().getDrawable(R.drawable.iv_green_up));
        orderSortText.setTextColor(getResources().getColor(R.color.text_green));
        popupWindow.showAsDropDown(orderStateLayout);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Runs the base setup first and then loads orders, so repeating this method also repeats
        // that base setup.
        presenter.loadOrders();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two header layouts open their dropdowns through the presenter, which then calls
        // showSortOptions or showFilters.
        switch (v.getId()) {
            case R.id.id_time_sort:
                presenter.openSortOptions();
                break;
            case R.id.id_all_order_state:
                presenter.openStatusFilter();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
        // Only REFRESH_CUSTOMER_ORDER triggers a reload; other event types go to the base class
        // alone.
        if (eventType == EventType.REFRESH_CUSTOMER_ORDER) {
            onTitleSet();
        }
    }
}
