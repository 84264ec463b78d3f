/*
 * Checks, under Robolectric, the com.ab framework behaviour the app's screens depend on: parsing a
 * JSON envelope into nested generic types, building JSON bodies and query strings, how
 * AbOkHttpUtil passes HTTP statuses and a missing network to a response handler, a custom dialog
 * fragment across activity recreation, and date parsing and formatting. The HTTP test starts a JDK
 * HttpServer on a free local port, where the request path names the status to answer with. The
 * private call helper posts to that server and polls the main looper until the handler fills a
 * shared result. The tests share no state apart from the Robolectric application.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.app.DialogFragment;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ab.fragment.CustomDialogFragment;
import com.ab.http.JsonParams;
import com.ab.http.FormParams;
import com.ab.http.TextResponseHandler;
import com.ab.util.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The com.ab framework's rules the app's calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void envelopeParsesIntoTheCallersGenericTypes() {
        // The TypeToken keeps the full nested type, so data becomes a PageBean and each row a List
        // of String rather than untyped maps; the get(1).get(0) check reads the second row, ["c"].
        NBaseData<PageBean<List<String>>> page = com.ab.util.JsonUtils.fromJson(
                "{\"code\":0,\"success\":true,\"msg\":\"ok\",\"data\":{\"pageIndex\":2,\"pageCount\":3,"
                        + "\"recordCount\":7,\"rows\":[[\"a\",\"b\"],[\"c\"]]}}",
                new TypeToken<NBaseData<PageBean<List<String>>>>() { });
        assertEquals(0, page.getCode());
        assertEquals(2, page.getData().getPageIndex());
        assertEquals("c", page.getData().getRows().get(1).get(0));
        // Input that is not JSON yields null rather than an exception, so callers have to check
        // the result for null.
        assertNull(com.ab.util.JsonUtils.fromJson("<html>", new TypeToken<NBaseData<String>>() { }));
    }

    @Test
    public void paramsMakeAJsonBodyAndAQueryString() {
        // The three-argument put rounds to the given number of decimals, so 106.5123456 at six
        // places becomes 106.512346. A null String is written as JSON null. A nested JsonParams
        // built with put becomes an object, and one built with add becomes an array.
        JsonParams json = new JsonParams().put("name", "张三").put("age", 3).put("rate", 106.5123456, 6).put("none", (String) null)
                .put("filter", new JsonParams().put("city", "bj")).put("images", new JsonParams().add("x.png").add("y.png"));
        // Keys come out in the order they were put.
        assertEquals("{\"name\":\"张三\",\"age\":3,\"rate\":106.512346,\"none\":null,"
                + "\"filter\":{\"city\":\"bj\"},\"images\":[\"x.png\",\"y.png\"]}", json.toJsonString());
        FormParams query = new FormParams();
        query.put("visitor", "zlt");
        query.put("q", "a b&c");
        // A null value is left out of the query string entirely.
        query.put("skipped", (String) null);
        // The space is encoded as + and the ampersand as %26, and the parameters follow the base's
        // trailing question mark directly.
        assertEquals("http://h/p?visitor=zlt&q=a+b%26c", query.buildUrl("http://h/p?", true));
    }

    /** What the handler gets for each status, and with no network at all. */
    @Test
    public void handlerDispatchesByStatus() throws Exception {
        // Starts the test thread at priority 0, so the check after the calls compares against a
        // known value.
        android.os.Process.setThreadPriority(0);
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // The path after the slash is the status to answer with, so a request to /403 gets a
            // 403.
            int status = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            byte[] body = ("body" + status).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            assertEquals("ok 200 body200", call(base + "200"));
            // For 403 and 404 the handler receives a fixed message instead of the server's body,
            // while for 500 the message is followed by the body.
            assertEquals("fail 403 没有权限访问该资源", call(base + "403"));
            assertEquals("fail 404 请求的资源不存在", call(base + "404"));
            assertEquals("fail 500 服务器出错了 body500", call(base + "500"));
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            // With no active network, the handler gets status 600 and the no-network message, even
            // for the URL that answered 200 before.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertEquals("fail 600 网络不可用，请检查网络设置", call(base + "200"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
        // the pool's threads run in the background, not the thread that made the call
        assertEquals(0, android.os.Process.getThreadPriority(android.os.Process.myTid()));
    }

    /** A dialog whose screen is recreated (turned) has lost its view and closes instead of showing empty. */
    @Test
    public void recreatedDialogCloses() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show the dialog.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE, 0);
        // The content view is built on the first activity instance, which recreate() later
        // replaces.
        dialog.setContentView(new TextView(screen.get()));
        dialog.show(screen.get().getFragmentManager(), "dialog");
        // Idling the main looper runs the pending fragment transaction, so the dialog exists
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("dialog");
        // Passes when no fragment is restored, when the restored one has no dialog, or when its
        // dialog is not showing; only a showing dialog fails.
        assertFalse(restored != null && restored.getDialog() != null && restored.getDialog().isShowing());
    }

    private static String call(String url) throws InterruptedException {
        // An AtomicReference carries the result from whichever thread runs the callback to the
        // polling loop below.
        final AtomicReference<String> result = new AtomicReference<>();
        // The body is an empty JsonParams, because only the status handling is under test.
        new AbOkHttpUtil(RuntimeEnvironment.getApplication()).postJson(url, new JsonParams(), false, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                result.set("ok " + statusCode + " " + content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                result.set("fail " + statusCode + " " + content);
            }
        });
        // Polls for up to ten seconds and idles the main looper each round, so callbacks posted to
        // it are delivered. On timeout the method returns null, which fails the caller's equality
        // check.
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void datesParseAndFormat() {
        // A value with minutes but no seconds is accepted, and formatting shows the missing
        // seconds as 00.
        Date d = DateUtils.parseDateAuto("2024-05-01 10:30");
        assertEquals("2024-05-01 10:30:00", DateUtils.formatDate(d, "yyyy-MM-dd HH:mm:ss"));
        // The compact yyyyMMdd form is recognised as well.
        assertEquals("2024年05月01日", DateUtils.formatDate(DateUtils.parseDateAuto("20240501"), "yyyy年MM月dd日"));
        assertNull(DateUtils.parseDateAuto("not a date"));
        // 2024 is a leap year, so adding two days to 28 February passes 29 February and lands on 1
        // March.
        assertEquals("2024-03-01", DateUtils.addToDate("2024-02-28", "yyyy-MM-dd", Calendar.DATE, 2));
        // A date long past is formatted with the given pattern.
        assertEquals("05-01", DateUtils.formatSmart(d, "MM-dd"));
        assertEquals("刚刚", DateUtils.formatSmart(new Date(), "MM-dd"));
        // The pattern accepts all three forms, so the result does not depend on which one
        // formatSmart chooses for a moment three minutes back.
        assertTrue(DateUtils.formatSmart(new Date(System.currentTimeMillis() - 3 * 60000), "MM-dd")
                .matches("3分钟前|今天\\d\\d:\\d\\d|\\d\\d-\\d\\d"));
    }
}
