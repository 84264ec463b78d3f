/*
 * Covers the asset overview, the cash account with its recharge menu, recharge records and balance
 * changes, collecting money from a customer through a shared pay page, and the exclusive account,
 * each against the test server. Tests seed records or balances on the server before or right after
 * login, open the screens, and compare what is shown with the seeded numbers and with the records
 * the server keeps. Several steps fail a server path to reach an error branch, and healPath undoes
 * that where a later step needs the path again. The static helpers, toastNow above all, are also
 * used by the other funds tests.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetra.zlt.activity.BankCardListActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.MyProfitsActivity;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.ui.activity.BalanceOfPaymentActivity;
import com.ixdetra.zlt.ui.activity.BalanceOfPaymentDetailsActivity;
import com.ixdetra.zlt.ui.activity.CashRechargeRecordActivity;
import com.ixdetra.zlt.ui.activity.Consignee.CommissionBalanceActivity;
import com.ixdetra.zlt.ui.activity.ExclusiveAccountActivity;
import com.ixdetra.zlt.ui.activity.ExclusiveApplyActivity;
import com.ixdetra.zlt.ui.activity.MyCashActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.ReceivablesActivity;
import com.ixdetra.zlt.ui.activity.ReceivablesDetailsActivity;
import com.ixdetra.zlt.ui.activity.ReceivablesRecordActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Funds (jobs.md 46-49): my assets, the cash balance with its recharge menu and records, collecting
 * money from a customer, and the exclusive account.
 */
public class FundsTest extends OrdersTestBase {
    /**
     * The sample login's phone, used by the server calls that seed or read that account.
     */
    static final String PHONE = "13800000001";

    @Test
    public void myAssetsAddsUpEveryAccountAndLeadsToEach() {
        loginAsSample();
        // Sets the cash balance to 100 after login.
        server.giveBalance(PHONE, 100);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.ll_user);
        click(main, R.id.id_my_balance);
        MyFundsActivity funds = (MyFundsActivity) follow(main);
        // The test waits for the commission to show, then reads the other amounts once.
        assertTrue(waitFor(() -> "300".equals(text(funds, R.id.tv_rebate_amount))));
        // cash 100 + profit 1000 + deposit 2000 + commission 300
        assertEquals("3400", text(funds, R.id.id_my_balance_tv));
        // This page shows the amounts without decimals.
        assertEquals("100", text(funds, R.id.tv_cash));
        assertEquals("1000", text(funds, R.id.tv_profit));
        assertEquals("2000", text(funds, R.id.id_deposit_tv));
        // each amount stands in the row that opens its account
        assertSame(funds.findViewById(R.id.ll_my_cash), reachable(funds.findViewById(R.id.tv_cash)).getParent());
        assertSame(funds.findViewById(R.id.ll_my_profit), reachable(funds.findViewById(R.id.tv_profit)).getParent());
        WebView explain = funds.findViewById(R.id.id_balance_explain);
        // The explanation WebView loads a static page from the test server.
        assertTrue(waitFor(() -> (server.url() + "/static/assets.html").equals(shadowOf(explain).getLastLoadedUrl())));

        // Each row opens its own screen, and the right-hand action opens the bank card list.
        assertEquals(MyCashActivity.class.getName(), nextOf(funds, R.id.ll_my_cash));
        assertEquals(MyProfitsActivity.class.getName(), nextOf(funds, R.id.ll_my_profit));
        assertEquals(CommissionBalanceActivity.class.getName(), nextOf(funds, R.id.id_commission_banlance));
        assertEquals(BankCardListActivity.class.getName(), nextOf(funds, R.id.tv_right));

