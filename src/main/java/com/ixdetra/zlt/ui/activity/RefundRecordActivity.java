/*
 * Lists the refund records of one order in a SystemRefreshLayout backed by a RefundAdapter; the
 * order code arrives as the "OrderCode" intent extra. onTitleSet reads the code and starts a load.
 * Pull-to-refresh resets pageIndex to 1, and load-next increments it, before requestList runs.
 * Adapter callbacks open the detail screen, open the modify screen or confirm a close, and a
 * successful close reruns onTitleSet so the list is reloaded. onNewIntent swaps in the new intent
 * so that a reused instance shows the new order.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.RefundAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.RefundItemBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RefundRecordActivity extends BaseActivity implements View.OnClickListener {
    protected SystemRefreshLayout refreshLayout;
    /**
     * Page counter. It is 1 on a fresh load or refresh, and loadNextPage increments it.
     */
    private int pageIndex = 1;
    private String orderCode;
    private List<RefundItemBean> refundItems;
    private RefundAdapter adapter;

    private void openDetail(RefundItemBean refundItem) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra("RefundItemBean", refundItem);
        startActivity(intent);
    }
    /**
     * Same confirm-then-request flow as the close on the detail screen, but on success this screen
     * stays open. It posts EventType.REFRESH_ORDER and calls onTitleSet, which reads the order
     * code again and reloads from page 1.
     */
    private void confirmCancel(final RefundItemBean refundItem) {
        DialogUtils.showMessageDialog(activity, "提示",
                "确认关闭后，将不能再申请退款\n确认关闭？", "取消", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        DialogUtils.dismissDialog(activity);
                    }
                }, "确认", new DialogUtils.CenterClickListener() {
                    @Override
                    public void onClick2(View v) {
                        DialogUtils.dismissDialog(activity);
                        // 关闭接口
                        ApiRequests.fetchItemByCodeUncached(context, refundItem.getApplyCode(), new HttpCallback() {
                            @Override
                            public void onFailure(int code, String body) {
                                ToastUtil.showToast(body);
                            }

                            @Override
                            public void onSuccess(int code, String body) {
                                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                                onTitleSet();
                            }
                        });
                    }
                }, null, null);
        }
    private void openModify(RefundItemBean refundItem) {
        Intent intent = new Intent(context, RefundApplyActivity.class);
        intent.putExtra("RefundItemBean", refundItem);
        startActivity(intent);
    }

    private void checkGestureLock() {
        pageIndex = 1;
        requestList();
    }
    private void loadNextPage() {
        pageIndex ++;
        requestList();
    }
    /**
     * Both outcomes stop the refresh spinner. On success the body is parsed with a Gson TypeToken
     * into NBaseData<List<RefundItemBean>>. Its data is kept in refundItems and handed to
     * adapter.setItems.
     */
    private void requestList() {
            // 根据订单ID查询数据
            ApiRequests.fetchOrderByOrderCode(context, orderCode, new HttpCallback() {
                @Override
                public void onFailure(int code, String body) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showToast(body);
                }

                @Override
                public void onSuccess(int code, String body) {

                    refreshLayout.setRefreshing(false);
                    NBaseData<List<RefundItemBean>> bean = JsonUtils.fromJson
                            (body, new TypeToken<NBaseData<List<RefundItemBean>>>() {
                            });
                    refundItems = bean.getData();
                    adapter.setItems(refundItems);
                }
            });

        // Runs right after the fetch call, without waiting for its callback, so every request sets
        // the load state to TheEnd.
        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Binds the list and attaches the adapter here, because setClickListeners registers
        // listeners on both.
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.lv_refund_record);
        adapter = new RefundAdapter(context);
        refreshLayout.setAdapter(adapter);
    }
    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // Refresh starts again at page 1 through checkGestureLock, and load-next goes through
        // loadNextPage.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                checkGestureLock();
            }

            @Override
            public void loadNext() {
                loadNextPage();
            }
        });
        adapter.setListener(new RefundAdapter.RefundActionListener() {
            @Override
            public void onCancelClick(RefundItemBean item) {
                confirmCancel(item);
            }

            @Override
            public void onModifyClick(RefundItemBean item) {
                openModify(item);
            }

            @Override
            public void onItemClick(RefundItemBean item) {
                openDetail(item);
            }
        });
    }
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        orderCode = getIntent().getStringExtra("OrderCode");
        checkGestureLock();
    }       // 根据传入的订单ID，查询退款记录，将结果显示到列表
    /**
     * Only delegates to the base class. Row actions reach this screen through the adapter listener
     * instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_refund_record);
        setupTitle("退款记录");
        setTitleStyle(1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onEvent(EventType type) {
        super.onEvent(type);
    }
    /**
     * setIntent must come first so that getIntent in onTitleSet returns the new intent. Otherwise
     * the old OrderCode would be loaded again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onTitleSet();
    }
}
