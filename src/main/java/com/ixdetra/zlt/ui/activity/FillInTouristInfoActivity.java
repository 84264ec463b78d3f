/*
 * Collects the tourist list for one order and submits it. onCreate binds the views, installs the
 * listeners, then calls onTitleSet. onTitleSet takes the order code and head count from whichever
 * of three serialized intent extras is present. It then fetches the share data and the first page
 * of tourists. pageIndex, touristList and addedCount are shared between the paging listener and
 * the HTTP callbacks. A TOURIST event repeats the whole load, and the commit button submits only
 * once the server's record count reaches the order's head count and the agreement box is checked.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.adapter.TouristListAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderDetailBean;
import com.ixdetra.zlt.bean.OrderItemBean;
import com.ixdetra.zlt.bean.OrderSuccessBean;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.OrderTouristShare;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 填写游客信息
 */
public class FillInTouristInfoActivity extends BaseActivity implements View.OnClickListener {

    protected SystemRefreshLayout refreshLayout;
    protected CheckBox provisionCheckBox;
    protected TextView provisionText;
    protected LinearLayout agreementLayout;
    protected Button commitButton;

    protected LinearLayout customerListFindLayout, //从历史名单查找
            addTouristInfoLayout, //添加游客
            addTouristShareLayout; //游客分享
    protected TextView addedCountText; //已添加游客数量

    /**
     * Rows gathered across loaded pages. Null means no page has arrived yet, so the next success
     * replaces the list instead of appending to it.
     */
    private List<TouristInfoBean> touristList;
    private TouristListAdapter touristAdapter;
    private OrderSuccessBean orderSuccessBean;
    private OrderItemBean orderItemBean;
    private OrderDetailBean orderDetailBean;
    private OrderTouristShare touristShare;
    /**
     * Taken from the server's record count, not from touristList.size(), so it also counts
     * tourists on pages that have not been loaded.
     */
    private int addedCount; //实际填写的游客数
    /**
     * Adult count plus child count from the order extra. It stays 0 when no extra is present.
     */
    private int totalCount; //订单的游客总数

