/*
 * Drives the app's web container and the home web fragment under Robolectric, calling bridge
 * handler groups the way a page's script would and checking both the string each call returns and
 * the script the app evaluates back into the WebView. The helpers work together: container
 * launches WebViewActivity with a type extra and a URL, web finds that screen's WebView, page
 * calls one handler and then advances the clock so posted work runs, and dialog idles the main
 * looper before it reads the tagged dialog fragment. Each test logs in with a ticket through
 * MainScreenTest's helper. It then reads the started intents, the clipboard, toasts, evaluated
 * scripts and the fake server's records. The @After hook clears the stored ticket info so the next
 * test starts without it.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.fragment.CustomDialogFragment;
import com.google.gson.Gson;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.find.HomeWebFragment2;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.model.OrderTouristShare;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.ixdetra.zlt.MainScreenTest.dialogs;
import static com.ixdetra.zlt.MainScreenTest.loginWithTicket;
import static com.ixdetra.zlt.MainScreenTest.next;
import static com.ixdetra.zlt.MainScreenTest.target;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: the web container's page types, the JavaScript
 * bridge as a page calls it, and the share dialogs.
 */
public class WebBridgeTest extends AppTestBase {

    @After
    public void ticketGone() {
        // Runs after every test, so cookie and ticket state set by one test's login does not carry
        // into the next.
        StarTicketInfoUtil.clearStarTicketInfo(null);
    }

    /** A page's call of one handler group, as the bridge's JavaScript object receives it. */
    static String page(WebView web, String group, String api, String params) {
        // The shadow returns the object registered under the group name, cast to
        // JSBridge.Handlers, and call gives the synchronous answer. advance(10) then lets whatever
        // the handler posted to the main thread run, such as evaluating a callback or starting an
        // activity, before the caller inspects it.
        String answer = ((JSBridge.Handlers) shadowOf(web).getJavascriptInterface(group)).call(api, params);
        advance(10);
        return answer;
    }

    /** The open dialog's content (dialogs share one tag; the last one shown is found). */
    static View dialog(Activity a) {
        // Idling the main looper first commits any pending fragment transaction; without it a
        // dialog shown just before could not yet be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((CustomDialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).getContentView();
    }

    /**
     * The container and the home fragment both use R.id.progress_webView for their WebView.
     */
    static WebView web(Activity a) {
        return a.findViewById(R.id.progress_webView);
    }

    /**
     * The type extra chooses the container's page mode, such as its title, menus and share
     * buttons. webUrl is what it loads.
     */
    static WebViewActivity container(int type, String url) {
        return launch(WebViewActivity.class, new Intent().putExtra("type", type).putExtra("webUrl", url));
    }

