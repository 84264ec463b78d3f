/*
 * Lists system messages with pull-to-refresh and paging, and opens whatever a tapped message
 * points to. onTitleSet starts with presenter.refresh. The presenter pushes rows through
 * showMessages and the list state through setRefreshing and setNoMoreData. A tap goes to
 * onMessageClick, after which the presenter picks one of the open methods: product search, product
 * group, product detail, web page, customer order, order or funds. Each of these only builds and
 * starts an intent.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.SystemMessageAdapter;
import com.ixdetra.zlt.contract.SystemMessageContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.SystemMessageBean;
import com.ixdetra.zlt.presenter.SystemMessagePresenter;
import com.ixdetra.zlt.ui.activity.CustomerOrderDetailsActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.view.SystemRefreshLayout;

import java.util.List;

public class SystemMessageActivity extends BaseActivity implements SystemMessageContract.SystemMessageView {

    /**
     * Both are set in initTitleBar; setClickListeners null-checks the adapter before attaching the
     * row listener.
     */
    protected SystemRefreshLayout refreshLayout;
    private SystemMessageAdapter messageAdapter;

    /**
     * Filled only through setPresenter; the SystemMessagePresenter created in onCreate is not
     * stored anywhere else here.
     */
    private SystemMessageContract.SystemMessagePresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_system_message_listview);
        messageAdapter = new SystemMessageAdapter(this);
        refreshLayout.setAdapter(messageAdapter);
    }

    @Override
    public void setPresenter(SystemMessageContract.SystemMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openProductSearch(String key) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("SearchKey", key);
        // REORDER_TO_FRONT brings an existing ProductListActivity to the top instead of stacking
        // another; openProductGroup and openProductDetail use the same flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void openProductGroup(String name, String code) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("ProductGroupCode", code);
        intent.putExtra("ProductGroupName", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void showMessages(List<SystemMessageBean> messages) {
        messageAdapter.setMessages(messages);
    }

    @Override
    public void setRefreshing(boolean active) {
        if (active) {
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                presenter.refresh();
            }

            @Override
            public void loadNext() {
                presenter.loadMore();
            }
        });

        // If the adapter has not been created yet, no row listener is attached and message taps do
        // nothing.
        if (messageAdapter != null) {
            messageAdapter.setListener(new SystemMessageAdapter.MessageClickListener() {
                @Override
                public void onMessageClicked(SystemMessageBean systemMessageBean) {
                    presenter.onMessageClick(systemMessageBean);
                }
            });
        }
    }

    @Override
    public void openProductDetail(String code) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("ProductCode", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void openWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        // WebViewActivity gets a URL under webUrl here, whereas SignDetailActivity passes raw HTML
        // under html.
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void setNoMoreData(boolean active) {
        if (active) {
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
        } else {
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The first load goes through refresh, so the initial load and a pull-down reload follow
        // the same path in the presenter.
        presenter.refresh();
    }

    @Override
    public void openCustomerOrderDetail(String s) {
        Intent intent = new Intent(this, CustomerOrderDetailsActivity.class);
        intent.putExtra("Code", s);
        startActivity(intent);
    }

    @Override
    public void onRightActionClick() {
        // The "全部已读" button calls markAllRead after base handling.
        super.onRightActionClick();
        presenter.markAllRead();
    }

    @Override
    public void openOrderDetail(String orderCode) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra("OrderCode", orderCode);
        context.startActivity(intent);
    }

    @Override
    public void openMyFunds() {
        Intent intent = new Intent();
        intent.setClass(context, MyFundsActivity.class);

        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SystemMessagePresenter(this);
        setContentLayout(R.layout.activity_message_center);
        setupTitle("系统消息");
        setTitleStyle(1);
        // 设置右侧入口
        setRightText("全部已读");
    }

}
