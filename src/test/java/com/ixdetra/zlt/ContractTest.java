/*
 * Exercises the consultant signing screen that login opens for accounts the test server marks as
 * unsigned or renewing. It also covers the contract list and detail reached from account settings.
 * Each test logs in as a given server account, sometimes after editing that account's store
 * record, then follows started intents to check where each button leads. Fee contracts go to the
 * cashier with their business codes, free trials sign at once and change the store status on the
 * server, and renewals of a usable store can be skipped.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetra.zlt.activity.AccontSettingActivity;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.SignActivity;
import com.ixdetra.zlt.activity.SignDetailActivity;
import com.ixdetra.zlt.activity.SignListActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.ixdetra.zlt.OnboardingTest.login;
import static com.ixdetra.zlt.OnboardingTest.shown;
import static com.ixdetra.zlt.OnboardingTest.toastIs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Signing or renewing the consultant contract, and the contract list and detail. */
public class ContractTest extends AppTestBase {

    /**
     * Calls the first ClickableSpan in the checkbox label directly, because performClick on the
     * box only toggles it; the label must be Spanned and hold at least one such span.
     */
    private static void openAgreement(Activity sign) {
        CheckBox box = sign.findViewById(R.id.cb_protocol);
        ((Spanned) box.getText()).getSpans(0, box.length(), ClickableSpan.class)[0].onClick(box);
    }

