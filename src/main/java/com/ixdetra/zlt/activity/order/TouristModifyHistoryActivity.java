/*
 * Lists the change records of an order's tourists and lets the user open a record, cancel a
 * pending change or start a new one. launch passes the order code and a canApply flag. initData
 * reads them and asks an OrderChangePresenter to load, and the presenter delivers rows through
 * showRecords. Pull-to-refresh reloads by order code, and load-more asks the presenter for further
 * records. Adapter callbacks open a record's tourist view or confirm a cancel, and the right-hand
 * "申请变更" action appears only when canApply is true.
 */
package com.ixdetra.zlt.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.OrderChangeRecordAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.OrderChangeRecordBean;
import com.ixdetra.zlt.contract.OrderChangeContract;
import com.ixdetra.zlt.presenter.OrderChangePresenter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.view.SystemRefreshLayout;

import java.util.List;

public class TouristModifyHistoryActivity extends BaseActivity implements OrderChangeContract.OrderChangeView {

    private OrderChangeContract.OrderChangePresenter presenter;
    private String orderCode;
    /**
     * Decides whether the right-hand "申请变更" action is shown.
     */
    private boolean canApply;

    private OrderChangeRecordAdapter changeRecordAdapter;

    protected SystemRefreshLayout refreshLayout;

    public static void launch(Context context, String orderCode, boolean canApply) {
        Intent intent = new Intent(context, TouristModifyHistoryActivity.class);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("CanApply", canApply);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderChangePresenter(this);
        setContentLayout(R.layout.activity_tourist_modify_history);
        setTitleText("变更记录");
        setPageState(1);
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_modify_history);
        changeRecordAdapter = new OrderChangeRecordAdapter();
        refreshLayout.setAdapter(changeRecordAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Uses the order code stored by initData, so it reloads whichever order the latest
                // intent named.
                presenter.reloadChangeRecords(orderCode);
            }

            @Override
            public void loadNext() {
                presenter.loadRecords();
            }
        });
        if (changeRecordAdapter != null) {
            changeRecordAdapter.setOnChangeActionListener(new OrderChangeRecordAdapter.OnChangeActionListener() {
                @Override
                public void onHistoryClick(String applyCode) {
                    // Opens the tourist view for one change record by its apply code only, with
                    // both flags false. startApplyChange uses the order code and a true flag
                    // instead.
                    ViewTouristActivity.start(context, null, applyCode, null, false, false);
                }

                @Override
                public void onCancel(String applyCode) {
                    showCancelApplyDialog(applyCode);
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The extras are read on every call rather than in onCreate, so reruns from onNewIntent
        // pick up the new order and flag.
        orderCode = getIntent().getStringExtra("OrderCode");
        canApply = getIntent().getBooleanExtra("CanApply", false);
        presenter.loadChangeRecords(orderCode);
        // Hiding the action when changes are not allowed keeps startApplyChange out of reach.
        if (canApply) {
            showRightText(true, "申请变更");
        } else {
            showRightText(false, "");
        }
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        startApplyChange();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData. Without it, getIntent would still return the old
        // intent and reload the previous order.
        setIntent(intent);
        initData();
    }

    @Override
    public void setPresenter(OrderChangeContract.OrderChangePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every delivery marks loading as TheEnd and stops the refresh spinner, so the list is shown
     * as complete after each result.
     */
    @Override
    public void showRecords(List<OrderChangeRecordBean> data) {
        if (changeRecordAdapter != null) {
            changeRecordAdapter.setRecords(data);
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
    }

    private void startApplyChange() {
        ViewTouristActivity.start(context, orderCode, null, null, true, false);
    }

    /**
     * Only the centre button cancels the change, through the presenter, and both buttons close the
     * dialog.
     */
    private void showCancelApplyDialog(final String applyCode) {
        DialogUtils.showMessageDialog(this, "提示", "确认取消该变更申请吗？", "暂不取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View view) {
                DialogUtils.dismissDialog(TouristModifyHistoryActivity.this);
            }
        }, "确定取消", new DialogUtils.CenterClickListener() {
            @Override
            public void onClick2(View view) {
                presenter.cancelChangeApply(applyCode);
                DialogUtils.dismissDialog(TouristModifyHistoryActivity.this);
            }
        });
    }
}
