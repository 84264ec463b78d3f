/*
 * Shows the shop home page in a WebView hosted by MainActivity, and keeps the title bar, back
 * button and the activity's bottom bar in step with where the page has navigated. onCreateView
 * builds everything once: it finds the views, attaches the JSBridge callbacks, chrome client and
 * download listener, binds the header buttons, asks the presenter to refresh, then calls
 * loadHomePage. loadHomePage builds homeUrl, passes login cookies to the WebView and loads either
 * that URL or wrapped HTML. The bridge callbacks and the back button share clickedBack and
 * currentUrl. The onEvent methods forward city changes and volume keys into the page.
 */
package com.ixdetra.zlt.find;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CityChooseActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.SearchActivity;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FindProductsBean;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.contract.FindProductsContract;
import com.ixdetra.zlt.enums.EventInfo;
import com.ixdetra.zlt.presenter.ProductListPresenter2;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ShareUtil;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.utils.jsbirdge.JSBridgeInteface;
import com.ixdetra.zlt.view.ProgressWebView;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Description: 首页
 */
public class HomeWebFragment extends BaseFragment implements FindProductsContract.FindProductsView {

    private View rootView;
    private ProgressWebView webView;
    private FindProductsContract.FindProductsPresenter presenter;

    /**
     * Only cleared in onDestroy here; since the map is weak-keyed, an entry can vanish once
     * nothing else holds its key.
     */
    private WeakHashMap<String, WebPage> pageHistory = new WeakHashMap<>();//使用WeakHashMap包装一下网页
    /**
     * Built by loadHomePage; the page callbacks compare each URL against it to decide whether the
     * header shows the back button.
     */
    private String homeUrl = "";
    /**
     * Non-empty only when homeUrl was judged not to be a URL, in which case its text is shown as
     * an HTML body instead of fetched.
     */
    private String htmlContent = "";
    /**
     * Set by the back button and reset by shouldOverrideUrlLoading, so it is true only while
     * navigation came from a back press.
     */
    private boolean clickedBack = false;
    /**
     * Updated in onPageStarted; the back button reads it to tell whether the WebView is already on
     * the home page.
     */
    private String currentUrl = "";

    /**
     * Every callback here casts getActivity() to MainActivity, so the fragment must be hosted by
     * MainActivity; a failed cast or a detached fragment ends in the catch blocks.
     */
    private JSBridgeInteface jsBridgeCallback = new JSBridgeInteface() {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // This first branch is followed by the URL check below, which runs last and so
                // sets the final visibility: home URL hides the back button and shows the bottom
                // bar, anything else does the opposite.
                if(clickedBack && webView.canGoBack()){
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                }else{

                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                }
                if (url.equals(homeUrl)) {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if(clickedBack && webView.canGoBack()){
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                }else{

                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                }
                // Unlike onPageFinished, the home URL here leaves the back button visible;
                // onPageFinished then hides it once the home page has loaded.
                if (url.equals(homeUrl)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(true);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);
                }
                // Recorded at page start so a back press during loading already sees the new URL.
                currentUrl = url;
                String diffUrl = MoneyUtils.getHost(url);
                String domain = StarTicketInfoUtil.getDomain(getContext());
                if (!StringUtils.isEmpty(diffUrl) && !StringUtils.isEmpty(domain) && diffUrl.toLowerCase().endsWith(domain.toLowerCase())) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isHandled = false;
            try {
                // Any link followed from inside the page counts as forward navigation, so the
                // header is reset to its home state before the scheme is checked.
                clickedBack = false;
                titleLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setBottomBarVisible(true);
                // Returning true for these three schemes stops the WebView from loading them
                // itself and hands them to ACTION_VIEW; every other URL returns false and loads in
                // place. openExternalUrl catches its own errors, so true is returned even when no
                // app takes the intent.
                if (url.startsWith("tel:")) {
                    // 处理拨打电话
                    openExternalUrl(url);
                    isHandled = true;
                } else if (url.startsWith("weixin://")) {
                    // 处理微信
                    openExternalUrl(url);
                    isHandled = true;
                } else if (url.startsWith("ctrip://")) {
                    // 处理携程
                    openExternalUrl(url);
                    isHandled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isHandled;
        }
    };
    protected RelativeLayout titleLayout;
    public TextView titleView;
    public LinearLayout backButton;
    private LinearLayout rightActionButton;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles beginning with data:, about: or http are ignored so the header does not show
            // a raw address; any other non-null title replaces the header text.
            if (title != null) {
                if (title.startsWith("data:")) {

                } else if (title.startsWith("about:")) {

                } else if (title.startsWith("http")) {

                } else {
                    setTitle(title);
                }
            }
        }
    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // A download is handed to whatever app handles ACTION_VIEW for the URL; without such
            // an app the ActivityNotFoundException is only printed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * JSBridge.init receives jsBridgeCallback, which is how onPageStarted, onPageFinished and
     * shouldOverrideUrlLoading above are reached.
     */
    private void initViews(View view) {
        webView = (ProgressWebView) view.findViewById(R.id.progress_webView);
        JSBridge jsBridge = new JSBridge(getContext(), webView);
        jsBridge.init(jsBridgeCallback,null);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleView = (TextView) view.findViewById(R.id.id_title);
        backButton = (LinearLayout) view.findViewById(R.id.id_back);
        rightActionButton = (LinearLayout) view.findViewById(R.id.id_right_action);
    }

