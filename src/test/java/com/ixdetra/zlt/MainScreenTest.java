/*
 * Checks the main screen and its fragments after a login that also saves the partner ticket
 * (loginWithTicket). Helpers find an attached fragment by type, collect the texts of open dialogs,
 * take the next started intent and give its short class name. Several tests set static switches
 * (AppContext.debugMode, initialized, defaultState, channelName, LaunchPresenter.apiBaseUrl) that
 * decide which home and mall fragments MainActivity builds and what it opens. The @After method
 * sets debugMode and initialized back and clears the saved ticket.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.fragment.CustomDialogFragment;
import com.google.gson.reflect.TypeToken;
import com.ab.app.ActivityStack;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.SystemMessageActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.receiver.MessageReceiver;
import com.ixdetra.zlt.bean.LoginInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.find.FindProductsFragment;
import com.ixdetra.zlt.find.HomeFragment;
import com.ixdetra.zlt.find.HomeWebFragment;
import com.ixdetra.zlt.find.HomeWebFragment2;
import com.ixdetra.zlt.find.NoticeFragment;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.presenter.LaunchPresenter;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: tabs, pending jumps, the web and
 * native homes, the web mall, activity notices and the unpaid dialog.
 */
public class MainScreenTest extends AppTestBase {

    /** What these tests set that outlives a test: the home switches and the cached login ticket. */
    @After
    public void nativePagesOffTicketGone() {
        // debugMode true makes MainActivity build the native HomeFragment in place of the web
        // home, so it must not carry into the next test.
        AppContext.debugMode = false;
        // Tests set initialized to false before relaunching MainActivity when they need its
        // fragments chosen again.
        AppContext.initialized = false;
        // Clears the ticket saved by loginWithTicket.
        StarTicketInfoUtil.clearStarTicketInfo(null);
    }

    /** The login's ticket for the partner pages, saved as LoginPresenter2 does after login. */
    static void loginWithTicket() {
        // The sample consultant account.
        loginWithTicket("13800000001");
    }

