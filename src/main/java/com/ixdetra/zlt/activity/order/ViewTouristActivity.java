/*
 * Shows a paged list of tourists for an order, a change or a refund, and lets the user edit them
 * and submit the edits as a change request. start packs the codes and flags into the intent,
 * onCreate reads them back, and initTitleBar builds the adapter and sets editability before any
 * data arrives. onTitleSet, pull-to-refresh, load-more and the TOURIST event all reset or move
 * pageIndex and call checkGestureLock, whose callbacks merge each page into touristList. Edited
 * tourists returned through onActivityResult go into both modifiedTourists and touristList.
 * modifiedTourists is what showModifyDialog checks and submitModify sends.
 */
package com.ixdetra.zlt.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.app.ActivityStack;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.TouristAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 游客信息
 */
public class ViewTouristActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Accumulated rows across loaded pages; null until the first successful page arrives, and
     * shared with the adapter through setTourists.
     */
    private List<TouristInfoBean> touristList = null;

    private boolean modifyEnable = false;

    /** 订单号 **/
    private String orderCode;

    private TouristAdapter touristAdapter = null;

    protected SystemRefreshLayout refreshLayout;

    private int pageIndex = 1;

    protected Button modifyNextButton;

    /**
     * Tourists edited in this session, at most one entry per getIid(), sent as the change payload
     * by submitModify.
     */
    private List<TouristInfoBean> modifiedTourists = null;

    private String changeCode;

    private String refundCode;

    private boolean canApply = false;

    public static void start(Context context, String orderCode, String changeCode, String refundCode, boolean modifyEnable, boolean canApply)
    {
        // The extra keys here must match the ones onCreate reads; a missing boolean extra falls
        // back to false there.
        Intent intent = new Intent(context, ViewTouristActivity.class);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("ChangeCode", changeCode);
        intent.putExtra("RefundCode", refundCode);
        intent.putExtra("ModifyEnable", modifyEnable);
        intent.putExtra("CanApply", canApply);
        context.startActivity(intent);
    }

    /**
     * 初始化布局
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_view_tourist);
        orderCode = getIntent().getStringExtra("OrderCode");
        changeCode = getIntent().getStringExtra("ChangeCode");
        refundCode = getIntent().getStringExtra("RefundCode");
        modifyEnable = getIntent().getBooleanExtra("ModifyEnable", false);
        canApply = getIntent().getBooleanExtra("CanApply", false);
        // A non-empty refundCode selects the reduced-tourist title even if an order code is also
        // present.
        if (!MoneyUtils.isEmpty(refundCode))
        {
            setupTitle("减少的游客信息");
        }
        else
        {
            setupTitle("游客信息");
        }
        setTitleStyle(1);
    }

    @Override
    public void onEvent(EventType event)
    {
        super.onEvent(event);
        // A TOURIST event reloads from page 1 through onTitleSet, discarding appended pages.
        if (event == EventType.TOURIST)
        {
            onTitleSet();
        }
    }

    /**
     * 根据是否可编辑，设置按钮的初始状态
     **/
    @Override
    public void initTitleBar()
    {
        super.initTitleBar();
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_tourist);
        modifyNextButton = (Button) findViewById(R.id.btn_modify_next);
        // touristList can still be null at this point; the adapter receives real rows later
        // through setTourists.
        touristAdapter = new TouristAdapter(context, touristList, this, orderCode);
        refreshLayout.setAdapter(touristAdapter);
        // Only in edit mode is the adapter editable and the next button shown; the button opens
        // the change dialog.
        if (modifyEnable)
        {
            touristAdapter.setEditable(modifyEnable);
            modifyNextButton.setVisibility(View.VISIBLE);
        }
        else
        {
            //没有变更单号和退款单号时显示变更记录
            if (MoneyUtils.isEmpty(changeCode) && MoneyUtils.isEmpty(refundCode))
            {
                showRightText(true, "变更记录");
            }
            touristAdapter.setEditable(modifyEnable);
            modifyNextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners()
    {
        super.setClickListeners();
        modifyNextButton.setOnClickListener(this);
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener()
        {
            @Override
            public void refresh()
            {
                // A refresh restarts at page 1, so the success callback replaces the list instead
                // of appending.
                pageIndex = 1;
                checkGestureLock();

            }

            @Override
            public void loadNext()
            {
                // pageIndex is raised before the request; onPageFailed lowers it again if the
                // request fails, so the same page is retried next time.
                pageIndex = pageIndex + 1;
                checkGestureLock();
            }
        });
    }

    @Override
    public void onTitleSet()
    {
        super.onTitleSet();
        // Every title setup starts over at page 1.
        pageIndex = 1;
        checkGestureLock();
    }

    @Override
    public void onRightActionClick()
    {
        super.onRightActionClick();
        TouristModifyHistoryActivity.launch(this, orderCode, canApply);
    }

    /**
     * Loads page pageIndex with 10 rows per page, using the first non-empty code in the order
     * orderCode, changeCode, refundCode; with all three empty no request is made. The three
     * callbacks handle the response identically.
     */
    public void checkGestureLock()
    {
        if (!MoneyUtils.isEmpty(orderCode))
        {
            ApiRequests.searchPageByCode(context, pageIndex, 10, orderCode, new HttpCallback()
            {
                @Override
                public void onFailure(int code, String msg)
                {
                    onPageFailed(msg);
                }

                @Override
                public void onSuccess(int code, String json)
                {
                    refreshLayout.setRefreshing(false);

                    NBaseData<PageBean<TouristInfoBean>> data = JsonUtils.fromJson(json, new TypeToken<NBaseData<PageBean<TouristInfoBean>>>()
                    {
                    });
                    // Page 1 or an empty list replaces touristList with the returned rows; later
                    // pages are appended. Example: pages 1 and 2 of 10 rows each give 20 rows.
                    if (data.getData().getPageIndex() == 1 || touristList == null)
                    {
                        touristList = data.getData().getRows();
                    }
                    else
                    {
                        touristList.addAll(data.getData().getRows());
                    }
                    touristAdapter.setTourists(touristList);
                    // The page reported by the server, not pageIndex, decides the end: with
                    // pageCount 3, loading page 3 sets TheEnd, and pages 1 and 2 leave it Idle for
                    // more loading.
                    if (data.getData().getPageIndex() >= data.getData().getPageCount())
                    {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                    }
                    else
                    {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    }
                }
            });
        }
        else if (!MoneyUtils.isEmpty(changeCode))
        {
            ApiRequests.searchPageByChangeCode(context, pageIndex, 10, changeCode, new HttpCallback()
            {
                @Override
                public void onFailure(int code, String msg)
                {
                    onPageFailed(msg);
                }

                @Override
                public void onSuccess(int code, String json)
                {
                    refreshLayout.setRefreshing(false);
                    NBaseData<PageBean<TouristInfoBean>> data = JsonUtils.fromJson(json, new TypeToken<NBaseData<PageBean<TouristInfoBean>>>()
                    {
                    });
                    if (data.getData().getPageIndex() == 1 || touristList == null)
                    {
                        touristList = data.getData().getRows();
                    }
                    else
                    {
                        touristList.addAll(data.getData().getRows());
                    }
                    touristAdapter.setTourists(touristList);
                    if (data.getData().getPageIndex() >= data.getData().getPageCount())
                    {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                    }
                    else
                    {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    }
                }
            });
        }
        else if (!MoneyUtils.isEmpty(refundCode))
        {
            ApiRequests.searchPageByRefundCode(context, pageIndex, 10, refundCode, new HttpCallback()
            {
                @Override
                public void onFailure(int code, String msg)
                {
                    onPageFailed(msg);
                }

                @Override
                public void onSuccess(int code, String json)
                {
                    refreshLayout.setRefreshing(false);
                    NBaseData<PageBean<TouristInfoBean>> data = JsonUtils.fromJson(json, new TypeToken<NBaseData<PageBean<TouristInfoBean>>>()
                    {
                    });
                    if (data.getData().getPageIndex() == 1 || touristList == null)
                    {
                        touristList = data.getData().getRows();
                    }
                    else
                    {
                        touristList.addAll(data.getData().getRows());
                    }
                    touristAdapter.setTourists(touristList);
                    if (data.getData().getPageIndex() >= data.getData().getPageCount())
                    {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                    }
                    else
                    {
                        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                    }
                }
            });
        }
    }

    public void submitModify(String comment)
    {
        // Sends orderCode, the comment and every edited tourist in one request; a failure only
        // shows the message, so the edits stay in modifiedTourists for another attempt.
        ApiRequests.changeTravelers(this, orderCode, comment, modifiedTourists, new HttpCallback()
        {
            @Override
            public void onFailure(int code, String msg)
            {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String json)
            {
                // REFRESH_ORDER is posted before the dialog so listening screens reload the order
                // even if the dialog is never confirmed.
                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                showSubmitSuccess();
            }
        });
    }

    /**
     * A failed page shows the message, stops the spinner and steps back a raised page index so
     * that page loads again; the list is left as it was.
     */
    private void onPageFailed(String msg)
    {
        refreshLayout.setRefreshing(false);
        if (pageIndex > 1)
        {
            pageIndex--;
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
        }
        ToastUtil.showToast(msg);
    }

    private void showSubmitSuccess()
    {
        // The single button opens the change history with canApply false, then closes the dialog
        // and finishes this activity through ActivityStack.
        DialogUtils.showMessageDialog(ViewTouristActivity.this, "提示", "提交成功，请联系供应商确认", "知道了", new DialogUtils.LeftClickListener()
        {
            @Override
            public void onClick3(View leftButton)
            {
                TouristModifyHistoryActivity.launch(ViewTouristActivity.this, orderCode, false);
                DialogUtils.dismissDialog(ViewTouristActivity.this);
                ActivityStack.getInstance().finishActivity(ViewTouristActivity.class);
            }
        });
    }

    private void showModifyDialog()
    {
        // Submitting needs at least one edited tourist; otherwise only a toast is shown.
        if (modifiedTourists == null || modifiedTourists.size() <= 0)
        {
            ToastUtil.showToast("无变更内容");
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_order_tourist_modify_comment, null);
        final EditText commentEdit = (EditText) contentView.findViewById(R.id.et_comment);
        DialogUtils.showViewDialog(ViewTouristActivity.this, "变更说明", contentView, "暂不变更", new DialogUtils.LeftClickListener()
        {
            @Override
            public void onClick3(View leftButton)
            {
                DialogUtils.dismissDialog(ViewTouristActivity.this);
            }
        }, "立即变更", new DialogUtils.CenterClickListener()
        {
            @Override
            public void onClick2(View centerButton)
            {
                String comment = commentEdit.getText().toString().trim();
                // An empty or whitespace-only comment keeps the dialog open with a toast; only a
                // non-empty comment submits and dismisses it.
                if (MoneyUtils.isEmpty(comment))
                {
                    ToastUtil.showToast("请填写变更说明");
                }
                else
                {
                    submitModify(comment);
                    DialogUtils.dismissDialog(ViewTouristActivity.this);
                }
            }
        }, null, null);

    }

    /**
     * 修改游客信息后更新列表
     */
    private void updateTourist(TouristInfoBean bean)
    {
        if (bean != null)
        {
            if (modifiedTourists == null)
            {
                modifiedTourists = new ArrayList<>();
            }
            // Drops every earlier edit with the same getIid() so the latest edit wins; i-- keeps
            // the loop from skipping the element that shifts into the removed slot.
            for (int i = 0; i < modifiedTourists.size(); i++)
            {
                if (modifiedTourists.get(i).getIid() == bean.getIid())
                {
                    modifiedTourists.remove(i);
                    i--;
                }
            }
            modifiedTourists.add(bean);
            // Replaces the matching row in place, keeping its position in the visible list.
            for (int i = 0; i < touristList.size(); i++)
            {
                if (touristList.get(i).getIid() == bean.getIid())
                {
                    touristList.remove(i);
                    touristList.add(i, bean);
                }
            }
            touristAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑游客信息返回后更新列表
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 102, RESULT_OK and a non-null intent are read; the edited
        // bean comes back under the TouristInfoBean extra.
        if (requestCode == 102)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TouristInfoBean bean = (TouristInfoBean) data.getSerializableExtra("TouristInfoBean");
                updateTourist(bean);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_modify_next:
                showModifyDialog();
                break;
        }
    }
}
