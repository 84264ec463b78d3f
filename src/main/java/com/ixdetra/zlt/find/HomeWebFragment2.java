/*
 * Shows the store's home page inside a ProgressWebView and reacts to navigation within it.
 * loadHomePage builds the start URL from StarTicketInfoUtil and the saved city, sets the login
 * cookies and loads it. The bridge callbacks then compare each page URL with homeUrl to decide
 * whether the back button and the main activity's bottom bar are shown. Alongside this, the
 * fragment sends native entry actions to activities, shows a blocking unpaid-bill dialog each time
 * it becomes visible, and relays EventBus events such as city changes, order refreshes and volume
 * keys into the presenter or the page.
 */
package com.ixdetra.zlt.find;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.CityChooseActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.SearchActivity;
import com.ixdetra.zlt.adapter.BillListAdapter;
import com.ixdetra.zlt.adapter.HomeAdapter;
import com.ixdetra.zlt.adapter.OverdueListAdapter;
import com.ixdetra.zlt.contract.HomeContract;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.CtripSiteBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FindProductIndexCode;
import com.ixdetra.zlt.bean.HomeBaseBean;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.enums.EventInfo;
import com.ixdetra.zlt.enums.LoadState;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.presenter.HomePresenter;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.QRCodeZxingScanActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.PermissionUtils;
import com.ixdetra.zlt.utils.ShareUtil;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.utils.jsbirdge.JSBridgeInteface;
import com.ixdetra.zlt.view.ProgressWebView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeWebFragment2 extends BaseFragment implements HomeContract.HomeView {
    /**
     * Assigned only through setPresenter; initData checks it for null, while onClick, the refresh
     * listeners and onDestroy call it directly.
     */
    private HomeContract.HomePresenter presenter;
    /**
     * The one unpaid dialog currently shown, or null; every path that dismisses it also clears
     * this field so a stale dialog is not dismissed twice.
     */
    private DialogFragment unpaidDialog;
    private View rootView;

    private ProgressWebView webView;
    /**
     * The exact string last passed to loadUrl (query and scheme included), which the page
     * callbacks compare with each page URL to recognise the home page.
     */
    private String homeUrl = "";
    /**
     * Set when the configured home value is not a URL, in which case loadHomePage loads it as HTML
     * instead of navigating.
     */
    private String htmlContent = "";
    /**
     * 判断是否为返回键返回的
     */
    private boolean backPressed = false;
    /**
     * 记录当前加载的页面
     */
    private String currentUrl = "";

    /**
     * Page-level callbacks that JSBridge forwards from the web view; they keep the title bar, back
     * button and bottom bar in step with the page being shown.
     */
    private JSBridgeInteface jsBridgeListener = new JSBridgeInteface() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // This first choice is always overridden by the home-page check below, which runs
                // next and sets the same three views, so the home-page test decides the final
                // state.
                if (backPressed && webView.canGoBack()) {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                }

                //是否为首页
                if (url.equals(homeUrl)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                }

                // Remembered so the back button can tell whether the page in view is the home page
                // before calling goBack.
                currentUrl = url;

                //校验当前url的host是否以站点域名结尾
                String host = MoneyUtils.getHost(url);
                String domain = StarTicketInfoUtil.getDomain(getContext());
                if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(domain) && host.toLowerCase().endsWith(domain.toLowerCase())) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (backPressed && webView.canGoBack()) {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                }

                // Repeats the visibility choice once loading ends, so the views are correct even
                // if something changed them while the page loaded.
                if (url.equals(homeUrl)) {
                    //首页
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                }

                if (view.canGoBack()) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overRide = false;
            try {
                // A link tap is forward navigation, so the back-press flag is cleared before the
                // page callbacks for the new page run.
                backPressed = false;
                //切换页面后取消返回按钮
                titleLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setBottomBarVisible(true);

                if (url.startsWith("tel:")) {
                    overRide = true;
                    openExternalUrl(url);
                } else if (url.startsWith("weixin://")) {
                    overRide = true;
                    openExternalUrl(url);
                } else if (url.startsWith("ctrip://")) {
                    overRide = true;
                    openExternalUrl(url);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If anything above throws, the web view is told to load the URL itself rather
                // than drop it.
                overRide = false;
            }
            return overRide;
        }

    };

    /**
     * Receives taps from the native home entries and sends each jump type code to the matching
     * screen or event; codes that match no branch do nothing.
     */
    private HomeAdapter.HomeActionListener entryListener = new HomeAdapter.HomeActionListener() {
        @Override
        public void onActionClick(int type, String subType, String title) {
            if (type == ContentJumpType.KEYWORD_TYPE.getCode()) {
                //关键字搜索
                openSearchResult(title);
            } else if (type == ContentJumpType.GROUP_TYPE.getCode()) {
                //打开商品分组
                openProductGroup(subType, title);
            } else if (type == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
                //商品ID
                openProductDetail(title);
            } else if (type == ContentJumpType.WEB_TYPE.getCode()) {
                //打开web页面
                openWebPage(title);
            } else if (type == ContentJumpType.NOTICE_TYPE.getCode()) {
                //公告类
                openWebPage(title);
            } else if (type == ContentJumpType.MSG_TYPE.getCode()) {
                //消息
            } else if (type == ContentJumpType.FUNDS_TYPE.getCode()) {
                openMyFunds();
            } else if (type == ContentJumpType.FIND_INDEX_TYPE.getCode()) {
                postFindProduct(title);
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
        public void onProductMoreClick(String groupName, String combCode) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                intent.putExtra("ProductGroupName", groupName);
                intent.putExtra("ProductGroupHomeRecommendCode", combCode);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onConsigneeClick() {
            // Expired stores only get the notice dialog; a store without a web store code has its
            // info loaded through the presenter first, and only a store with both opens the page.
            if (UserSession.getStoreInfo(getActivity()).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                //过期提示
                showExpireDialog();
            } else {
                if (StringUtils.isEmpty(UserSession.getStoreInfo(getContext()).getStoreWebStoreCode())) {
                    presenter.loadStoreInfo();
                } else {
                    String url = StarTicketInfoUtil.getHomeUrl(getContext());

                    if (StringUtils.isEmpty(url)) {
                        ToastUtil.showToast("登录信息获取失败，请重新登录");
                    } else {
                        //拼接城市信息
                        CtripSiteBean siteInfo = StarTicketInfoUtil.getSiteInfo(getContext());
                        if (siteInfo != null) {
                            // The parameters begin with '&', so they extend a query string the
                            // home URL already carries; for example "…?a=1" becomes
                            // "…?a=1&DepartureCityId=…&DepartureCityName=…&SaleCityId=…&SaleCityName=…".
                            url = url + "&DepartureCityId=" + siteInfo.getDepartureCityId() +
                                    "&DepartureCityName=" + siteInfo.getDepartureCityName() +
                                    "&SaleCityId=" + siteInfo.getSaleCityId() +
                                    "&SaleCityName=" + siteInfo.getSaleCityName();
                        }

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("type", AppConfig.requestCode6);
                        intent.putExtra("webUrl", url);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Pull-to-refresh asks the presenter to reload from the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.reloadFirstPage();
        }
    };

    /**
     * A tap asks the presenter for the next page of content.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.loadNextPage();
        }
    };

    /**
     * Files the page starts to download are handed to whatever app can view the URL; if none can,
     * the error is logged and the download is dropped.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 进度每次改变时调用
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title, or one starting with data:, about: or http, is the web view reporting
            // an address rather than a page title, so the bar keeps its previous text.
            if (title == null || title.startsWith("data:") || title.startsWith("about:") || title.startsWith("http")) {

            } else {
                setTitle(title);
            }
        }
    };

    public LinearLayout backButton;
    private LinearLayout rightActionLayout;
    public TextView titleView;
    protected RelativeLayout titleLayout;


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView) {
        webView = (ProgressWebView) rootView.findViewById(R.id.progress_webView);

        JSBridge bridge = new JSBridge(getContext(), webView);
        // Registers jsBridgeListener so page starts, finishes and link overrides reach the
        // callbacks above.
        bridge.init(jsBridgeListener, null);

        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setUseWideViewPort(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocus(View.FOCUS_UP);
        webView.requestFocusFromTouch();

        WebSettings webSettings = webView.getSettings();
        // From API 16 the web view uses its modern settings and pages loaded from file URLs are
        // kept from reading other files or other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.applyModernSettings();
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        } else {
            webView.applyLegacySettings();
        }

        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        //允许自动打开系统窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置html5存储
        webSettings.setDomStorageEnabled(true);

        // http和https页面混合显示
        if (Build.VERSION.SDK_INT > 20) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webView.setDownloadListener(downloadListener);

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        titleView = (TextView) rootView.findViewById(R.id.id_title);
        backButton = (LinearLayout) rootView.findViewById(R.id.id_back);
        rightActionLayout = (LinearLayout) rootView.findViewById(R.id.id_right_action);
    }

    /**
     * 展示未付款弹框
     *
     * @param overdueList
     * @param billList
     */
    private void showUnpaidDialog(List<UnpaidInfoBean.OverdueListBean> overdueList, List<UnpaidInfoBean.BillListBean> billList) {
        if ((overdueList == null || overdueList.size() == 0) && (billList == null || billList.size() == 0)) {
            if (unpaidDialog != null) {
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }
            return;
        }

        // The old dialog is closed before a new one is built, so repeated loads never stack two
        // dialogs.
        if (unpaidDialog != null) {
            unpaidDialog.dismissAllowingStateLoss();
            unpaidDialog = null;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unpaid_bill, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ListView lvOverdue = (ListView) view.findViewById(R.id.lv_unpaid_order);
        ListView lvBill = (ListView) view.findViewById(R.id.lv_unpaid_bill);
        View dashLineView = view.findViewById(R.id.dash_line_view);

        if ((billList != null && billList.size() > 0) || (overdueList != null && overdueList.size() > 0)) {
            String desc;
            // One of three texts is chosen by which lists have items: bills only, e.g. 3 bills
            // give a text naming 3 bills with the order list hidden; orders only, hiding the bill
            // list; or both, naming both counts.
            if ((billList != null && billList.size() > 0) && (overdueList == null || overdueList.size() <= 0)) {
                //显示账单
                lvOverdue.setVisibility(View.GONE);
                dashLineView.setVisibility(View.GONE);
                desc = String.format("您有%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦", billList.size());
            } else if ((billList == null || billList.size() <= 0) && (overdueList != null && overdueList.size() > 0)) {
                //显示未付款订单
                lvBill.setVisibility(View.GONE);
                dashLineView.setVisibility(View.GONE);
                desc = String.format("您有%d笔到期未付款订单需要支付，未全部支付完成之前，则不能进行新的支付哦", overdueList.size());
            } else {
                desc = String.format("您有%d笔到期未付款订单和%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦~", overdueList.size(), billList.size());
            }

            tvDesc.setText(desc);
            if (overdueList != null && overdueList.size() > 0) {
                // The header is added before setAdapter, the order older ListView versions require
                // for headers.
                View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_unpaid_order_dialog, null);
                lvOverdue.addHeaderView(headerView);
                OverdueListAdapter adapter = new OverdueListAdapter();
                lvOverdue.setAdapter(adapter);
                adapter.setOverdueList(overdueList);
            }

            if (billList != null && billList.size() > 0) {
                View billHeader = LayoutInflater.from(getContext()).inflate(R.layout.item_header_unpaid_bill_dialog, null);
                lvBill.addHeaderView(billHeader);
                BillListAdapter adapter = new BillListAdapter();
                lvBill.setAdapter(adapter);
                adapter.setBillList(billList);
            }
            unpaidDialog = DialogUtils.showDialog(view);
            // Back and outside taps cannot close it, so the close icon is the only way out.
            unpaidDialog.setCancelable(false);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unpaidDialog.dismissAllowingStateLoss();
                    unpaidDialog = null;
                }
            });
        } else {
            lvOverdue.setVisibility(View.GONE);
            lvBill.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
        }
    }


    /**
     * Wraps an HTML fragment in a page with a fixed mobile viewport, 14px grey text and images
     * capped at the screen width, so bare markup renders readably in the web view.
     */
    private String wrapHtml(String content) {
        String html = "<html><head>";
        html += "   <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>";
        html += "   <style>        *{font-size: 14px; color: #404040;}        img{max-width: 100%; width:auto; height: auto;}   </style>";
        html += "</head><body>";
        html += content;
        html += "</body></html>";

        return html;
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the next page load as a back navigation, so onPageStarted and
                // onPageFinished keep the back button shown while history remains.
                backPressed = true;
                if (webView.canGoBack()) {
                    // On the home page, or with no history left, the title bar is hidden instead
                    // of navigating.
                    if (currentUrl.equals(homeUrl)) {
                        //首页不可以点击后退键
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        //不是首页，返回上一个页面
                        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        webView.goBack();
                    }
                } else {
                    titleLayout.setVisibility(View.GONE);
                }

            }
        });

        // Debounced so repeated taps do not queue several restarts. The restart runs after 1000 ms
        // on the main thread, unless the fragment has left its activity by then.
        rightActionLayout.setOnClickListener(new ShareUtil.DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The loading indicator appears at once so the user sees feedback during the
                // one-second delay before the restart.
                LoadingHelper.show(getActivity());
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).restartToHomePage();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sets white title text; any failure, such as the fragment no longer being attached when a
     * late title arrives, is logged and ignored.
     */
    private void setTitle(String titleStr) {
        try {
            titleView.setText(titleStr);
            titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the presenter to load the site, refresh content and show the site name, in that order;
     * nothing happens until setPresenter has run.
     */
    private void initData() {
        if (presenter != null) {
            presenter.loadCtripSite();
            presenter.refresh();
            presenter.showSiteName();
        }
    }

    /**
     * Fetches the unpaid order and bill lists and shows them in the dialog; a failed request or a
     * reply without data leaves any open dialog unchanged.
     */
    private void loadUnpaidInfo() {
        ApiRequests.fetchByCodeAllow(getContext(), "", false, new HttpCallback() {
            @Override
            public void onFailure(int code, String result) {

            }

            @Override
            public void onSuccess(int code, String result) {
                NBaseData<UnpaidInfoBean> bean = JsonUtils.fromJson(result, new TypeToken<NBaseData<UnpaidInfoBean>>() {
                });

                if (bean == null || bean.getData() == null) {
                    return;
                }
                showUnpaidDialog(bean.getData().getOverdueList(), bean.getData().getBillList());
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadUnpaidInfo();
    }

    @Override
    public void showItems(List<HomeBaseBean> itemBeanList) {

    }

    public void showMessageCount(int count) {

    }

    @Override
    public void setLoading(boolean visible) {

    }

    //打开web页面
    public void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("webUrl", url);
        getContext().startActivity(intent);
    }

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadState(LoadState loadState, int orderNum) {

    }

    @Override
    public void showSiteName(String cityName) {

    }

    /**
     * 打开商品分组
     *
     * @param productGroupName
     * @param pGroupCode
     */
    public void openProductGroup(String productGroupName, String pGroupCode) {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        intent.putExtra("ProductGroupName", productGroupName);
        intent.putExtra("ProductGroupCombCode", pGroupCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }


    /**
     * Hands the URL to any app registered to view it; if none is installed, the exception is
     * logged and nothing opens.
     */
    public void openExternalUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openCityChoose() {
        // Started for a result under request code 2003, with Type 2 passed to the chooser.
        Intent intent = new Intent(getContext(), CityChooseActivity.class);
        intent.putExtra("Type", 2);
        startActivityForResult(intent, 2003);
    }

    public void openSearchResult(String query) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductListActivity.class);
        intent.putExtra("SearchKey", query);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    @Override
    public void loadHomePage() {
        // homeUrl is rebuilt from the stored value on each call, so city parameters appended by an
        // earlier call are not repeated.
        homeUrl = StarTicketInfoUtil.getHomeUrl(getActivity());

        AbLogUtil.log("webFragment", "mUrl=" + homeUrl);
        // Without a stored home URL the page cannot load; the bottom bar stays visible so the user
        // can still switch tabs.
        if (StringUtils.isEmpty(homeUrl)) {
            ((MainActivity) getActivity()).setBottomBarVisible(true);

            ToastUtil.showToast("登录信息获取失败，请重新登录");
            return;
        }

        //拼接城市信息
        CtripSiteBean siteInfo = StarTicketInfoUtil.getSiteInfo(getContext());
        if (siteInfo != null) {
            homeUrl = homeUrl + "&DepartureCityId=" + siteInfo.getDepartureCityId() +
                    "&DepartureCityName=" + siteInfo.getDepartureCityName() +
                    "&SaleCityId=" + siteInfo.getSaleCityId() +
                    "&SaleCityName=" + siteInfo.getSaleCityName();
        }

        // The session ticket, ouid and channel id are set as cookies for the site domain before
        // loading; if this fails the page still loads, only without them.
        try {
            String domain = StarTicketInfoUtil.getDomain(getContext());
            String cticket = StarTicketInfoUtil.getStarTicket(getContext());
            String ouid = StarTicketInfoUtil.getOuid(getContext());
            String channelId = StarTicketInfoUtil.getChannelId(getContext());

            HashMap<String, String> cookieMap = new HashMap<>();
            cookieMap.put("cticket", cticket);
            cookieMap.put("bst_ouid", ouid);
            cookieMap.put("bst_channelid", channelId);
            webView.setCookies(domain, cookieMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 不是链接时按HTML内容加载
        if (!StringUtils.isEmpty(homeUrl) && !StringUtils.isUrl(homeUrl)) {
            htmlContent = homeUrl;
        }

        AbLogUtil.log(getClass(), "load url: " + homeUrl);
        if (StringUtils.isEmpty(htmlContent)) {
            //加载URL
            //加上协议头
            boolean matches = false;
            try {
                String regex = "((http|ftp|https|file)://).*";
                Pattern pa = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pa.matcher(homeUrl);
                matches = matcher.matches();
            } catch (Exception ex) {
                ex.printStackTrace();
                matches = false;
            }

            if (!matches) {
                // homeUrl keeps the prefixed form, so the page callbacks compare page URLs against
                // the exact address loaded.
                homeUrl = "http://" + homeUrl;
            }
            webView.loadUrl(homeUrl);
        } else {
            //加载HTML
            try {
                String modifyHtml = wrapHtml(htmlContent);
                // Loaded with a null base URL, so relative links in the markup have no site to
                // resolve against.
                webView.loadDataWithBaseURL(null, modifyHtml, "text/html", "utf-8", null);
            } catch (Exception ex) {

            }
        }
    }

    public void openProductDetail(String productCode) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtra("ProductCode", productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    /**
     * Tells the user the store has expired; the single button only closes the dialog.
     */
    public void showExpireDialog() {
        DialogUtils.showMessageDialog(getActivity(),
                "提示",
                getString(R.string.expire_dialog),
                "知道了",
                new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View clickView) {
                        DialogUtils.dismissDialog(clickView);
                    }
                });
    }

    /**
     * 打开二维码扫描界面
     */
    public void scanQrCode() {
        // Camera permission is requested through MainActivity; on grant the QR scanner opens, on
        // refusal a dialog tells the user where in settings to enable it.
        MainActivity activity = (MainActivity) getActivity();

        Runnable authSuccess = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), QRCodeZxingScanActivity.class);
                startActivity(intent);
            }
        };

        Runnable authFail = new Runnable() {
            @Override
            public void run() {
                String title = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启相机权限，以正常使用此功能";
                PermissionUtils.showPermissionDialog((MainActivity) getContext(), title, null);
            }
        };
        // 18 is the request code under which MainActivity tracks this camera request.
        activity.requestPermission(18, Manifest.permission.CAMERA, authSuccess, authFail);
    }

    /**
     * Posts the tab-switch event first and then the index code for the find-product screen, both
     * through the default EventBus.
     */
    public void postFindProduct(String code) {
        EventBus.getDefault().post(EventType.MAIN_FIND_PRODUCT_FRAGMENT);
        EventBus.getDefault().post(new FindProductIndexCode(EventType.MAIN_FIND_PRODUCT_FRAGMENT.getValue(), code));
    }

    public void openMyFunds() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyFundsActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; ids not listed here are left to it.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.iv_scan://扫码
                scanQrCode();
                break;
            case R.id.home_top_location_button:
                presenter.chooseCity();
                break;
            case R.id.home_top_search_button:
                presenter.onSearchTap();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated, so the web view
        // keeps its page and the presenter is created only once.
        if (rootView == null) {
            new HomePresenter(this);
            rootView = inflater.inflate(R.layout.fragment_homepage_web, null);
            initWebView(rootView);
            initData();
            bindListeners();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment's own teardown.
        presenter.onDetach();
        super.onDestroy();
    }


    /**
     * A newly chosen city updates the site name and reloads the presenter's data.
     */
    public void onEvent(CityBean cityBean) {
        if (cityBean != null) {
            showSiteName(cityBean.getName());
            initData();
        }
    }

    @Override
    public void onEvent(EventType type) {
        // Reloads unpaid info on an order refresh only while the dialog is visible, so a refresh
        // never opens the dialog by itself.
        if (type == EventType.REFRESH_ORDER) {
            if (unpaidDialog != null && unpaidDialog.isVisible()) {
                //刷新未支付订单信息
                loadUnpaidInfo();
            }
        }
    }

    /**
     * 监听音量键按下动作
     *
     * @param info
     */
    public void onEvent(EventInfo info) {
        // Both volume keys arrive under the VOLUME_DOWN event type; the key code tells them apart.
        if (info.getType() == EventType.VOLUME_DOWN) {
            int keyCode = info.getValue();
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Fires a DOM event named volumedownbutton or volumeupbutton on the page's
                // document, so page scripts can listen for the hardware keys.
                webView.loadUrl("javascript:var volumeDownEvent = document.createEvent('Events'); volumeDownEvent.initEvent('volumedownbutton', true, true); document.dispatchEvent(volumeDownEvent);");
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                webView.loadUrl("javascript:var volumeUpEvent = document.createEvent('Events'); volumeUpEvent.initEvent('volumeupbutton', true, true); document.dispatchEvent(volumeUpEvent);");
            }
        }
    }

    /**
     * 接受消息数量
     *
     * @param msgCountBean
     */
    public void onEventMainThread(MessageCountBean msgCountBean) {
        // EventBus runs onEventMainThread handlers on the main thread; negative counts are
        // dropped.
        if (msgCountBean != null && msgCountBean.getSystemMessageCount() >= 0) {
            showMessageCount(msgCountBean.getSystemMessageCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
