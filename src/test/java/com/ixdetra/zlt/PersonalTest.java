/*
 * Exercises the personal-centre tab of the main screen, the account settings behind it and the
 * screens their rows open, all against the test server of the base class. personalCentre logs in,
 * opens the tab and clears the toasts and started activities left by start-up. fromCentre and
 * fromSettings build on it: each clicks a row and follows to the screen it starts. Tests then
 * check started intents' targets and extras, toasts, the session in UserSession and TokenManager,
 * and the records the server stored. failPath and healPath make one API path fail and recover, so
 * the error toast and the retry are checked in the same test.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.ixdetra.zlt.activity.BindPhoneActivity;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.StoreInfoActivity;
import com.ixdetra.zlt.activity.UserSettingActivity;
import com.ixdetra.zlt.activity.personal.AboutActivity;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.ixdetra.zlt.BookingTest.all;
import static com.ixdetra.zlt.BookingTest.click;
import static com.ixdetra.zlt.BookingTest.dialog;
import static com.ixdetra.zlt.BookingTest.started;
import static com.ixdetra.zlt.BookingTest.text;
import static com.ixdetra.zlt.BookingTest.type;
import static com.ixdetra.zlt.WebStoreTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre and account settings. */
public class PersonalTest extends AppTestBase {
    /**
     * Same number as the sample consultant's login; setAccount, account and lastSmsCode are keyed
     * by it.
     */
    static final String PHONE = "13800000001";
    /** What the app says when the server answers a call with HTTP 503 (StandInServer.failPath). */
    static final String UNAVAILABLE = "服务器出错了 unavailable";

    /**
     * Application context, for reading and changing the session outside any screen.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /** The main screen on its personal-centre tab, logged in as the sample consultant. */
    static Activity personalCentre() {
        loginAsSample();
        // The initFragment extra makes the main screen open on its personal-centre tab instead of
        // the home tab.
        Activity main = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("initFragment", "UserCenter"));
        // Waits until the consultant's name is shown, so the tab has been displayed.
        assertTrue(waitFor(() -> main.findViewById(R.id.id_person_name) != null && main.findViewById(R.id.id_person_name).isShown()));
        // The web home tab, without the partner login of a full login, says so once it has loaded.
        waitFor(() -> "登录信息获取失败，请重新登录".equals(toast()));
        // Clears start-up leftovers so they can't satisfy a test's later toast or started-activity
        // checks. The wait just above is not asserted, so a missing start-up toast does not fail
        // the test.
        ShadowToast.reset();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The screen that a row of the personal centre opens. */
    static Activity fromCentre(int row) {
        Activity main = personalCentre();
        // click waits after the tap, then follow returns the activity started from the main
        // screen.
        click(main, row);
        return follow(main);
    }

    /** The screen that a row of the account settings opens. */
    static Activity fromSettings(int row) {
        // Account settings are themselves a row of the centre, so every settings screen costs a
        // login and a centre launch first.
        Activity settings = fromCentre(R.id.ll_account_info);
        click(settings, row);
        return follow(settings);
    }

    static String target(Intent i) {
        // The short class name is relative to the app package. It gives values such as
        // .activity.StoreInfoActivity, the form the screens arrays use.
        return i.getComponent().getShortClassName();
    }

    /** Waits for a toast of this text (other screens' toasts may come after it). */
    static void expectToast(String text) {
        // showedToast checks every toast since the last reset, not only the latest. A toast from
        // another screen shown afterwards therefore does not hide it. The expected text doubles as
        // the failure message.
        assertTrue(text, waitFor(() -> ShadowToast.showedToast(text)));
        // Reset so a later expectation can't be met by this same toast.
        ShadowToast.reset();
    }

