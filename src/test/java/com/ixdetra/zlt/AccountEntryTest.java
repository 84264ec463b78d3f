/*
 * Checks the account entry screens end to end against the test server. Each test starts at a real
 * screen, types into fields, clicks, and asserts on the toast shown or on the activity the screen
 * starts next. The static helpers here (started, name, type, click, expectToast, startApp,
 * relogin) are also used by AccountEntryDeviceTest. They wait through AppTestBase.waitFor, so
 * answers posted from the request threads have run before anything is asserted. started consumes
 * the next started intent, so successive calls see successive navigations in order.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.activity.AuthStatusActivity;
import com.ixdetra.zlt.activity.AuthSubmitActivity;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.ForceResetPasswordActivity;
import com.ixdetra.zlt.activity.ForgetPasswordImageCodeActivity;
import com.ixdetra.zlt.activity.ForgetPasswordNewPasswordActivity;
import com.ixdetra.zlt.activity.ForgetPasswordSMSCodeActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.SignActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account entry: quick re-login, register, forgot password, forced reset. (Gesture lock, update
 * check and scan-to-login: AccountEntryDeviceTest.)
 */
public class AccountEntryTest extends AppTestBase {
    /**
     * The sample consultant's phone and password. The other phones used in
     * reloginRoutesByAccountState are further sample accounts in other states.
     */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc12345";

    final Context app = RuntimeEnvironment.getApplication();

    /** The intent that activity started next, once the server has answered. */
    static Intent started(Activity from) {
        // The one-element array lets the lambda hand out the intent it took.
        // getNextStartedActivity removes that intent from the shadow's queue, so the next call
        // returns the following start.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // waitFor gives up after 10 s without throwing. This line turns a screen that never
        // navigates into a failure that names the activity.
        if (next[0] == null) throw new AssertionError("nothing started from " + from);
        return next[0];
    }

    static String name(Intent i) {
        // An implicit intent has no component, so this call only suits intents aimed at a class.
        return i.getComponent().getClassName();
    }

