/*
 * Lets the user tick which tourists of an order are included, and returns the choice to the
 * caller. newIntent packs the order code, the first selected name and the preselected ids, and
 * onCreate unpacks them before the layout is set. Tourists are fetched ten per page with
 * ApiRequests.searchPageByCode. Pages are merged into one list that feeds a
 * CheckableTouristAdapter. Tapping "完成" returns the adapter's selected ids and selected name with
 * RESULT_OK. There is no presenter, so setPresenter ignores its argument.
 */
package com.ixdetra.zlt.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.CheckableTouristAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.contract.order.EmptyContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class RefundReduceTouristActivity extends BaseActivity implements EmptyContract.EmptyView {

    private String orderCode;
    private String firstSelectedName;
    /**
     * Starts as the caller's preselection and is replaced by the adapter's selection on finish.
     */
    private List<Integer> selectedIids;
    /**
     * The rows from every page loaded so far, handed whole to the adapter after each response.
     */
    private List<TouristInfoBean> tourists;
    /**
     * One-based page number of the request in flight or last completed.
     */
    private int pageIndex = 1;
    private CheckableTouristAdapter touristAdapter;

    protected SystemRefreshLayout refreshLayout;

    @Override
    public void setPresenter(EmptyContract.EmptyPresenter presenter) {

    }

    /**
     * The id list is cast to Serializable. A list type that does not implement it fails the cast
     * with ClassCastException.
     */
    public static Intent newIntent(Context context, String orderCode, String firstSelectedName, List<Integer> selectedIids) {
        Intent intent = new Intent(context, RefundReduceTouristActivity.class);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("FirstSelectedName", firstSelectedName);
        intent.putExtra("SelectedIids", (Serializable) selectedIids);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderCode = getIntent().getStringExtra("OrderCode");
        firstSelectedName = getIntent().getStringExtra("FirstSelectedName");
        // Unchecked cast. If the extra is missing, this is null.
        selectedIids = (List<Integer>) getIntent().getSerializableExtra("SelectedIids");
        setContentLayout(R.layout.activity_refund_reduce_tourist);
        setTitleText("游客信息");
        setPageState(1);
    }

    @Override
    public void initView() {
        super.initView();
        showRightText(true, "完成");
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_tourist_reduce);
        touristAdapter = new CheckableTouristAdapter();
        refreshLayout.setAdapter(touristAdapter);
        // Pre-ticks the caller's selection before any rows arrive.
        touristAdapter.setSelectedIds(selectedIids);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                pageIndex = 1;
                loadTourists();
            }

            @Override
            public void loadNext() {
                // The page number is advanced before the request. onFailure takes it back on
                // error.
                pageIndex++;
                loadTourists();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        pageIndex = 1;
        loadTourists();
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        // The adapter's current selection is the answer returned to the caller.
        selectedIids = touristAdapter.getSelectedIds();
        Intent intent = new Intent();
        intent.putExtra("TouristInfoBeanIidList", (Serializable) selectedIids);
        intent.putExtra("FirstSelectedName", touristAdapter.getSelectedName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void loadTourists() {
        // A request is made only when MoneyUtils.isEmpty reports the order code as non-empty.
        // Otherwise nothing loads.
        if (!MoneyUtils.isEmpty(orderCode)) {
            ApiRequests.searchPageByCode(context, pageIndex, 10, orderCode, new HttpCallback() {
                @Override
                public void onFailure(int errorNo, String errorMessage) {
                    refreshLayout.setRefreshing(false);
                    // Rolls back a failed next-page load so that the next loadNext retries the
                    // same page. For example, if page 3 fails, pageIndex returns to 2. A failed
                    // first page only stops the refresh spinner.
                    if (pageIndex > 1) {
                        pageIndex--;
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    }
                    ToastUtil.showToast(errorMessage);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    refreshLayout.setRefreshing(false);
                    NBaseData<PageBean<TouristInfoBean>> data =
                            JsonUtils.fromJson(content, new TypeToken<NBaseData<PageBean<TouristInfoBean>>>() {
                            });
                    // The page index in the response decides the merge: page 1, or no list yet,
                    // replaces the list, and later pages append. For example, a page-2 reply adds
                    // its rows after page 1.
                    if (data.getData().getPageIndex() != 1 && tourists != null) {
                        tourists.addAll(data.getData().getRows());
                    } else {
                        tourists = data.getData().getRows();
                    }
                    touristAdapter.setTourists(tourists);
                    // Reaching the last page marks the list as finished. For example, page 3 of 3
                    // gives TheEnd, and page 1 with a page count of 0 also does.
                    if (data.getData().getPageIndex() >= data.getData().getPageCount()) {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                    } else {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    }
                }
            });
        }
    }
}
