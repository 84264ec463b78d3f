/*
 * Shows a paged list of rebate orders for the current store, with a keyword search and a
 * full-screen filter popup. The intent extra "type" picks which kind of order is listed. onCreate
 * reads the store code and that type, and onTitleSet triggers the first load. Every later load
 * (pull to refresh, next page, search action, filter OK, reload, clear filter) goes through
 * loadRebateList, which reads the shared filter fields at call time. Its callback replaces or
 * extends rebateList, shows the commission total, and makes one of the content, empty,
 * filter-empty or network-error layouts visible. Picks made in the popup stay in the pending
 * indexes and only become the applied filters when OK is pressed.
 */
package com.ixdetra.zlt.ui.activity.Consignee;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.adapter.RebateListAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.model.RebateListModel;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.model.RebateResultPage;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.FullScreenPopupWindow;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RebateOrderListActivity extends BaseActivity{

    protected SystemRefreshLayout refreshLayout;
    protected EditText searchEdit;
    protected TextView countText;
    protected LinearLayout searchLayout;
    //空页--暂无数据
    protected LinearLayout emptyLayout;
    protected Button refreshButton;
    //空页--无结果，清除筛选条件
    protected LinearLayout filterEmptyLayout;
    protected Button clearFilterButton;
    //网络错误
    protected LinearLayout netErrorLayout;
    protected Button reloadButton;
    /**
     * Content area made visible only when the accumulated list has at least one entry.
     */
    protected LinearLayout contentLayout2;

    private LinearLayout rootLayout;//根布局

    private RebateListAdapter rebateAdapter;
    /**
     * Set to null when a page-1 response arrives, so the callback rebuilds the adapter around the
     * new data instead of appending to the old list.
     */
    private List<RebateListModel> rebateList = new ArrayList<>();
    /**
     * Reset to 1 by every reload path and incremented by loadNext; the callback decides
     * replace-or-append from the server's page index, not from this field.
     */
    private int pageIndex = 1;  //当前页码
    /**
     * Holds the list dialog last shown, so that its item callback can dismiss it.
     */
    private CustomDialogFragment dialog = null;
    private String storeCode;
    /**
     * Applied status selection (0, 1 or 2, in the order of the status list dialog); statusIndex
     * and typeIndex only change on OK or clear filter.
     */
    private int statusIndex = 0;
    /**
     * Selection shown in the open popup; copied from statusIndex when the popup opens and copied
     * back only on OK.
     */
    private int pendingStatusIndex = 0;
    private int typeIndex = 0;
    private int pendingTypeIndex = 0;
    /**
     * Applied filter values sent with each request; null means no filter for that field.
     */
    private Integer rebateStatus = null;
    private String transactionType = null;
    private String startDate = null;
    private String endDate = null;
    /**
     * Null until a search, reload or clear filter sets it; clear filter sets it to an empty string
     * rather than null.
     */
    private String keyword = null;

    /**
     * Obtained in onCreate and null-checked at each use before showing or hiding the soft
     * keyboard.
     */
    private InputMethodManager inputMethodManager2 = null;

    //保险返佣订单，自由行返佣订单
    private int orderType = 0;

    /**
     * Positions outside 0 to 2 leave the label's text unchanged; the label order matches the items
     * of the status list dialog.
     */
    private void setStatusLabel(final TextView statusView, int position){
        if (position == 0){
            statusView.setText("不限");
        }else if (position == 1){
            statusView.setText("待确认");
        }else if (position == 2){
            statusView.setText("已确认");
        }
    }

    /**
     * Same scheme as setStatusLabel for the transaction direction, matching the items of the
     * direction list dialog.
     */
    private void setTypeLabel(final TextView statusView, int position){
        if (position == 0){
            statusView.setText("不限");
        }else if (position == 1){
            statusView.setText("订购");
        }else if (position == 2){
            statusView.setText("退款");
        }
    }

    /**
     * 筛选条件的布局,弹出框
     */
    private  FullScreenPopupWindow filterPopup;
    /**
     * Inflates and shows a new filter popup on every call and fills it from the applied filter
     * state. OK, cancel and the dark cover all end in dismiss, but only OK changes what the next
     * request sends.
     */
    private void checkGestureLock() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popup = inflater.inflate(R.layout.dialog_insurace_filter, null);
        filterPopup = new FullScreenPopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        // The semi-transparent background fills the full-screen popup behind the filter panel.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.black_cover));
        filterPopup.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        filterPopup.showAsDropDown(titleLayout);

        //开始时间
        final TextView startDateView = (TextView) popup.findViewById(R.id.id_choice_start_date_tv);
        //结束时间
        final TextView endDateView = (TextView) popup.findViewById(R.id.id_choice_end_date_tv);
        final View startDateLine = popup.findViewById(R.id.id_choice_start_date_v);
        final View endDateLine = popup.findViewById(R.id.id_choice_end_date_v);
        //返佣状态
        final TextView statusView = (TextView) popup.findViewById(R.id.tv_rebate_status);
        //交易方向
        final TextView typeView = (TextView) popup.findViewById(R.id.tv_rebate_type);
        //阴影背景
        LinearLayout blackCover = (LinearLayout) popup.findViewById(R.id.id_black_cover);
        //取消按钮
        Button cancelBtn = (Button) popup.findViewById(R.id.id_cancel_btn);
        //确定按钮
        final Button okBtn = (Button) popup.findViewById(R.id.id_ok_btn);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dark cover or cancel only dismisses; pending picks are dropped
                // because the next popup reloads them from the applied indexes.
                if (v.getId() == R.id.id_black_cover) {
                    if (filterPopup != null) {
                        filterPopup.dismiss();
                    }
                } else if (v.getId() == R.id.id_cancel_btn) {
                    if (filterPopup != null) {
                        filterPopup.dismiss();
                    }
                } else if (v.getId() == R.id.id_ok_btn) { //确定按钮
                    // A date view still showing its placeholder text means no date was chosen, so
                    // that bound is sent as null.
                    if ("开始时间".equals(startDateView.getText().toString())){
                        startDate = null;
                    }else {
                        startDate = startDateView.getText().toString();
                    }
                    if ("结束时间".equals(endDateView.getText().toString())){
                        endDate = null;
                    }else {
                        endDate = endDateView.getText().toString();
                    }
                    //返佣状态
                    statusIndex = pendingStatusIndex;
                    // Index 0 clears the status filter, 1 sends 100 and 2 sends 101; any other
                    // index keeps the previous value.
                    if (statusIndex == 0){
                        rebateStatus = null;
                    }else if (statusIndex == 1){
                        rebateStatus = 100;
                    }else if (statusIndex == 2){
                        rebateStatus = 101;
                    }
                    //交易方向
                    typeIndex = pendingTypeIndex;
                    // Index 0 clears the direction filter, 1 sends "pay" and 2 sends "refund".
                    if (typeIndex == 0){
                        transactionType = null;
                    }else if (typeIndex == 1){
                        transactionType = "pay";
                    }else if (typeIndex == 2){
                        transactionType = "refund";
                    }

                    filterPopup.dismiss();
                    // Restarting at page 1 makes the callback replace the list instead of
                    // appending filtered results to stale ones.
                    pageIndex = 1;
                    loadRebateList(pageIndex);
                } else if (v.getId() == R.id.id_choice_start_date_tv) {
                    // The picker writes the chosen date into the view; on dismiss the clear line
                    // appears only if the view no longer shows the placeholder, so cancelling the
                    // picker with no prior date leaves it hidden.
                    DialogUtils.showDatePickerDialog(startDateView, true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            String content = startDateView.getText().toString();
                            if (!"开始时间".equals(content)) {
                                startDateLine.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if (v.getId() == R.id.id_choice_end_date_tv) {
                    DialogUtils.showDatePickerDialog(endDateView, true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            String content = endDateView.getText().toString();
                            if (!"结束时间".equals(content)) {
                                endDateLine.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if (v.getId() == R.id.id_choice_start_date_v) {
                    // The line under a date works as its clear control: it restores the
                    // placeholder, which OK then turns into null, and hides itself.
                    startDateView.setText("开始时间");
                    startDateLine.setVisibility(View.GONE);
                } else if (v.getId() == R.id.id_choice_end_date_v) {
                    endDateView.setText("结束时间");
                    endDateLine.setVisibility(View.GONE);
                } else if (v.getId() == R.id.tv_rebate_status) {
                    // Item order must stay in step with setStatusLabel and the index-to-status
                    // mapping used on OK.
                    List<String> items = new ArrayList<>();
                    items.add("不限");
                    items.add("待确认");
                    items.add("已确认");
                    dialog = DialogUtils.showListDialog(RebateOrderListActivity.this, "返佣状态", items, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemClick(int position) {
                            // dialog has already been assigned from showListDialog's return value
                            // by the time an item can be clicked.
                            dialog.dismissAllowingStateLoss();
                            pendingStatusIndex = position;
                            setStatusLabel(statusView, pendingStatusIndex);
                        }
                    });
                } else if (v.getId() == R.id.tv_rebate_type) {
                    // Item order must stay in step with setTypeLabel and the index-to-direction
                    // mapping used on OK.
                    List<String> items = new ArrayList<>();
                    items.add("不限");
                    items.add("订购");
                    items.add("退款");
                    dialog = DialogUtils.showListDialog(RebateOrderListActivity.this, "交易方向", items, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemClick(int position) {
                            dialog.dismissAllowingStateLoss();
                            pendingTypeIndex = position;
                            setTypeLabel(typeView, pendingTypeIndex);
                        }
                    });
                }
            }
        };

        //默认值
        if (startDate != null) {
            // Restores the applied dates and shows their clear lines, so a reopened popup reflects
            // what the current list was filtered by.
            startDateView.setText(startDate);
            startDateLine.setVisibility(View.VISIBLE);
        }
        if (endDate != null) {
            endDateView.setText(endDate);
            endDateLine.setVisibility(View.VISIBLE);
        }
        // Starting pending from applied discards any pick made in an earlier popup that was closed
        // without OK.
        pendingStatusIndex = statusIndex;
        pendingTypeIndex = typeIndex;
        setStatusLabel(statusView, statusIndex);
        setTypeLabel(typeView, typeIndex);

        okBtn.setOnClickListener(listener);
        blackCover.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        startDateView.setOnClickListener(listener);
        endDateView.setOnClickListener(listener);
        startDateLine.setOnClickListener(listener);
        endDateLine.setOnClickListener(listener);
        statusView.setOnClickListener(listener);
        typeView.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups that use its ids.
        super.setContentView(R.layout.activity_insurance_rebate_order);

        inputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Store code is read once here and sent with every list request.
        storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();

        orderType = getIntent().getIntExtra("type", 0);
        // Any type value other than requestCode2 or requestCode3 leaves the title unset, and
        // loadRebateList then uses the default rebate type 100.
        if (orderType == AppConfig.requestCode2){
            setupTitle("保险返佣订单");
        }else if (orderType == AppConfig.requestCode3){
            setupTitle("机酒自由行返佣订单");
        }
        setRightText("筛选");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar(){
        super.initTitleBar();
        // Binds the list, search and state layouts; loadRebateList's callbacks switch among
        // emptyLayout, filterEmptyLayout, netErrorLayout and contentLayout2.
        rootLayout = (LinearLayout) findViewById(R.id.ll_layout);
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_listView);
        searchEdit = (EditText) findViewById(R.id.ed_search_insurance_rebate_order);
        countText = (TextView) findViewById(R.id.tv_rebate_count);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        emptyLayout = (LinearLayout) findViewById(R.id.id_empty_ll);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        filterEmptyLayout = (LinearLayout) findViewById(R.id.id_filter_empty_ll);
        clearFilterButton = (Button) findViewById(R.id.btn_clear_filter);
        netErrorLayout = (LinearLayout) findViewById(R.id.id_net_error_ll);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        contentLayout2 = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    public void hideKeyboard(EditText v) {
        super.hideKeyboard(v);
        // Moving focus to the root takes it off the search field, whose focus listener then
        // shrinks it back to wrap-content width.
        rootLayout.requestFocus();
    }

    @Override
    public void setClickListeners(){
        super.setClickListeners();
        refreshButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearFilterButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Pull to refresh restarts at page 1; loadNext asks for the following page, which
                // the callback appends.
                pageIndex = 1;
                loadRebateList(pageIndex);
            }

            @Override
            public void loadNext() {
                pageIndex = pageIndex + 1;
                loadRebateList(pageIndex);
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search field widens to full width while focused and returns to wrap-content
                // when focus leaves.
                if (hasFocus) {
                    ViewGroup.LayoutParams params = searchEdit.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    searchEdit.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = searchEdit.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    searchEdit.setLayoutParams(params);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hint is hidden while there is text and restored when the field is emptied.
                if (s.length() != 0) {
                    searchEdit.setHint("");
                } else {
                    searchEdit.setHint("请输入产品名称、其他关键字");
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isOk = false;
                // Only the keyboard's search action is handled; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is taken as typed, possibly empty, and the list restarts at page
                    // 1 with the other filters unchanged.
                    keyword = searchEdit.getText().toString();
                    pageIndex = 1;
                    loadRebateList(pageIndex);

                    // Focus moves to the root and the keyboard hides, which also collapses the
                    // search field.
                    rootLayout.requestFocus();
                    if (inputMethodManager2 != null) {
                        inputMethodManager2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    isOk = true;
                }
                return isOk;
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        loadRebateList(pageIndex);
    }

    @Override
    public void onRightActionClick(){
        super.onRightActionClick();
        // The right title action, labelled as the filter button, opens the filter popup.
        checkGestureLock();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_refresh) {
            // This button closes the activity instead of reloading the list.
            finish();
        } else if (v.getId() == R.id.btn_reload) {
            pageIndex = 1;
            // Reload rereads the field, so text typed without pressing search is included in the
            // retried request.
            keyword = searchEdit.getText().toString();
            loadRebateList(pageIndex);
        } else if (v.getId() == R.id.ll_search) {
            searchEdit.requestFocus();
            if (inputMethodManager2 != null) {
                inputMethodManager2.showSoftInput(searchEdit, 0);
            }
        } else if (v.getId() == R.id.btn_clear_filter) {
            pageIndex = 1;
            // Resets the search text, dates, status, direction and both index pairs, so the reload
            // and the next popup both start with no filters.
            keyword = "";
            searchEdit.setText("");
            startDate = null;
            endDate = null;
            rebateStatus = null;
            transactionType = null;
            statusIndex = 0;
            pendingStatusIndex = 0;
            typeIndex = 0;
            pendingTypeIndex = 0;
            loadRebateList(pageIndex);
        }
    }

    /**
     * The parameter shadows the field; the callback ignores it and relies on the page index
     * returned by the server.
     */
    private void loadRebateList(final int pageIndex){
        // Rebate type 100 is sent unless orderType equals requestCode3, which sends 101.
        int rebateType = 100;//保险返佣
        if (orderType == AppConfig.requestCode3){
            rebateType = 101;//自由行返佣
        }
        // Requests pages of 10 items, passing the current store code and the applied filter
        // fields.
        ShopHttpApi.getOrderList(context, 10, pageIndex, null, storeCode, rebateStatus, rebateType,
                null, transactionType, keyword, 1, startDate, endDate, null, new HttpCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        // Any failure shows the network-error layout and stops the refresh
                        // spinner, keeping the data already in rebateList.
                        ToastUtil.showToast(s);
                        refreshLayout.setRefreshing(false);
                        emptyLayout.setVisibility(View.GONE);
                        filterEmptyLayout.setVisibility(View.GONE);
                        contentLayout2.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int i, String response) {
                        refreshLayout.setRefreshing(false);
                        // A non-200 status, and a non-zero retCode or missing data (which also
                        // toasts the message), fall through to the network-error layout below.
                        if (i == 200){
                            RebateResult<RebateResultPage<ArrayList<RebateListModel>>> result = JsonUtils.fromJson(response,
                                    new TypeToken<RebateResult<RebateResultPage<ArrayList<RebateListModel>>>>(){});
                            if (result.getRetCode() == 0 && result.getData() != null && result.getData().getData() != null){
                                // A page-1 response discards the old list so it is rebuilt with a
                                // new adapter below.
                                if (result.getData().getPageIndex() == 1){
                                    rebateList = null;
                                }

                                // The total comes from the page's customData; a value that fails
                                // to parse, including null, leaves it at 0 because the exception
                                // is caught.
                                double total = 0;
                                try {
                                    total = Double.parseDouble(result.getData().getCustomData());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // A negative total gets the orange background, zero or positive
                                // the green one; for example "-12.5" shows 佣金合计:￥-12.50 on orange.
                                if (total < 0){
                                    countText.setBackgroundColor(getResources().getColor(R.color.orange));
                                }else {
                                    countText.setBackgroundColor(getResources().getColor(R.color.green_bg));
                                }
                                countText.setText(String.format("佣金合计:￥%.2f", total));
                                countText.setVisibility(View.VISIBLE);

                                // On page 1 the server's list becomes the adapter's backing list;
                                // later pages are added to that same list and the adapter is
                                // notified.
                                if (rebateList == null){
                                    rebateList = result.getData().getData();
                                    rebateAdapter = new RebateListAdapter(rebateList, context, orderType);
                                    refreshLayout.setAdapter(rebateAdapter);
                                }else {
                                    rebateList.addAll(result.getData().getData());
                                    rebateAdapter.notifyDataSetChanged();
                                }

                                // Emptiness is checked on the accumulated list, so an empty later
                                // page after earlier results still shows the content layout.
                                if (rebateList.size() == 0){
                                    // An empty result with the StringUtils.isEmpty checks passing and no status or
                                    // direction set shows the plain empty page; otherwise the
                                    // filter-empty page offering to clear the filters.
                                    if (StringUtils.isEmpty(startDate) && StringUtils.isEmpty(endDate)
                                            && StringUtils.isEmpty(keyword) && transactionType == null
                                            && rebateStatus == null){
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        filterEmptyLayout.setVisibility(View.GONE);
                                        contentLayout2.setVisibility(View.GONE);
                                        netErrorLayout.setVisibility(View.GONE);
                                    }else {
                                        emptyLayout.setVisibility(View.GONE);
                                        filterEmptyLayout.setVisibility(View.VISIBLE);
                                        contentLayout2.setVisibility(View.GONE);
                                        netErrorLayout.setVisibility(View.GONE);
                                    }
                                }else {
                                    emptyLayout.setVisibility(View.GONE);
                                    filterEmptyLayout.setVisibility(View.GONE);
                                    netErrorLayout.setVisibility(View.GONE);
                                    contentLayout2.setVisibility(View.VISIBLE);
                                }
                                //设置分页加载,页码小于总页数可加载下一页
                                if (result.getData().getPageIndex() < result.getData().getPageCount()) {
                                    // For example page 2 of 3 leaves loading Idle so loadNext can
                                    // fire; page 3 of 3 sets TheEnd.
                                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                                } else {
                                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                                }
                                // Returning here skips the network-error layout that the remaining
                                // failure paths fall through to.
                                return;
                            }else {
                                ToastUtil.showToast(result.getMessage());
                            }
                        }
                        emptyLayout.setVisibility(View.GONE);
                        filterEmptyLayout.setVisibility(View.GONE);
                        contentLayout2.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
}
