/*
 * Shows the store's withdrawal records in a paged pull-to-refresh list. onTitleSet loads the first
 * page; pull to refresh reloads page 1 and loadNext asks for the next one, all through
 * loadRecords. Its callback replaces the list on a page-1 response, appends on later pages, then
 * sets the load state from the page count. On a failed call or a failed result, rollBackPage
 * undoes the page increment, so the next loadNext asks for the same page again.
 */
package com.ixdetra.zlt.ui.activity.Consignee;

import android.os.Bundle;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.WithdrawRecordAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.model.RebateResultPage;
import com.ixdetra.zlt.model.WithdrawRecord;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordActivity extends BaseActivity{

    protected SystemRefreshLayout refreshLayout;

    private WithdrawRecordAdapter recordAdapter;
    /**
     * Set to null on a page-1 response so the adapter is rebuilt around the new data.
     */
    private List<WithdrawRecord> records = new ArrayList<>();
    private int pageIndex = 1;  //当前页码
    private String storeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdrawal_record);

        // Store code is read once here and sent with every records request.
        storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();

        setupTitle("提现记录");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar(){
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_listView);
    }

    @Override
    public void setClickListeners(){
        super.setClickListeners();
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                pageIndex = 1;
                loadRecords(pageIndex);
            }

            @Override
            public void loadNext() {
                pageIndex = pageIndex + 1;
                loadRecords(pageIndex);
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        loadRecords(pageIndex);
    }

    /**
     * Requests pages of 10 records; the parameter shadows the field and is the page this call
     * asked for, which rollBackPage uses on failure.
     */
    private void loadRecords(final int pageIndex){
        ShopHttpApi.getPagedRecords(context, 10, pageIndex, storeCode, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                // The list shown is kept; only the page counter is rolled back and the spinner
                // stopped.
                rollBackPage(pageIndex);
                ToastUtil.showToast(s);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, String response) {
                refreshLayout.setRefreshing(false);
                RebateResult<RebateResultPage<ArrayList<WithdrawRecord>>> result = JsonUtils.fromJson(response,
                        new TypeToken<RebateResult<RebateResultPage<ArrayList<WithdrawRecord>>>>(){});
                if (result.getRetCode() == 0 && result.getData() != null && result.getData().getData() != null){
                    // A page-1 response replaces the records; later pages are added to the same
                    // list and the adapter is notified.
                    if (result.getData().getPageIndex() == 1){
                        records = null;
                    }
                    if (records == null){
                        records = result.getData().getData();
                        recordAdapter = new WithdrawRecordAdapter(records, context);
                        refreshLayout.setAdapter(recordAdapter);
                    }else {
                        records.addAll(result.getData().getData());
                        recordAdapter.notifyDataSetChanged();
                    }

                    // Paging stays open while the returned page index is below the page count, for
                    // example 1 of 2; otherwise it is marked as ended.
                    if (result.getData().getPageIndex() < result.getData().getPageCount()) {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    } else {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                    }
                }else {
                    // A non-zero retCode or missing data rolls the page back and toasts the
                    // server's message without touching the list.
                    rollBackPage(pageIndex);
                    ToastUtil.showToast(result.getMessage());
                }
            }
        });
    }

    /**
     * Rolls back only if the failed page is above 1 and is still the current page. For example a
     * failed page 3 with the counter at 3 sets it to 2, so loadNext requests 3 again. A failed
     * page 1, or a counter already moved by a newer request such as a refresh, is left as it is.
     */
    private void rollBackPage(int failedPage){
        if (failedPage > 1 && pageIndex == failedPage){
            pageIndex = failedPage - 1;
        }
    }

}
