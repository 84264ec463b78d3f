/*
 * Runs the home tab: it inflates its layout once, sets up a paged RecyclerView backed by
 * HomeAdapter, and leaves data loading to a HomeContract.HomePresenter. The presenter, set through
 * setPresenter, answers through showItems, showLoadState, setLoading and showSiteName, while
 * pull-to-refresh, scrolling and the retry footer call back into it. Each time the tab becomes
 * visible, the unpaid orders and bills are fetched and shown in a dialog that cannot be cancelled.
 * EventBus events for city changes, order refreshes and message counts update the screen. Adapter
 * clicks and title-bar buttons open other activities, and the title bar changes style as the list
 * scrolls.
 */
package com.ixdetra.zlt.find;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.CityChooseActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.SearchActivity;
import com.ixdetra.zlt.activity.SystemMessageActivity;
import com.ixdetra.zlt.adapter.BillListAdapter;
import com.ixdetra.zlt.adapter.HomeAdapter;
import com.ixdetra.zlt.adapter.OverdueListAdapter;
import com.ixdetra.zlt.contract.HomeContract;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.CtripSiteBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FindProductIndexCode;
import com.ixdetra.zlt.bean.HomeBaseBean;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.enums.LoadState;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.presenter.HomePresenter;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.QRCodeZxingScanActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.PermissionUtils;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.TipsView;
import com.cundong.recyclerview.LoadingFooter;
import com.cundong.recyclerview.WrapContentLinearLayoutManager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeContract.HomeView {

    private RecyclerView recyclerView = null;
    private HomeAdapter adapter = null;
    private com.cundong.recyclerview.a wrapperAdapter = null;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout locationButton;
    public TextView locationText;
    private LinearLayout searchButton;
    private TextView searchText;
    private ImageView searchIcon;
    private TipsView tipsView;
    protected LinearLayout titleBar;
    protected ImageView scanButton;
    protected ImageView menuButton;
    protected View redPoint;
    /**
     * Last system-message count passed to updateRedPoint, read when the top-right menu builds its
     * unread badge.
     */
    private int messageCount = 0;
    /**
     * The unpaid dialog currently shown, or null when none is open; onEvent(EventType) relies on
     * it to decide whether to refetch.
     */
    private DialogFragment unpaidDialog;

    /**
     * Stays null until setPresenter is called, and most paths dereference it without a check, so
     * it must be set before any listener fires.
     */
    private HomeContract.HomePresenter presenter;
    /**
     * Kept across view recreation so onCreateView inflates and loads only on the first call and
     * returns the same view after that.
     */
    private View rootView;

    /**
     * Must run before loadHomeData and setListeners, because both use the views looked up here.
     */
    private void initViews(View v) {

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        titleBar = (LinearLayout) v.findViewById(R.id.ll_title_bar);
        // Reads the rootView field rather than v; they are the same object only because
        // onCreateView assigns rootView before calling this method.
        locationButton = (LinearLayout) rootView.findViewById(R.id.home_top_location_button);
        locationText = (TextView) rootView.findViewById(R.id.home_top_location_text);

        searchButton = (LinearLayout) rootView.findViewById(R.id.home_top_search_button);
        searchText = (TextView) rootView.findViewById(R.id.tv_search_product);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search_product);
        tipsView = (TipsView) rootView.findViewById(R.id.tips_view);
        scanButton = (ImageView) rootView.findViewById(R.id.iv_scan);
        menuButton = (ImageView) rootView.findViewById(R.id.iv_humburger);
        redPoint = rootView.findViewById(R.id.view_red_point);

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.green_bg));

        // This translucent style is the same one the scroll listener restores when its y value is
        // 200 or less, so the two places must stay in step.
        searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_search_radius_white_oparcty_bg));
        titleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_title_bar_bg));
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white));

        // adapterListener is a field initializer, so it already holds its value when this runs,
        // even though it is declared further down.
        adapter = new HomeAdapter(getContext(), adapterListener);
        // The RecyclerView gets the wrapper, not HomeAdapter itself; item data still goes to
        // HomeAdapter through showItems.
        wrapperAdapter = new com.cundong.recyclerview.a(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new
                WrapContentLinearLayoutManager(getContext()));
    }

    /**
     * 展示未支付订单和账单
     */
    private void showUnpaidDialog(List<UnpaidInfoBean.OverdueListBean> unpaidList, List<UnpaidInfoBean.BillListBean> billList) {
        // With both lists null or empty, any open dialog is closed and nothing new is shown, so
        // every later branch has at least one non-empty list.
        if ((unpaidList == null || unpaidList.size() == 0) && (billList == null || billList.size() == 0)) {
            if (unpaidDialog != null) {
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }

            return;
        }

        // Closes the previous dialog first so that at most one unpaid dialog exists and
        // unpaidDialog always refers to the visible one.
        if (unpaidDialog != null) {
            unpaidDialog.dismissAllowingStateLoss();
            unpaidDialog = null;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unpaid_bill, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_desc);
        ListView orderListView = (ListView) view.findViewById(R.id.lv_unpaid_order);
        ListView billListView = (ListView) view.findViewById(R.id.lv_unpaid_bill);
        View dashLineView = view.findViewById(R.id.dash_line_view);

        // This two-count template is filled in only by the final else; each one-list branch
        // replaces it with its own single-count message.
        String content = "您有%d笔到期未付款订单和%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦~";
        // Example: 2 overdue orders and a null bill list hide the bill list and the dashed line,
        // and the text gets the count 2 in the orders-only message.
        if ((billList == null || billList.size() <= 0) && (unpaidList != null && unpaidList.size() > 0)) {
            billListView.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
            content = String.format("您有%d笔到期未付款订单需要支付，未全部支付完成之前，则不能进行新的支付哦", unpaidList.size());
        } else if ((unpaidList == null || unpaidList.size() <= 0) && (billList != null && billList.size() > 0)) {
            orderListView.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
            content = String.format("您有%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦", billList.size());
        } else if ((billList == null || billList.size() <= 0) && (unpaidList == null || unpaidList.size() <= 0)) {
            orderListView.setVisibility(View.GONE);
            billListView.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
        } else {
            content = String.format(content, unpaidList.size(), billList.size());
        }
        tvContent.setText(content);

        // The header is added before setAdapter, the order ListView needs on releases before API
        // 19. The view is freshly inflated on each call, so headers never pile up.
        if (unpaidList != null && unpaidList.size() > 0) {
            orderListView.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_header_unpaid_order_dialog, null));
            OverdueListAdapter orderAdapter = new OverdueListAdapter();
            orderListView.setAdapter(orderAdapter);
            orderAdapter.setOverdueList(unpaidList);
        }

        if (billList != null && billList.size() > 0) {
            billListView.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_header_unpaid_bill_dialog, null));
            BillListAdapter billAdapter = new BillListAdapter();
            billListView.setAdapter(billAdapter);
            billAdapter.setBillList(billList);
        }

        // Because setCancelable(false) stops the back key from closing the dialog, ivClose is the
        // only way the user can close it.
        unpaidDialog = DialogUtils.showDialog(view);
        unpaidDialog.setCancelable(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field matters because onEvent(EventType) refetches only while
                // unpaidDialog is non-null and visible.
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }
        });
    }

    /**
     * The three buttons and the search box all go to this fragment's onClick, which switches on
     * the view id.
     */
    private void setListeners() {
        searchButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Presenter order: site data first, then the site name, then a refresh of the list. If no
     * presenter has been set yet, nothing loads.
     */
    private void loadHomeData() {
        if (presenter != null) {
            presenter.loadCtripSite();
            presenter.showSiteName();
            presenter.refresh();
        }
    }

    /**
     * 请求待支付订单和待支付账单
     */
    private void requestUnpaidInfo() {
        // The callback can fire after the fragment's view is gone, and showUnpaidDialog then uses
        // getContext() for inflation.
        ApiRequests.fetchByCodeAllow(getContext(), "", false, new HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                NBaseData<UnpaidInfoBean> dataBean = JsonUtils.fromJson(response, new TypeToken<NBaseData<UnpaidInfoBean>>() {
                });
                // An unparsable response or one with no data object is ignored, just as onFailure
                // ignores errors, so any dialog already open stays as it is.
                if (dataBean == null || dataBean.getData() == null) {
                    return;
                }
                showUnpaidDialog(dataBean.getData().getOverdueList(), dataBean.getData().getBillList());
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    /**
     * 右上角菜单
     *
     */
    private void showTopRightMenu() {

        // A popup 130dp wide is anchored top-right, 60dp down from the window top. Focus plus a
        // non-null background let outside touches and the back key close it.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.layout_top_right_menu, null);
        // 调整布局的大小
        final PopupWindow popupWindow = new PopupWindow(view,
                (int) DialogManager.dipToPx(getActivity(), 130), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        view.getLocationOnScreen(new int[2]);

        popupWindow.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT, 0,
                (int) DialogManager.dipToPx(getActivity(), 60));

        LinearLayout llMessageCenter = (LinearLayout) view
                .findViewById(R.id.ll_message_center);

        LinearLayout llScanQr = (LinearLayout) view
                .findViewById(R.id.ll_scan_qr);

        RelativeLayout rlUnread = (RelativeLayout) view.findViewById(R.id.rl_unread);
        TextView unreadCount = (TextView) view.findViewById(R.id.tv_count);

        // The badge is capped: a count of 150 shows 99, and the field itself is overwritten with
        // 99 until updateRedPoint sets it again.
        if (messageCount == 0) {
            rlUnread.setVisibility(View.GONE);
            unreadCount.setText(String.valueOf(messageCount));
        } else {
            if (messageCount > 99) {
                messageCount = 99;
            }
            rlUnread.setVisibility(View.VISIBLE);
            unreadCount.setText(String.valueOf(messageCount));
        }

        // 消息中心点击后事件
        llMessageCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到消息中心页面
                Intent intent = new Intent();
                // The popup is closed after the activity starts, so it is not left open when the
                // user comes back.
                intent.setClass(getActivity(), SystemMessageActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // 扫码
        llScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same permission-gated path as the scan icon in the title bar.
                openScan();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Unpaid info is requested each time the tab becomes visible, while home list data loads only
     * once, when the view is first created.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        requestUnpaidInfo();
    }

    /**
     * The count is stored only once the view exists; calls made before onCreateView are dropped
     * entirely, count included.
     */
    public void updateRedPoint(int messageCount) {
        if (redPoint != null) {
            this.messageCount = messageCount;
            if (messageCount > 0) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the error footer gets a click listener, which retries loadNextPage. All other states pass
     * null.
     */
    @Override
    public void showLoadState(LoadState loadState, int pageSize) {
        // Any other value, null included, falls into the final branch, which uses the two-argument
        // com.cundong.recyclerview.c.a with LoadingFooter.a.Normal.
        if (loadState == LoadState.LOADING) {
            com.cundong.recyclerview.c.a(getActivity(), recyclerView, LoadingFooter.a.Loading, null);
        } else if (loadState == LoadState.ERROR) {
            com.cundong.recyclerview.c.a(getActivity(), recyclerView, LoadingFooter.a.NetWorkError, retryListener);
        } else if (loadState == LoadState.END) {
            com.cundong.recyclerview.c.a(getActivity(), recyclerView, LoadingFooter.a.TheEnd, null);
        } else {
            com.cundong.recyclerview.c.a(recyclerView, LoadingFooter.a.Normal);
        }
    }

    @Override
    public void showSiteName(String location) {
        // The null checks make calls that arrive before initViews harmless, since nothing happens
        // then.
        if (locationButton != null && locationText != null) {
            locationButton.setVisibility(View.VISIBLE);
            locationText.setText(location);
        }
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ProductListActivity forward instead of
     * stacking a new one. The code goes under "ProductGroupCombCode", a different key from the one
     * onProductMoreClick uses.
     */
    public void openProductList(String groupName, String homeRecommendCode) {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        intent.putExtra("ProductGroupName", groupName);
        intent.putExtra("ProductGroupCombCode", homeRecommendCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    @Override
    public void showItems(List<HomeBaseBean> listData) {
        // The data goes to HomeAdapter; the RecyclerView shows it through wrapperAdapter.
        adapter.setItems(listData);
    }

    @Override
    public void loadHomePage() {

    }

    @Override
    public void setLoading(boolean refreshing) {
        // Both branches just forward the flag; the scroll listener reads isRefreshing() to avoid
        // paging during a refresh.
        if (refreshing) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The same activity as openProductList, but with only the "SearchKey" extra.
     */
    public void openSearchResult(String key) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductListActivity.class);
        intent.putExtra("SearchKey", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    @Override
    public void openCityChoose() {
        // Extra "Type" 2 and request code 2003 go to CityChooseActivity; this class has no
        // onActivityResult, and city changes reach it through onEvent(CityBean).
        Intent intent = new Intent(getContext(), CityChooseActivity.class);
        intent.putExtra("Type", 2);
        startActivityForResult(intent, 2003);
    }

    public void openProductDetail(String productCode) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtra("ProductCode", productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    /**
     * Unlike the product screens, no reorder flag is set, so each call opens a new
     * WebViewActivity.
     */
    public void openWebView(String url) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("webUrl", url);
        getContext().startActivity(intent);
    }

    public void showExpireDialog() {
        // The single button only closes the dialog; it starts no other action.
        DialogUtils.showMessageDialog(getActivity(), "提示", getString(R.string.expire_dialog),
                "知道了", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        DialogUtils.dismissDialog(v);
                    }
                });
    }

    public void openFindProduct(String findProductCode) {
        // Two events are posted: the bare tab type, then a FindProductIndexCode with that type's
        // value and the code to open.
        EventBus.getDefault().post(EventType.MAIN_FIND_PRODUCT_FRAGMENT);
        EventBus.getDefault().post(new FindProductIndexCode(EventType.MAIN_FIND_PRODUCT_FRAGMENT.getValue(), findProductCode));
    }

    /**
     * Casting getActivity() to MainActivity means the host must be a MainActivity. The first
     * Runnable opens the scanner; the second shows a dialog asking the user to turn on the camera
     * permission in settings.
     */
    public void openScan() {
        ((MainActivity) getActivity()).requestPermission(18, Manifest.permission.CAMERA,
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), QRCodeZxingScanActivity.class);
                        startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        String content = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启相机权限，以正常使用此功能";
                        // getContext() is cast to MainActivity here as well, so the same host rule
                        // applies.
                        PermissionUtils.showPermissionDialog((MainActivity) getContext(), content, null);
                    }
                });

    }

    public void openFunds() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyFundsActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void openSearch() {
        // Starts through the fragment's own startActivity, unlike most openers here, which go
        // through getContext().
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The guard means a recreated view reuses rootView, with no new presenter, reload or extra
        // listeners.
        if (rootView == null) {
            // The instance is not stored here; this.presenter is set only through setPresenter.
            new HomePresenter(this);
            rootView = inflater.inflate(R.layout.fragment_home, null);
            initViews(rootView);
            loadHomeData();
            setListeners();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; the switch then sends the location and search
        // taps to the presenter and handles scan and menu here.
        switch (v.getId()) {
            case R.id.home_top_location_button:
                presenter.chooseCity();
                break;
            case R.id.home_top_search_button:
                presenter.onSearchTap();
                break;
            case R.id.iv_scan:
                // 跳转到扫描页面
                openScan();
                break;
            case R.id.iv_humburger:
                // 展示右上角的菜单
                showTopRightMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // onDetach is called before super.onDestroy and assumes a presenter was set.
        presenter.onDetach();
        super.onDestroy();
    }

    /**
     * A city change reloads all home data, including presenter.loadCtripSite and the location, not just the
     * label. Null events are ignored.
     */
    public void onEvent(CityBean cityBean) {
        // Example: a city change updates the label at once, and loadHomeData then runs all three
        // presenter calls again.
        if (cityBean != null) {
            this.showSiteName(cityBean.getName());
            loadHomeData();
        }
    }

    @Override
    public void onEvent(EventType eventType) {
        // Order refresh events are acted on only while the unpaid dialog is showing; otherwise the
        // next onVisible fetch picks up the change.
        if (eventType == EventType.REFRESH_ORDER) {
            if (unpaidDialog != null && unpaidDialog.isVisible()) {
                requestUnpaidInfo();
            }
        }
    }

    public void onEventMainThread(MessageCountBean messageCount) {
        // In greenrobot EventBus, onEventMainThread runs on the main thread, so views can be
        // touched here. Negative counts are ignored, and 0 hides the red point.
        if (messageCount != null && messageCount.getSystemMessageCount() >= 0) {
            this.updateRedPoint(messageCount.getSystemMessageCount());
        }
    }

    /**
     * Receives clicks from HomeAdapter items and opens the matching screen.
     */
    private HomeAdapter.HomeActionListener adapterListener = new HomeAdapter.HomeActionListener() {

        @Override
        public void onProductMoreClick(String groupName, String homeRecommendCode) {
            // Each click handler checks for a null activity, since a click can arrive after the
            // fragment is detached.
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                intent.putExtra("ProductGroupName", groupName);
                // This passes the code under "ProductGroupHomeRecommendCode", while
                // openProductList uses "ProductGroupCombCode".
                intent.putExtra("ProductGroupHomeRecommendCode", homeRecommendCode);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onProductClick(String productCode) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("ProductCode", productCode);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onActionClick(int type, String actionName, String jumpUrl) {
            // Maps the content jump type to an action. jumpUrl serves as the search key, group
            // code, product code, web URL or find-product code depending on type. FUNDS_TYPE
            // ignores it, and unmatched types do nothing.
            if (type == ContentJumpType.KEYWORD_TYPE.getCode()) {
                openSearchResult(jumpUrl);
            } else if (type == ContentJumpType.GROUP_TYPE.getCode()) {
                openProductList(actionName, jumpUrl);
            } else if (type == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
                openProductDetail(jumpUrl);
            } else if (type == ContentJumpType.WEB_TYPE.getCode()) {
                openWebView(jumpUrl);
            } else if (type == ContentJumpType.NOTICE_TYPE.getCode()) {
                openWebView(jumpUrl);
            } else if (type == ContentJumpType.MSG_TYPE.getCode()) {

            } else if (type == ContentJumpType.FUNDS_TYPE.getCode()) {
                openFunds();
            } else if (type == ContentJumpType.FIND_INDEX_TYPE.getCode()) {
                openFindProduct(jumpUrl);
            }
        }

        @Override
        public void onConsigneeClick() {

            // Checks run in order: an expired sign status shows the expire dialog, a missing web
            // store code asks the presenter to load store info, and only then is the web page
            // opened.
            if (UserSession.getStoreInfo(getActivity()).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                showExpireDialog();
            } else {

                if (StringUtils.isEmpty(UserSession.getStoreInfo(getContext()).getStoreWebStoreCode())) {
                    presenter.loadStoreInfo();
                } else {
                    String url = StarTicketInfoUtil.getHomeUrl(getContext());

                    // An empty home URL means no page is opened; the user only sees a toast.
                    if (StringUtils.isEmpty(url)) {
                        ToastUtil.showToast("登录信息获取失败，请重新登录");
                    } else {
                        CtripSiteBean bean = StarTicketInfoUtil.getSiteInfo(getContext());

                        // With site info present, four parameters are appended in a fixed order.
                        // For example, DepartureCityId=1 and SaleCityId=2 give url plus
                        // "&DepartureCityId=1&DepartureCityName=…&SaleCityId=2&SaleCityName=…".
                        // With no site info, the URL is used unchanged.
                        if (bean != null) {
                            url = url + "&DepartureCityId=" + bean.getDepartureCityId() +
                                    "&DepartureCityName=" + bean.getDepartureCityName() +
                                    "&SaleCityId=" + bean.getSaleCityId() +
                                    "&SaleCityName=" + bean.getSaleCityName();
                        }

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // The "type" extra carries AppConfig.requestCode6 alongside the URL.
                        intent.putExtra("type", AppConfig.requestCode6);
                        intent.putExtra("webUrl", url);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Pull-to-refresh asks only for the first page again; site data and the site name are not
     * reloaded.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            presenter.reloadFirstPage();
        }
    };

    /**
     * Overrides the hooks of com.cundong.recyclerview.b to page the list and restyle the title
     * bar.
     */
    private com.cundong.recyclerview.b scrollListener = new com.cundong.recyclerview.b() {

        @Override
        public void a() {
            super.a();
            // The next page is requested only when com.cundong.recyclerview.c.a(recyclerView)
            // returns Normal and no swipe refresh is running. Any other value, such as
            // NetWorkError or TheEnd, triggers nothing here.
            if (com.cundong.recyclerview.c.a(recyclerView) != LoadingFooter.a.Loading
                    && !swipeRefreshLayout.isRefreshing()) {

                LoadingFooter.a loadState = com.cundong.recyclerview.c.a(recyclerView);
                if (loadState == LoadingFooter.a.Normal) {

                    presenter.loadNextPage();
                }
            }

        }

        @Override
        public void a(int x, int y) {
            super.a(x, y);
            // Example: y = 201 switches to the solid main-color bar with a gray search box, and y
            // = 200 restores the translucent style from initViews.
            if (y > 200) {
                titleBar.setBackgroundColor(getResources().getColor(R.color.main_color));
                searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_search_bg));
                searchText.setTextColor(getResources().getColor(R.color.text_gray));
                searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_find));
            } else {
                titleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_title_bar_bg));
                searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_search_radius_white_oparcty_bg));
                searchText.setTextColor(getResources().getColor(R.color.white));
                searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white));

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Attached only to the NetWorkError footer by showLoadState, so tapping it retries the page
     * that failed.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.loadNextPage();
        }
    };
}