    @Test
    public void personalCentreRowsAndServiceDialog() {
        Activity main = personalCentre();
        String shown = all(main);
        assertTrue(shown, shown.contains("王顾问") && shown.contains("顾问编号：S0001"));
        click(main, R.id.id_user_head);
        // Tapping the avatar opens a dialog holding the head view rather than starting a screen.
        assertTrue(waitFor(() -> dialog(main) != null && dialog(main).findViewById(R.id.id_head) != null));
        click(main, R.id.ll_insurance_sale);
        Intent insurance = started(main);
        assertEquals(AppConfig.requestCode2, insurance.getIntExtra("type", 0));
        // The web URLs end with the store's web code, WS0001 for the sample account.
        assertEquals(server.url() + "/static/insurance-WS0001.html", insurance.getStringExtra("webUrl"));
        click(main, R.id.ll_tickets_hotel_sale);
        assertEquals(server.url() + "/static/freetrip-WS0001.html", started(main).getStringExtra("webUrl"));
        // rows and screens are paired by index: the row at i must start the class at i. Change
        // both arrays together.
        int[] rows = {R.id.id_user_setting, R.id.id_my_collect, R.id.id_my_balance, R.id.id_my_card,
                R.id.ll_customer_order, R.id.ll_customer_list, R.id.id_feedback_ll, R.id.id_about_ll};
        String[] screens = {".activity.AccontSettingActivity", ".ui.activity.MyCollectActivity", ".ui.activity.MyFundsActivity",
                ".ui.activity.ShopInfoActivity", ".activity.CustomerOrderListActivity", ".ui.activity.MyCustomerListActivity",
                ".activity.personal.FeedBackActivity", ".activity.personal.AboutActivity"};
        // Every row is clicked on the same main screen; only the started intent is checked, and
        // the screens themselves are never launched.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i], target(started(main)));
        }

