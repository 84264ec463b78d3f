/*
 * Shows the collection records as a paged list with pull-to-refresh and load-more. The shared
 * pageIndex drives every request: entering the screen and refresh reset it to 1, loadNext
 * increments it, and checkGestureLock then asks the server for that page with 10 rows. A
 * successful response either replaces or extends the records list, hands it to the adapter and
 * marks the list as ended on the last page. A failed load-more request rolls the page number back
 * so the same page can be requested again.
 */
package com.ixdetra.zlt.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.ReceivablesRecordAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.ReceivablesRecordItemBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 收款记录的界面
 */
public class ReceivablesRecordActivity extends BaseActivity {

    private SystemRefreshLayout refreshLayout;
    private ReceivablesRecordAdapter adapter;

    /**
     * 1-based number of the page most recently requested; reset to 1 on entry and on refresh,
     * incremented by loadNext.
     */
    private int pageIndex = 1;
    /**
     * Rows gathered across all loaded pages; the same list is handed to the adapter after each
     * success.
     */
    private List<ReceivablesRecordItemBean> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_receivables_record);
        setupTitle("收款记录");
        setTitleStyle(1);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        pageIndex = 1;
        checkGestureLock();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_receivables_record_listview);
        adapter = new ReceivablesRecordAdapter(context);
        refreshLayout.setAdapter(adapter);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        rightText.setOnClickListener(this);
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                pageIndex = 1;
                checkGestureLock();
            }

            @Override
            public void loadNext() {
                // Incremented before the request; onFailure undoes this if no newer request has
                // changed the value since.
                pageIndex++;
                checkGestureLock();
            }
        });
    }

    private void checkGestureLock() {
        // Captured because pageIndex can change while the request is in flight, and the callbacks
        // need the page this call asked for.
        final int requestedPage = pageIndex;
        ApiRequests.fetchPageF(context, pageIndex, 10, new HttpCallback() {
            @Override
            public void onFailure(int httpCode, String message) {
                // Rolls back only for pages above 1 and only while pageIndex still equals the
                // requested page; e.g. loadNext moves 2 to 3, the request fails, pageIndex returns
                // to 2 and the next loadNext asks for page 3 again.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int httpCode, String response) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                NBaseData<PageBean<ReceivablesRecordItemBean>> result = JsonUtils.fromJson(response, new TypeToken<NBaseData<PageBean<ReceivablesRecordItemBean>>>() {
                });

                // Uses the page number reported by the server: any page other than 1 is appended
                // to the existing list, while page 1, or a missing list, replaces it with the
                // returned rows.
                if (result.getData().getPageIndex() != 1 && records != null) {
                    records.addAll(result.getData().getRows());
                } else {
                    //覆盖原
                    records = result.getData().getRows();
                }
                adapter.setRecords(records);

                //判断加载是否结束了
                if (result.getData().getPageIndex() >= result.getData().getPageCount()) {
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                }

            }
        });
    }

    /**
     * Adds no handling of its own; the right text registered above is routed here and only reaches
     * BaseActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);


    }

}
