/*
 * Drives the app's device-bound account screens under Robolectric and checks what they show, store
 * and start. Each test logs in or builds an activity, feeds it touches, clicks or bridge calls,
 * then waits for the server's answers before asserting. The waiting uses AppTestBase.waitFor and
 * the static helpers imported from AccountEntryTest (started, routed, click, expectToast). draw
 * turns a string of dot indexes into one touch gesture on a GestureLockView, tip reads the label
 * the lock screens update, and qrState and clickText read the server's login-code records and
 * press dialog buttons by their text.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdetra.zlt.activity.AccontSettingActivity;
import com.ixdetra.zlt.activity.ScanLoginActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.activity.personal.GestureLockActivity;
import com.ixdetra.zlt.activity.personal.GestureUnLockActivity;
import com.ixdetra.zlt.bean.VersionBean;
import com.ixdetra.zlt.http.VersionChecker;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.view.GestureLockView;
import com.qiangxi.checkupdatelibrary.dialog.ForceUpdateDialog;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.ixdetra.zlt.AccountEntryTest.click;
import static com.ixdetra.zlt.AccountEntryTest.expectToast;
import static com.ixdetra.zlt.AccountEntryTest.routed;
import static com.ixdetra.zlt.AccountEntryTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account entry on this device: gesture lock (no fingerprint hardware here), update check,
 * scan-to-login of another device.
 */
