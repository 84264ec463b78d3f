/*
 * Lists the user's withdrawal records ten per page with pull-to-refresh and load-more, and opens a
 * record's detail screen on tap. The pageIndex field tracks the last requested page: refresh
 * resets it to 1, load-more increments it, and a failed load-more rolls it back. A response for
 * page 1 replaces the list and the adapter, while later pages are appended. The footer shows the
 * end state once the last page arrives.
 */
package com.ixdetra.zlt.ui.activity.extract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.ProfitExtractRecordAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.ProfitExtractRecordItemBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ExtractRecordActivity extends BaseActivity {
    private ProfitExtractRecordAdapter adapter;

    protected SystemRefreshLayout refreshLayout;
    private List<ProfitExtractRecordItemBean> records = new ArrayList<>();
    private String storeCode;
    /**
     * Pages count from 1, and the first load in onTitleSet requests page 1.
     */
    private int pageIndex = 1;

    private void openDetail(ProfitExtractRecordItemBean record) {
        Intent detailActivity = new Intent(context, ExtractDetailActivity.class);
        detailActivity.putExtra("ProfitExtractRecordItemBean", record);
        startActivity(detailActivity);
    }

    /**
     * The parameter shadows the field, so the callbacks can compare the page they asked for with
     * the field's current value.
     */
    private void loadRecords(final int pageIndex) {
        ApiRequests.getExtractRecordList(context, pageIndex, 10, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                // Rolls back only if no newer request has changed the field. Example: load-more
                // asks for page 2 and fails, so pageIndex goes back to 1 and the next load-more
                // asks for 2 again. A failed page 1 is never rolled back.
                if (pageIndex > 1 && ExtractRecordActivity.this.pageIndex == pageIndex) {
                    ExtractRecordActivity.this.pageIndex = pageIndex - 1;
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String rawData) {
                refreshLayout.setRefreshing(false);
                NBaseData<PageBean<ProfitExtractRecordItemBean>> data = JsonUtils.fromJson(rawData,
                        new TypeToken<NBaseData<PageBean<ProfitExtractRecordItemBean>>>() {
                        });
                // The choice uses the page number in the response, not the one requested.
                if (records == null || data.getData().getPageIndex() == 1) {
                    records = data.getData().getRows();
                    // A new adapter is bound because records now refers to a different list
                    // object.
                    adapter = new ProfitExtractRecordAdapter(records, context);
                    refreshLayout.setAdapter(adapter);
                } else {
                    records.addAll(data.getData().getRows());
                    adapter.notifyDataSetChanged();
                }

                // With pageCount 3, pages 1 and 2 leave the footer idle and page 3 marks the end.
                if (data.getData().getPageIndex() >= data.getData().getPageCount()) {
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                } else {
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_listView);
    }

    @Override
    public void setClickListeners() {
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
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside the loaded records.
                if (records != null && position < records.size()) {
                    ProfitExtractRecordItemBean record = records.get(position);
                    openDetail(record);
                }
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
        super.setContentView(R.layout.activity_extract_record);
        storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
        setTitleText("提取记录");
        setTitleStyle(1);
    }
}