        // without the commission the total still counts the accounts
        server.failPath("/api/store_info");
        MyFundsActivity again = launch(MyFundsActivity.class, null);
        // The commission shows a failure text, and the total drops by its 300: 3400 − 300 = 3100.
        assertTrue(waitFor(() -> "获取失败".equals(text(again, R.id.tv_rebate_amount))));
        assertEquals("3100", text(again, R.id.id_my_balance_tv));
    }

    @Test
    public void cashBalanceShowsItsRechargesAndChanges() {
        // Seeds one recharge and one balance change for U0001 before login.
        server.addRecord("recharges", "{\"topupCode\":\"HK0001\",\"channelName\":\"转账汇款\",\"createDate\":\"2024-03-02 10:00:00\","
                + "\"topupMoney\":200,\"topupFee\":0,\"state\":101,\"stateDesc\":\"已到账\",\"owner\":\"U0001\"}");
        server.addRecord("fundChanges", "{\"code\":\"ZJ0001\",\"accountCode\":\"AC0001\",\"recordDate\":\"2024-03-03 09:00:00\","
                + "\"comment\":\"支付D202403010001\",\"type\":\"支出\",\"money\":-64.6,\"balance\":135.4,\"owner\":\"U0001\"}");
        loginAsSample();
        // 135.4 matches the balance recorded on the change after paying 64.6.
        server.giveBalance(PHONE, 135.4);
        MyFundsActivity funds = launch(MyFundsActivity.class, null);
        click(funds, R.id.ll_my_cash);
        MyCashActivity cash = (MyCashActivity) follow(funds);
        // The balance is shown with two decimals.
        assertTrue(waitFor(() -> "135.40".equals(text(cash, R.id.id_my_balance_tv))));

        click(cash, R.id.ll_recharge_record);
        CashRechargeRecordActivity recharges = (CashRechargeRecordActivity) follow(cash);
        assertTrue(waitFor(() -> list(recharges, R.id.id_recharge_record_listView).getCount() == 1));
        String row = texts(row(recharges, R.id.id_recharge_record_listView, 0));
        assertTrue(row, row.contains("HK0001") && row.contains("200.00") && row.contains("已到账"));

        click(cash, R.id.ll_cash_expend);
        BalanceOfPaymentActivity changes = (BalanceOfPaymentActivity) follow(cash);
        // The changes page receives the cash account's code as the data extra.
        assertEquals("AC0001", changes.getIntent().getStringExtra("data"));
        assertTrue(waitFor(() -> list(changes, R.id.id_balance_of_payment_listView).getCount() == 1));
        View change = row(changes, R.id.id_balance_of_payment_listView, 0);
        // Each TextView's text is followed by a newline: type, balance, date and amount, shown as
        // the raw numbers.
        assertEquals("支出\n135.4\n2024-03-03 09:00:00\n-64.6\n", texts(change));
        change.performClick();
        BalanceOfPaymentDetailsActivity detail = (BalanceOfPaymentDetailsActivity) follow(changes);
        // The detail formats the amount to two decimals, followed by a currency unit.
        assertEquals("-64.60元", text(detail, R.id.id_income));
        assertEquals("支付D202403010001", text(detail, R.id.id_note_tv));
    }

    @Test
    public void rechargeMenuIsBuiltFromTheChannels() {
        loginAsSample();
        MyCashActivity cash = launch(MyCashActivity.class, null);
        // The menu entries come from the recharge channels, in this order.
        assertEquals(java.util.Arrays.asList("在线充值", "我要收款", "汇款确认", "专属账户"), menu(cash));
        pickMenu(cash, "专属账户");
        Intent exclusive = next(cash);
        assertEquals(ExclusiveAccountActivity.class.getName(), exclusive.getComponent().getClassName());
        // The fee rate travels to the exclusive account page as an extra.
        assertEquals(0.1, exclusive.getDoubleExtra("FeeRate", 0), 0);

        // no channel, no menu; an account code is needed for the changes
        server.failPath("/api/fetch_linked_order");
        // With the channel request failing, the menu button only shows a toast.
        MyCashActivity failed = launch(MyCashActivity.class, null);
        assertEquals("获取充值渠道失败，请稍后再试", toastNow(() -> failed.rightText.performClick()));
        BalanceOfPaymentActivity noAccount = launch(BalanceOfPaymentActivity.class, null);
        // Without the data extra, the changes page reports a bad account and finishes.
        assertEquals("账户有误请重试！", toast());
        assertTrue(noAccount.isFinishing());
        // Without the account code from this request, tapping cash changes starts nothing.
        server.failPath("/api/fetch_by_account_type");
        MyCashActivity unknown = launch(MyCashActivity.class, null);
        settle();
        click(unknown, R.id.ll_cash_expend);
        assertTrue(shadowOf(unknown).getNextStartedActivity() == null);
    }

    @Test
    public void rechargeRecordsLoadAFailedPageAgain() {
        // Twelve records, HK0010 to HK0021, dated the 10th to the 21st of March.
        for (int i = 10; i < 22; i++) {
            server.addRecord("recharges", "{\"topupCode\":\"HK00" + i + "\",\"channelName\":\"转账汇款\",\"createDate\":\"2024-03-"
                    + i + " 10:00:00\",\"topupMoney\":200,\"topupFee\":0,\"state\":101,\"stateDesc\":\"已到账\",\"owner\":\"U0001\"}");
        }
        loginAsSample();
        // The first page of the list loads, and the request after it fails.
        server.failPathAfter("/api/fetch_traffic_page", 1);
        CashRechargeRecordActivity recharges = launch(CashRechargeRecordActivity.class, null);
        assertTrue(waitFor(() -> list(recharges, R.id.id_recharge_record_listView).getCount() == 10));
        // This scroll requests the second page, which fails.
        scrollToEnd(recharges, R.id.id_recharge_record_listView);
        settle();
        server.healPath("/api/fetch_traffic_page");
        // Scrolling again after the heal requests the failed page once more and brings the count
        // to 12.
        scrollToEnd(recharges, R.id.id_recharge_record_listView);
        assertTrue(waitFor(() -> list(recharges, R.id.id_recharge_record_listView).getCount() == 12));
        // The last row holds HK0010, the earliest date, so the list runs from newest to oldest.
        assertTrue(texts(row(recharges, R.id.id_recharge_record_listView, 11)).contains("HK0010"));
    }

    @Test
    public void collectMoneyMakesASharedPayPage() {
        loginAsSample();
        MyCashActivity cash = launch(MyCashActivity.class, null);
        pickMenu(cash, "我要收款");
        ReceivablesActivity recv = (ReceivablesActivity) follow(cash);
        // Both the explanation and the fee-rate hint come from data loaded after launch.
        assertTrue(waitFor(() -> text(recv, R.id.id_receivables_explain_tv).contains("收款金额将在客户付款后计入现金账户。")
                && "收款金额的0.6%".equals(((android.widget.TextView) recv.findViewById(R.id.tv_fee)).getHint().toString())));
        assertEquals("请填写收款金额", toastNow(() -> recv.findViewById(R.id.id_btn_sure).performClick()));
        type(recv, R.id.id_price_et, "500");
        // 0.6% of 500 is 3.
        assertEquals("3", text(recv, R.id.tv_fee));
        assertEquals("请勾选收款条款", toastNow(() -> recv.findViewById(R.id.id_btn_sure).performClick()));
        // Submitting needs the amount and the ticked clause, checked in that order.
        click(recv, R.id.id_clause_ll);
        type(recv, R.id.id_receivables_explain_et, "三月团费");
        click(recv, R.id.id_btn_sure);
        assertTrue(waitFor(recv::isFinishing));
        JsonObject sent = server.records("receivables").get(0);
        assertEquals(500, sent.get("chargeMoney").getAsDouble(), 0);
        assertEquals(3, sent.get("chargeFee").getAsDouble(), 0);
        String code = sent.get("chargeCode").getAsString();
        // A successful submit starts two screens: first the pay page in a WebViewActivity, then
        // the record list.
        Intent page = next(recv), records = next(recv);
        assertEquals(ReceivablesRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(AppConfig.requestCode5, page.getIntExtra("type", 0));
        // The pay page URL is built from the charge code the server assigned.
        assertEquals(server.url() + "/static/receivable-" + code + ".html", page.getStringExtra("webUrl"));
        assertEquals("王顾问的收款单", page.getStringExtra("shareTitle"));

        // Launching with the started intent opens the record list the same way the submit does.
        ReceivablesRecordActivity list = launch(ReceivablesRecordActivity.class, records);
        assertTrue(waitFor(() -> list(list, R.id.id_receivables_record_listview).getCount() == 1));
        View row = row(list, R.id.id_receivables_record_listview, 0);
        // A new charge is unpaid and shows its note.
        assertTrue(texts(row).contains("流水号:" + code) && texts(row).contains("500.00\n待付款\n收款说明: 三月团费"));
        row.performClick();
        ReceivablesDetailsActivity detail = (ReceivablesDetailsActivity) follow(list);
        assertTrue(waitFor(() -> "分享".equals(detail.rightText.getText().toString())));
        assertEquals("3.00", text(detail, R.id.id_poundage_tv));
        // The payment details stay hidden while the charge is unpaid.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pay_info).getVisibility());
        detail.rightText.performClick();
        Intent share = next(detail);
        assertEquals(WebViewActivity.class.getName(), share.getComponent().getClassName());
        // Share on the detail page opens the web page with the same share URL.
        assertEquals(page.getStringExtra("shareUrl"), share.getStringExtra("shareUrl"));
    }

    @Test
    public void collectMoneyNeedsTheFeeAndPaidRecordsShowThePayment() {
        server.addRecord("receivables", "{\"chargeCode\":\"SK0001\",\"chargeMoney\":800,\"chargeFee\":4.8,\"comment\":\"\","
                + "\"createDate\":\"2024-03-01 10:00:00\",\"status\":101,\"statusDesc\":\"已付款\",\"payChannelName\":\"微信支付\","
                + "\"payDate\":\"2024-03-01 11:30:00\",\"owner\":\"U0001\"}");
        loginAsSample();
        // Without this request the fee rate is unknown, so the fee row stays hidden and submit is
        // refused.
        server.failPath("/api/fetch_room_options");
        ReceivablesActivity recv = launch(ReceivablesActivity.class, null);
        type(recv, R.id.id_price_et, "500");
        assertEquals(View.GONE, recv.findViewById(R.id.ll_fee).getVisibility());
        click(recv, R.id.id_clause_ll);
        assertEquals("获取基础数据失败，请刷新后重试。", toastNow(() -> recv.findViewById(R.id.id_btn_sure).performClick()));
        // Only the seeded record exists, so nothing was sent.
        assertTrue(server.records("receivables").size() == 1);

        ReceivablesDetailsActivity paid = launch(ReceivablesDetailsActivity.class,
                new Intent().putExtra("tradeNo", "SK0001"));
        assertTrue(waitFor(() -> "SK0001".equals(text(paid, R.id.id_receivables_number_tv))));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_pay_info).getVisibility());
        assertEquals("微信支付", text(paid, R.id.id_receivables_way_tv));
        // The pay time is shown without seconds.
        assertEquals("2024-03-01 11:30", text(paid, R.id.id_pay_time));
        // A paid charge has no share action.
        assertFalse(paid.rightText.isShown());
    }

    @Test
    public void exclusiveAccountIsAppliedForAfterAgreeing() {
        loginAsSample();
        ExclusiveAccountActivity account = launch(ExclusiveAccountActivity.class,
                new Intent().putExtra("FeeRate", 0.1));
        // Both rows show until the account's state arrives; then only the apply row stays.
        assertTrue(waitFor(() -> account.findViewById(R.id.ll_account_info).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_account_apply).getVisibility());
        click(account, R.id.btn_apply);
        ExclusiveApplyActivity apply = (ExclusiveApplyActivity) follow(account);
        assertTrue(waitFor(() -> "我已阅读并同意《专属账户说明》".equals(text(apply, R.id.cb_protocol))));
        // Applying is refused until the agreement box is ticked.
        assertEquals("请先阅读并同意开通协议", toastNow(() -> apply.findViewById(R.id.btn_apply).performClick()));
        ((CheckBox) apply.findViewById(R.id.cb_protocol)).setChecked(true);
        click(apply, R.id.btn_apply);
        assertTrue(waitFor(apply::isFinishing));
        returnTo(account, apply);
        // Returning to the account page reloads the state and shows the new account.
        assertTrue(waitFor(() -> account.findViewById(R.id.ll_account_info).getVisibility() == View.VISIBLE));
        JsonObject opened = server.account(PHONE).getAsJsonObject("exclusive");
        String no = opened.get("accountNo").getAsString();
        assertEquals("账号：" + no, text(account, R.id.tv_account_number));
        assertEquals("账户名：王顾问", text(account, R.id.tv_account_name));
        // The fee shows the FeeRate extra as a percentage.
        assertEquals("手续费：0.1%", text(account, R.id.tv_account_fee));
        reachable(account.findViewById(R.id.tv_account_number));
        // With the account open, the apply button is no longer shown.
        assertFalse(account.findViewById(R.id.btn_apply).isShown());

        account.rightText.performClick();
        // The copy entry puts the bank, the name and the number on the clipboard, joined by CRLF.
        dialog(account).findViewById(R.id.copy_src).performClick();
        ClipboardManager clip = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("开户行：示例银行北京分行\r\n账户名：王顾问\r\n账号：" + no, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exclusiveAccountPageFollowsTheAccountStatus() {
        loginAsSample();
        // Status 100 shows a pending message and 200 a closed-account message; 300 matches neither
        // and ends in an error toast.
        String[][] cases = {
                {"100", "已收到您的申请，我们将尽快为您开通。请耐心等待！"},
                {"200", "您的专属账户已被注销，请联系您的专属客服。"},
                {"300", null},
        };
        for (String[] c : cases) {
            // Gson's JsonObject.add replaces any existing exclusive member, so each round sees
            // only its own status.
            server.account(PHONE).add("exclusive", new JsonParser().parse("{\"accountStatus\":" + c[0]
                    + ",\"bankName\":\"示例银行\",\"accountNo\":\"62000001\"}"));
            ExclusiveAccountActivity account = launch(ExclusiveAccountActivity.class, null);
            if (c[1] == null) {
                assertTrue(waitFor(() -> "您的专属账户状态异常，请重新加载。".equals(toast())));
            } else {
                assertTrue(waitFor(() -> texts(account.getWindow().getDecorView()).contains(c[1])));
            }
            // None of these statuses shows the share action.
            assertFalse(c[0], account.rightText.isShown());
        }
    }

    // ---- helpers ----

    /** The toast that the action shows at once, before later answers could replace it. */
    static String toastNow(Runnable action) {
        // Robolectric's recorded toasts are cleared first, so toast() cannot return one left over
        // from an earlier step.
        ShadowToast.reset();
        action.run();
        return toast();
    }

    /** The class that a click on the view with this id starts. */
    static String nextOf(Activity a, int id) {
        // Clicks through the shared click helper, then reads the class of the next started
        // activity.
        click(a, id);
        return next(a).getComponent().getClassName();
    }

    /** The entries of MyCash's 充值 menu, once the channels are there. */
    static List<String> menu(MyCashActivity cash) {
        Application app = RuntimeEnvironment.getApplication();
        // The channels load asynchronously, so the button is pressed on each poll until a popup is
        // showing.
        assertTrue(waitFor(() -> {
            cash.rightText.performClick();
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        }));
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        List<String> items = new ArrayList<>();
        // String.valueOf turns each adapter item into a string for comparison.
        for (int i = 0; i < menu.getCount(); i++) items.add(String.valueOf(menu.getItemAtPosition(i)));
        return items;
    }

    /** Scrolls the list inside the SystemRefreshLayout to its last row, as a user would. */
    static void scrollToEnd(Activity a, int id) {
        android.view.ViewGroup layout = a.findViewById(id);
        // The list is the layout's last child.
        com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView lv =
                (com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView) layout.getChildAt(layout.getChildCount() - 1);
        // Reporting the first visible row as 0 and the visible count as the total tells the list
        // that its end is on screen, as a real scroll would.
        lv.onScroll(lv, 0, lv.getCount(), lv.getCount());
        waitFor(() -> true);
    }

    static void pickMenu(MyCashActivity cash, String entry) {
        // The entry's index in the menu is the position clicked; an entry missing from the menu
        // gives -1.
        int i = menu(cash).indexOf(entry);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_menu);
        shadowOf(menu).performItemClick(i);
        waitFor(() -> true);
    }
}
