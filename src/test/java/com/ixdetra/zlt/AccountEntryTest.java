package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account entry: quick re-login, register, forgot password, forced reset, gesture lock, update
 * check, scan-to-login.
 */
public class AccountEntryTest extends AppTestBase {
    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc12345";

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // The app keeps its session in static fields too; start each test with none.
        TokenManager.clearSession(app);
        UserSession.setPhone(app, "");
        GestureLockStore.setGestureLock(app, "");
        GestureLockStore.setFingerprintSet(app, false);
    }

    /** The intent that activity started next, once the server has answered. */
    static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) throw new AssertionError("nothing started from " + from);
        return next[0];
    }

    static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the toast text. */
    static void expectToast(String text) {
        waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    @Test
    public void quickReloginFromStart() {
        UserSession.setFirstOpenApp(app, false);
        UserSession.setPhone(app, PHONE);
        Activity welcome = launch(WelcomeActivity.class, null);
        advance(2500);
        Activity screen = follow(welcome);
        assertTrue(screen instanceof ChangeAccontActivity);
        assertEquals("138****0001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        click(screen, R.id.btn_login);
        expectToast("请输入密码");
        type(screen, R.id.ed_passwd, "wrong123");
        click(screen, R.id.btn_login);
        expectToast("账号或密码错误");

        type(screen, R.id.ed_passwd, PASSWORD);
        click(screen, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), name(started(screen)));
        assertEquals(1, server.records("deviceLogins").size());

        click(screen, R.id.btn_change_user);
        assertEquals(LoginActivity.class.getName(), name(started(screen)));
        assertEquals("", UserSession.getPhone(app));
    }
}