    /**
     * setText replaces the field's content, so a retry overwrites earlier input instead of
     * appending to it.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener at once on the test thread. Any request it sends still
        // needs a wait before its result can be seen.
        a.findViewById(id).performClick();
    }

    /** Waits for the toast text. */
    static void expectToast(String text) {
        // waitFor only polls. The assertEquals afterwards is what fails, showing both texts, when
        // the toast never appears within the time limit.
        waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** Starts the app past its first run; it routes by the stored phone. */
    static Activity startApp() {
        // With the first-open flag cleared, WelcomeActivity skips the guide. It goes to the quick
        // re-login screen when a phone is stored, and to the full login screen when the phone is
        // empty.
        UserSession.setFirstOpenApp(RuntimeEnvironment.getApplication(), false);
        return routed(launch(WelcomeActivity.class, null));
    }

    /** Logs in on the quick re-login screen of the stored phone; the screen it routes to. */
    static Intent relogin(String phone, String password) {
        // The phone has to be stored before launch, because the screen reads it to know which
        // account it logs in.
        UserSession.setPhone(RuntimeEnvironment.getApplication(), phone);
        Activity screen = launch(ChangeAccontActivity.class, null);
        type(screen, R.id.ed_passwd, password);
        click(screen, R.id.btn_login);
        // The intent is returned, not a started activity, so callers compare class names only.
        return started(screen);
    }

    @Test
    public void quickReloginFromStart() {
        UserSession.setPhone(app, PHONE);
        Activity screen = startApp();
        assertTrue(screen instanceof ChangeAccontActivity);
        // The phone is shown with its first three and last four digits and four stars between
        // them.
        assertEquals("138****0001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        // An empty password is refused on the screen. A wrong one goes to the server and comes
        // back as the error toast.
        click(screen, R.id.btn_login);
        expectToast("请输入密码");
        type(screen, R.id.ed_passwd, "wrong123");
        click(screen, R.id.btn_login);
        expectToast("账号或密码错误");

        type(screen, R.id.ed_passwd, PASSWORD);
        click(screen, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), name(started(screen)));
        // A successful login adds exactly one device-login record on the server.
        assertEquals(1, server.records("deviceLogins").size());

        // The same screen is clicked again, and started takes each new intent in turn.
        click(screen, R.id.tv_forget_passwd);
        assertEquals(ForgetPasswordImageCodeActivity.class.getName(), name(started(screen)));
        click(screen, R.id.btn_change_user);
        assertEquals(LoginActivity.class.getName(), name(started(screen)));
        // Changing user clears the stored phone, so the next start goes to the full login screen.
        assertEquals("", UserSession.getPhone(app));
    }

    @Test
    public void reloginRoutesByAccountState() {
        // Each relogin stores another phone and opens a fresh screen. The comment at the end of
        // each line names that account's state in the sample data.
        assertEquals(StoreStatusActivity.class.getName(), name(relogin("13800000106", PASSWORD)));  // locked
        // Flagging the sample account with isChangePassword sends its login to the forced reset
        // screen instead of the main screen.
        server.setAccount(PHONE, "user", "isChangePassword", true);
        assertEquals(ForceResetPasswordActivity.class.getName(), name(relogin(PHONE, PASSWORD)));
        Intent sign = relogin("13800000104", PASSWORD);  // approved, unsigned, renewal due
        assertEquals(SignActivity.class.getName(), name(sign));
        // The sign screen receives the account's contract code in the Code extra.
        assertEquals("HT0104", sign.getStringExtra("Code"));
        assertEquals(AuthSubmitActivity.class.getName(), name(relogin("13800000101", PASSWORD)));
        assertEquals(AuthStatusActivity.class.getName(), name(relogin("13800000102", PASSWORD)));
        assertEquals(StoreStatusActivity.class.getName(), name(relogin("13800000107", PASSWORD)));  // expired
    }

    @Test
    public void registerFromLogin() {
        Activity login = startApp();
        View registerButton = login.findViewById(R.id.id_btn_register);
        // The register button is shown only after something asynchronous completes, so the test
        // waits before clicking it.
        waitFor(() -> registerButton.getVisibility() == View.VISIBLE);
        registerButton.performClick();
        Activity reg = follow(login);
        ImageView captcha = (ImageView) reg.findViewById(R.id.iv_captcha);
        waitFor(() -> captcha.getDrawable() != null);

        // The phone is checked first, then the captcha, and neither check sends a request.
        click(reg, R.id.btn_get_sms);
        expectToast("请输入正确的手机号码");
        type(reg, R.id.id_user_phone, "13900000009");
        click(reg, R.id.btn_get_sms);
        expectToast("请输入图形验证码");
        Drawable first = captcha.getDrawable();
        click(reg, R.id.ll_picture_captcha);  // a tap on the picture asks for another
        // A new Drawable object means the image was loaded again, so identity is what the check
        // compares.
        waitFor(() -> captcha.getDrawable() != first);
        Drawable second = captcha.getDrawable();
        type(reg, R.id.et_captcha_code, "0000");
        click(reg, R.id.btn_get_sms);
        expectToast("图片验证码错误");
        // A wrong answer makes the screen load a new captcha, which changes the answer.
        // lastCaptchaAnswer is read only after the new image arrives.
        waitFor(() -> captcha.getDrawable() != second);  // a new captcha after a failure
        type(reg, R.id.et_captcha_code, server.lastCaptchaAnswer());
        click(reg, R.id.btn_get_sms);
        // The SMS button counts down 60 s before it may send again.
        Button sms = (Button) reg.findViewById(R.id.btn_get_sms);
        waitFor(() -> !sms.isEnabled());
        assertEquals("重新发送 60s", sms.getText().toString());
        // advance moves only the main looper's clock. 30000 ms takes the label from 60s to 30s,
        // and another 30000 ms ends the count, re-enabling the button with plain resend text.
        advance(30000);
        assertEquals("重新发送 30s", sms.getText().toString());
        advance(30000);
        assertEquals("重新发送", sms.getText().toString());
        assertTrue(sms.isEnabled());

        click(reg, R.id.btn_register);
        expectToast("请输入短信验证码");
        // The local format rule runs before the server checks the SMS code. abcdefg has no digit
        // and is refused on the screen, while abc12345 passes and is then refused by the server
        // for the wrong code.
        type(reg, R.id.et_sms_code, "000000");
        type(reg, R.id.et_password, "abcdefg");
        click(reg, R.id.btn_register);
        expectToast("请输入6~16位由数字与字母组成的密码");
        type(reg, R.id.et_password, "abc12345");
        click(reg, R.id.btn_register);
        expectToast("短信验证码错误");
        type(reg, R.id.et_sms_code, server.lastSmsCode("13900000009"));
        click(reg, R.id.btn_register);
        Activity status = follow(reg);
        assertTrue(status instanceof StoreStatusActivity);
        // A completed registration stores the new phone, as a login does.
        assertEquals("13900000009", UserSession.getPhone(app));
        // A new consultant has no real-name data yet: the status screen routes to submitting it.
        assertEquals(AuthSubmitActivity.class.getName(), name(started(status)));
    }

    @Test
    public void forgotPasswordInThreeSteps() {
        Activity login = startApp();
        click(login, R.id.id_forget_pwd);
        Activity step1 = follow(login);
        // Both the captcha answer on the server and the image on screen must exist before the
        // right answer can be typed.
        waitFor(() -> server.lastCaptchaAnswer() != null && ((ImageView) step1.findViewById(R.id.iv_captcha)).getDrawable() != null);
        click(step1, R.id.btn_next);
        expectToast("请输入正确的手机号码");
        type(step1, R.id.et_phone, PHONE);
        click(step1, R.id.btn_next);
        expectToast("请输入图形验证码");
        type(step1, R.id.et_captcha_code, "0000");
        click(step1, R.id.btn_next);
        expectToast("图片验证码错误");
        // A wrong captcha clears the field. Waiting until it is empty keeps that clearing from
        // wiping the answer typed next.
        waitFor(() -> ((EditText) step1.findViewById(R.id.et_captcha_code)).length() == 0);
        type(step1, R.id.et_captcha_code, server.lastCaptchaAnswer());
        click(step1, R.id.btn_next);

        Activity step2 = follow(step1);  // sends the SMS code by itself
        assertTrue(step2 instanceof ForgetPasswordSMSCodeActivity);
        // Step two sends the first SMS on its own and disables its button. A tap within the 60 s
        // interval gives the interval toast.
        waitFor(() -> server.lastSmsCode(PHONE) != null && !step2.findViewById(R.id.btn_get_sms).isEnabled());
        click(step2, R.id.btn_get_sms);
        expectToast("两次短信发送间隔不能低于60s");
        click(step2, R.id.btn_next);
        expectToast("请输入短信验证码");
        type(step2, R.id.et_sms_code, "000000");
        click(step2, R.id.btn_next);
        expectToast("短信验证码错误");
        advance(60000);  // the resend is free again
        // The first code is kept so the wait can tell when a new one has arrived.
        String firstCode = server.lastSmsCode(PHONE);
        click(step2, R.id.btn_get_sms);
        waitFor(() -> !firstCode.equals(server.lastSmsCode(PHONE)));
        type(step2, R.id.et_sms_code, server.lastSmsCode(PHONE));
        click(step2, R.id.btn_next);

        Activity step3 = follow(step2);
        assertTrue(step3 instanceof ForgetPasswordNewPasswordActivity);
        // The screen checks in this order: password missing, confirmation missing, mismatch, then
        // format. 123456 matches its confirmation but has no letter.
        click(step3, R.id.btn_modify);
        expectToast("请输入密码");
        type(step3, R.id.et_password, "new12345");
        click(step3, R.id.btn_modify);
        expectToast("请再次输入密码");
        type(step3, R.id.et_password_again, "new12346");
        click(step3, R.id.btn_modify);
        expectToast("两次输入密码不一致");
        type(step3, R.id.et_password, "123456");
        type(step3, R.id.et_password_again, "123456");
        click(step3, R.id.btn_modify);
        expectToast("请输入6~16位由数字与字母组成的密码");
        type(step3, R.id.et_password, "new12345");
        type(step3, R.id.et_password_again, "new12345");
        click(step3, R.id.btn_modify);
        // A successful reset leads back to quick re-login, and the new password then reaches the
        // main screen.
        assertEquals(ChangeAccontActivity.class.getName(), name(started(step3)));
        assertEquals(MainActivity.class.getName(), name(relogin(PHONE, "new12345")));
    }

    @Test
    public void forcedPasswordReset() {
        server.setAccount(PHONE, "user", "isChangePassword", true);
        UserSession.setPhone(app, PHONE);
        Activity change = startApp();
        type(change, R.id.ed_passwd, PASSWORD);
        click(change, R.id.btn_login);
        Activity reset = follow(change);
        assertTrue(reset instanceof ForceResetPasswordActivity);

        // The checks run in this order: old password, new password, format, match. Only then is a
        // wrong old password refused by the server.
        click(reset, R.id.id_btn_complete);
        expectToast("请输入原密码");
        type(reset, R.id.et_old_password, PASSWORD);
        click(reset, R.id.id_btn_complete);
        expectToast("请输入新密码");
        type(reset, R.id.id_new_pwd, "abcdefgh");
        type(reset, R.id.id_once_again_new_pwd, "abcdefgh");
        click(reset, R.id.id_btn_complete);
        expectToast("请输入6~16位由数字与字母组成的密码");
        type(reset, R.id.id_new_pwd, "fresh888");
        // The confirmation still holds abcdefgh while the new field holds fresh888, so the match
        // check fails.
        click(reset, R.id.id_btn_complete);
        expectToast("两次密码不相同");
        type(reset, R.id.id_once_again_new_pwd, "fresh888");
        type(reset, R.id.et_old_password, "abc99999");
        click(reset, R.id.id_btn_complete);
        expectToast("原密码错误");
        type(reset, R.id.et_old_password, PASSWORD);
        click(reset, R.id.id_btn_complete);
        // A completed reset returns to quick re-login and clears the account's must-change flag.
        assertEquals(ChangeAccontActivity.class.getName(), name(started(reset)));
        // The new password works, and the account no longer has to change it.
        assertEquals(MainActivity.class.getName(), name(relogin(PHONE, "fresh888")));

        click(reset, R.id.id_back);  // 退出登录
        // Leaving from this screen ends the session stored by TokenManager.
        assertEquals(ChangeAccontActivity.class.getName(), name(started(reset)));
        assertFalse(TokenManager.isLoggedIn(app));
    }

    @Test
    public void loginPasswordRule() {
        // The cases mark the limits: 6 and 16 characters with both letters and digits pass.
        // Letters only, digits only, 5 characters, 17 characters and a space all fail.
        assertTrue(StringUtils.isLoginPassword("abc123") && StringUtils.isLoginPassword("abcdefgh12345678"));
        assertFalse(StringUtils.isLoginPassword("abcdefg") || StringUtils.isLoginPassword("1234567") || StringUtils.isLoginPassword("abc12") || StringUtils.isLoginPassword("abcdefgh123456789") || StringUtils.isLoginPassword("abc 123"));
    }
}