        click(main, R.id.id_btn_service);
        // The dialog's contact comes from the server, so the wait is for its text, not just the
        // dialog.
        assertTrue(waitFor(() -> dialog(main) != null && all(dialog(main)).contains("客服小李")));
        View service = dialog(main);
        service.findViewById(R.id.id_call_service).performClick();
        Intent call = started(main);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        service.findViewById(R.id.id_go_qq).performClick();
        // The sample data has no service QQ, so this button toasts instead of starting anything.
        assertEquals("未找到客服QQ信息", toast());
        service.findViewById(R.id.id_btn_to_help_center).performClick();
        Intent help = started(main);
        assertEquals("帮助中心", help.getStringExtra("title"));
        assertEquals(server.url() + "/static/help.html", help.getStringExtra("webUrl"));
    }

    @Test
    public void businessCardAndSalesRowsHeldBackByContractAndStore() {
        // With sign status 200, each of the three rows shows the expiry dialog instead of opening
        // a screen.
        server.setAccount(PHONE, "store", "storeSignStatus", 200);
        Activity expired = personalCentre();
        for (int row : new int[]{R.id.id_my_card, R.id.ll_insurance_sale, R.id.ll_tickets_hotel_sale}) {
            click(expired, row);
            assertTrue(all(dialog(expired)).contains(expired.getString(R.string.expire_dialog)));
            // Nothing was started, so navigation was blocked before any screen opened.
            assertNull(shadowOf(expired).getNextStartedActivity());
        }

        // No web store: the card opens the store's introduction; the sales pages refresh the store and say why not.
        server.setAccount(PHONE, "store", "storeSignStatus", 101);
        server.setAccount(PHONE, "store", "storeIsWebStore", false);
        server.setAccount(PHONE, "store", "storeWebStoreCode", "");
        // A fresh login loads the changed store. The card and the sales rows now see no web store
        // and an empty code.
        Activity main = personalCentre();
        click(main, R.id.id_my_card);
        assertEquals(".ui.activity.ShopPreviewActivity", target(started(main)));
        click(main, R.id.ll_insurance_sale);
        expectToast("店铺编号为空，请开通店铺");
        assertNull(shadowOf(main).getNextStartedActivity());

        server.setAccount(PHONE, "store", "storeWebStoreCode", "WS0001");
        Activity unknown = personalCentre();
        UserSession.getStoreInfo(unknown).setStoreWebStoreCode("WS9999");  // a store the server doesn't know
        // The click uses the changed session code. The server answers that code as unknown, so no
        // page is started.
        click(unknown, R.id.ll_tickets_hotel_sale);
        expectToast("店铺不存在");
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void accountSettingsRowsAndLogout() throws Exception {
        Activity settings = fromCentre(R.id.ll_account_info);
        // The bound phone is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", text(settings, R.id.tv_bind_phone));
        int[] rows = {R.id.ll_store_info, R.id.ll_sign_info, R.id.ll_user_info, R.id.ll_bind_phone,
                R.id.ll_modify_login_pwd, R.id.ll_modify_pay_pwd};
        String[] screens = {".activity.StoreInfoActivity", ".activity.SignListActivity", ".activity.UserSettingActivity",
                ".activity.ChangeBindPhoneActivity", ".activity.ModifyLoginPwdActivity", ".activity.PayPwdSelectActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i], target(started(settings)));
        }
        // Without a pay password the row first asks for the login password.
        UserSession.getUserInfo(app).setIsSetPayPassword(false);
        // Only the session flag changed; the server still has a pay password set. This shows the
        // row decides from the session.
        click(settings, R.id.ll_modify_pay_pwd);
        Intent check = started(settings);
        assertEquals(".activity.CheckLoginActivity", target(check));
        assertEquals("Setting", check.getStringExtra("Type"));

        // A gesture lock and the current token are set first so that logout clearing them can be
        // seen. Code 0 confirms the token is live beforehand.
        GestureLockStore.setGestureLock(app, "0124");
        String token = TokenManager.getToken(app);
        assertEquals(0, code("/api/fetch_home_flag?token=" + token));
        click(settings, R.id.ll_logout);
        Intent relogin = started(settings);
        assertEquals(".activity.ChangeAccontActivity", target(relogin));
        // CLEAR_TASK drops the logged-in screens under the relogin screen.
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(TokenManager.isLoggedIn(app));
        assertNull(UserSession.getUserInfo(app));
        // Once cleared, the gesture lock reads back as an empty string.
        assertEquals("", GestureLockStore.getGestureLock(app));
        assertTrue(waitFor(() -> code("/api/fetch_home_flag?token=" + token) == 1));  // the server ended the login
        // Launched with the logout intent itself. The masked phone still shows, so the phone
        // survives logout while the user info does not.
        Activity quick = launch(ChangeAccontActivity.class, relogin);
        assertEquals("138****0001", text(quick, R.id.tv_phone));
    }

    /** The envelope code the server answers a POST to path with. */
    static int code(String path) throws Exception {
        // POST with no body; any token travels in the query string of path.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole response as one token. That token is
            // parsed as JSON and its code field returned.
            return new com.google.gson.JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject().get("code").getAsInt();
        }
    }

    @Test
    public void consultantInfo() {
        Activity info = fromSettings(R.id.ll_store_info);
        // Values arrive from the server after launch. The ID card field is awaited as the sign
        // they have loaded, then the rest are read directly.
        assertTrue(waitFor(() -> text(info, R.id.tv_store_idcode).length() > 0));
        assertEquals("S0001", text(info, R.id.tv_store_code));
        assertEquals("正常", text(info, R.id.tv_store_status));
        assertEquals("王顾问", text(info, R.id.tv_store_real_name));
        assertEquals("1101**********1234", text(info, R.id.tv_store_idcode));
        assertEquals("北京", text(info, R.id.tv_store_city));
        assertEquals("北京分公司", text(info, R.id.tv_store_company));
        assertEquals("2099-12-31到期", text(info, R.id.tv_store_sign_time));
        assertEquals("客服小李", text(info, R.id.tv_customer_name));
        click(info, R.id.tv_customer_tel);
        assertEquals("tel:400-000-0000", started(info).getDataString());

        // From here the path answers HTTP 503, so a new info screen toasts the error and leaves
        // its fields empty.
        server.failPath("/api/fetch_default_flag");
        Activity failed = launch(StoreInfoActivity.class, null);
        expectToast(UNAVAILABLE);
        assertEquals("", text(failed, R.id.tv_store_code));
    }

    @Test
    public void personalInfoContactsAndAvatar() throws Exception {
        Activity settings = fromCentre(R.id.ll_account_info);
        click(settings, R.id.ll_user_info);
        // Built through a controller instead of launch, so the test can later pause and resume
        // this same screen.
        ActivityController<UserSettingActivity> screen = Robolectric.buildActivity(UserSettingActivity.class, started(settings)).setup();
        Activity info = screen.get();
        assertEquals("王顾问", text(info, R.id.tv_name));
        assertEquals("10001", text(info, R.id.tv_qq));
        assertEquals("wang_guwen", text(info, R.id.tv_wechat));
        click(info, R.id.tv_qq);
        Activity edit = follow(info);
        assertEquals("10001", text(edit, R.id.et_content));
        // An empty QQ is refused before any request.
        type(edit, R.id.et_content, "");
        click(edit, R.id.btn_save);
        assertEquals("请输入您的QQ号码", toast());
        type(edit, R.id.et_content, "20002");
        server.failPath("/api/update_contact");
        click(edit, R.id.btn_save);
        expectToast(UNAVAILABLE);
        // A failed save keeps the editor open with the typed value, so the retry after healPath
        // needs no retyping.
        assertFalse(edit.isFinishing());
        server.healPath("/api/update_contact");
        click(edit, R.id.btn_save);
        assertTrue(waitFor(edit::isFinishing));
        JsonObject user = server.account(PHONE).getAsJsonObject("user");
        assertEquals("20002", user.get("userQQ").getAsString());
        assertEquals("wang_guwen", user.get("userWeChat").getAsString());  // the fields not edited stay
        screen.pause().resume();  // back from editing: the saved value shows
        assertEquals("20002", text(info, R.id.tv_qq));

        // Changing the avatar uploads a picture. Success shows as the session's image path
        // starting with files/ and its full URL matching the server's record.
        pickPicture(info, R.id.id_user_head_ll, true);
        assertTrue(waitFor(() -> UserSession.getUserInfo(app).getUserImg().startsWith("files/")));
        assertEquals(user.get("userImgFull").getAsString(), UserSession.getUserInfo(app).getUserImgFull());
    }

    @Test
    public void changeBoundPhoneInTwoSteps() {
        Activity step1 = fromSettings(R.id.ll_bind_phone);
        assertEquals("138****0001", text(step1, R.id.tv_current_bind_phone));
        // Before sending, step one checks the typed number against the bound one. An empty field,
        // then a different number, are refused locally.
        click(step1, R.id.btn_send_code);
        assertEquals("请输入完整手机号码", toast());
        type(step1, R.id.ed_new_bind_phone, "13800000002");
        click(step1, R.id.btn_send_code);
        assertEquals("与当前绑定的手机号不一致，请重新输入", toast());
        type(step1, R.id.ed_new_bind_phone, PHONE);
        click(step1, R.id.btn_send_code);
        Button send = step1.findViewById(R.id.btn_send_code);
        // A matching number starts the 60 s countdown, which relabels and disables the send
        // button.
        assertTrue(waitFor(() -> "重新发送 60s".equals(send.getText().toString())));
        assertFalse(send.isEnabled());
        click(step1, R.id.btn_next);
        assertEquals("请输入短信验证码", toast());
        type(step1, R.id.ed_verify_code, "000000");
        click(step1, R.id.btn_next);
        expectToast("短信验证码错误");
        type(step1, R.id.ed_verify_code, server.lastSmsCode(PHONE));
        click(step1, R.id.btn_next);
        // The right code opens step two, while step one's countdown keeps running behind it.
        Activity step2 = follow(step1);
        assertTrue(step2 instanceof BindPhoneActivity);
        // Advancing 60 s ends that countdown and restores the plain label.
        advance(60000);
        assertEquals("重新发送", send.getText().toString());

        click(step2, R.id.btn_complete);
        assertEquals("请输入手机号", toast());
        // Seven digits fail the format check. The eleven-digit number typed next passes it and
        // reaches the missing-code check.
        type(step2, R.id.ed_new_bind_phone, "1390000");
        click(step2, R.id.btn_complete);
        assertEquals("请输入正确的手机号", toast());
        type(step2, R.id.ed_new_bind_phone, "13800000101");
        click(step2, R.id.btn_complete);
        assertEquals("请输入验证码", toast());
        // 13800000101 already belongs to an account on the server, so sending a code to it is
        // refused.
        click(step2, R.id.btn_send_code);
        expectToast("该手机号已注册");
        type(step2, R.id.ed_new_bind_phone, "13900000001");
        click(step2, R.id.btn_send_code);
        assertTrue(waitFor(() -> server.lastSmsCode("13900000001") != null));
        type(step2, R.id.ed_verify_code, "000000");
        click(step2, R.id.btn_complete);
        expectToast("短信验证码错误");
        type(step2, R.id.ed_verify_code, server.lastSmsCode("13900000001"));
        click(step2, R.id.btn_complete);
        assertTrue(waitFor(step2::isFinishing));
        // The new number replaces the old one in the session phone and the user info. The server
        // account is now found under the new number.
        assertEquals("13900000001", UserSession.getPhone(app));
        assertEquals("13900000001", UserSession.getUserInfo(app).getUserPhone());
        assertEquals("13900000001", server.account("13900000001").get("phone").getAsString());

        // Without a valid check of the old phone the second step refuses.
        Activity direct = launch(BindPhoneActivity.class, null);
        click(direct, R.id.btn_complete);
        assertEquals("请重新验证原手机号码", toast());
    }

    @Test
    public void changeLoginPasswordThenSilentRelogin() {
        Activity change = fromSettings(R.id.ll_modify_login_pwd);
        // abcdefgh has no digit, so it fails the letter-and-digit rule before any request.
        type(change, R.id.et_old_pwd, "abc12345");
        type(change, R.id.et_new_password, "abcdefgh");
        click(change, R.id.btn_submit);
        assertEquals("请输入6~16位由数字与字母组成的密码", toast());
        // With a valid new password, a wrong old one reaches the server, which refuses it.
        type(change, R.id.et_old_pwd, "abc99999");
        type(change, R.id.et_new_password, "new12345");
        click(change, R.id.btn_submit);
        expectToast("原密码错误");
        String before = TokenManager.getToken(app);
        // Only the old password is retyped; the new field still holds new12345 from the previous
        // try.
        type(change, R.id.et_old_pwd, "abc12345");
        click(change, R.id.btn_submit);
        expectToast("修改成功");
        assertTrue(waitFor(change::isFinishing));
        assertTrue(TokenManager.isLoggedIn(app));
        // The session stays logged in but with a different token. The change logs in again with
        // the new password without asking the user.
        assertFalse(before.equals(TokenManager.getToken(app)));
    }

    @Test
    public void aboutShowsVersionServiceAndRows() throws Exception {
        // While the agreement path fails, the about screen toasts the error and the help-centre
        // row has no content to open.
        server.failPath("/api/fetch_agreement");
        Activity failed = fromCentre(R.id.id_about_ll);
        expectToast(UNAVAILABLE);
        click(failed, R.id.id_help_center_ll);
        assertEquals("获取帮助中心内容失败，请稍后再试", toast());
        server.healPath("/api/fetch_agreement");
        // After healPath, a fresh screen loads the agreement, the version check and the service
        // details.
        Activity about = launch(AboutActivity.class, null);
        assertTrue(waitFor(() -> "您已是最新版本".equals(text(about, R.id.id_has_update_tv))));
        assertTrue(text(about, R.id.id_version_code).endsWith(" For Android V1.0"));
        assertEquals("客服热线：400-000-0000", text(about, R.id.ss_number));
        assertEquals("客服邮箱：service@example.com", text(about, R.id.ss_email));
        // There is no newer version, so the update marker stays hidden.
        assertEquals(View.GONE, about.findViewById(R.id.id_red_point).getVisibility());
        click(about, R.id.id_cheack_update_ll);
        expectToast("当前版本已是最新版本");
        click(about, R.id.id_help_center_ll);
        assertEquals(server.url() + "/static/help.html", started(about).getStringExtra("webUrl"));
        click(about, R.id.id_about_this_ll);
        Intent guide = started(about);
        assertEquals(".activity.WelcomeViewPagerActivity", target(guide));
        assertTrue(guide.getBooleanExtra("is_me", false));
        // A file placed in the cache directory must be gone after the cache is cleared.
        File cached = new File(app.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        click(about, R.id.ll_clear_cache);
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackWithPictures() throws Exception {
        Activity feedback = fromCentre(R.id.id_feedback_ll);
        click(feedback, R.id.tv_right);
        assertEquals("请填写您的反馈内容", toast());
        RecyclerView pics = feedback.findViewById(R.id.id_recyclerView);
        View add = feedback.findViewById(R.id.id_add_picture);
        // Each pick is awaited until the adapter holds i pictures, so the loop ends at exactly
        // five.
        for (int i = 1; i <= 5; i++) {
            pickPicture(feedback, R.id.id_add_picture, false);
            final int n = i;
            assertTrue(waitFor(() -> pics.getAdapter().getItemCount() == n));
        }
        assertEquals(View.GONE, add.getVisibility());  // five pictures at most
        // Deleting the first picture drops the count to four and brings the add button back.
        pics.getChildAt(0).findViewById(R.id.id_delete_item).performClick();
        assertEquals(4, pics.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        type(feedback, R.id.id_content_edt, "希望增加更多海岛线路");
        // The counter reads 10/100 for this 10-character entry.
        assertEquals("10/100", text(feedback, R.id.id_tag_tv));
        type(feedback, R.id.id_contact_edt, "13900000002");
        server.failPath("/api/submit_comment");
        click(feedback, R.id.tv_right);
        expectToast(UNAVAILABLE);
        server.healPath("/api/submit_comment");
        click(feedback, R.id.tv_right);
        expectToast("提交成功,感谢您的反馈");
        // After success the screen finishes, and the server's first feedback record holds the text
        // and the four remaining pictures.
        assertTrue(feedback.isFinishing());
        JsonObject kept = server.records("feedback").get(0);
        assertEquals("希望增加更多海岛线路", kept.get("content").getAsString());
        assertEquals(4, kept.get("listImages").getAsJsonArray().size());
    }
}
