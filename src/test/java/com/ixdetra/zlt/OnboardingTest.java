/*
 * Onboarding screens are driven under Robolectric, starting from the login screen and working from
 * the account's phone number to the screen the app routes to. Helpers type into fields and read
 * all visible text. Activity results are passed back by hand: the child's code and intent go to
 * the matching request the parent started. A gallery pick is faked with a gray PNG written to the
 * cache directory, and a city is chosen through the search box. Some tests change the sample
 * server's account JSON and then make a page reload, by pausing and resuming it or by pressing
 * refresh, to check that the routing follows the new state.
 */
package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixdetra.zlt.activity.AuthStatusActivity;
import com.ixdetra.zlt.activity.AuthSubmitActivity;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.http.TokenManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultant onboarding: the identity check, its status, the consultant status page, and the
 * routing on the account's state that leads to them. Accounts 138000001xx of the sample data are
 * in the states these screens handle.
 */
public class OnboardingTest extends AppTestBase {

    /** Logs in through the login screen and returns the screen the app routes to. */
    static Activity login(String phone) {
        // Every sample account shares the same password, so only the phone number picks which
        // routing case a test gets.
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.id_user_phone, phone);
        type(login, R.id.id_user_password, "abc12345");
        login.findViewById(R.id.id_btn_login).performClick();
        // The click starts the next screen rather than returning it, so follow is what hands back
        // the screen the login led to.
        return follow(login);
    }

    /**
     * The text is set directly on the EditText, so any text watcher on the field runs at once, as
     * it would for typed input.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String shown(Activity a) {
        // Reads every text under the window's decor view, so labels, inputs and buttons all count
        // when a test checks with contains.
        return texts(a.getWindow().getDecorView());
    }

    static boolean toastIs(String text) {
        // Polls rather than reading once, because a toast from a server reply appears only after
        // the request finishes.
        return waitFor(() -> text.equals(toast()));
    }

    /** Hands the result that child finished with back to parent, as the system would. */
    static void returnResult(Activity child, Activity parent) {
        // The child has to finish first, or its result code and intent would not yet be set.
        assertTrue(waitFor(child::isFinishing));
        ShadowActivity.IntentForResult req;
        // Requests started before the one for this child are read and dropped until one names the
        // child's class, so the parent gets the result for the right request; the loop assumes
        // such a request exists.
        do {
            req = shadowOf(parent).getNextStartedActivityForResult();
        } while (!req.intent.getComponent().getClassName().equals(child.getClass().getName()));
        shadowOf(parent).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the ID camera from the form and picks a picture from the gallery there. */
    static void takePhoto(Activity form, int button) throws Exception {
        // Permissions are granted before the click so that the camera screen's permission check
        // passes and it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(button).performClick();
        Activity camera = follow(form);
        camera.findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any readable image will do here: a 320x200 gray bitmap is saved as PNG and handed back
        // as the picked file's URI with RESULT_OK.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-card.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The camera screen then finishes with its own result, which this passes up to the form
        // that opened it.
        returnResult(camera, form);
    }

    /** Opens the city chooser from the form, searches and picks the first city found. */
    static Activity pickCity(Activity form, int field, String search) {
        form.findViewById(field).performClick();
        Activity chooser = follow(form);
        StickyListHeadersListView list = chooser.findViewById(R.id.lv_city);
        // The city list fills in later, so the row can only be clicked once the adapter has at
        // least one entry.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
        type(chooser, R.id.et_search_edtext, search);
        // A fresh view for row 0 is built from the adapter after the search text is entered, and
        // clicking it runs the row's own handler, the same as a user tap on the first match.
        list.getAdapter().getView(0, null, list.getWrappedList()).performClick();
        returnResult(chooser, form);
        return chooser;
    }

    @Test
    public void identityCheck() throws Exception {
        // Account 13800000101 has not yet started the identity check, so login goes straight to
        // the form.
        Activity form = login("13800000101");
        assertEquals(AuthSubmitActivity.class, form.getClass());
        form.findViewById(R.id.btn_submit).performClick();
        // An empty form fails first on the name, before any photo or number check.
        assertEquals("请输入真实姓名", toast());

        // Both photos are kept in one file: the second is taken once the first is uploaded, as a person would.
        takePhoto(form, R.id.tv_positive_camera);
        // The corner marker hides once a photo is uploaded; waiting for this is the signal to take
        // the second photo.
        assertTrue(waitFor(() -> form.findViewById(R.id.iv_positive_corner).getVisibility() == View.GONE));
        takePhoto(form, R.id.tv_back_camera);
        assertTrue(waitFor(() -> form.findViewById(R.id.iv_back_corner).getVisibility() == View.GONE));
        type(form, R.id.et_user_name, "钱新人");
        type(form, R.id.et_idcard_number, "110105199505057890");
        // Typing alone raises this toast, so the number is checked as it changes and before any
        // submit; the number that is accepted later differs only in its last digit.
        assertEquals("请填写正确的身份证号", toast());
        pickCity(form, R.id.et_register_city, "hang");
        assertTrue(shown(form).contains("杭州"));
        type(form, R.id.et_mark, "请尽快审核");
        // The number of a consultant already checked: the server refuses it.
        type(form, R.id.et_idcard_number, "440301199203152019");
        form.findViewById(R.id.btn_submit).performClick();
        // This refusal comes from the server, so toastIs waits for it rather than reading the
        // toast once.
        assertTrue(toastIs("该身份证号已被其他顾问认证"));

        type(form, R.id.et_idcard_number, "110105199505057891");
        form.findViewById(R.id.btn_submit).performClick();
        Activity status = follow(form);
        assertEquals(AuthStatusActivity.class, status.getClass());
        // The status page lists name, number, city, remark and review state in that order, one per
        // line.
        assertTrue(waitFor(() -> shown(status).contains("钱新人\n110105199505057891\n杭州\n请尽快审核\n资料审核中")));
        JsonObject account = server.account("13800000101");
        // The server record shows the submission: its check status, the site code for the city
        // picked by the search "hang", and an uploaded image path under files/.
        assertEquals(100, account.getAsJsonObject("store").get("storeCheckStatus").getAsInt());
        assertEquals("HZ", account.getAsJsonObject("auth").get("siteCode").getAsString());
        assertTrue(account.getAsJsonObject("auth").get("indexImg").getAsString().startsWith("files/"));
    }

    @Test
    public void failedCheckIsResubmittedAndStatusReloadsOnResume() {
        // Account 13800000103 holds a failed check, so login routes to the status page with its
        // resubmit button.
        Activity status = login("13800000103");
        assertEquals(AuthStatusActivity.class, status.getClass());
        assertTrue(waitFor(() -> shown(status).contains("赵重提\n510107198808084566\n成都\n认证失败，请重新提交认证资料。")));
        status.findViewById(R.id.btn_resubmit).performClick();
        Activity form = follow(status);
        assertEquals(AuthSubmitActivity.class, form.getClass());
        // The form comes back filled with the earlier name, number and city, so submitting again
        // needs no input.
        assertTrue(shown(form).contains("赵重提"));
        assertEquals("510107198808084566", ((EditText) form.findViewById(R.id.et_idcard_number)).getText().toString());
        assertTrue(shown(form).contains("成都"));
        form.findViewById(R.id.btn_submit).performClick();
        Activity again = follow(form);
        assertTrue(waitFor(() -> shown(again).contains("资料审核中")));
        // The resubmit button is hidden while a review is pending.
        assertEquals(View.GONE, again.findViewById(R.id.btn_resubmit).getVisibility());

        // The back office approves the consultant; the status page moves on when it comes back.
        JsonObject store = server.account("13800000103").getAsJsonObject("store");
        store.addProperty("storeCheckStatus", 101);
        store.addProperty("storeStatus", 103);
        store.addProperty("storeSignStatus", 101);
        // Only pausing and then resuming the page makes it fetch again; without this step the
        // changed store values would never be read.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(again);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(again);
        assertEquals(MainActivity.class, follow(again).getClass());
    }

    @Test
    public void consultantStatusRefreshesAndLogsOut() {
        // Account 13800000108 is not yet signed, so login ends on the consultant status page and
        // not on the main screen.
        Activity page = login("13800000108");
        assertEquals(StoreStatusActivity.class, page.getClass());
        assertTrue(waitFor(() -> shown(page).contains("您的顾问还未签约，请致电400-000-0000完成签约~")));
        assertTrue(shown(page).contains("你好，冯未签"));
        // The back office signs the consultant; 刷新 checks again and moves on.
        JsonObject store = server.account("13800000108").getAsJsonObject("store");
        store.addProperty("storeStatus", 103);
        store.addProperty("storeSignStatus", 101);
        // tv_right is the refresh action; it checks the account again and moves on to the main
        // screen because the server values were changed just before.
        page.findViewById(R.id.tv_right).performClick();
        assertEquals(MainActivity.class, follow(page).getClass());

        // The back button on this page logs out: it leads to the account switch screen and the
        // token is gone afterwards.
        page.findViewById(R.id.id_back).performClick();
        assertEquals(ChangeAccontActivity.class, follow(page).getClass());
        assertFalse(TokenManager.isLoggedIn(page));
    }

    @Test
    public void routesByAccountStateAndTellsWhyItIsBlocked() {
        // A consultant in business with a renewal to sign.
        server.setAccount("13800000001", "store", "storeIsRenewal", true);
        server.setAccount("13800000001", "store", "storeRenewalCode", "HT0002");
        // Each row holds a phone, the simple class name of the screen it should reach, and a
        // fragment of that screen's text.
        String[][] cases = {
                {"13800000001", "SignActivity", "顾问续约\n跳过\nS0001\n王顾问"},
                {"13800000101", "AuthSubmitActivity", "顾问认证\n提交\n拍摄身份证正面"},
                {"13800000102", "AuthStatusActivity", "李审核\n440301199203152019\n上海\n工作日可联系\n资料审核中"},
                {"13800000103", "AuthStatusActivity", "认证失败，请重新提交认证资料。\n重新提交"},
                {"13800000104", "SignActivity", "顾问签约\nS0104\n孙签约\n上海\n12个月"},
                {"13800000105", "SignActivity", "顾问试用签约\nS0105\n周试用\n成都\n1个月"},
                {"13800000106", "StoreStatusActivity", "你的顾问账号已冻结，原因：多次违规操作。如有疑问，请致电400-000-1111"},
                {"13800000107", "StoreStatusActivity", "你的顾问已经到期，请致电400-000-0000完成续约~"},
                {"13800000108", "StoreStatusActivity", "您的顾问还未签约，请致电400-000-0000完成签约~"},
                {"13800000109", "StoreStatusActivity", "你的顾问账号未激活，如有疑问，请致电400-000-0000"},
                {"13800000110", "StoreStatusActivity", "你的顾问账号已注销，如有疑问，请致电400-000-0000"},
        };
        for (String[] c : cases) {
            Activity screen = login(c[0]);
            // The phone is passed as the message so that a failure names the account, and the
            // class is compared by simple name as a string.
            assertEquals(c[0], c[1], screen.getClass().getSimpleName());
            // Each screen loads its data after it opens, so the text is polled for; c is a new
            // variable on each pass, which lets the lambda capture it.
            assertTrue(c[0], waitFor(() -> shown(screen).contains(c[2])));
        }
    }
}