    @Test
    public void signWithFeesGoesToTheCashier() {
        Activity sign = login("13800000104");
        assertEquals(SignActivity.class, sign.getClass());
        // Waits until both the contract data and the agreement label have rendered, then reads the
        // page once.
        assertTrue(waitFor(() -> shown(sign).contains("孙签约") && shown(sign).contains("我已阅读并同意《移动顾问签约合同》")));
        String page = shown(sign);
        // Passing page as the message prints the whole screen text if the check fails.
        assertTrue(page, page.contains("HT0104") && page.contains("3250.00") && page.contains("孙签约")
                && page.contains("请于2030-03-20 18:00之前付款，否则将取消签约。如有疑问请致电400-000-2222"));
        // A first signing offers no skip, unlike the renewal test further down.
        assertFalse(page.contains("跳过"));
        sign.findViewById(R.id.ll_other_fee).performClick();
        assertTrue(waitFor(() -> shown(sign).contains("合同工本费")));

        // The started WebViewActivity intent is launched again to read the HTML it hands to
        // loadDataWithBaseURL.
        openAgreement(sign);
        Intent web = shadowOf(sign).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity contract = launch(WebViewActivity.class, web);
        String shownHtml = shadowOf((android.webkit.WebView) contract.findViewById(R.id.progress_webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shownHtml, shownHtml.contains("<h3>移动顾问签约合同（HT0104）</h3>"));

        // Paying before the agreement box is ticked is refused with a toast; only the click after
        // ticking starts the cashier.
        sign.findViewById(R.id.btn_pay).performClick();
        assertEquals("请阅读并同意移动顾问签约合同", toast());
        sign.findViewById(R.id.cb_protocol).performClick();
        sign.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(sign).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BC00000005", pay.getStringExtra("BusinessTypeCode"));
        assertEquals("HT0104", pay.getStringExtra("BusinessCode"));
        // The price extra must match the 3250.00 on screen; the 0 default makes a missing extra
        // fail.
        assertEquals(3250.0, pay.getDoubleExtra("CurPayPrice", 0), 0.001);

        // Backing out of a signing that login forced logs the user out and returns to the login
        // screen.
        sign.findViewById(R.id.id_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TokenManager.isLoggedIn(sign));
    }

    @Test
    public void freeTrialIsSignedAtOnce() {
        Activity sign = login("13800000105");
        assertTrue(waitFor(() -> shown(sign).contains("顾问试用签约")));
        assertTrue(shown(sign).contains("确认试用"));
        sign.findViewById(R.id.cb_protocol).performClick();
        sign.findViewById(R.id.btn_pay).performClick();
        // No cashier step: the trial goes straight to the store status page and from there into
        // the main screen.
        Activity status = follow(sign);
        assertEquals(StoreStatusActivity.class, status.getClass());
        assertEquals(MainActivity.class, follow(status).getClass());
        // Reads the server's store record back to confirm the signing changed storeStatus.
        assertEquals(103, server.account("13800000105").getAsJsonObject("store").get("storeStatus").getAsInt());

        // A second try on the same contract: the server has it signed already.
        sign.findViewById(R.id.btn_pay).performClick();
        assertTrue(toastIs("合同状态已变更"));
    }

    @Test
    public void renewalOfAUsableStoreCanBeSkipped() {
        // Editing the sample account's server record before login makes it a renewing store, which
        // login then routes to SignActivity.
        JsonObject store = server.account("13800000001").getAsJsonObject("store");
        store.addProperty("storeIsRenewal", true);
        store.addProperty("storeRenewalCode", "HT0002");
        Activity sign = login("13800000001");
        assertEquals(SignActivity.class, sign.getClass());
        assertTrue(waitFor(() -> shown(sign).contains("顾问续约") && shown(sign).contains("跳过")));
        assertTrue(shown(sign).contains("退出登录"));
        // tv_right is the skip button; skipping starts the status page with CanGoSign set to
        // false.
        sign.findViewById(R.id.tv_right).performClick();
        Activity status = follow(sign);
        // The default of true makes the assertion fail when the extra is absent.
        assertFalse(status.getIntent().getBooleanExtra("CanGoSign", true));
        // The status page would send a renewing store back to signing; after 跳过 it lets it in.
        assertEquals(MainActivity.class, follow(status).getClass());
    }

    @Test
    public void contractListPagesAndOpensDetailAndSigning() {
        loginAsSample();
        AccontSettingActivity settings = launch(AccontSettingActivity.class, null);
        settings.findViewById(R.id.ll_sign_info).performClick();
        Activity list = follow(settings);
        assertEquals(SignListActivity.class, list.getClass());
        // The ListView sits somewhere inside rl_sign, so findList searches its children.
        ListView rows = findList(list.findViewById(R.id.rl_sign));
        // Ten a page: scrolling to the end loads the second page after the first.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() > 1));
        // Selecting the last row reaches the end of the list and loads the next page; 13 is the 12
        // contracts plus one more adapter row.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 12 + 1));
        assertEquals("HT0001", ((SignBean) rows.getAdapter().getItem(0)).getContractCode());
        assertEquals("HT0099", ((SignBean) rows.getAdapter().getItem(11)).getContractCode());

        // The renewal offer (second row) can be signed from the list.
        ViewGroup offer = (ViewGroup) rows.getAdapter().getView(1, null, rows);
        offer.findViewById(R.id.tv_sign).performClick();
        Activity sign = follow(list);
        // Opened from the list, the signing screen knows its caller: it hides logout and simply
        // finishes on back.
        assertEquals("SignListActivity", sign.getIntent().getStringExtra("FromActivity"));
        assertTrue(waitFor(() -> shown(sign).contains("顾问续约")));
        assertFalse(shown(sign).contains("退出登录"));
        sign.findViewById(R.id.id_back).performClick();
        assertTrue(sign.isFinishing());

        offer.performClick();
        Activity detail = follow(list);
        assertEquals(SignDetailActivity.class, detail.getClass());
        assertTrue(waitFor(() -> shown(detail).contains("未签约")));
        // An unsigned contract keeps the bottom sign actions visible, while the signed one checked
        // below hides them and shows the pay time.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_opera).getVisibility());
        assertEquals("1200", ((TextView) detail.findViewById(R.id.id_total_amount)).getText().toString());
        detail.findViewById(R.id.tv_content).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("html").startsWith("<h3>移动顾问续约合同（HT0002）"));
        detail.findViewById(R.id.btn_sign).performClick();
        // Signing from the detail passes the contract code to the signing screen as Code.
        assertEquals("HT0002", follow(detail).getIntent().getStringExtra("Code"));

        rows.getAdapter().getView(0, null, rows).performClick();
        Activity signed = follow(list);
        assertTrue(waitFor(() -> shown(signed).contains("已签约")));
        assertEquals(View.GONE, signed.findViewById(R.id.ll_bottom_opera).getVisibility());
        assertEquals(View.VISIBLE, signed.findViewById(R.id.ll_pay_time).getVisibility());
    }

    /**
     * Depth-first search that returns the first ListView, v itself included, or null when there is
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