    @Test
    public void pageCallsReachTheirHandlersAndTheAnswerGoesBack() {
        loginWithTicket();
        MainActivity main = launch(MainActivity.class, null);
        WebView web = MainScreenTest.fragment(main, HomeWebFragment2.class).getView().findViewById(R.id.progress_webView);

        // getUserInfo on IXDETRAInterface both returns the user JSON and evaluates the named
        // callback with it, as checked next. The ZLTInterface group answers the same call with a
        // different shape. An unknown api, or loadUrl with a bare "x", answers the failure
        // message.
        assertEquals("{\"memberCode\":\"U0001\",\"userMobile\":\"13800000001\",\"storeCode\":\"WS0001\",\"platform\":\"ms\"}",
                page(web, "IXDETRAInterface", "getUserInfo", "{\"callback\":\"onUser\"}"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("onUser({\"memberCode\":\"U0001\""));
        assertEquals("{\"Site\":\"北京\"}", page(web, "ZLTInterface", "getUserInfo", "{}"));
        assertEquals("{\"msg\":\"失败\"}", page(web, "IXDETRAInterface", "noSuchCall", "{}"));
        assertEquals("{\"msg\":\"失败\"}", page(web, "IXDETRAInterface", "loadUrl", "{\"url\":\"x\"}"));

        // The search key is trimmed, so " 海岛 " reaches ProductListActivity as "海岛". A key of
        // spaces only starts nothing, as checked at the end of this block.
        page(web, "IXDETRAInterface", "searchProduct", "{\"key\":\" 海岛 \"}");
        Intent list = next(main);
        assertEquals(".activity.ProductListActivity", target(list));
        assertEquals("海岛", list.getStringExtra("SearchKey"));
        page(web, "ZLTInterface", "searchProduct", "{\"key\":\"古镇\"}");
        assertEquals("古镇", next(main).getStringExtra("SearchKey"));
        page(web, "IXDETRAInterface", "searchProduct", "{\"key\":\"  \"}");
        assertNull(shadowOf(main).getNextStartedActivity());

        // ctripdata is itself a JSON string holding the pasteboard text, hence the doubly escaped
        // quotes.
        page(web, "IXDETRAInterface", "callPasteboard", "{\"ctripdata\":\"{\\\"pasteboard\\\":\\\"3423457384\\\"}\"}");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3423457384", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文本已复制", toast());

        // the store is bound only with the page's cticket cookie: the owner's partner ticket
        page(web, "IXDETRAInterface", "verifyToken", "{\"token\":\"" + TokenManager.getToken(main) + "\",\"callback\":\"onBind\"}");
        // The callback is evaluated after a server round trip, so the test waits for the script
        // rather than reading it at once.
        assertTrue(waitFor(() -> "onBind({\"result\":false});".equals(shadowOf(web).getLastEvaluatedJavascript())));
        String cookie = CookieManager.getInstance().getCookie(StarTicketInfoUtil.getDomain(main));
        // The regex keeps only the cticket value from the cookie header. For example, "a=1;
        // cticket=T9; b=2" becomes "T9".
        String ticket = cookie.replaceAll(".*cticket=([^;]*).*", "$1");
        page(web, "IXDETRAInterface", "verifyToken", "{\"token\":\"" + ticket + "\",\"callback\":\"onBind\"}");
        assertTrue(waitFor(() -> "onBind({\"result\":true});".equals(shadowOf(web).getLastEvaluatedJavascript())));

        // the page's cashier: the native cashier opens, and its result goes back to the page
        page(web, "IXDETRAInterface", "cashierDesk", "{\"BusinessTypeCode\":\"BC00000001\",\"BusinessCode\":\"D1\","
                + "\"OrderCode\":\"D1\",\"SupplierOrderCode\":\"S1\",\"CtripOrderCode\":\"C12\",\"CurPayPrice\":\"10.5\","
                + "\"TotalPrice\":\"20\",\"PaiedPrice\":\"9.5\",\"callback\":\"onPay\"}");
        Intent cashier = next(main);
        assertEquals(".activity.CashierDeskActivity", target(cashier));
        assertEquals(10.5, cashier.getDoubleExtra("CurPayPrice", 0), 0);
        // Delivers RESULT_OK for the cashier intent as though the cashier screen had returned. The
        // following advance lets the page's onPay callback be evaluated.
        shadowOf(main).receiveResult(cashier, Activity.RESULT_OK, null);
        advance(10);
        // The serialised JSON escapes slashes as "\/". Replacing them lets the URL compare as
        // plain text. The expected orderUrl is the partner order page with CtripOrderCode C12
        // appended directly to ".html".
        String paid = shadowOf(web).getLastEvaluatedJavascript().replace("\\/", "/");
        assertEquals("onPay({\"payResult\":\"true\",\"orderUrl\":\"" + server.partnerUrl() + "/static/partner-order.htmlC12\"});", paid);

        // an invalid login on the page logs the app out
        page(web, "IXDETRAInterface", "loginInvalid", "{}");
        // Logging out from the page also clears the stored user info and empties the home URL.
        assertEquals(".activity.ChangeAccontActivity", target(next(main)));
        assertNull(UserSession.getUserInfo(main));
        assertEquals("", StarTicketInfoUtil.getHomeUrl(main));
    }

    @Test
    public void webContainerPageTypesMenusAndJumps() {
        loginWithTicket();
        WebViewActivity insurance = container(321, server.url() + "/static/insurance.html");
        // Type 321 shows its own title. The page it was given is loaded as is.
        assertTrue(texts(insurance.getWindow().getDecorView()).contains("旅游保险"));
        assertEquals(server.url() + "/static/insurance.html", shadowOf(web(insurance)).getLastLoadedUrl());
        // Share info is set before the menu is opened, and the share entry is then expected to be
        // visible in it.
        page(web(insurance), "IXDETRAInterface", "setShareInfo", "{\"title\":\"保险\",\"desc\":\"出行保障\","
                + "\"url\":\"" + server.url() + "/static/insurance.html\",\"imageUrl\":\"\"}");
        insurance.findViewById(R.id.id_right_action).performClick();
        // The right action opens a popup window, which is reached through the application shadow's
        // latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_share).getVisibility());
        menu.findViewById(R.id.tv_rebate_order).performClick();
        Intent rebate = next(insurance);
        assertEquals(".ui.activity.Consignee.RebateOrderListActivity", target(rebate));
        // The rebate order list receives the container's own type.
        assertEquals(321, rebate.getIntExtra("type", 0));
        insurance.findViewById(R.id.id_right_action).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share).performClick();
        assertTrue(dialogs(insurance).contains("分享产品"));

