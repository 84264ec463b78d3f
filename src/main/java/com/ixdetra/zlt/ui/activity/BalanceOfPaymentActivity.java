/*
 * Lists one account's fund changes in pages of ten, with pull-to-refresh and load-more. The client
 * code comes from the "data" extra. Refresh resets pageIndex to 1, and loadNext increments it
 * before each call to loadFundChanges. A returned page 1 replaces the list and the adapter, later
 * pages are appended, and the layout is marked TheEnd once the last page arrives.
 */
package com.ixdetra.zlt.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.FundChangeAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.FundChanage;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BalanceOfPaymentActivity extends BaseActivity {
    private SystemRefreshLayout refreshLayout;
    private List<FundChanage> fundChanges = new ArrayList<>();
    private FundChangeAdapter adapter;
    /**
     * The page to request next, counted from 1.
     */
    private int pageIndex = 1;

    private void loadFundChanges() {
        String clientCode = getIntent().getStringExtra("data");
        // Without a client code the screen shows a toast and closes instead of sending any
        // request.
        if (MoneyUtils.isEmpty(clientCode)) {
            ToastUtil.showToast("账户有误请重试！");
            finish();
            return;
        }
        ApiRequests.getFundChangePage(context, pageIndex, 10, clientCode, new HttpCallback() {
            @Override
            public void onFailure(int status, String message) {
                // Undoes the increment from loadNext, so the next load-more asks for the same page
                // again; page 1 is never lowered. For example, a failure on page 3 sets pageIndex
                // back to 2, and the next loadNext requests 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int status, String response) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                NBaseData<PageBean<FundChanage>> pageBean = JsonUtils.fromJson(response, new TypeToken<NBaseData<PageBean<FundChanage>>>() {
                });
                // The branch follows the page index in the response, not the field. Page 1 swaps
                // in a new list and a new adapter, dropping old rows, while other pages append to
                // the existing list.
                if (pageBean.getData().getPageIndex() != 1 && fundChanges != null) {
                    fundChanges.addAll(pageBean.getData().getRows());
                    adapter.notifyDataSetChanged();
                } else {
                    fundChanges = pageBean.getData().getRows();
                    adapter = new FundChangeAdapter(fundChanges, context);
                    refreshLayout.setAdapter(adapter);
                }
                // For example, with pageCount 3, pages 1 and 2 leave the state at Idle and page 3
                // sets TheEnd.
                if (pageBean.getData().getPageIndex() >= pageBean.getData().getPageCount()) {
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                }
            }
        });
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_balance_of_payment_listView);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Refresh always starts over from page 1.
                pageIndex = 1;
                loadFundChanges();
            }

            @Override
            public void loadNext() {
                pageIndex++;
                loadFundChanges();
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        loadFundChanges();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_balance_of_payment);

        //设置标题
        setupTitle("收支明细");
        setTitleStyle(1);
    }
}
