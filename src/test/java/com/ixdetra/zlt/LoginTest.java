/*
 * Drives login through the screen's fields and button, and checks the toasts for input that is
 * rejected on the device, the toast for the server's rejection and the state left by a successful
 * login. A failed login must leave no phone saved. A successful one must open the main screen,
 * store the phone and store code, record a password device login on the server and save the home
 * URL.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Login through LoginActivity and its presenter against the stand-in server. */
public class LoginTest extends AppTestBase {
    /**
     * Only fills in the fields and clicks; it does not wait, so callers wait for any answer from
     * the server.
     */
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
        // The register button's text and visibility come from an asynchronous settings fetch, so
        // the test waits for both.
        assertTrue(waitFor(() -> "注册".contentEquals(register.getText()) && register.getVisibility() == View.VISIBLE));

        login(screen, "", "abc12345");
        assertEquals("请输入手机号", toast());
        // Seven digits fail the phone format check before any request is made.
        login(screen, "1380000", "abc12345");
        assertEquals("请输入正确的手机号", toast());
        // A password of a single space counts as empty, so the password is trimmed before the
        // check.
        login(screen, "13800000001", " ");
        assertEquals("请输入密码", toast());
        login(screen, "13800000001", "wrong999");
        // The wrong-password message arrives from the server asynchronously.
        assertTrue(waitFor(() -> "账号或密码错误".equals(toast())));
        assertEquals("", UserSession.getPhone(screen));

        // Showing the password keeps a text field that can still be typed in.
        EditText password = screen.findViewById(R.id.id_user_password);
        screen.findViewById(R.id.cb_passwd_visibly).performClick();
        // The visible-password input type keeps the text class, so the field can still be typed
        // in; the second click sets it back before the real login.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        screen.findViewById(R.id.cb_passwd_visibly).performClick();

        login(screen, "13800000001", "abc12345");
        // follow returns the activity that the login screen starts.
        Activity main = follow(screen);
        assertTrue(main instanceof MainActivity);
        assertEquals("13800000001", UserSession.getPhone(screen));
        assertEquals("S0001", UserSession.getStoreInfo(screen).getStoreCode());
        // The server's first device-login record must show that the login used a password.
        assertEquals("true", server.records("deviceLogins").get(0).get("isPwdLogin").getAsString());
        assertFalse(StarTicketInfoUtil.getHomeUrl(RuntimeEnvironment.getApplication()).isEmpty());
        // The main screen shows the consultant's name from the sample account.
        assertTrue(texts(main.getWindow().getDecorView()).contains("王顾问"));
    }
}