        // text that is no URL is shown as a page; a page of the ticket domain, and no other, turns the screen to TDS
        WebViewActivity text = launch(WebViewActivity.class, new Intent().putExtra("webUrl", "<p>说明</p>").putExtra("title", "说明"));
        // Text that is not a URL goes through loadDataWithBaseURL, so the test checks the loaded
        // data rather than a URL.
        assertTrue(shadowOf(web(text)).getLastLoadDataWithBaseURL().data.contains("<p>说明</p>"));
        // onPageStarted is called straight on the WebViewClient to simulate navigation. A page on
        // the main server leaves the title bar alone, and a page on the partner domain adds the
        // TDS switch text.
        shadowOf(web(text)).getWebViewClient().onPageStarted(web(text), server.url() + "/static/a.html", null);
        assertFalse(texts(text.getWindow().getDecorView()).contains("切换为TDS1.0"));
        shadowOf(web(text)).getWebViewClient().onPageStarted(web(text), server.partnerUrl() + "/static/a.html", null);
        assertTrue(texts(text.getWindow().getDecorView()).contains("切换为TDS1.0"));

        WebViewActivity scan = container(0, server.url() + "/static/scan.html");
        // For this business type, scanResult hands businessNo to ScanLoginActivity as the ScanCode
        // extra and finishes the container.
        page(web(scan), "IXDETRAInterface", "scanResult", "{\"businessType\":66,\"businessNo\":\"QR-0001\","
                + "\"titleName\":\"\",\"identify\":\"\"}");
        Intent login = next(scan);
        assertEquals(".activity.ScanLoginActivity", target(login));
        assertEquals("QR-0001", login.getStringExtra("ScanCode"));
        assertTrue(scan.isFinishing());

        WebViewActivity orders = container(0, server.url() + "/static/pay-done.html");
        // gotoOrderPage asks the next screen to open on its MyOrder fragment.
        page(web(orders), "IXDETRAInterface", "gotoOrderPage", "{}");
        assertEquals("MyOrder", next(orders).getStringExtra("initFragment"));

        WebViewActivity invalid = container(0, server.url() + "/static/x.html");
        // loginInvalid logs out from a plain container just as it does from the home fragment.
        page(web(invalid), "IXDETRAInterface", "loginInvalid", "{}");
        assertEquals(".activity.ChangeAccontActivity", target(next(invalid)));
        assertNull(UserSession.getUserInfo(invalid));

