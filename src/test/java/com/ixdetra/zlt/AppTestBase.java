package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one stand-in server for the whole run; each test starts
 * from the sample data again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StandInServer server = startServer();

    private static StandInServer startServer() {
        StandInServer s = StandInServer.start(new File("stubs/server/sample-data.json"));
        System.setProperty("zlt.server", s.url());
        System.setProperty("zlt.ocr", s.url());
        return s;
    }

    @Before
    public void freshServer() throws Exception {
        server.reset();
        // The app keeps its session in static fields, which outlive one test in the same sandbox:
        // start each test as a fresh process would, with empty preferences behind them.
        Context ctx = RuntimeEnvironment.getApplication();
        TokenManager.clearSession(ctx);
        UserSession.clearSession(ctx);
        UserSession.setPhone(ctx, "");
        AdvertCache.saveAdvert(ctx, null);
        // A session refresh still in flight when the last test ended would hold back every later one.
        java.lang.reflect.Field pending = TokenManager.class.getDeclaredField("pendingCallbacks");
        pending.setAccessible(true);
        ((java.util.List<?>) pending.get(null)).clear();
        // Screens of earlier tests are never destroyed; a new default EventBus keeps them from
        // hearing this test's events (and answering them with stale requests and toasts).
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the folders of its first use, but each test has folders of its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        GestureLockStore.setGestureLock(ctx, "");
        GestureLockStore.setFingerprintSet(ctx, false);
        // The partner ticket of an earlier login stays in static fields too, and so does the site.
        StarTicketInfoUtil.clearStarTicketInfo(ctx);
        StarTicketInfoUtil.saveSiteInfo(null, null);
        // So does the set of users already told to open a store.
        java.lang.reflect.Field told = UserSession.class.getDeclaredField("openStoreCodes");
        told.setAccessible(true);
        told.set(null, null);
    }

    /**
     * The screens of a test are never destroyed, so answers still under way would reach them in a
     * later test (a refused token there refreshes that test's session): forget them as their
     * onDestroy would, and those answers are dropped.
     */
    @After
    public void dropLateAnswers() throws Exception {
        java.lang.reflect.Field owners = com.ab.asynchttp.ClientManager.class.getDeclaredField("instance");
        owners.setAccessible(true);
        owners.set(null, null);
    }

    /** Runs the main looper, and waits for the server's answers, until cond holds (10 s at most). */
    protected static boolean waitFor(Callable<Boolean> cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (cond.call()) return true;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > deadline) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Waits until the app's request threads stay idle (an answer may start another call), then lets
     * the answers they posted run.
     */
    protected static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) com.ab.task.thread.ThreadPoolManager.getExecutor();
        int[] quiet = {0};
        waitFor(() -> (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? ++quiet[0] : (quiet[0] = 0)) > 5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed posts of the main looper run. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The screen that from routes to: its clock runs on until it starts one. */
    protected static Activity routed(Activity from) {
        waitFor(() -> {
            advance(500);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return follow(from);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from last started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        // Intents without a component (the system's permission request) are passed over.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        if (next[0] == null) throw new AssertionError("nothing started from " + from);
        try {
            return launch((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void loginAsSample() {
        loginAs("13800000001");
    }

    /**
     * Logs in as the consultant of this phone (password abc12345) without screens, as LoginActivity's
     * presenter does: tokens through TokenManager, the phone, then user and store info into UserSession.
     */
    protected static void loginAs(String phone) {
        final Context ctx = RuntimeEnvironment.getApplication();
        final String[] failed = new String[1];
        final int[] step = new int[1];
        final HttpCallback store = new HttpCallback() {
            public void onFailure(int code, String msg) { failed[0] = "store info: " + msg; }
            public void onSuccess(int code, String response) {
                UserSession.setStoreInfo(ctx, com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<StoreInfoBean>>() {}).getData());
                step[0] = 1;
            }
        };
        TokenManager.login(ctx, phone, "abc12345", new HttpCallback() {
            public void onFailure(int code, String msg) { failed[0] = "login: " + msg; }
            public void onSuccess(int code, String response) {
                UserSession.setPhone(ctx, phone);
                ApiRequests.fetchDefault(ctx, new HttpCallback() {
                    public void onFailure(int code, String msg) { failed[0] = "user info: " + msg; }
                    public void onSuccess(int code, String response) {
                        UserSession.setUserInfo(ctx, com.ab.util.JsonUtils.fromJson(response,
                                new TypeToken<NBaseData<UserInfoBean>>() {}).getData());
                        ApiRequests.fetchDefaultTrue(ctx, store);
                    }
                });
            }
        });
        waitFor(() -> step[0] == 1 || failed[0] != null);
        if (step[0] != 1) throw new AssertionError("login of " + phone + " failed: " + failed[0]);
    }

    /**
     * The view as the user finds it: the window is laid out again, and the view has to show with a
     * size. It is returned, to be tapped.
     */
    protected static View reachable(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, screen.widthPixels, screen.heightPixels);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError("out of reach: " + v);
        return v;
    }

    /** The view's top edge in its window. */
    protected static int top(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy[1];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The texts of the visible views under root, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