    //请求参数
    private String orderCode = "";
    /**
     * One-based page requested next. loadNext raises it before the request, and a failed request
     * lowers it again.
     */
    private int pageIndex = 1;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // These lookups need the content view, so this method must run after setContentLayout, as
        // onCreate does.
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_touros_list);
        commitButton = (Button) findViewById(R.id.id_commit_tourist_info);
        provisionCheckBox = (CheckBox) findViewById(R.id.id_provision_cb);
        agreementLayout = (LinearLayout) findViewById(R.id.id_agrments);
        provisionText = (TextView) findViewById(R.id.id_provision);
        //初始化top view
        View view = LayoutInflater.from(context).inflate(R.layout.item_fillin_tourist_top, null);
        customerListFindLayout = (LinearLayout) view.findViewById(R.id.id_customer_list_find);
        addTouristInfoLayout = (LinearLayout) view.findViewById(R.id.id_add_tourist_info);
        addTouristShareLayout = (LinearLayout) view.findViewById(R.id.id_add_tourist_share);
        addedCountText = (TextView) view.findViewById(R.id.id_added); //已添加几个游客
        //初始化adapter
        touristAdapter = new TouristListAdapter(context, view, this);
        refreshLayout.setAdapter(touristAdapter);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        addTouristShareLayout.setOnClickListener(this);
        addTouristInfoLayout.setOnClickListener(this);
        customerListFindLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Going back to page 1 makes the success callback replace touristList rather than
                // append to it.
                pageIndex = 1;
                loadTouristList();
            }

            @Override
            public void loadNext() {
                // The index is raised before loading, and onFailure undoes this so the same page
                // is retried next time.
                pageIndex++;
                loadTouristList();
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // Clearing the list forces the first reply to replace old rows, which matters when onEvent
        // calls this method again.
        touristList = null;
        Intent intent = getIntent();
        orderSuccessBean = (OrderSuccessBean) intent.getSerializableExtra("OrderSuccessBean");
        orderItemBean = (OrderItemBean) intent.getSerializableExtra("OrderItemBean");
        orderDetailBean = (OrderDetailBean) intent.getSerializableExtra("OrderDetailBean");
        // The extras are checked in a fixed order. For example, 2 adults and 1 child give
        // totalCount 3. If no extra is present, orderCode keeps its previous value ("" at first).
        if (orderSuccessBean != null) {
            orderCode = orderSuccessBean.getCode();
            totalCount = orderSuccessBean.getAdultCount() + orderSuccessBean.getChildCount();
        } else if (orderItemBean != null) {
            orderCode = orderItemBean.getOrderCode();
            totalCount = orderItemBean.getAdultCount() + orderItemBean.getChildCount();
        } else if (orderDetailBean != null) {
            orderCode = orderDetailBean.getOrderCode();
            totalCount = orderDetailBean.getAdultCount() + orderDetailBean.getChildCount();
        }
        loadTouristShare(orderCode);
        pageIndex = 1;
        loadTouristList();
    }

    @Override
    public void onBackClick() {
        // When the screen was opened right after placing an order, back goes to MainActivity's
        // MyOrder fragment and the clear-task flags empty the back stack. Otherwise the screen
        // just closes.
        if (orderSuccessBean == null) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("initFragment", "MyOrder");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * 分页加载订单已添加的游客列表
     */
    public void loadTouristList() {
        // Requests pages of 10 rows for the current orderCode.
        ApiRequests.searchPageByCode(context, pageIndex, 10, orderCode, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                // Only a failed load of a later page steps back, so pageIndex never drops below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                NBaseData data = JsonUtils.fromJson(body,
                        new TypeToken<NBaseData<PageBean<TouristInfoBean>>>() {
                        });
                // Appends or replaces based on the page index the server reports, not the local
                // one. For example, pages 1 and 2 with 10 rows each give 20 rows, and a fresh page
                // 1 resets the list to 10.
                if (touristList != null && ((PageBean) data.getData()).getPageIndex() != 1) {
                    touristList.addAll(((PageBean) data.getData()).getRows());
                } else {
                    touristList = ((PageBean) data.getData()).getRows();
                }
                touristAdapter.setTourists(touristList, orderCode);
                // With 3 records and totalCount 4, the header reads "已添加3/4个游客".
                addedCount = ((PageBean) data.getData()).getRecordCount();
                addedCountText.setText("已添加" + addedCount + "/" + totalCount + "个游客");
                // Once the reported page reaches the page count (page 3 of 3, for instance),
                // TheEnd stops further loadNext calls.
                if (((PageBean) data.getData()).getPageIndex() >= ((PageBean) data.getData()).getPageCount()) {
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_customer_list_find) {
            //从历史名单查找
            if (addedCount >= totalCount) {
                ToastUtil.showToast("游客名单已满，请勿重复操作");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, CustomersListFindActivity.class);
            intent.putExtra("OrderCode", orderCode);
            startActivityForResult(intent, 104);
        } else if (v.getId() == R.id.id_add_tourist_info) {
            //添加游客
            if (addedCount >= totalCount) {
                ToastUtil.showToast("游客名单已满，请勿重复操作");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, EditTouristActivity.class);
            intent.putExtra("OrderCode", orderCode);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.id_add_tourist_share) {
            //游客分享
            if (touristShare != null) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("type", AppConfig.requestCode4);
                intent.putExtra("webUrl", touristShare.getPreviewUrl());
                intent.putExtra("ShareInfo", touristShare);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.id_agrments) {
            //同意协议
            if (provisionCheckBox.isChecked()) {
                provisionCheckBox.setChecked(false);
            } else {
                provisionCheckBox.setChecked(true);
            }
        } else if (v.getId() == R.id.id_commit_tourist_info) {
            //提交游客信息
            if (addedCount == 0) {
                ToastUtil.showToast("请添加游客资料");
                return;
            }
            if (!provisionCheckBox.isChecked()) {
                ToastUtil.showToast("请勾选提示项");
                return;
            }
            // A partial list is refused. For example, 2 of 4 shows "还有游客信息未填写" and nothing is
            // submitted.
            if (addedCount < totalCount) {
                ToastUtil.showToast("还有游客信息未填写");
                return;
            }
            submitOrder();
        }
        // Reached only when no guard returned early above. This includes the share and agreement
        // clicks and the moment right after submitOrder is started.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the layout must exist before initTitleBar looks up views, and the
        // adapter and listeners must be in place before onTitleSet starts the loads.
        setContentLayout(R.layout.activity_fill_in_tourist_info);
        initTitleBar();
        setClickListeners();
        setTitleText("填写游客信息");
        setTitleStyle(1);
        onTitleSet();
    }

    /**
     * 加载订单的游客分享信息，有数据时显示分享入口
     */
    private void loadTouristShare(String orderCode) {
        // A failure only shows a toast. The share entry stays hidden and there is no retry.
        ApiRequests.fetchTouristShareByCode(context, orderCode, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                NBaseData data = JsonUtils.fromJson(body, new TypeToken<NBaseData<OrderTouristShare>>() {
                });
                // Empty data leaves touristShare null, so the entry stays hidden and its click
                // does nothing.
                touristShare = (OrderTouristShare) data.getData();
                if (touristShare != null) {
                    addTouristShareLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 提交游客信息
     */
    private void submitOrder() {
        ApiRequests.commitTouristsByCode(context, orderCode, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                // Posts REFRESH_ORDER so other subscribers can reload order data before this
                // screen closes or is replaced.
                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                if (orderSuccessBean == null) {
                    FillInTouristInfoActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("initFragment", "MyOrder");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onEvent(EventType type) {
        super.onEvent(type);
        // A TOURIST event reloads the order extras, the share data and page 1 of the tourist list.
        if (type == EventType.TOURIST) {
            onTitleSet();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors onBackClick. Only the post-order path consumes the key by returning true. The
        // other path finishes and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderSuccessBean != null) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("initFragment", "MyOrder");
                startActivity(intent);
                return true;
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