        // a download that no installed app can open leaves the page open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent. This file type has no handler, and the test checks only
        // that the page stays open.
        shadowOf(web(text)).getDownloadListener().onDownloadStart(server.url() + "/static/a.xyz", "", "", "", 0);
        assertFalse(text.isFinishing());
    }

    @Test
    public void storeShareCopiesTheLinkReportsItAndSavesTheQrPoster() {
        loginWithTicket();
        // Type 320 is the store-management container, loaded with the WS0001 manage page.
        WebViewActivity store = container(320, server.url() + "/static/shop-manage-WS0001.html");
        // storeMenu with type "2" adds a share entry to the title bar, which the following clicks
        // use.
        page(web(store), "IXDETRAInterface", "storeMenu", "{\"type\":\"2\"}");
        assertTrue(texts(store.getWindow().getDecorView()).contains("分享"));
        String shopUrl = server.url() + "/static/shop-WS0001.html";
        page(web(store), "IXDETRAInterface", "setShareInfo", "{\"title\":\"王顾问的旅行小店\",\"desc\":\"专注海岛\","
                + "\"url\":\"" + shopUrl + "\",\"imageUrl\":\"" + server.url() + "/static/shop-head.png\"}");
        // The title bar's share entry opens the share sheet, found by the shared dialog tag.
        store.findViewById(R.id.tv_right).performClick();
        View sheet = dialog(store);
        assertTrue(texts(sheet).contains("分享店铺"));

        // the share service is absent: WeChat answers that there is no client
        sheet.findViewById(R.id.wechat).performClick();
        assertTrue(waitFor(() -> "未检测到微信客户端".equals(toast())));

        ImageView qr = sheet.findViewById(R.id.iv_qr_code);
        // The QR image is made asynchronously, so the test waits for a drawable before clicking it
        // to open the poster.
        assertTrue(waitFor(() -> qr.getDrawable() != null));
        qr.performClick();
        View poster = dialog(store);
        assertTrue(texts(poster).contains("店铺名：王顾问的旅行小店") && texts(poster).contains("店 主 名：王顾问"));
        // A long press on the large QR code offers a list. Entry 0 saves the poster into the
        // "店铺二维码" folder on external storage, which is read back below.
        poster.findViewById(R.id.id_shop_big_rq).performLongClick();
        View choices = dialog(store);
        ListView items = choices.findViewById(R.id.list);
        items.performItemClick(null, 0, 0);
        assertEquals("保存成功", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "店铺二维码").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[0].length() > 0);

        // Copying the link puts the shop URL on the clipboard and also reports a share to the
        // server. The report arrives asynchronously as one "shares" record naming the store.
        sheet.findViewById(R.id.copy_src).performClick();
        ClipboardManager clip = (ClipboardManager) store.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shopUrl, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toast());
        assertTrue(waitFor(() -> server.records("shares").size() == 1
                && server.records("shares").get(0).toString().contains("WS0001")));
    }

    @Test
    public void touristAndReceivablesSharesCopyTheirLinks() {
        loginWithTicket();
        String fill = server.url() + "/static/fill-tourists.html";
        // The share info is built by Gson from the same JSON field names the server would send,
        // then passed as the ShareInfo extra.
        OrderTouristShare info = new Gson().fromJson("{\"previewUrl\":\"" + fill + "\",\"shareTitle\":\"请填写游客资料\","
                + "\"shareDesc\":\"三亚五日自由行\",\"shareUrl\":\"" + fill + "\"}", OrderTouristShare.class);
        WebViewActivity tourists = launch(WebViewActivity.class, new Intent().putExtra("type", 323)
                .putExtra("webUrl", fill).putExtra("ShareInfo", info));
        // Type 323 shows a dialog on launch. Its order-share button opens the share sheet, which
        // has its own hint text.
        dialog(tourists).findViewById(R.id.id_btn_order_share).performClick();
        View sheet = dialog(tourists);
        assertTrue(texts(sheet).contains("建议指定一人填写所有游客资料。"));
        sheet.findViewById(R.id.copy_src).performClick();
        ClipboardManager clip = (ClipboardManager) tourists.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(fill, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // once shared, the page closes
        assertTrue(tourists.isFinishing());

        String pay = server.url() + "/static/pay-R1.html";
        // Type 324 takes its share fields as separate extras. Unlike the tourist share, copying
        // the link here leaves the container open.
        WebViewActivity receivables = launch(WebViewActivity.class, new Intent().putExtra("type", 324).putExtra("webUrl", pay)
                .putExtra("shareTitle", "收款").putExtra("shareDesc", "请付款").putExtra("shareUrl", pay));
        assertTrue(texts(receivables.getWindow().getDecorView()).contains("确认付款"));
        receivables.findViewById(R.id.tv_right).performClick();
        dialog(receivables).findViewById(R.id.copy_src).performClick();
        assertEquals(pay, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(receivables.isFinishing());
    }

    /**
     * Runs with native graphics, the only mode in which the system's media store takes a picture
     * here; that sandbox must not load the password library again, so the user and store are put
     * in the session as the login stores them, without a login.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagePicturesAreDownloadedAndHandedToTheSystemShareFromEitherHost() {
        Context app = RuntimeEnvironment.getApplication();
        // The session is filled directly with Gson-built beans, only with the fields these
        // handlers read.
        UserSession.setUserInfo(app, new Gson().fromJson("{\"userCode\":\"U0001\"}", UserInfoBean.class));
        UserSession.setStoreInfo(app, new Gson().fromJson("{\"storeIsWebStore\":true,\"storeSiteCode\":\"BJ\"}", StoreInfoBean.class));
        // ctripdata is Base64 of JSON listing two picture URLs. NO_WRAP keeps the encoded text on
        // one line, so it can sit inside the JSON string parameter without a line break.
        String data = android.util.Base64.encodeToString(("{\"imageUrls\":[\"" + server.url() + "/static/a.png\",\""
                + server.url() + "/static/b.png\"]}").getBytes(), android.util.Base64.NO_WRAP);
        // The same call runs from a plain container and from the main screen's home fragment. The
        // WebView is found differently for each.
        for (Activity host : new Activity[]{container(0, server.url() + "/static/x.html"), launch(MainActivity.class, null)}) {
            WebView web = host instanceof MainActivity
                    ? MainScreenTest.fragment((MainActivity) host, HomeWebFragment2.class).getView().findViewById(R.id.progress_webView)
                    : web(host);
            // callOSShare answers success at once; the downloads and the share intent follow
            // asynchronously.
            assertEquals("{\"msg\":\"成功\"}", page(web, "IXDETRAInterface", "callOSShare", "{\"ctripdata\":\"" + data + "\"}"));
            final Intent[] chooser = new Intent[1];
            // Started intents are polled until a chooser appears. Any other intents are skipped,
            // and the assignment inside the condition captures the chooser, which always evaluates
            // as non-null once set.
            assertTrue(waitFor(() -> {
                Intent i = shadowOf(host).getNextStartedActivity();
                return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) && (chooser[0] = i) != null;
            }));
            Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            // The wrapped send intent carries two streams, one for each picture URL in the
            // request.
            assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        }
    }
}