    static void loginWithTicket(String phone) {
        // Logs in first, then makes the device-login request that returns the partner ticket.
        loginAs(phone);
        final Context ctx = RuntimeEnvironment.getApplication();
        // done is set on failure as well as on success, so the wait ends either way; after a
        // failure no ticket is saved.
        final boolean[] done = new boolean[1];
        ApiRequests.loginWithDeviceInfo(ctx, true, new HttpCallback() {
            public void onFailure(int code, String msg) {
                done[0] = true;
            }

            public void onSuccess(int code, String response) {
                // The response is an NBaseData envelope around LoginInfoBean; its fields go to
                // saveStarTicketInfo in the order that method takes them.
                LoginInfoBean d = com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<LoginInfoBean>>() {}).getData();
                StarTicketInfoUtil.saveStarTicketInfo(ctx, d.getStarTicket(), d.getCticket(), d.getDomain(), d.getUrl(),
                        d.getOrderDetailsUrl(), d.getBst_ouid(), d.getBst_channelid(), d.getSearchProductUrl(),
                        d.getOrderDetailsOtherUrl());
                done[0] = true;
            }
        });
        // The result of the wait is not checked; a failed login shows up later, when pages that
        // need the ticket fail.
        waitFor(() -> done[0]);
    }

    /**
     * Returns the first attached fragment of type, or null; tests use null to show that a fragment
     * was not built.
     */
    static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The texts of the open dialogs of the activity. */
    static String dialogs(Activity a) {
        // Runs pending main-thread work first, so dialogs that have just been shown are attached
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            // Only CustomDialogFragments with a content view count; their texts are joined without
            // separators.
            if (f instanceof CustomDialogFragment && ((CustomDialogFragment) f).getContentView() != null) {
                out.append(texts(((CustomDialogFragment) f).getContentView()));
            }
        }
        return out.toString();
    }

    static Intent next(Activity a) {
        final Intent[] next = new Intent[1];
        // Unlike LaunchTest.next, it moves no clock and asserts nothing, and gives null when
        // nothing starts within waitFor.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static String target(Intent i) {
        // The name relative to the app package, such as ".activity.ProductDetailActivity"; gives
        // null for a null intent or one without a component.
        return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void mainShellTabsPendingJumpBadgeConfigAndExit() {
        loginWithTicket();
        // A pending product-detail jump; channelName supplies its product code.
        AppContext.defaultState = ContentJumpType.PRODUCT_DETAIL_TYPE.getCode();
        AppContext.channelName = "P1002";
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("initFragment", "MyOrder")).setup();
        MainActivity main = shell.get();
        ViewPager pager = main.findViewById(R.id.fl_page);
        advance(300);
        // "MyOrder" as initFragment selects page 3 soon after start.
        assertEquals(3, pager.getCurrentItem());
        advance(700);
        // After another 700 ms the pending jump opens the product and clears defaultState to -1,
        // so it does not fire a second time.
        Intent jump = next(main);
        assertEquals(".activity.ProductDetailActivity", target(jump));
        assertEquals("P1002", jump.getStringExtra("ProductCode"));
        assertEquals(-1, AppContext.defaultState);
        // one unread notice in the sample data
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE));

        main.findViewById(R.id.ll_active).performClick();
        // The activity tab is page 2 and the user tab is page 4.
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(fragment(main, NoticeFragment.class));
        main.findViewById(R.id.ll_user).performClick();
        assertEquals(4, pager.getCurrentItem());

        // Clearing the API base and pausing then resuming shows that resuming makes the config
        // call again.
        LaunchPresenter.apiBaseUrl = null;
        shell.pause().resume();
        assertTrue(waitFor(() -> (server.url() + "/api/").equals(LaunchPresenter.apiBaseUrl)));

        // The first back press only shows a toast; a second press finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击返回退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void openStorePromptOnlyOnceAndExpiredContractNotice() {
        // An account without a web store and with sign status 200 gets both the open-store prompt
        // and the expired-contract notice.
        server.setAccount("13800000001", "store", "storeIsWebStore", false);
        server.setAccount("13800000001", "store", "storeSignStatus", 200);
        loginWithTicket();
        MainActivity main = launch(MainActivity.class, null);
        String shown = dialogs(main);
        assertTrue(shown, shown.contains("您还未开通店铺") && shown.contains(main.getString(R.string.expire_dialog)));
        // Finds the dialog that holds the open-store prompt and clicks its centre button, which
        // opens the shop preview.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            View content = f instanceof CustomDialogFragment ? ((CustomDialogFragment) f).getContentView() : null;
            if (content != null && texts(content).contains("您还未开通店铺")) content.findViewById(R.id.center_btn).performClick();
        }
        assertEquals(".ui.activity.ShopPreviewActivity", target(next(main)));
        MainActivity again = launch(MainActivity.class, null);
        // A second launch does not show the prompt again, so it is remembered once it has been
        // answered.
        assertFalse(dialogs(again).contains("您还未开通店铺"));
    }

    @Test
    public void webHomeLoadsPartnerPageWithCookiesAndSwitchesToNativeHome() {
        loginWithTicket();
        MainActivity main = launch(MainActivity.class, null);
        HomeWebFragment2 home = fragment(main, HomeWebFragment2.class);
        WebView web = home.getView().findViewById(R.id.progress_webView);
        // The web home loads the partner home with the departure and sale city parameters of the
        // sample site.
        String homeUrl = server.partnerUrl() + "/static/partner-home.html?from=app&DepartureCityId=1&DepartureCityName=北京"
                + "&SaleCityId=1&SaleCityName=北京";
        assertTrue(waitFor(() -> homeUrl.equals(shadowOf(web).getLastLoadedUrl())));
        String cookies = CookieManager.getInstance().getCookie(server.partnerUrl());
        // The ticket saved by loginWithTicket is set as partner-site cookies before the page
        // loads.
        assertTrue(cookies, cookies.contains("cticket=ST-U0001") && cookies.contains("bst_ouid=OU-U0001"));
        assertNotNull(shadowOf(web).getJavascriptInterface("IXDETRAInterface"));

        // off the home page the bottom bar gives way to the page's back button
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/static/other.html");
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, home.backButton.getVisibility());
        // Back on the home URL, the bottom bar shows again.
        shadowOf(web).getWebViewClient().onPageFinished(web, homeUrl);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_bar).getVisibility());

        // The right action switches to the native home by restarting MainActivity with debugMode
        // set.
        reachable(home.getView().findViewById(R.id.id_right_action)).performClick();
        // the restart is posted to the main thread a second after the tap
        advance(1000);
        Intent restart = next(main);
        assertEquals(".activity.MainActivity", target(restart));
        assertTrue(AppContext.debugMode);
        MainActivity nativeMain = launch(MainActivity.class, restart);
        // The restarted screen builds the native home and no web home.
        assertNotNull(fragment(nativeMain, HomeFragment.class));
        assertNull(fragment(nativeMain, HomeWebFragment2.class));
    }

    @Test
    public void webHomeWithoutLoginInfoAsksToLogInAgain() {
        loginAsSample();
        // With the ticket cleared, the web home cannot build its page and asks the user to log in
        // again.
        StarTicketInfoUtil.clearStarTicketInfo(RuntimeEnvironment.getApplication());
        launch(MainActivity.class, null);
        assertTrue(waitFor(() -> "登录信息获取失败，请重新登录".equals(toast())));
    }

    @Test
    public void nativeHomeShowsServerSectionsAndOpensProductsAndMessages() {
        loginWithTicket();
        // Selects the native home for this launch.
        AppContext.debugMode = true;
        MainActivity main = launch(MainActivity.class, null);
        View home = fragment(main, HomeFragment.class).getView();
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // banner, entries, consignee, one theme, one recommended block
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 5 && texts(home).contains("亲子游")));
        assertTrue(texts(home).contains("北京"));
        // Clicks position 1 of the grid that shows that group, which opens the product group list
        // with its code and name.
        find(home, R.id.scrollgridview, "亲子游").performItemClick(null, 1, 1);
        Intent group = next(main);
        assertEquals("FAMILY", group.getStringExtra("ProductGroupCombCode"));
        assertEquals("亲子游", group.getStringExtra("ProductGroupName"));

        // Scrolling to row 4 lays out the recommended block, whose texts do not exist before it is
        // bound.
        rows.scrollToPosition(4);
        assertTrue(waitFor(() -> texts(home).contains("热门推荐") && texts(home).contains("三亚五日自由行")));
        AdapterView<?> grid = find(home, R.id.scrollgridview, "三亚五日自由行");
        // Item 0 of the recommended grid opens the product detail for P1001.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent product = next(main);
        assertEquals(".activity.ProductDetailActivity", target(product));
        assertEquals("P1001", product.getStringExtra("ProductCode"));

        home.findViewById(R.id.iv_humburger).performClick();
        // The menu button opens a popup window; its message-centre entry opens
        // SystemMessageActivity.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.ll_message_center).performClick();
        assertEquals(".activity.SystemMessageActivity", target(next(main)));
    }

    /** The list view with this id under root that shows text. */
    static AdapterView<?> find(View root, int id, String text) {
        // Several grids share one id, so the one that shows text is picked. The search goes depth
        // first and returns the first match, or null.
        if (root.getId() == id && root instanceof AdapterView && texts(root).contains(text)) return (AdapterView<?>) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterView<?> found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void whitelistedSiteGetsTheWebMallOnTabOne() {
        loginWithTicket();
        // Sets a whitelist that contains BJ, the sample's site, so tab one gets the web mall
        // instead of the native finder.
        RuntimeEnvironment.getApplication().getSharedPreferences("WhiteListSite", Context.MODE_PRIVATE).edit()
                .putString("SiteJson", "{\"code\":0,\"data\":[{\"siteCode\":\"SH\"},{\"siteCode\":\"BJ\"}]}").commit();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("initFragment", "FindProduct"));
        HomeWebFragment mall = fragment(main, HomeWebFragment.class);
        assertNull(fragment(main, FindProductsFragment.class));
        WebView web = mall.getView().findViewById(R.id.progress_webView);
        // The mall loads the partner search page for site BJ.
        assertEquals(server.partnerUrl() + "/static/partner-search.html?site=BJ", shadowOf(web).getLastLoadedUrl());

        reachable(mall.getView().findViewById(R.id.id_right_action)).performClick();
        advance(1000);
        Intent restart = next(main);
        // The right action restarts on the same tab with the native finder.
        assertEquals("FindProduct", restart.getStringExtra("initFragment"));
        MainActivity finder = launch(MainActivity.class, restart);
        assertNotNull(fragment(finder, FindProductsFragment.class));

        // a mall that leaves its screen within the second restarts nothing
        AppContext.initialized = false;
        MainActivity again = launch(MainActivity.class, new Intent().putExtra("initFragment", "FindProduct"));
        HomeWebFragment left = fragment(again, HomeWebFragment.class);
        reachable(left.getView().findViewById(R.id.id_right_action)).performClick();
        // Removing the mall before the delayed restart runs means no restart happens.
        again.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        advance(1000);
        assertNull(shadowOf(again).getNextStartedActivity());

        // a site off the list keeps the native finder
        RuntimeEnvironment.getApplication().getSharedPreferences("WhiteListSite", Context.MODE_PRIVATE).edit()
                .putString("SiteJson", "{\"code\":0,\"data\":[{\"siteCode\":\"SH\"}]}").commit();
        AppContext.initialized = false;
        // With only SH in the whitelist, launching MainActivity builds no web mall.
        assertNull(fragment(launch(MainActivity.class, null), HomeWebFragment.class));
    }

    @Test
    public void noticesTabMarksReadOnTapJumpsAndReadsAll() {
        loginWithTicket();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("initFragment", "Active"));
        View notices = fragment(main, NoticeFragment.class).getView();
        ViewGroup refresh = notices.findViewById(R.id.id_active_listview);
        // The list is the last child of the pull-to-refresh container.
        ListView list = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
        // the title and 全部已读 stand out from their bar
        int bar = ((android.graphics.drawable.ColorDrawable) notices.findViewById(R.id.rl_title).getBackground()).getColor();
        assertNotEquals(bar, ((android.widget.TextView) reachable(notices.findViewById(R.id.id_title))).getCurrentTextColor());
        assertNotEquals(bar, ((android.widget.TextView) reachable(notices.findViewById(R.id.tv_right))).getCurrentTextColor());
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3
                && "五一出游季活动".equals(((com.ixdetra.zlt.bean.NoticeBean) list.getAdapter().getItem(0)).getTitle())));

        // Clicking the view the adapter builds for item 0 runs the same handler as a tap on that
        // row.
        list.getAdapter().getView(0, null, list).performClick();
        Intent page = next(main);
        assertEquals(".ui.activity.WebViewActivity", target(page));
        assertEquals(server.url() + "/static/notice-N001.html", page.getStringExtra("webUrl"));
        // Opening a notice marks it read on the server, and then the badge hides.
        assertTrue(waitFor(() -> server.records("notices").get(0).get("isRead").getAsBoolean()));
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.GONE));

        // a group notice opens the group it names
        list.getAdapter().getView(2, null, list).performClick();
        Intent group = next(main);
        assertEquals("FAMILY", group.getStringExtra("ProductGroupCode"));
        assertEquals("亲子游", group.getStringExtra("ProductGroupName"));

        // A new unread notice shows that read-all covers notices the list has not loaded.
        server.addRecord("notices", "{\"noticeCode\":\"N009\",\"title\":\"新通知\",\"content\":\"x\",\"isRead\":false,"
                + "\"class\":9,\"owner\":\"U0001\"}");
        notices.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> server.records("notices").stream().allMatch(n -> n.get("isRead").getAsBoolean())));
    }

    @Test
    public void unpaidOrdersAndBillsBlockWithADialogThatOpensTheOrder() {
        // This account has one overdue order and one unpaid bill.
        loginWithTicket("13800000002");  // the sample consultant with an overdue order and an unpaid bill
        MainActivity main = launch(MainActivity.class, null);
        assertTrue(waitFor(() -> dialogs(main).contains("您有1笔到期未付款订单和1笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦~")));
        CustomDialogFragment dialog = (CustomDialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        // The dialog cannot be dismissed with back or an outside tap; only its close button
        // dismisses it.
        assertFalse(dialog.isCancelable());
        ListView orders = dialog.getContentView().findViewById(R.id.lv_unpaid_order);
        // Row 1's go button opens that row's order.
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.tv_go).performClick();
        Intent order = next(main);
        assertEquals(".ui.activity.OrderDetailActivity", target(order));
        assertEquals("D202402200001", order.getStringExtra("OrderCode"));

        dialog.getContentView().findViewById(R.id.iv_close).performClick();
        assertTrue(waitFor(() -> !dialogs(main).contains("您有")));
    }

    @Test
    public void messageCentreListsMessagesMarksReadAndJumps() {
        loginWithTicket();
        SystemMessageActivity centre = launch(SystemMessageActivity.class, null);
        // The message centre hides the right action of its title bar.
        assertFalse(centre.findViewById(R.id.id_right_action).isShown());
        ViewGroup refresh = centre.findViewById(R.id.id_system_message_listview);
        ListView list = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
        // Footer views are left out of the count of two messages.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2));
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(texts(first), texts(first).contains("订单已付款") && texts(first).contains("2024-03-01 10:30"));

        first.performClick();
        Intent order = next(centre);
        assertEquals(".ui.activity.OrderDetailActivity", target(order));
        assertEquals("D202403010001", order.getStringExtra("OrderCode"));
        // Opening a message marks it read on the server.
        assertTrue(waitFor(() -> server.records("messages").get(0).get("isRead").getAsBoolean()));

        server.addRecord("messages", "{\"iid\":7009,\"title\":\"资金到账\",\"content\":\"\",\"isRead\":false,"
                + "\"class\":10,\"owner\":\"U0001\"}");
        centre.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> server.records("messages").stream().allMatch(m -> m.get("isRead").getAsBoolean())));
        // Reading all calls this path, so making it fail shows the server error toast.
        server.failPath("/api/fetch_refresh_products");
        // Clears earlier toasts so that toast() can only return the new error.
        ShadowToast.reset();
        centre.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> "服务器出错了 unavailable".equals(toast())));
    }

    /** The push service's notification tap, as it hands it to the app's receiver. */
    static void tapNotification(String data) {
        // An anonymous subclass calls the receiver's notification-tap handler as the push service
        // does, with the payload as the string field "Data". Only double quotes are escaped.
        new MessageReceiver() {
            void tap() {
                onNotificationClickedWithNoAction(RuntimeEnvironment.getApplication(), "t", "s",
                        "{\"Data\":\"" + data.replace("\"", "\\\"") + "\"}");
            }
        }.tap();
    }

    @Test
    public void pushTapOpensItsScreenNowOrAfterTheLaunch() {
        loginWithTicket();
        UserSession.setFirstOpenApp(RuntimeEnvironment.getApplication(), false);
        // With no screens open, a tap has to start the app from the launch screen.
        ActivityStack.getInstance().finishAll();
        tapNotification("{\"Type\":3,\"Title\":\"新品\",\"Content\":\"P1003\"}");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(".activity.WelcomeActivity", target(launch));
        Activity welcome = launch(WelcomeActivity.class, launch);
        Intent[] routed = new Intent[1];
        assertTrue(waitFor(() -> {
            advance(500);
            return (routed[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        }));
        Intent route = routed[0];
        // The launch may route through the advert, which carries the main-screen intent in its
        // "Intent" extra.
        Intent mainIntent = route.getParcelableExtra("Intent") != null ? route.getParcelableExtra("Intent") : route;
        assertEquals(".activity.MainActivity", target(mainIntent));
        MainActivity main = launch(MainActivity.class, mainIntent);
        // The main screen opens the pushed product about a second after it starts.
        advance(1000);
        Intent product = next(main);
        assertEquals(".activity.ProductDetailActivity", target(product));
        assertEquals("P1003", product.getStringExtra("ProductCode"));

        // with the main screen alive the page opens at once
        tapNotification("{\"Type\":6,\"Title\":\"客户下单\",\"Content\":\"KD202403060001\"}");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(".ui.activity.CustomerOrderDetailsActivity", target(detail));
        assertEquals("KD202403060001", detail.getStringExtra("Code"));
        // a payload without its fields opens nothing
        tapNotification("{\"Type\":3}");
        // A payload without its fields starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyScreenWatchesConnectivityWhileItLives() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The screen's netState receiver is registered for connectivity changes once the screen
        // has been set up.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).stream()
                .anyMatch(r -> r == login.get().netState));
        // A connectivity broadcast is delivered and handled on the main thread while the screen is
        // alive.
        login.get().sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        login.pause().stop().destroy();
        // After destroy the receiver is no longer registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).stream()
                .anyMatch(r -> r == login.get().netState));
    }
}
