/*
 * Drives the pay-password screens through the account settings row, with the sample consultant
 * logged in against the test server. Each test reaches its screen with fromAccountSettings and
 * follow, enters values with submit or fill, then reads the toast. Checks the app makes before any
 * request are asserted at once. Those that need a server answer are awaited with waitFor. Success
 * is proved twice: the screen finishes, and the digest in the server's accounts record equals
 * EncryptionUtil.getPayPassword of the new password.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetra.nativelib.EncryptionUtil;
import com.ixdetra.zlt.activity.AccontSettingActivity;
import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.activity.OldPayPwdModifyActivity;
import com.ixdetra.zlt.activity.PayPwdSelectActivity;
import com.ixdetra.zlt.activity.PayPwdSettingActivity;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay password (jobs.md 61): modify with the old one, reset or set after the login password. */
public class PayPasswordTest extends AppTestBase {
    /**
     * The sample consultant's phone; setAccount and lastSmsCode look the account up by this
     * number.
     */
    private static final String PHONE = "13800000001";

    /** The SMS countdown lives in a static field: let it run out, as a fresh start would find it. */
    @After
    public void endCountdown() {
        // Advancing 61000 ms passes the 60 s interval these tests observe, so any countdown
        // started in this test has ended before the next one runs.
        advance(61000);
    }

    @Test
    public void modifyWithTheOldPassword() {
        loginAsSample();
        Activity select = fromAccountSettings();
        assertTrue(select instanceof PayPwdSelectActivity);
        select.findViewById(R.id.ll_know_pwd).performClick();
        OldPayPwdModifyActivity modify = (OldPayPwdModifyActivity) follow(select);

        // The first three attempts fail checks made before any request, so their toasts are read
        // at once: an empty old password, a new password containing a letter, and a new password
        // equal to the old one.
        submit(modify, "", "654321");
        assertEquals("请输入旧密码", toast());
        submit(modify, "123456", "65432a");
        assertEquals("请输入6位数字密码", toast());
        submit(modify, "123456", "123456");
        assertEquals("新密码与旧密码不能相同", toast());
        // A wrong old password passes the local checks and only the server refuses it. The toast
        // is therefore awaited, and the screen must stay open for another try.
        submit(modify, "111111", "654321");
        assertTrue(waitFor(() -> "支付密码错误".equals(toast())));
        assertFalse(modify.isFinishing());
        submit(modify, "123456", "654321");
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        assertTrue(modify.isFinishing());
        // The server keeps a digest, not the password, so the expected value comes from the same
        // EncryptionUtil call on 654321.
        assertEquals(EncryptionUtil.getPayPassword(modify, "654321"),
                server.records("accounts").get(0).get("payPasswordDigest").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheLoginPasswordAndAnSmsCode() {
        loginAsSample();
        Activity select = fromAccountSettings();
        select.findViewById(R.id.ll_forget_pwd).performClick();
        CheckLoginActivity check = (CheckLoginActivity) follow(select);
        // An empty login password is refused before any request.
        check.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入登录密码", toast());
        ((EditText) check.findViewById(R.id.et_password)).setText("abc99999");
        check.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> "登录密码错误".equals(toast())));
        ((EditText) check.findViewById(R.id.et_password)).setText("abc12345");
        check.findViewById(R.id.btn_submit).performClick();
        // The right login password closes the check screen and opens the setting screen in Modify
        // mode.
        PayPwdSettingActivity setting = (PayPwdSettingActivity) follow(check);
        assertEquals("Modify", setting.getIntent().getStringExtra("Type"));
        assertTrue(check.isFinishing());

        // The code goes out on its own; a second one only after 60 s.
        Button resend = setting.findViewById(R.id.btn_get_sms);
        // The first code is sent without a tap. The wait ends once the server holds a code for
        // this phone and the countdown has disabled the resend button.
        assertTrue(waitFor(() -> server.lastSmsCode(PHONE) != null && !resend.isEnabled()));
        assertEquals("138****0001", ((TextView) setting.findViewById(R.id.tv_phone)).getText().toString());
        advance(1000);
        // One second into the countdown, the label is the resend text followed by a count that
        // starts with 5.
        assertTrue(resend.getText().toString().startsWith("重新发送 5"));
        // A click during the countdown gets the interval refusal at once, with no wait.
        resend.performClick();
        assertEquals("两次短信发送间隔不能低于60s", toast());

        // Even with the right code, a five-digit password fails the length check.
        fill(setting, server.lastSmsCode(PHONE), "65432");
        assertEquals("请输入6位数字密码", toast());
        // Picks a code that is sure to differ from the real one. If the server sent 000000 this
        // types 111111; otherwise it types 000000. Either way the server answers with the
        // wrong-code toast.
        fill(setting, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000", "654321");
        assertTrue(waitFor(() -> "短信验证码错误".equals(toast())));
        fill(setting, server.lastSmsCode(PHONE), "654321");
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        assertTrue(setting.isFinishing());
        assertEquals(EncryptionUtil.getPayPassword(setting, "654321"),
                server.records("accounts").get(0).get("payPasswordDigest").getAsString());

        // Added to the earlier 1000 ms this makes 61 s, past the 60 s interval. The button is
        // enabled again and shows the plain resend label.
        advance(60000);
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
    }

    @Test
    public void accountSettingsSetAFirstPayPasswordThenOfferToModifyIt() {
        // Marks the account as having no pay password before login, so the session the app loads
        // carries that flag.
        server.setAccount(PHONE, "user", "isSetPayPassword", false);
        loginAsSample();
        // Without a pay password, the settings row goes to the login-password check in Setting
        // mode instead of the choice screen.
        CheckLoginActivity check = (CheckLoginActivity) fromAccountSettings();
        assertEquals("Setting", check.getIntent().getStringExtra("Type"));
        ((EditText) check.findViewById(R.id.et_password)).setText("abc12345");
        check.findViewById(R.id.btn_submit).performClick();
        PayPwdSettingActivity setting = (PayPwdSettingActivity) follow(check);
        assertEquals("Setting", setting.getIntent().getStringExtra("Type"));
        assertTrue(waitFor(() -> server.lastSmsCode(PHONE) != null && !setting.findViewById(R.id.btn_get_sms).isEnabled()));
        fill(setting, server.lastSmsCode(PHONE), "246810");
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        Context app = RuntimeEnvironment.getApplication();
        // Success also updates the locally stored user info. That is why the next visit to the row
        // opens the choice screen rather than the check.
        assertTrue(UserSession.getUserInfo(app).isIsSetPayPassword());

        assertTrue(fromAccountSettings() instanceof PayPwdSelectActivity);
    }

    /** 修改支付密码 in the account settings, and the screen it opens. */
    private static Activity fromAccountSettings() {
        AccontSettingActivity settings = launch(AccontSettingActivity.class, null);
        settings.findViewById(R.id.ll_modify_pay_pwd).performClick();
        // Returns whichever screen the row chose from the session's pay-password flag.
        return follow(settings);
    }

    /**
     * Fills both fields and taps submit without waiting. The caller reads the toast at once for
     * local checks, or awaits it for server answers.
     */
    private static void submit(OldPayPwdModifyActivity modify, String oldPassword, String newPassword) {
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText(newPassword);
        modify.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Same pattern as submit, for the SMS code and new password of the setting screen.
     */
    private static void fill(PayPwdSettingActivity setting, String smsCode, String password) {
        ((EditText) setting.findViewById(R.id.et_sms_code)).setText(smsCode);
        ((EditText) setting.findViewById(R.id.et_password)).setText(password);
        setting.findViewById(R.id.btn_submit).performClick();
    }
}
