/*
 * Runs the app's main screen, where a bottom tab bar drives a five-page pager whose fragments are
 * picked from static AppContext flags and the store whitelist check. onCreate builds a
 * MessagePresenter, checks the whitelist, binds views and the adapter, and attaches listeners. It
 * then calls onTitleSet, which posts message 5000 after 300 ms to select the start tab and message
 * 5001 after 1000 ms to carry out any jump recorded in AppContext. onResume reloads service
 * addresses into LaunchPresenter's static fields every time. The activity also launches the H5
 * cashier desk and reports the payment result back to the calling WebView, posts volume keys on
 * EventBus, and updates the message badge from EventBus events.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.contract.ProgressContract;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.enums.EventInfo;
import com.ixdetra.zlt.find.FindProductsFragment;
import com.ixdetra.zlt.find.HomeFragment;
import com.ixdetra.zlt.find.HomeWebFragment;
import com.ixdetra.zlt.find.HomeWebFragment2;
import com.ixdetra.zlt.find.MyOrderFragment;
import com.ixdetra.zlt.find.NoticeFragment;
import com.ixdetra.zlt.find.PersonalCenterFragment;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.model.SiteModel;
import com.ixdetra.zlt.model.Visitor;
import com.ixdetra.zlt.presenter.LaunchPresenter;
import com.ixdetra.zlt.presenter.MessagePresenter;
import com.ixdetra.zlt.ui.activity.CustomerOrderDetailsActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.ShopPreviewActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.view.NoScrollViewPager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements ProgressContract.ProgressView{

    /**
     * Set through setPresenter. onTitleSet and onEvent call it without a null check, so it must be
     * assigned before onTitleSet runs; onCreate arranges this by constructing MessagePresenter
     * first.
     */
    private ProgressContract.ProgressPresenter presenter;

    private NoScrollViewPager viewPager;                // 用于显示页面内容的ViewPager

    /**
     * Seven fragments feed five pages. Positions 0 and 1 each have two candidates, and
     * MainPagerAdapter.getItem picks one of each pair from AppContext.debugMode,
     * AppContext.initialized and isWhiteListSite.
     */
    private HomeFragment homePageFragment;
    private HomeWebFragment2 defaultPageFragment;
    private FindProductsFragment findProductFragment;
    private HomeWebFragment storeFindProductFragment;
    private MyOrderFragment orderFragment;
    private NoticeFragment activeFragment;
    private PersonalCenterFragment userCenterFragment;

    private MainPagerAdapter pagerAdapter;              // 页面的适配器

    private LinearLayout homeTab, findProductTab, orderTab, userTab;    // 底部工具栏各选项卡
    private RelativeLayout activeTab;
    private LinearLayout bottomBar;

    private ImageView homeIcon, findProductIcon, orderIcon, userIcon; // 底部工具栏各选项卡中的图标
    private TextView homeLabel, findProductLabel, orderLabel, userLabel; // 底部工具栏各选项卡中的标题
    private TextView activeLabel;                       // 活动选项卡中的标题
    private TextView messageCountView;                      // 消息数量

    protected LinearLayout mainLayout;
    protected View centerView;
    protected RelativeLayout rootLayout;
    private LinearLayout lineLayout;

    /**
     * Message 5000 handles the values HomePage, FindProduct, Active, MyOrder and UserCenter; any
     * other value selects no tab. It is HomePage when the launching intent carries none.
     */
    private String initFragment;                // 初始页面的类型 HomePage, FindProduct...
    /**
     * Created as a field while the activity is built on the main thread, so it is bound to the
     * main looper and both messages run on the UI thread, even when posted from an EventBus
     * callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Selecting through performClick routes the switch through onClick, so the tab
                // highlight and the pager page are updated in one place.
                case 5000:
                    if (initFragment != null) {
                        if (initFragment.equals("HomePage"))       // 根据初始页面类型切换选项卡
                            homeTab.performClick();
                        else if (initFragment.equals("FindProduct"))
                            findProductTab.performClick();
                        else if (initFragment.equals("Active"))
                            activeTab.performClick();
                        else if (initFragment.equals("MyOrder"))
                            orderTab.performClick();
                        else if (initFragment.equals("UserCenter"))
                            userTab.performClick();
                    }
                    break;

                // onTitleSet delays this to 1000 ms, so the start tab is selected first (at 300
                // ms) before another activity may be opened on top.
                case 5001:
                    handlePendingNavigation();
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden here, so nothing more happens.
            return false;
        }
    });

    /**
     * 读取服务地址配置信息
     */
    private void loadVisitorConfig() {
        // The request is asynchronous and the callback fills LaunchPresenter's static URL fields,
        // so code that reads them before the response arrives sees whatever values they already
        // held.
        ApiRequests.fetchHomeIndex(context, new com.ab.http.TextResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<List<Visitor>> baseData = com.ab.util.JsonUtils.fromJson(content, new TypeToken<NBaseData<List<Visitor>>>() {
                });
                // Each Visitor entry is a name/value pair. Names other than the five below are
                // ignored, and a repeated name keeps the last value: with two ApiBasic entries,
                // the second one wins.
                for (int i = 0; i < baseData.getData().size(); i++) {
                    Visitor visitor = baseData.getData().get(i);
                    String configName = visitor.getName();
                    switch (configName) {
                        case "ApiBasic":
                            LaunchPresenter.apiBaseUrl = baseData.getData().get(i).getValue();
                            break;
                        case "FileService":
                            LaunchPresenter.fileServiceUrl = baseData.getData().get(i).getValue();
                            break;
                        case "ShopBasic":
                            LaunchPresenter.shopBaseUrl = baseData.getData().get(i).getValue();
                            break;
                        case "OtherImage":
                            LaunchPresenter.otherImageUrl = baseData.getData().get(i).getValue();
                            break;
                        case "SaleBasic":
                            LaunchPresenter.saleBaseUrl = baseData.getData().get(i).getValue();
                            break;
                    }
                }
            }

            // Empty, as are onStart and onFinish, so a failed request leaves the previously stored
            // addresses unchanged.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }

    /**
     * 跳转的处理
     */
    private void handlePendingNavigation() {
        // Only positive codes trigger a jump. Whichever branch is taken, including the no-op
        // message-list case or a code that matches nothing, the state is then reset to -1 and both
        // strings are cleared, so the next onTitleSet from onNewIntent does not repeat the jump.
        if (AppContext.defaultState > 0) {
            // channelName carries the payload for every type: the search keyword, group code,
            // product code, URL or order code. Only the group jump also uses appLabel, passed as
            // the group name.
            if (AppContext.defaultState == ContentJumpType.KEYWORD_TYPE.getCode()) {             // 搜索关键字
                openProductSearch(AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.GROUP_TYPE.getCode()) {        // 产品组
                openProductGroup(AppContext.appLabel, AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {    // 产品详情
                openProductDetail(AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.WEB_TYPE.getCode()) {           // 内嵌WebView
                openWebView(AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.NOTICE_TYPE.getCode()) {        // 消息对应的内嵌WebView（这里特殊处理）
                openWebView(AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.CUSTOMER_ORDER_TYPE.getCode()) {    // 客户订单详情
                openCustomerOrderDetails(AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.ORDER_TYPE.getCode()){          // 订单详情
                openOrderDetail(AppContext.channelName);
            } else if (AppContext.defaultState == ContentJumpType.USER_INFO_TYPE.getCode()){      // 用户中心
                openAccountSetting();
            } else if (AppContext.defaultState == ContentJumpType.MSG_TYPE.getCode()){            // 消息列表：不处理
            } else if (AppContext.defaultState == ContentJumpType.FUNDS_TYPE.getCode()){          // 资金信息
                openMyFunds();
            }

            // 重置
            AppContext.defaultState = -1;
            AppContext.appLabel = null;
            AppContext.channelName = null;
        }
    }

    /**
     * Clears every tab before onClick marks one. The active tab has only a label, so there is no
     * icon to clear for it.
     */
    private void clearTabSelection() {
        homeIcon.setSelected(false);
        findProductIcon.setSelected(false);
        orderIcon.setSelected(false);
        userIcon.setSelected(false);

        homeLabel.setSelected(false);
        findProductLabel.setSelected(false);
        activeLabel.setSelected(false);
        orderLabel.setSelected(false);
        userLabel.setSelected(false);
    }

    /**
     * 跳转到店铺预览
     */
    private void openShopPreview() {
        Intent intent = new Intent(context, ShopPreviewActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // onClick, clearTabSelection and setBottomBarVisible use the views found here, so this
        // must run before setClickListeners and before any message 5000 is handled.
        viewPager = (NoScrollViewPager) findViewById(R.id.fl_page);
        homeTab = (LinearLayout) findViewById(R.id.ll_homepage);
        findProductTab = (LinearLayout) findViewById(R.id.ll_find_product);
        activeTab = (RelativeLayout) findViewById(R.id.ll_active);
        orderTab = (LinearLayout) findViewById(R.id.ll_order);
        userTab = (LinearLayout) findViewById(R.id.ll_user);

        homeIcon = (ImageView) findViewById(R.id.iv_homepage);
        findProductIcon = (ImageView) findViewById(R.id.iv_find_product);
        orderIcon = (ImageView) findViewById(R.id.iv_order);
        userIcon = (ImageView) findViewById(R.id.iv_user);

        homeLabel = (TextView) findViewById(R.id.tv_homepage);
        findProductLabel = (TextView) findViewById(R.id.tv_find_product);
        orderLabel = (TextView) findViewById(R.id.tv_order);
        userLabel = (TextView) findViewById(R.id.tv_user);
        activeLabel = (TextView) findViewById(R.id.tv_active);
        messageCountView = (TextView) findViewById(R.id.tv_message_count);

        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);

        // Fresh instances are created on each call; the adapter hands them to the pager the first
        // time each position is built.
        homePageFragment = new HomeFragment();
        defaultPageFragment = new HomeWebFragment2();
        findProductFragment = new FindProductsFragment();
        storeFindProductFragment = new HomeWebFragment();
        orderFragment = new MyOrderFragment();
        activeFragment = new NoticeFragment();
        userCenterFragment = new PersonalCenterFragment();

        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for a
        // position yet. Later changes to the AppContext flags or to isWhiteListSite therefore do
        // not swap a page that already exists; the restart methods start a new MainActivity to
        // apply them.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every page attached whichever page is shown; from
        // page 0, pages 1 to 4 are all within reach.
        viewPager.setOffscreenPageLimit(4);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        centerView = findViewById(R.id.view_center);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main_root);
        lineLayout = (LinearLayout) findViewById(R.id.ll_view_line);
    }

    /**
     * 调起H5页收银台
     */
    private WebView payWebView;
    /**
     * payWebView, apiCallbackInfo and ctripOrderCode hold the request that startCashierDesk
     * launched most recently. onActivityResult reads them, so a second call made before the result
     * arrives replaces the target of the first.
     */
    private JSONObject apiCallbackInfo;
    private String ctripOrderCode;

    /**
     * The three prices travel as double extras (CurPayPrice, TotalPrice, PaiedPrice), and the
     * codes travel as string extras under the keys shown below.
     */
    public void startCashierDesk(WebView webView, String businessTypeCode, String businessCode,
                                 String orderCode, String supplierOrderCode, String ctripOrderCode,
                                 double curPayPrice, double totalPrice, double paiedPrice,
                                 JSONObject callBackInfo) {
        this.ctripOrderCode = ctripOrderCode;
        this.payWebView = webView;
        this.apiCallbackInfo = callBackInfo;

        Intent intent = new Intent(context, CashierDeskActivity.class);
        intent.putExtra("BusinessTypeCode", businessTypeCode);
        intent.putExtra("BusinessCode", businessCode);
        intent.putExtra("SupplierOrderCode", supplierOrderCode);
        intent.putExtra("CtripOrderCode", ctripOrderCode);
        intent.putExtra("CurPayPrice", curPayPrice);
        intent.putExtra("TotalPrice", totalPrice);
        intent.putExtra("PaiedPrice", paiedPrice);
        intent.putExtra("OrderCode", orderCode);
        // onActivityResult matches request code 32001 to recognise the cashier desk's answer.
        startActivityForResult(intent, 32001);
    }

    @Override
    public void setPresenter(ProgressContract.ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 跳转到产品搜索列表
     */
    public void openProductSearch(String searchKey) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("SearchKey", searchKey);
        // If a ProductListActivity already exists in the task, it is moved to the front instead of
        // a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);    // 已存在的activity移到前台
        context.startActivity(intent);
    }

    /**
     * 跳转到产品组列表
     */
    public void openProductGroup(String productGroupName, String productGroupCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("ProductGroupCode", productGroupCode);
        intent.putExtra("ProductGroupName", productGroupName);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 设置底部栏的显示和隐藏
     *
     * @param flag true:可见; false:隐藏
     */
    public void setBottomBarVisible(boolean flag) {
        // GONE, unlike INVISIBLE, frees the bar's space in the layout. The separator in lineLayout
        // is shown and hidden together with the bar.
        if (flag == true) {
            bottomBar.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        // All five tabs share this activity's onClick, which tells them apart by view id.
        homeTab.setOnClickListener(this);
        findProductTab.setOnClickListener(this);
        activeTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        userTab.setOnClickListener(this);

        /**
         * 双击重新加载首页
          */
        final GestureDetector homeGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on the home tab reloads the web home page held by
                // defaultPageFragment, which is the fragment page 0 shows when debugMode is false.
                defaultPageFragment.loadHomePage();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }
        });

        final GestureDetector findProductGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here reloads page 1's store web page, which getItem uses only when
                // initialized is false and the site is whitelisted.
                storeFindProductFragment.loadHomePage();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }
        });

        // Attached only while debugMode is false, which matches when getItem puts
        // defaultPageFragment on page 0. After restartToHomePage sets debugMode, the new activity
        // gets neither that fragment nor this listener.
        if (AppContext.debugMode == false) {
            homeTab.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return homeGestureDetector.onTouchEvent(event);
                }
            });
        }

        // Attached only while initialized is false. restartToFindProduct sets the flag, so the
        // relaunched activity has no find-product double tap.
        if (AppContext.initialized == false) {
            findProductTab.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return findProductGestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * 跳转到产品详情
     */
    public void openProductDetail(String productCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("ProductCode", productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public void onTitleSet() {
        // Read through getIntent, which onNewIntent replaces beforehand, so a repeated launch uses
        // the new initFragment.
        initFragment = getIntent().getStringExtra("initFragment");
        if (com.ab.util.StringUtils.isEmpty(initFragment)) {
            initFragment = "HomePage";
        }

        presenter.hideProgress();
        // A call from onNewIntent schedules both delayed messages again: 5000 selects the start
        // tab and 5001 runs handlePendingNavigation.
        handler.sendEmptyMessageDelayed(5000, 300); // 延迟300毫秒切换到初始页面
        handler.sendEmptyMessageDelayed(5001, 1000);
        // onEvent also triggers this reload when a MESSAGE_COUNT event arrives.
        presenter.loadMessageCounts();
    }

    /**
     * 跳转到WebView（用于加载html）
     *
     * @param webViewUrl 加载网页的url地址
     */
    public void openWebView(String webViewUrl) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("webUrl", webViewUrl);
        context.startActivity(intent);
    }

    /**
     * 跳转到客户订单详情
     *
     * @param orderCode 订单编码
     */
    public void openCustomerOrderDetails(String orderCode) {
        // This target reads the order code under the extra key Code, while openOrderDetail passes
        // it as OrderCode.
        Intent intent = new Intent(context, CustomerOrderDetailsActivity.class);
        intent.putExtra("Code", orderCode);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单详情
     */
    public void openOrderDetail(String code) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra("OrderCode", code);
        context.startActivity(intent);
    }

    /**
     * 当前店铺码是否在白名单门店中
     */
    public boolean isWhiteListSite = false;
    /**
     * Only sets isWhiteListSite. It reads the cached site list JSON from the WhiteListSite
     * preferences and sets the flag when any SiteModel's code equals the current store code. The
     * flag is never set back to false here. An exception while walking the list is printed and
     * leaves the flag unchanged. onCreate calls this before initTitleBar so that page 1 can be
     * chosen from the result.
     */
    public void checkGestureLock() {
        String storeCode = UserSession.getStoreSiteCode(context);

        SharedPreferences sharedPreferences = context.getSharedPreferences("WhiteListSite", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("SiteJson", "");
        NBaseData<List<SiteModel>> baseData = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<List<SiteModel>>>() {
        });
        try {
            for (int i = 0; i < baseData.getData().size(); i++) {
                SiteModel siteModel = baseData.getData().get(i);
                // The comparison is exact and case-sensitive, and the first match ends the search.
                if (siteModel.getSiteCode().equals(storeCode)) {
                    isWhiteListSite = true;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Shows an information dialog with the expire_dialog text and a single button that only
        // dismisses it.
        DialogUtils.showMessageDialog(activity, "提示", getString(R.string.expire_dialog), "知道了", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View v) {
                DialogUtils.dismissDialog(v);
            }
        });

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 弹出提示框，告示用户开通店铺
     */
    public void showOpenStoreDialog() {
        // The dialog shows only when the user has no store info or the store is not a web store,
        // and only if it has not been shown before.
        if ((UserSession.getStoreInfo(context) == null || !UserSession.getStoreInfo(context).isStoreIsWebStore())
                && !UserSession.isShowOpenStore(context)) {
            DialogUtils.showMessageDialog(activity, "您还未开通店铺", "店铺功能将影响产品的分享功能，请及时开通！", "知道了", new DialogUtils.LeftClickListener() {
                @Override
                public void onClick3(View v) {
                    DialogUtils.dismissDialog(activity);
                }
            }, "去开通", new DialogUtils.CenterClickListener() {
                @Override
                public void onClick2(View v) {
                    DialogUtils.dismissDialog(activity);
                    openShopPreview();
                }
            }, null, null);

            // Set right after showing, before any button is pressed, so the dialog appears at most
            // once whichever way it is closed.
            UserSession.setShowOpenStore(context, true);       // 设置标识位，已提示过用户
        }
    }

    /**
     * 重启到产品主页面
     */
    public void restartToHomePage() {
        // getItem and setClickListeners read this static flag, so setting it before the restart
        // makes the new activity put homePageFragment on page 0. The flags clear the task, so a
        // fresh MainActivity with a new adapter is built.
        AppContext.debugMode = true;
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("initFragment", "HomePage");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |                // 在新任务中启动
                Intent.FLAG_ACTIVITY_CLEAR_TASK);              // 清空原先的任务栈
        startActivity(intent);
    }

    /**
     * 重启查找界面
     */
    public void restartToFindProduct(){
        // With initialized set, page 1 of the relaunched activity shows findProductFragment
        // regardless of isWhiteListSite.
        AppContext.initialized = true;
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("initFragment", "FindProduct");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |                // 在新任务中启动
                Intent.FLAG_ACTIVITY_CLEAR_TASK);              // 清空原先的任务栈
        startActivity(intent);
    }

    /**
     * 切换到产品查找
     */
    public void switchToFindProduct() {
        initFragment = "FindProduct";
        // Goes through the handler so that the switch runs on the UI thread even when onEvent
        // calls it on EventBus's posting thread. It runs as soon as the queue reaches it, without
        // the 300 ms delay.
        handler.sendEmptyMessage(5000);
    }

    /////////////////////////////////
    // 页面跳转（Begin）
    /////////////////////////////////

    /**
     * 跳转到我的资金
     */
    public void openMyFunds() {
        Intent intent = new Intent();
        intent.setClass(context, MyFundsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开账户与安全
     */
    public void openAccountSetting() {
        Intent intent = new Intent();
        intent.setClass(context, AccontSettingActivity.class);
        context.startActivity(intent);
    }

    /////////////////////////////////
    // 页面跳转（End）
    /////////////////////////////////


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the cashier desk's request code is handled here; every other result just goes to
        // super.
        if(requestCode == 32001) {
            // Any result other than RESULT_OK, including a cancel, is reported as payResult false.
            // Both branches send orderUrl, built from StarTicketInfoUtil's order URL with
            // ctripOrderCode appended directly.
            if(resultCode == RESULT_OK) {
                // 支付成功
                String orderUrlStr = StarTicketInfoUtil.getOrderUrl(context) + ctripOrderCode;
                JSONObject callBackInfoJsonObj = JSBridge.putKeyValue(null, "payResult", "true");
                callBackInfoJsonObj = JSBridge.putKeyValue(callBackInfoJsonObj, "orderUrl", orderUrlStr);
                // The JSON is delivered to the callback described by apiCallbackInfo, in the
                // WebView that started the payment.
                JSBridge.callAPICallback(payWebView, apiCallbackInfo, callBackInfoJsonObj);
            } else {
                // 支付失败
                String orderUrlStr = StarTicketInfoUtil.getOrderUrl(context) + ctripOrderCode;
                JSONObject callBackInfoJsonObj = JSBridge.putKeyValue(null, "payResult", "false");
                callBackInfoJsonObj = JSBridge.putKeyValue(callBackInfoJsonObj, "orderUrl", orderUrlStr);
                JSBridge.callAPICallback(payWebView, apiCallbackInfo, callBackInfoJsonObj);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The default branch handles the home tab and any other id by selecting page 0. Every
            // branch runs clearTabSelection first, so exactly one tab stays highlighted.
            default:
                clearTabSelection();    // 清除底部工具栏的选中状态
                              // 将首页选项置为选中
                homeIcon.setSelected(true);
                homeLabel.setSelected(true);
                viewPager.setCurrentItem(0, false); // 选择到首页
                break;

            case R.id.ll_find_product:
                clearTabSelection();    // 清除底部工具栏的选中状态
                findProductIcon.setSelected(true);
                findProductLabel.setSelected(true);
                viewPager.setCurrentItem(1, false); // 选择到“找产品”
                break;

            // The active tab has no icon, so only its label is marked.
            case R.id.ll_active:
                clearTabSelection();
                activeLabel.setSelected(true);
                viewPager.setCurrentItem(2, false); // 选择消息
                break;

            case R.id.ll_order:
                clearTabSelection();
                orderIcon.setSelected(true);
                orderLabel.setSelected(true);
                viewPager.setCurrentItem(3, false); // 选择到“订单”
                break;

            case R.id.ll_user:
                clearTabSelection();
                userIcon.setSelected(true);
                userLabel.setSelected(true);
                viewPager.setCurrentItem(4, false); // 选择到“我”
                break;
        }
    }

    /**
     * Positions map to tabs as 0 home, 1 find product, 2 notices, 3 orders and 4 user centre,
     * matching the indices onClick passes to setCurrentItem.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                // Also covers position 0. With debugMode set, page 0 is the native home fragment;
                // otherwise it is the web home page.
                default:
                    if (AppContext.debugMode) {
                        fragment = homePageFragment;
                    } else {
                        fragment = defaultPageFragment;
                    }
                    break;
                case 1:
                    // initialized takes priority over the whitelist: once it is set, page 1 is
                    // findProductFragment, and otherwise a whitelisted store gets the web store
                    // page.
                    if (AppContext.initialized) {
                        fragment = findProductFragment;
                    } else {
                        // 白名单门店进入网店页面
                        if (isWhiteListSite == true) {
                            fragment = storeFindProductFragment;
                        } else {
                            fragment = findProductFragment;
                        }
                    }
                    break;
                case 2:
                    fragment = activeFragment;
                    break;
                case 3:
                    fragment = orderFragment;
                    break;
                case 4:
                    fragment = userCenterFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Left empty, so a page the pager releases stays attached in the FragmentManager instead
         * of being detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // do nothing
        }


        @Override
        public int getCount() {
            // Fixed at five pages, which must match the cases in getItem and the tab indices in
            // onClick.
            return 5;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The instance is not stored here; the activity keeps the presenter only through
        // setPresenter, and onTitleSet below relies on it.
        new MessagePresenter(this);

        // The order matters: first the whitelist check, then the views and the adapter, then the
        // listeners that use those views, then onTitleSet, which needs the presenter and schedules
        // the tab switch.
        checkGestureLock();         // 检测门店码
        initTitleBar();
        setClickListeners();
        onTitleSet();

        showOpenStoreDialog();      // 显示对话款，提示用户开通店铺
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before onTitleSet so that getIntent returns this intent's
        // initFragment.
        setIntent(intent);
        onTitleSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so service addresses are refreshed each time
        // the screen comes back to the foreground.
        loadVisitorConfig();        // 读取服务地址配置信息
    }

    /**
     * 监听音量键，通过EventBus分发按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys return true, consuming the press, and each posts an EventInfo typed
        // VOLUME_DOWN whose value is the key code that was pressed.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            EventInfo eventInfo = new EventInfo();
            eventInfo.setType(EventType.VOLUME_DOWN);
            eventInfo.setValue(KeyEvent.KEYCODE_VOLUME_DOWN);
            EventBus.getDefault().post(eventInfo);
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            EventInfo eventInfo = new EventInfo();
            eventInfo.setType(EventType.VOLUME_DOWN);
            eventInfo.setValue(KeyEvent.KEYCODE_VOLUME_UP);
            EventBus.getDefault().post(eventInfo);
        } else{
            flag = super.onKeyDown(keyCode, event);//如果不处理，就把事件往下派发
        }
        return flag;
    }

    /******************************
     * 处理事件（Begin）
     ******************************/
    @Override
    public void onEvent(EventType eventType) {
        // Other event types are ignored here.
        if (eventType == EventType.MESSAGE_COUNT) {
            presenter.loadMessageCounts();
        } else if (eventType == EventType.MAIN_FIND_PRODUCT_FRAGMENT) {      //切换到产品查找（特殊处理）
            switchToFindProduct();
        }
    }

    /**
     * In EventBus, a method named onEventMainThread is delivered on the UI thread, which lets it
     * touch messageCountView directly. The badge shows for a positive active-notice count and
     * hides at zero. A null bean or a negative count leaves it as it was.
     */
    public void onEventMainThread(MessageCountBean messageCountBean){
        if (messageCountBean != null) {
            if (messageCountBean.getActiveNoticeCount() > 0) {
                messageCountView.setVisibility(View.VISIBLE);
            } else if (messageCountBean.getActiveNoticeCount() == 0){
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    /******************************
     * 处理事件（End）
     ******************************/
}