public class AccountEntryDeviceTest extends AppTestBase {
    /**
     * The application context, used for the package manager, for reading the stored gesture, and
     * for intents built by hand.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /** Draws the pattern of dot indexes (0-8) on the pad with one finger. */
    static void draw(GestureLockView pad, String dots) {
        // The pad is treated as a 3x3 grid of square cells sized by its width. Dot d sits at the
        // centre of column d % 3, row d / 3. Example: on a 300-pixel-wide pad, dot 5 is column 2,
        // row 1, so x = 100*2+50 = 250 and y = 100*1+50 = 150. The pad must already be laid out;
        // at width 0 every dot lands on 0,0.
        float cell = pad.getWidth() / 3f;
        // One timestamp serves every event, so the whole pattern arrives as a single touch
        // sequence with no time between moves.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            // Only the digits 0 to 8 map onto the grid; any other character gives a point outside
            // it.
            int d = dots.charAt(i) - '0';
            float x = cell * (d % 3) + cell / 2, y = cell * (d / 3) + cell / 2;
            // The first dot opens the touch with ACTION_DOWN and later dots continue it with
            // ACTION_MOVE, so all of them join one pattern.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The UP on the last dot ends the gesture, and that is when the pad hands over the
            // finished pattern. A one-character string sends DOWN and UP on the same dot.
            if (i == dots.length() - 1) pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /**
     * The tip label is changed by the lock screens after each pattern, so reading it right after
     * draw shows how that pattern was judged.
     */
    static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_gesture_tip)).getText().toString();
    }

    @Test
    public void gestureLockSetThenAskedAfterBackground() {
        // Account settings needs a logged-in session before it opens.
        loginAsSample();
        ActivityController<AccontSettingActivity> settings = Robolectric.buildActivity(AccontSettingActivity.class).setup();
        Activity s = settings.get();
        // No fingerprint hardware here: the fingerprint row stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ll_fingerprintidentify).getVisibility());
        click(s, R.id.ll_gesture_lock);
        // Passing started(s) gives the lock screen the exact intent the settings row sent, with
        // its extras.
        ActivityController<GestureLockActivity> lockC = Robolectric.buildActivity(GestureLockActivity.class, started(s)).setup();
        GestureLockActivity lock = lockC.get();
        GestureLockView pad = lock.findViewById(R.id.glv_gesture);
        // Three dots are below the minimum of four, so this pattern is refused and the screen
        // still waits for a first drawing.
        draw(pad, "012");
        assertEquals("至少连接4个点，请重新绘制", tip(lock));
        draw(pad, "0124");
        assertEquals("请再次绘制解锁图案", tip(lock));
        // A second pattern that differs from the first is refused.
        draw(pad, "0125");
        assertEquals("与上次绘制不一致，请重新绘制", tip(lock));
        // After the mismatch the screen starts over, so the pattern has to be drawn twice again:
        // once as the first drawing and once to confirm it.
        draw(pad, "0124");
        draw(pad, "0124");
        expectToast("手势密码设置成功");
        assertTrue(lock.isFinishing());
        // The stored lock is the string of dot indexes in the order they were drawn.
        assertEquals("0124", GestureLockStore.getGestureLock(app));
        lockC.pause().stop().destroy();

        // Home, then back to the app: the screen asks for the gesture first.
        settings.pause().stop();
        // Stopping and then restarting the settings screen plays leaving the app and returning to
        // it. The restart is when the screen finds the stored lock and starts the unlock screen.
        settings.restart();
        Intent next = started(s);
        assertEquals(GestureUnLockActivity.class.getName(), next.getComponent().getClassName());
        GestureUnLockActivity unlock = Robolectric.buildActivity(GestureUnLockActivity.class, next).setup().get();
        GestureLockView unlockPad = unlock.findViewById(R.id.glv_gesture);
        // A wrong pattern keeps the unlock screen open with an error tip. The right one finishes
        // it and marks the session unlocked.
        draw(unlockPad, "0125");
        assertEquals("手势密码错误，请重新绘制", tip(unlock));
        draw(unlockPad, "0124");
        assertTrue(unlock.isFinishing());
        assertTrue(GestureLockStore.isUnlocked());
    }

    @Test
    public void updateOfferedAfterStartAndDownloaded() throws Exception {
        // Setting the installed versionName to 0.9 puts it below the version the sample data
        // reports, so the check finds an optional update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity guide = routed(welcome.get());
        welcome.pause().stop().destroy();  // the route clears the task; the check runs then
        // The check's answer comes back over HTTP, so the dialog appears only after polling.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof ForceUpdateDialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("检测到新版本"));

        // The update button downloads the package and then starts an ACTION_VIEW intent on the
        // file. The guide is the screen in front, so the intent is read from it.
        clickText(dialog, "立即更新");
        Intent install = started(guide);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package the server named (sample data: {base}/static/app.apk) is in the folder the app gave.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(com.ab.util.StorageUtils.getCacheDir(app) + "/update", "update.apk"), apk);
        // The bytes fetched directly from the server must equal the downloaded file, so a partial
        // or different download fails the test.
        byte[] named = new java.net.URL(server.url() + "/static/app.apk").openStream().readAllBytes();
        assertArrayEquals(named, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateForcedOnlyBelowTheLeastSupportedVersion() {
        // Versions are compared part by part as numbers. 10 beats 9, so 1.10 is newer even though
        // it sorts lower as text. A missing part counts as 0, so 1.2 equals 1.2.0, and 1.2 is
        // older than 1.2.1.
        assertEquals(1, VersionChecker.compareVersions("1.10", "1.9"));
        assertEquals(0, VersionChecker.compareVersions("1.2", "1.2.0"));
        assertEquals(-1, VersionChecker.compareVersions("1.2", "1.2.1"));

        // The installed version is the server's: nothing is offered.
        final Object[] heard = new Object[1];
        VersionChecker.checkUpdate(app, new VersionChecker.VersionCheckListener() {
            public void onNewVersion(VersionBean versionBean) {
                heard[0] = versionBean;
            }

            public void onCheckMessage(String message) {
                heard[0] = message;
            }
        });
        waitFor(() -> heard[0] != null);
        // When the versions are equal, the checker answers with a message, not a VersionBean.
        assertTrue(heard[0] instanceof String);

        // Below the least supported version: an update that can't be put off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.4";
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        routed(welcome.get());
        welcome.pause().stop().destroy();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog);
    }

    @Test
    public void scanToLoginFromTheScannedPage() {
        loginAsSample();
        // This is the intent a scanned code leads to: the server's page opened in WebViewActivity,
        // with its webUrl and title extras.
        Intent scanned = new Intent(app, WebViewActivity.class)
                .putExtra("webUrl", server.url() + "/static/qr-login.html").putExtra("title", "扫描结果");
        Activity web = launch(WebViewActivity.class, scanned);
        WebView webView = web.findViewById(R.id.progress_webView);
        // The page's JavaScript interface is taken from the shadow WebView, so the test can call
        // its handler the way the page's script would.
        JSBridge.Handlers page = (JSBridge.Handlers) shadowOf(webView).getJavascriptInterface("IXDETRAInterface");
        // This scanResult payload carries code QR-0001 as businessNo and leads the web screen to
        // start ScanLoginActivity.
        page.call("scanResult", "{\"businessType\":66,\"businessNo\":\"QR-0001\",\"titleName\":\"\",\"identify\":\"\"}");
        Activity confirm = follow(web);
        assertTrue(confirm instanceof ScanLoginActivity);
        click(confirm, R.id.btn_ok);
        assertTrue(confirm.isFinishing());
        // Confirming sets the code's state to 1 on the server once the request returns, so the
        // test polls the records.
        waitFor(() -> qrState("QR-0001") == 1);
        assertEquals(1, qrState("QR-0001"));  // allowed, for the sample consultant
        // The confirmed record also holds the user code of the logged-in consultant.
        assertEquals("U0001", server.records("qrLogins").get(0).get("userCode").getAsString());

        // Cancel refuses the other device's login.
        server.addRecord("qrLogins", "{\"code\": \"QR-0002\", \"state\": 0}");
        Activity cancel = launch(ScanLoginActivity.class, new Intent(app, ScanLoginActivity.class).putExtra("ScanCode", "QR-0002"));
        click(cancel, R.id.tv_cancel);
        waitFor(() -> qrState("QR-0002") == 2);
        assertEquals(2, qrState("QR-0002"));

        // A code already used has expired.
        Activity used = launch(ScanLoginActivity.class, new Intent(app, ScanLoginActivity.class).putExtra("ScanCode", "QR-0001"));
        expectToast("二维码已失效，请刷新后重试");
        assertTrue(used.isFinishing());
    }

    /**
     * Scans the server's qrLogins records for the code and returns its state. It returns -1 when
     * no record has the code, which none of the waits here match, so a missing record makes them
     * run to their time limit.
     */
    int qrState(String code) {
        for (com.google.gson.JsonObject r : server.records("qrLogins")) {
            if (code.equals(r.get("code").getAsString())) return r.get("state").getAsInt();
        }
        return -1;
    }

    /**
     * The dialog's first view whose text matches is clicked. If none matches, found.get(0) throws
     * IndexOutOfBoundsException.
     */
    static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
