package com.ixdetra.zlt;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetra.zlt.activity.AuthStatusActivity;
import com.ixdetra.zlt.activity.AuthSubmitActivity;
import com.ixdetra.zlt.activity.ForceResetPasswordActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.SignActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: login through LoginActivity and its presenter against the stand-in server. */
public class LoginTest extends AppTestBase {
    private static void login(Activity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.id_user_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.id_user_password)).setText(password);
        a.findViewById(R.id.id_btn_login).performClick();
    }

    @Test
    public void loginReachesMain() {
        LoginActivity screen = launch(LoginActivity.class, null);
        // The register button follows the server's register settings.
        Button register = screen.findViewById(R.id.id_btn_register);
        assertTrue(waitFor(() -> "注册".contentEquals(register.getText()) && register.getVisibility() == View.VISIBLE));

        login(screen, "", "abc12345");
        assertEquals("请输入手机号", toast());
        login(screen, "1380000", "abc12345");
        assertEquals("请输入正确的手机号", toast());
        login(screen, "13800000001", " ");
        assertEquals("请输入密码", toast());
        login(screen, "13800000001", "wrong999");
        assertTrue(waitFor(() -> "账号或密码错误".equals(toast())));
        assertEquals("", UserSession.getPhone(screen));

        login(screen, "13800000001", "abc12345");
        Activity main = follow(screen);
        assertTrue(main instanceof MainActivity);
        assertEquals("13800000001", UserSession.getPhone(screen));
        assertEquals("S0001", UserSession.getStoreInfo(screen).getStoreCode());
        assertEquals("true", server.records("deviceLogins").get(0).get("isPwdLogin").getAsString());
        assertFalse(StarTicketInfoUtil.getHomeUrl(RuntimeEnvironment.getApplication()).isEmpty());
        assertTrue(texts(main.getWindow().getDecorView()).contains("王顾问"));
    }

    /** Logs in through the screen and returns the class name of the screen it opens. */
    private static String routeAfterLogin(LoginActivity screen) {
        login(screen, "13800000001", "abc12345");
        final android.content.Intent[] next = new android.content.Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null && next[0].getComponent() != null));
        return next[0].getComponent().getClassName();
    }

    @Test
    public void loginRoutesByAccountState() {
        LoginActivity screen = launch(LoginActivity.class, null);
        server.setAccount("13800000001", "store", "isLock", true);
        assertEquals(StoreStatusActivity.class.getName(), routeAfterLogin(screen));
        server.setAccount("13800000001", "store", "isLock", false);
        server.setAccount("13800000001", "user", "isChangePassword", true);
        assertEquals(ForceResetPasswordActivity.class.getName(), routeAfterLogin(screen));
        server.setAccount("13800000001", "user", "isChangePassword", false);
        server.setAccount("13800000001", "store", "storeIsRenewal", true);
        server.setAccount("13800000001", "store", "storeRenewalCode", "R01");
        assertEquals(SignActivity.class.getName(), routeAfterLogin(screen));
        server.setAccount("13800000001", "store", "storeStatus", 100);
        server.setAccount("13800000001", "store", "storeCheckStatus", 0);
        assertEquals(AuthSubmitActivity.class.getName(), routeAfterLogin(screen));
        server.setAccount("13800000001", "store", "storeCheckStatus", 100);
        assertEquals(AuthStatusActivity.class.getName(), routeAfterLogin(screen));
        server.setAccount("13800000001", "store", "storeCheckStatus", 101);
        server.setAccount("13800000001", "store", "storeSignStatus", 101);
        assertEquals(StoreStatusActivity.class.getName(), routeAfterLogin(screen));
    }
}