    /**
     * Puts an HTML fragment into a full page with a device-width viewport, scaling disabled, a
     * 14px grey base font and images capped at the container width.
     */
    private String wrapHtml(String htmlBody) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>")
                .append("<head>")
                .append("   <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>")
                .append("   <style>")
                .append("        *{font-size: 14px; color: #404040;}")
                .append("        img{max-width: 100%; width:auto; height: auto;}")
                .append("   </style>")
                .append("</head>")
                .append("<body>").append(htmlBody).append("</body>")
                .append("</html>");
        return builder.toString();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 点击返回键,如果web可以返回的话退回有一个页面
                clickedBack = true;
                if (webView.canGoBack()) {
                    // On the home URL, or with no history, nothing is navigated; the header is
                    // hidden instead.
                    if (currentUrl.equals(homeUrl)) {
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        // LOAD_NORMAL makes the previous page load under the default cache rules
                        // rather than any other cache mode set before.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
                        webView.goBack();
                    }
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });
        rightActionButton.setOnClickListener(new ShareUtil.DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                LoadingHelper.show(getActivity());
                // The restart runs on the main thread 1000 ms after the loading indicator appears,
                // unless the fragment has left its activity by then.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).restartToFindProduct();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Errors are caught so a missing activity when the title arrives does not crash the callback.
     */
    private void setTitle(String title) {
        try {
            titleView.setText(title);
            titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until setPresenter has supplied a presenter.
     */
    private void refresh() {
        if (presenter != null) {
            presenter.loadProducts();
            presenter.showSiteName();
        }
    }


    /**
     * Left empty, so onEventMainThread's counts are received but not shown.
     */
    public void showMessageCount(int count) {

    }

    @Override
    public void setPresenter(FindProductsContract.FindProductsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSiteName(String title) {

    }

    @Override
    public void showProducts(List<FindProductsBean> products) {

    }

    /**
     * Any exception, including ActivityNotFoundException for a scheme no app handles, is printed
     * and dropped.
     */
    public void openExternalUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载商城首页.
     */
    public void loadHomePage() {

        homeUrl = StarTicketInfoUtil.getSearchProductUrl(getContext()) + UserSession.getStoreInfo(getActivity()).getStoreSiteCode();
        // When StringUtils.isEmpty(homeUrl) holds, the user is told to log in again and nothing is loaded.
        if (StringUtils.isEmpty(homeUrl)) {
            ToastUtil.showToast("登录信息获取失败，请重新登录");
            return;
        }
        // Cookies go to the WebView before any load starts, in their own try so a failure here
        // still lets the page load.
        try {
            String domain = StarTicketInfoUtil.getDomain(getContext());
            String cTicket = StarTicketInfoUtil.getStarTicket(getContext());
            String ouid = StarTicketInfoUtil.getOuid(getContext());
            String channelId = StarTicketInfoUtil.getChannelId(getContext());
            HashMap<String, String> cookieMap = new HashMap<String, String>();
            cookieMap.put("cticket", cTicket);
            cookieMap.put("bst_ouid", ouid);
            cookieMap.put("bst_channelid", channelId);
            webView.setCookies(domain, cookieMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // htmlContent takes homeUrl only when neither StringUtils.isEmpty nor StringUtils.isUrl holds for it. Nothing else
        // assigns it, so once set, later calls keep taking the HTML branch.
        if (!StringUtils.isEmpty(homeUrl) && !StringUtils.isUrl(homeUrl)) {
            htmlContent = homeUrl;
        }
        AbLogUtil.log(getClass(), "load url: " + homeUrl);
        if (StringUtils.isEmpty(htmlContent)) {
            boolean match = false;
            try {
                match = Pattern.compile("((http|ftp|https|file)://).*", Pattern.CASE_INSENSITIVE).matcher(homeUrl).matches();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!match) {
                homeUrl = "http://" + homeUrl;
            }
            webView.loadUrl(homeUrl);
        } else {
            try {
                // A null base URL leaves relative links in the HTML without a page address to
                // resolve against; load errors are ignored.
                webView.loadDataWithBaseURL(null, wrapHtml(htmlContent), "text/html", "utf-8", null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        // REORDER_TO_FRONT brings an existing SearchActivity instance to the top of the task
        // instead of starting a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void openCityChoose() {
        Intent intent = new Intent(getContext(), CityChooseActivity.class);
        intent.putExtra("Type", 2);
        // Started for a result under request code 2003 so the reply can be told apart from other
        // results.
        startActivityForResult(intent, 2003);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the presenter then decides what search and
        // location taps lead to.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_btn_refresh:
                refresh();
                break;
            case R.id.home_top_search_button:
                presenter.onSearchClick();
                break;
            case R.id.home_top_location_button:
                presenter.chooseCity();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused, so a recreated view keeps the same WebView, history
        // and loaded page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage_web, null);
            // The presenter field is filled only through setPresenter, which refresh relies on.
            new ProductListPresenter2(this);
            // initViews runs before bindListeners because the listeners attach to the views it
            // finds, and before loadHomePage, which needs the WebView.
            initViews(rootView);
            bindListeners();
            refresh();
            loadHomePage();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the page map before releasing the presenter and handing off to the base class.
        pageHistory.clear();
        presenter.release();
        super.onDestroy();
    }

    /**
     * A null city is ignored; otherwise the site name is passed on and the products are reloaded.
     */
    public void onEvent(CityBean bean) {
        if (bean != null) {
            showSiteName(bean.getName());
            refresh();
        }
    }

    public void onEvent(EventInfo info) {
        // Only VOLUME_DOWN events are read, and their value carries the key code, so both volume
        // keys arrive through this one type.
        if (info.getType() == EventType.VOLUME_DOWN) {
            if (info.getValue() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                //webview中设置监听
                String js = "javascript:var volumeDownEvent = document.createEvent('Events');" +
                        " volumeDownEvent.initEvent('volumedownbutton', true, true);" +
                        " document.dispatchEvent(volumeDownEvent);";
                webView.loadUrl(js);
            } else if (info.getValue() == KeyEvent.KEYCODE_VOLUME_UP) {
                //webview中设置监听
                String js = "javascript:var volumeUpEvent = document.createEvent('Events');" +
                        " volumeUpEvent.initEvent('volumeupbutton', true, true);" +
                        " document.dispatchEvent(volumeUpEvent);";
                webView.loadUrl(js);
            }
        }
    }

    public void onEventMainThread(MessageCountBean messageCountBean) {
        // Negative counts are skipped; a count of zero is still passed on.
        if (messageCountBean != null && messageCountBean.getSystemMessageCount() >= 0) {
            showMessageCount(messageCountBean.getSystemMessageCount());
        }
    }
}
