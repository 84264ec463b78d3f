/*
 * Shows the store's balance change records, ten per page, in a SystemRefreshLayout. onTitleSet
 * loads the first page, pull-to-refresh resets pageIndex to 1 and reloads, and loadNext asks for
 * pageIndex + 1. On success the page number comes back from the response. Page 1 replaces the list
 * and its adapter, and later pages are appended. Comparing that page with the page count sets the
 * footer to Idle or TheEnd.
 */
package com.ixdetra.zlt.ui.activity.Consignee;

import android.os.Bundle;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.BalanceRecordAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.model.BalanceChangeRecord;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.model.RebateResultPage;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class IncomeAndExpenditureDetailsActivity extends BaseActivity {

    protected SystemRefreshLayout refreshLayout;

    private String storeCode;
    /**
     * On a page-1 load this list is replaced rather than cleared, so the adapter is rebuilt each
     * time.
     */
    private List<BalanceChangeRecord> records = new ArrayList<>();
    private BalanceRecordAdapter recordAdapter;
    /**
     * Page numbers start at 1. Refresh resets this to 1 and a successful load sets it to the loaded page.
     */
    private int pageIndex = 1;

    /**
     * The parameter shadows the field. The field changes only on success, taken from the response,
     * so a failed loadNext asks for the same next page again.
     */
    private void loadRecords(int pageIndex) {
        ShopHttpApi.getPagedRecords(context, 10, pageIndex, storeCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // Stops the refresh spinner before parsing, whether or not the data is usable.
                refreshLayout.setRefreshing(false);
                RebateResult<RebateResultPage<ArrayList<BalanceChangeRecord>>> orderList = JsonUtils.fromJson
                        (result, new TypeToken<RebateResult<RebateResultPage<ArrayList<BalanceChangeRecord>>>>() {
                        });
                // A non-zero retCode, null data or a null inner list toasts the message and leaves
                // pageIndex and the list untouched.
                if (orderList.getRetCode() == 0 && orderList.getData() != null && orderList.getData().getData() != null) {
                    IncomeAndExpenditureDetailsActivity.this.pageIndex = orderList.getData().getPageIndex();
                    // first page replaces the list
                    if (orderList.getData().getPageIndex() == 1) {
                        records = null;
                    }
                    // Example: page 1 with 10 items builds a new adapter. Page 2 then appends its
                    // 10, showing 20.
                    if (records == null) {
                        records = orderList.getData().getData();
                        recordAdapter = new BalanceRecordAdapter(records, context);
                        refreshLayout.setAdapter(recordAdapter);
                    } else {
                        records.addAll(orderList.getData().getData());
                        recordAdapter.notifyDataSetChanged();
                    }
                    // Example: page 2 of 3 leaves loading Idle so loadNext can fire, while page 3
                    // of 3 sets TheEnd.
                    if (orderList.getData().getPageIndex() < orderList.getData().getPageCount()) {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    } else {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                    }
                } else {
                    ToastUtil.showToast(orderList.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.setRefreshing(false);
                // Sets the state back to Idle so the user can try loading again.
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) this.findViewById(R.id.rl_listView);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // The field is reset before the call, so a later loadNext after this refresh asks
                // for page 2.
                IncomeAndExpenditureDetailsActivity.this.pageIndex = 1;
                loadRecords(pageIndex);
            }

            @Override
            public void loadNext() {
                loadRecords(pageIndex + 1);
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        loadRecords(pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdrawal_record);
        storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
        this.setupTitle("收支明细");
        this.setTitleStyle(1);
    }
}
