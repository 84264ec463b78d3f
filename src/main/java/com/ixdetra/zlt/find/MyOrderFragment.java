/*
 * Shows the user's order list with a search box, a time-range popup, an order-status popup and a
 * filter popup, and warns about unpaid orders and bills in a blocking dialog. The fragment is the
 * view half of the order-list contract. User choices go to the presenter through search,
 * selectStatus, selectDateRange, its shared filter object, loadFirstPage, refresh and
 * loadNextPage. The presenter answers through showOrders, setNoMoreData and setRefreshing. All
 * three popups share the popupWindow field, and the filter popup's widgets are rebound each time
 * it opens, so code that touches them works only once that popup exists. Unpaid data is fetched on
 * each visibility and on order-refresh events while its dialog is up, and each response replaces
 * the previous dialog.
 */
package com.ixdetra.zlt.find;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.BillListAdapter;
import com.ixdetra.zlt.adapter.OrderAdapter;
import com.ixdetra.zlt.adapter.OverdueListAdapter;
import com.ixdetra.zlt.adapter.PopupStateAdapter;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderItemBean;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.contract.OrderListContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.presenter.OrderListPresenter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.view.FullScreenPopupWindow;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.ixdetra.zlt.view.TipsView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyOrderFragment extends BaseFragment implements OrderListContract.OrderListView {

    /**
     * Assigned only by setPresenter. Every user action and every reload goes through it, so
     * nothing in this fragment works before the presenter has been registered.
     */
    private OrderListContract.OrderListPresenter presenter;

    private SystemRefreshLayout refreshLayout;
    /**
     * Created in initViews and handed to the refresh layout. showOrders replaces its contents with
     * each list the presenter delivers.
     */
    private OrderAdapter orderAdapter;
    private LinearLayout searchButtonLayout;//顶部搜索栏
    private LinearLayout timeSortLayout;//排序布局
    private LinearLayout orderStateLayout;//订单状态布局
    //排序
    private ImageView timeArrowImg;//排序箭头图标
    private ImageView statusArrowImg;//排序箭头图标
    private TextView timeSortState;//时间排序状态
    private TextView orderSortState;//订单状态排序

    /**
     * Holds whichever popup was opened last: the time popup, the status popup or the filter popup.
     * Each show method overwrites it, and the cancel, OK and shaded-area handlers dismiss whatever
     * it refers to at that moment.
     */
    private FullScreenPopupWindow popupWindow;
    //筛选
    private LinearLayout filterLayout;
    private TextView searchTv;//搜索文字
    private EditText searchEdit;//搜索输入框
    private TextView filterText;//筛选文字
    private LinearLayout noNetLayout;//无网页面
    private LinearLayout viewsLayout;//视图控件布局
    private Button noNetRefreshBtn;//无网页面刷新按钮
    private LinearLayout emptyLayout;//空白页面
    private Button refreshBtn;//刷新按钮
    private TipsView tipsView;//提示
    /**
     * These condition widgets, and the date widgets and buttons below, are looked up again on each
     * showFilterPopup call. They point into the most recently inflated filter view and stay null
     * until that popup has been opened once.
     */
    private LinearLayout conditionOneLayout;//筛选界面条件块一
    private LinearLayout conditionTwoLayout;//筛选界面条件块二
    private LinearLayout conditionThreeLayout;//筛选界面条件块三
    private LinearLayout conditionFourLayout;//筛选界面条件块四
    private LinearLayout conditionFiveLayout;//筛选界面条件块五
    private CheckBox eContractCheck;//申请电子合同
    private CheckBox pContractCheck;//申请纸质合同
    private CheckBox invoiceCheck;//申请开票
    private CheckBox refundCheck;//申请退费
    private CheckBox ctripCheck;//携程渠道
    //日期筛选
    private LinearLayout goDateBeginLayout;//出行日期开始
    private LinearLayout goDateEndLayout;//出行日期结束
    private LinearLayout orderDateBeginLayout;//下单时间开始
    private LinearLayout orderDateEndLayout;//下单时间结束
    private TextView goDateBeginTv;//出行日期开始
    private View goDateBeginClear;//出行日期开始清除标签
    private TextView goDateEndTv;//出行日期结束
    private View goDateEndClear;//出行日期结束清除标签
    private TextView orderDateBeginTv;//下单时间开始
    private View orderDateBeginClear;//日期开始清除标签
    private TextView orderDateEndTv;//下单时间结束
    private View orderDateEndClear;//日期结束清除标签
    //按钮
    private Button cancelBtn;//取消
    private Button resetBtn;//重置
    private Button okBtn;//确认

    private InputMethodManager inputMethodManager;//输入法管理器
    /**
     * The last keyword actually submitted, trimmed. Half a second after the search box loses
     * focus, its text is reset to this value, so typed but unsubmitted text is dropped.
     */
    private String searchKeyword = "";

    /**
     * The unpaid-bill dialog now shown, or null when there is none. Every dismissal path sets it
     * back to null, so the visibility check in onEvent and the replacement in showUnpaidDialog see
     * the true state.
     */
    private DialogFragment unpaidDialog;

    public void onSystemMessageCount(int count) {

    }

    @Override
    public void setPresenter(OrderListContract.OrderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrders(List<OrderItemBean> orders) {
        orderAdapter.setOrders(orders);
    }

    /**
     * Despite its name, the flag means there are no more pages: true puts the footer into the
     * TheEnd state, and false returns it to Idle.
     */
    @Override
    public void setNoMoreData(boolean loading) {
        if (loading) {
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
        } else {
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * One click handler serves both the list screen and the filter-popup widgets that
     * showFilterPopup wires to this fragment. The base class sees every click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.id_time_sort:
                showTimeSortPopup(getActivity());
                break;//弹出时间排序条件
            case R.id.id_all_order_state:
                showOrderStatePopup(getActivity());
                break;//弹出订单状态条件
            case R.id.btn_refresh:
                refreshOrders();
                break;//刷新按钮
            case R.id.id_filter:
                showFilterPopup(getActivity());
                // The label turns green while the popup is open. The popup's dismiss listener
                // later keeps it green only if the saved filter has a value.
                filterText.setTextColor(getResources().getColor(R.color.text_green));
                break;//筛选
            // Cancel dismisses without calling saveFilter, so edits made in the popup are lost.
            // The next opening inflates a fresh view and reloads the presenter's filter into it.
            case R.id.id_cancel_btn:
                popupWindow.dismiss();
                break;//取消筛选
            // Reset clears only the popup widgets. Nothing reaches the presenter's filter until OK
            // is pressed.
            case R.id.id_reset_btn:
                resetFilter();
                break;//重置筛选
            // saveFilter must run before dismiss. The dismiss listener reads hasFilterValue from
            // the presenter's filter to pick the label colour, and the reload uses the saved
            // values too.
            case R.id.id_ok_btn:
                saveFilter();
                refreshOrders();
                //刷新订单列表
                popupWindow.dismiss();
                break;//确认筛选完成，刷新订单列表
            case R.id.id_black_cover:
                popupWindow.dismiss();
                break;//陰影
            //条件1
            case R.id.id_condition_one:
                selectCondition(0);
                break;
            //条件2
            case R.id.id_condition_two:
                selectCondition(1);
                break;
            //条件3
            case R.id.id_condition_three:
                selectCondition(2);
                break;
            //条件4
            case R.id.id_condition_four:
                selectCondition(3);
                break;
            //条件5
            case R.id.id_condition_five:
                selectCondition(4);
                break;
            //出行日期开始选择
            case R.id.id_choice_start_date1_ll: {
                DialogUtils.showDatePickerDialog(getActivity(), goDateBeginTv,
                        null,
                        goDateEndTv.getText().toString(), false, false);
                break;
            }
            // Clearing writes the placeholder text first and hides the clear tag afterwards. The
            // text watcher shows the tag for any non-empty text, placeholder included, so
            // reversing these two steps would leave the tag visible. The other three clear
            // handlers follow the same order.
            case R.id.id_choice_start_date1_v:
                goDateBeginTv.setText("请选择日期");
                goDateBeginTv.setTextColor(getResources().getColor(R.color.text_light));
                goDateBeginClear.setVisibility(View.GONE);
                break;
            case R.id.id_choice_start_date2_ll: {
                DialogUtils.showDatePickerDialog(getActivity(), goDateEndTv,
                        goDateBeginTv.getText().toString(), null, false, false);
                break;
            }
            case R.id.id_choice_start_date2_v:
                goDateEndTv.setText("请选择日期");
                goDateEndTv.setTextColor(getResources().getColor(R.color.text_light));
                goDateEndClear.setVisibility(View.GONE);
                break;
            case R.id.id_choice_order_date1_ll: {
                // The order-begin picker takes its upper limit from the travel-end field, not from
                // the order-end field.
                String goDateEndText = goDateEndTv.getText().toString();
                // An empty travel end text is replaced by the value from DateUtils.formatNow with the yyyy-MM-dd
                // pattern, so the picker always gets a non-empty upper bound.
                if (TextUtils.isEmpty(goDateEndText)) {
                    goDateEndText = DateUtils.formatNow("yyyy-MM-dd");
                }
                DialogUtils.showDatePickerDialog(getActivity(), orderDateBeginTv,
                        null, goDateEndText, false, false);
                break;
            }
            case R.id.id_choice_order_date1_v:
                orderDateBeginTv.setText("请选择日期");
                orderDateBeginTv.setTextColor(getResources().getColor(R.color.text_light));
                orderDateBeginClear.setVisibility(View.GONE);
                break;
            // The order-end picker is bounded by the order-begin text on one side and by today's
            // date on the other.
            case R.id.id_choice_order_date2_ll: {
                DialogUtils.showDatePickerDialog(getActivity(), orderDateEndTv,
                        orderDateBeginTv.getText().toString(), DateUtils.formatNow("yyyy-MM-dd"), false, false);
                break;
            }
            case R.id.id_choice_order_date2_v:
                orderDateEndTv.setText("请选择日期");
                orderDateEndTv.setTextColor(getResources().getColor(R.color.text_light));
                orderDateEndClear.setVisibility(View.GONE);
                break;
            case R.id.id_btn_refresh:
                refreshOrders();
                break;//无网页面刷新
            // Tapping the search bar or the field gives the field focus, which runs the focus
            // listener that widens it and shows the search label, and then opens the keyboard.
            case R.id.home_top_search_button: {
                //点击搜索按钮获取焦点
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, 0);
                break;
            }
            case R.id.id_search_edtext: {
                //点击输入框获取焦点
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, 0);
                break;
            }
            // Unlike the keyboard search action in bindListeners, this path also reloads the first
            // page after handing the keyword to the presenter.
            case R.id.id_search_tv: {
                //点击搜索
                searchKeyword = searchEdit.getText().toString().trim();
                presenter.search(searchKeyword);
                refreshOrders();
                break;
            }
        }
    }


    /**
     * Inflated once and kept when the view is recreated, so onCreateView initializes only the
     * first time and returns the same hierarchy on later calls.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these steps matters. The presenter must exist before bindListeners and
        // refreshOrders use it, and initViews must fill the view fields before bindListeners
        // attaches listeners to them.
        if (null == rootView) {
            // 创建Presenter并与本视图关联
            new OrderListPresenter(this);
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Inflating without a parent means the root layout's own layout parameters are not
            // resolved against a container.
            rootView = inflater.inflate(R.layout.fragment_my_order, null);
            initViews();
            bindListeners();
            refreshOrders();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //更新订单
    @Override
    public void onEvent(EventType event) {
        // On an order-refresh event the first page is reloaded. The unpaid info is fetched again
        // only while its dialog is on screen, so this event never opens a dialog that is hidden or
        // closed. Every event, this one included, is then passed to the base class.
        if (event == EventType.REFRESH_ORDER) {
            refreshOrders();
            //当弹窗提醒对话框显示时，更新提醒信息
            if (null != unpaidDialog && unpaidDialog.isVisible()) {
                loadUnpaidInfo();
            }
        }
        super.onEvent(event);
    }

    public void onEventMainThread(MessageCountBean bean) {
        // Null beans and negative counts are ignored; a count of zero is still passed on.
        if (null != bean && bean.getSystemMessageCount() >= 0) {
            onSystemMessageCount(bean.getSystemMessageCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the unpaid bills each time the tab becomes visible.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        loadUnpaidInfo();
    }

    /**
     * 绑定View
     */
    private void initViews() {
        // Only widgets of the main layout are bound here; the filter-popup widgets are bound in
        // showFilterPopup. The adapter is created here so that showOrders has a target before the
        // first load returns.
        searchButtonLayout = (LinearLayout) rootView.findViewById(R.id.home_top_search_button);
        refreshLayout = (SystemRefreshLayout) rootView.findViewById(R.id.id_refresh_layout);
        timeSortLayout = (LinearLayout) rootView.findViewById(R.id.id_time_sort);
        orderStateLayout = (LinearLayout) rootView.findViewById(R.id.id_all_order_state);
        timeArrowImg = (ImageView) rootView.findViewById(R.id.main_order_time_arrow_img);
        statusArrowImg = (ImageView) rootView.findViewById(R.id.main_order_status_arrow_img);
        timeSortState = (TextView) rootView.findViewById(R.id.id_time_sort_state);
        orderSortState = (TextView) rootView.findViewById(R.id.id_order_sort_state);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.id_filter);
        filterText = (TextView) rootView.findViewById(R.id.id_filter_tv);
        searchEdit = (EditText) rootView.findViewById(R.id.id_search_edtext);
        searchTv = (TextView) rootView.findViewById(R.id.id_search_tv);
        noNetRefreshBtn = (Button) rootView.findViewById(R.id.id_btn_refresh);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.id_no_net_ll);
        viewsLayout = (LinearLayout) rootView.findViewById(R.id.id_views);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.id_empty_ll);
        refreshBtn = (Button) rootView.findViewById(R.id.btn_refresh);
        tipsView = (TipsView) rootView.findViewById(R.id.tips_view);

        orderAdapter = new OrderAdapter(getContext());
        refreshLayout.setAdapter(orderAdapter);
    }

    /**
     * 点击订单状态弹出列表
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    private void showOrderStatePopup(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.dialog_window_order_state, null);
        PopupStateAdapter popupAdapter = new PopupStateAdapter(context,
                AppConfig.orderStatusLabels);
        ListView popupListView = (ListView) popUpView.findViewById(R.id.id_popwindowListView);
        popupListView.setAdapter(popupAdapter);
        popupWindow = new FullScreenPopupWindow(popUpView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set so that outside touches and the back key dismiss the
        // popup; older PopupWindow versions do this only when a background exists.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing resets both arrows and both header labels to their idle look, whichever popup
        // opened them.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                statusArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                timeSortState.setTextColor(getResources().getColor(R.color.text_shallow_black));
                orderSortState.setTextColor(getResources().getColor(R.color.text_shallow_black));
            }
        });
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 点击搜索条件中订单状态后，重新设置标签名称，动态匹配订单列表
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderSortState.setText(AppConfig.orderStatusLabels[position]);
                presenter.selectStatus(position);
                popupWindow.dismiss();
            }
        });
        // The popup fills the screen, so a tap on its root view outside the list closes it.
        popUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        statusArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_green_up));
        orderSortState.setTextColor(getResources().getColor(R.color.text_green));
        // Like the time popup, it is anchored below the time-sort header, 2 pixels down.
        popupWindow.showAsDropDown(timeSortLayout, 0, 2);

    }

    /**
     *  点击时间排序弹出列表
     */
    private void showTimeSortPopup(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.dialog_window_order_time, null);
        ListView popupListView = (ListView) popUpView.findViewById(R.id.id_popwindowListView);
        PopupStateAdapter popupAdapter = new PopupStateAdapter(context, AppConfig.timeFilterLabels);
        popupListView.setAdapter(popupAdapter);
        popupWindow = new FullScreenPopupWindow(popUpView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                statusArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_down));
                timeSortState.setTextColor(getResources().getColor(R.color.text_shallow_black));
                orderSortState.setTextColor(getResources().getColor(R.color.text_shallow_black));
            }
        });
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeSortState.setText(AppConfig.timeFilterLabels[position]);
                presenter.selectDateRange(position);
                popupWindow.dismiss();
            }
        });
        popUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The arrow and label turn green only after the dismiss listener is set, and that listener
        // turns them back when the popup closes.
        timeArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_green_up));
        timeSortState.setTextColor(getResources().getColor(R.color.text_green));
        popupWindow.showAsDropDown(timeSortLayout, 0, 2);

    }

    /**
     * 筛选
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    private void showFilterPopup(Context context) {
        View filterView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_order_filter, null);
        popupWindow = new FullScreenPopupWindow(filterView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(filterLayout, 0, 2);

        // The label colour is decided from the saved filter, not from the widgets, so unsaved
        // edits never colour it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (presenter.getFilter().hasFilterValue()) {
                    filterText.setTextColor(getResources().getColor(R.color.text_green));
                } else {
                    filterText.setTextColor(getResources().getColor(R.color.text_shallow_black));
                }
            }
        });

        conditionOneLayout = (LinearLayout) filterView.findViewById(R.id.id_condition_one);
        conditionOneLayout.setOnClickListener(this);
        conditionTwoLayout = (LinearLayout) filterView.findViewById(R.id.id_condition_two);
        conditionTwoLayout.setOnClickListener(this);
        conditionThreeLayout = (LinearLayout) filterView.findViewById(R.id.id_condition_three);
        conditionThreeLayout.setOnClickListener(this);
        conditionFourLayout = (LinearLayout) filterView.findViewById(R.id.id_condition_four);
        conditionFourLayout.setOnClickListener(this);
        conditionFiveLayout = (LinearLayout) filterView.findViewById(R.id.id_condition_five);
        conditionFiveLayout.setOnClickListener(this);

        eContractCheck = (CheckBox) filterView.findViewById(R.id.id_condition_cb_one);
        pContractCheck = (CheckBox) filterView.findViewById(R.id.id_condition_cb_two);
        invoiceCheck = (CheckBox) filterView.findViewById(R.id.id_condition_cb_three);
        refundCheck = (CheckBox) filterView.findViewById(R.id.id_condition_cb_four);
        ctripCheck = (CheckBox) filterView.findViewById(R.id.id_condition_cb_five);

        LinearLayout blackCover = (LinearLayout) filterView.findViewById(R.id.id_black_cover);
        blackCover.setOnClickListener(this);

        goDateBeginLayout = (LinearLayout) filterView.findViewById(R.id.id_choice_start_date1_ll);
        goDateBeginLayout.setOnClickListener(this);
        goDateEndLayout = (LinearLayout) filterView.findViewById(R.id.id_choice_start_date2_ll);
        goDateEndLayout.setOnClickListener(this);
        orderDateBeginLayout = (LinearLayout) filterView.findViewById(R.id.id_choice_order_date1_ll);
        orderDateBeginLayout.setOnClickListener(this);
        orderDateEndLayout = (LinearLayout) filterView.findViewById(R.id.id_choice_order_date2_ll);
        orderDateEndLayout.setOnClickListener(this);

        goDateBeginTv = (TextView) filterView.findViewById(R.id.id_choice_start_date1_tv);
        goDateEndTv = (TextView) filterView.findViewById(R.id.id_choice_start_date2_tv);
        orderDateBeginTv = (TextView) filterView.findViewById(R.id.id_choice_order_date1_tv);
        orderDateEndTv = (TextView) filterView.findViewById(R.id.id_choice_order_date2_tv);

        goDateBeginClear = filterView.findViewById(R.id.id_choice_start_date1_v);
        goDateBeginClear.setOnClickListener(this);
        goDateEndClear = filterView.findViewById(R.id.id_choice_start_date2_v);
        goDateEndClear.setOnClickListener(this);
        orderDateBeginClear = filterView.findViewById(R.id.id_choice_order_date1_v);
        orderDateBeginClear.setOnClickListener(this);
        orderDateEndClear = filterView.findViewById(R.id.id_choice_order_date2_v);
        orderDateEndClear.setOnClickListener(this);

        cancelBtn = (Button) filterView.findViewById(R.id.id_cancel_btn);
        cancelBtn.setOnClickListener(this);
        resetBtn = (Button) filterView.findViewById(R.id.id_reset_btn);
        resetBtn.setOnClickListener(this);
        okBtn = (Button) filterView.findViewById(R.id.id_ok_btn);
        okBtn.setOnClickListener(this);

        // Only the first saved flag in this order is restored. selectCondition toggles, so this
        // relies on the freshly inflated checkboxes starting unchecked.
        if (null != presenter.getFilter()) {
            if (presenter.getFilter().isHasApplyEContract()) {
                selectCondition(0);
            } else if (presenter.getFilter().isHasApplyPContract()) {
                selectCondition(1);
            } else if (presenter.getFilter().isHasApplyInvoice()) {
                selectCondition(2);
            } else if (presenter.getFilter().isHasApplyRefund()) {
                selectCondition(3);
            } else if (presenter.getFilter().isHasIsCtrip()) {
                selectCondition(4);
            }  //判断有没选中的

            //开始日期
            String goDateBegin = DateUtils.reformatDate(presenter.getFilter().getGoDateBegin(), "yyyy-MM-dd");
            if(!StringUtils.isEmpty(goDateBegin)){
                goDateBeginTv.setText(goDateBegin);
                goDateBeginClear.setVisibility(View.VISIBLE);
            }
            String goDateEnd = DateUtils.reformatDate(presenter.getFilter().getGoDateEnd(), "yyyy-MM-dd");
            //结束日期
            if(!StringUtils.isEmpty(goDateEnd)){
                goDateEndTv.setText(goDateEnd);
                goDateEndClear.setVisibility(View.VISIBLE);
            }
            String orderDateBegin = DateUtils.reformatDate(presenter.getFilter().getOrderDateBegin(), "yyyy-MM-dd");
            //下单开始日期
            if(!StringUtils.isEmpty(orderDateBegin)){
                orderDateBeginTv.setText(orderDateBegin);
                orderDateBeginClear.setVisibility(View.VISIBLE);
            }
            String orderDateEnd = DateUtils.reformatDate(presenter.getFilter().getOrderDateEnd(), "yyyy-MM-dd");
            //下单结束日期
            if(!StringUtils.isEmpty(orderDateEnd)){
                orderDateEndTv.setText(orderDateEnd);
                orderDateEndClear.setVisibility(View.VISIBLE);
            }
        }

        // The watchers are added after the saved dates are restored, so restoring does not trigger
        // them. From here on, any non-empty text, including the placeholder, shows the field's
        // clear tag, and empty text hides it.
        goDateBeginTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    goDateBeginClear.setVisibility(View.VISIBLE);
                } else {
                    goDateBeginClear.setVisibility(View.GONE);
                }
            }
        });
        goDateEndTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    goDateEndClear.setVisibility(View.VISIBLE);
                } else {
                    goDateEndClear.setVisibility(View.GONE);
                }
            }
        });
        orderDateBeginTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    orderDateBeginClear.setVisibility(View.VISIBLE);
                } else {
                    orderDateBeginClear.setVisibility(View.GONE);
                }
            }
        });
        orderDateEndTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    orderDateEndClear.setVisibility(View.VISIBLE);
                } else {
                    orderDateEndClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Toggles one of the five filter checkboxes by index 0 to 4. When it turns one on it clears
     * the other four, so at most one condition is ever selected. Example: with invoiceCheck
     * checked, index 0 checks eContractCheck and unchecks invoiceCheck; index 0 again unchecks it
     * and leaves none checked. Any other index does nothing. Needs the filter popup to have been
     * opened first.
     */
    private void selectCondition(int selectIndex) {
        switch (selectIndex) {
            case 0:
                if (eContractCheck.isChecked()) {
                    eContractCheck.setChecked(false);
                } else {
                    eContractCheck.setChecked(true);
                    pContractCheck.setChecked(false);
                    invoiceCheck.setChecked(false);
                    refundCheck.setChecked(false);
                    ctripCheck.setChecked(false);
                }
                break;
            case 1:
                if (pContractCheck.isChecked()) {
                    pContractCheck.setChecked(false);
                } else {
                    pContractCheck.setChecked(true);
                    eContractCheck.setChecked(false);
                    invoiceCheck.setChecked(false);
                    refundCheck.setChecked(false);
                    ctripCheck.setChecked(false);
                }
                break;
            case 2:
                if (invoiceCheck.isChecked()) {
                    invoiceCheck.setChecked(false);
                } else {
                    invoiceCheck.setChecked(true);
                    eContractCheck.setChecked(false);
                    pContractCheck.setChecked(false);
                    refundCheck.setChecked(false);
                    ctripCheck.setChecked(false);
                }
                break;
            case 3:
                if (refundCheck.isChecked()) {
                    refundCheck.setChecked(false);
                } else {
                    refundCheck.setChecked(true);
                    eContractCheck.setChecked(false);
                    pContractCheck.setChecked(false);
                    invoiceCheck.setChecked(false);
                    ctripCheck.setChecked(false);
                }
                break;
            case 4:
                if (ctripCheck.isChecked()) {
                    ctripCheck.setChecked(false);
                } else {
                    ctripCheck.setChecked(true);
                    eContractCheck.setChecked(false);
                    pContractCheck.setChecked(false);
                    invoiceCheck.setChecked(false);
                    refundCheck.setChecked(false);
                }
                break;
        }
    }

    //绑定事件
    private void bindListeners() {
        // Makes this fragment the click listener for the header widgets and the error-page
        // buttons. Must run after initViews.
        searchButtonLayout.setOnClickListener(this);
        timeSortLayout.setOnClickListener(this);
        orderStateLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        noNetRefreshBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);


        // Pull-down maps to presenter.refresh and reaching the end maps to loadNextPage. Results
        // come back through showOrders, setRefreshing and setNoMoreData.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                presenter.refresh();
            }

            @Override
            public void loadNext() {
                presenter.loadNextPage();
            }
        });

        // Gaining focus widens the field to full width and shows the search label. Losing focus
        // shrinks the field and hides the label. 500 ms later it restores searchKeyword, moves
        // focus to the search bar and closes the keyboard.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LayoutParams lp = searchEdit.getLayoutParams();
                if (hasFocus) {  //输入框有焦点
                    lp.width = LayoutParams.MATCH_PARENT;
                    searchEdit.setLayoutParams(lp);
                    searchTv.setVisibility(View.VISIBLE);
                    //移动光标到最后
                    searchEdit.setSelection(searchEdit.getText().length());


                } else { //输入框没有焦点
                    lp.width = LayoutParams.WRAP_CONTENT;
                    searchEdit.setLayoutParams(lp);
                    searchTv.setVisibility(View.GONE);

                    searchEdit.postDelayed(new Runnable() {  //延时500毫秒执行
                        @Override
                        public void run() {
                            searchEdit.setFocusable(false);
                            searchEdit.setText(searchKeyword);
                            searchEdit.setFocusable(true);
                            searchEdit.setFocusableInTouchMode(true);
                            //输入框失去焦点后让其它控件获取焦点
                            searchButtonLayout.requestFocus();
                            //收起键盘
                            if (null != inputMethodManager) {
                                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }, 500);
                }
            }
        });


        // Only the keyboard's search action is handled. It stores the trimmed keyword, passes it
        // to presenter.search, closes the keyboard and moves focus away, which in turn runs the
        // blur handling above. Returning false leaves the event to default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    //点击搜索的时候隐藏软键盘
                    searchKeyword = searchEdit.getText().toString().trim();
                    presenter.search(searchKeyword);
                    if (null != inputMethodManager) {
                        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchButtonLayout.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Every reload path in this fragment goes through here and asks the presenter for the first
     * page: filter OK, the search label tap, both refresh buttons and order-refresh events.
     */
    private void refreshOrders() {
        presenter.loadFirstPage();
    }

    /**
     * Copies each date text exactly as displayed, and each checkbox state, into the presenter's
     * filter. It neither reformats dates nor reloads, so callers must reload afterwards. Requires
     * the filter-popup widgets to be bound.
     */
    private void saveFilter() {
        presenter.getFilter().setGoDateBegin(goDateBeginTv.getText().toString());
        presenter.getFilter().setGoDateEnd(goDateEndTv.getText().toString());
        presenter.getFilter().setOrderDateBegin(orderDateBeginTv.getText().toString());
        presenter.getFilter().setOrderDateEnd(orderDateEndTv.getText().toString());
        presenter.getFilter().setHasApplyEContract(eContractCheck.isChecked());
        presenter.getFilter().setHasApplyPContract(pContractCheck.isChecked());
        presenter.getFilter().setHasApplyInvoice(invoiceCheck.isChecked());
        presenter.getFilter().setHasApplyRefund(refundCheck.isChecked());
        presenter.getFilter().setHasIsCtrip(ctripCheck.isChecked());
    }

    /**
     * Empties the four date fields, greys them, hides their clear tags and unchecks all five
     * conditions. The watchers also fire on the empty text and hide the tags.
     */
    private void resetFilter() {
        goDateBeginTv.setText("");
        goDateBeginTv.setTextColor(getResources().getColor(R.color.text_light));
        goDateBeginClear.setVisibility(View.GONE);
        goDateEndTv.setText("");
        goDateEndTv.setTextColor(getResources().getColor(R.color.text_light));
        goDateEndClear.setVisibility(View.GONE);

        orderDateBeginTv.setText("");
        orderDateBeginTv.setTextColor(getResources().getColor(R.color.text_light));
        orderDateBeginClear.setVisibility(View.GONE);
        orderDateEndTv.setText("");
        orderDateEndTv.setTextColor(getResources().getColor(R.color.text_light));
        orderDateEndClear.setVisibility(View.GONE);

        eContractCheck.setChecked(false);
        pContractCheck.setChecked(false);
        invoiceCheck.setChecked(false);
        refundCheck.setChecked(false);
        ctripCheck.setChecked(false);
    }

    /**
     * Shows a non-cancelable dialog listing overdue orders and bills, replacing any dialog already
     * open. When both lists are null or empty, it only closes the existing dialog.
     */
    private void showUnpaidDialog(List<UnpaidInfoBean.OverdueListBean> overdueList,
                                  List<UnpaidInfoBean.BillListBean> billList) {
        if ((null == overdueList || overdueList.size() == 0)
                && (null == billList || billList.size() == 0)) {
            if (null != unpaidDialog) {
                // dismissAllowingStateLoss lets this run from a network callback even after the
                // fragment's state has been saved, where a plain dismiss would throw.
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }
            return;
        }

        //移除前一个对话框
        if (null != unpaidDialog) {
            unpaidDialog.dismissAllowingStateLoss();
            unpaidDialog = null;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unpaid_bill, null);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
        ListView oderListView = (ListView) view.findViewById(R.id.lv_unpaid_order);
        ListView billListView = (ListView) view.findViewById(R.id.lv_unpaid_bill);
        View dashLineView = view.findViewById(R.id.dash_line_view);

        //显示描述语句
        String descStr;
        // Example: 2 overdue and 3 bills match the first branch, whose text names both counts. 0
        // overdue and 3 bills reach the second branch, which mentions 3 bills and hides the order
        // list and divider. 2 overdue and no bills reach the third branch, which hides the bill
        // list and divider.
        if (null != billList && billList.size() > 0 && null != overdueList && overdueList.size() > 0) {
            descStr = String.format("您有%d笔到期未付款订单和%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦~", overdueList.size(), billList.size());
        } else if (null == overdueList || overdueList.size() <= 0) {
            descStr = String.format("您有%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦", billList.size());
            oderListView.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
        } else if (null == billList || billList.size() <= 0) {
            descStr = String.format("您有%d笔到期未付款订单需要支付，未全部支付完成之前，则不能进行新的支付哦", overdueList.size());
            billListView.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
        } else {
            descStr = "";
            oderListView.setVisibility(View.GONE);
            billListView.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
        }
        desc.setText(descStr);

        //显示到期未付款订单列表
        if (null != overdueList && overdueList.size() > 0) {
            View oderHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_unpaid_order_dialog, null);
            // The header is added before setAdapter, the order that older ListView versions
            // require.
            oderListView.addHeaderView(oderHeaderView);
            OverdueListAdapter overdueListAdapter = new OverdueListAdapter();
            oderListView.setAdapter(overdueListAdapter);
            overdueListAdapter.setOverdueList(overdueList);
        }

        //显示账单列表
        if (null != billList && billList.size() > 0) {
            View billHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_unpaid_bill_dialog, null);
            billListView.addHeaderView(billHeaderView);
            BillListAdapter billListAdapter = new BillListAdapter();
            billListView.setAdapter(billListAdapter);
            billListAdapter.setBillList(billList);
        }

        // Not cancelable, so back presses and outside taps do nothing. It goes away through the
        // close icon, an empty response, or replacement by a newer dialog.
        unpaidDialog = DialogUtils.showDialog(view);
        unpaidDialog.setCancelable(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field lets onEvent see that no dialog is open.
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }
        });
    }

    /**
     * Requests the unpaid data and, on success, hands both lists to showUnpaidDialog. A null parse
     * result or missing data leaves the current dialog as it is.
     */
    private void loadUnpaidInfo() {
        ApiRequests.fetchByCodeAllow(getContext(), "", false, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String response) {
                // The anonymous TypeToken subclass keeps the generic type
                // NBaseData<UnpaidInfoBean> at run time, so Gson can build the nested bean.
                NBaseData<UnpaidInfoBean> baseData = JsonUtils.fromJson(response, new TypeToken<NBaseData<UnpaidInfoBean>>() {
                });
                if (baseData == null || baseData.getData() == null) {
                    return;
                }
                showUnpaidDialog(baseData.getData().getOverdueList(), baseData.getData().getBillList());
            }
        });
    }
}
