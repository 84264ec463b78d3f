/*
 * Shows the user's recharge records in pages of ten, with pull-to-refresh and load-more. One
 * adapter is created when the views are bound and receives the whole list after each load. Refresh
 * resets the page to 1, and loadNext advances it before calling loadRecords with the new value. A
 * returned page 1 replaces the list, later pages are appended, and the layout is marked TheEnd at
 * the last page.
 */
package com.ixdetra.zlt.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.RechargeRecordAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.RechargeRecordBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CashRechargeRecordActivity extends BaseActivity {

    private SystemRefreshLayout recordListView;
    private RechargeRecordAdapter adapter;
    private List<RechargeRecordBean> records = new ArrayList<>();
    /**
     * The page to request next, counted from 1 and passed into loadRecords.
     */
    private int pageIndex = 1;

    private void onRecordClicked(RechargeRecordBean record) {

    }

    /**
     * The pageIndex parameter shadows the field, so the callbacks see the page this request asked
     * for, not later changes to the field.
     */
    private void loadRecords(int pageIndex) {
        ApiRequests.getRechargeRecordPage(context, pageIndex, 10, new HttpCallback() {
            @Override
            public void onFailure(int status, String message) {
                recordListView.setRefreshing(false);
                recordListView.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                // Sets the field to one below the failed page, so load-more retries it. For
                // example, a failed page 4 leaves the field at 3, while a failed page 1 leaves it
                // unchanged.
                if (pageIndex > 1) {
                    CashRechargeRecordActivity.this.pageIndex = pageIndex - 1;
                }
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int status, String response) {
                recordListView.setRefreshing(false);
                recordListView.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                NBaseData<PageBean<RechargeRecordBean>> pageBean = JsonUtils.fromJson(response, new TypeToken<NBaseData<PageBean<RechargeRecordBean>>>() {
                });
                // The branch follows the page index in the response. Page 1 replaces the list and
                // other pages append to it, and in both cases the adapter receives the current
                // list.
                if (pageBean.getData().getPageIndex() != 1 && records != null) {
                    records.addAll(pageBean.getData().getRows());
                    adapter.setRecords(records);
                } else {
                    records = pageBean.getData().getRows();
                    adapter.setRecords(records);
                }
                // The state becomes TheEnd once the returned page is at or past the page count,
                // for example page 5 of 5.
                if (pageBean.getData().getPageIndex() >= pageBean.getData().getPageCount()) {
                    recordListView.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        recordListView = (SystemRefreshLayout) findViewById(R.id.id_recharge_record_listView);
        // The adapter is created here with no rows. Loads only call setRecords on it, and
        // setClickListeners attaches its row listener, so this must run before both.
        adapter = new RechargeRecordAdapter(context);
        recordListView.setAdapter(adapter);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        rightText.setOnClickListener(this);
        recordListView.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Refresh restarts from page 1.
                pageIndex = 1;
                loadRecords(pageIndex);
            }

            @Override
            public void loadNext() {
                pageIndex++;
                loadRecords(pageIndex);
            }
        });

        // Row taps are routed to onRecordClicked with the tapped record.
        adapter.setListener(new RechargeRecordAdapter.RechargeRecordListener() {
            @Override
            public void onRecordClick(RechargeRecordBean record) {
                onRecordClicked(record);
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        loadRecords(pageIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_recharge_record);

        //设置标题
        setupTitle("充值记录");
        setTitleStyle(1);
    }
}
