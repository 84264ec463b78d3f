/*
 * Drives the commission screens end to end against the test server. It covers reading the
 * commission balance, withdrawing part of it to the account balance with the pay password, and the
 * limits that block a withdrawal. It also covers the rebate order list with its filter popup,
 * search, empty and error pages, and order detail. Each test logs in as the sample account, then
 * checks both what the screens show and what the server account holds afterwards. Server paths are
 * failed and healed between steps, so a path failed in one step is healed before a later step
 * relies on it.
 */
package com.ixdetra.zlt;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.ui.activity.Consignee.ComissionWithdrawActivity;
import com.ixdetra.zlt.ui.activity.Consignee.CommissionBalanceActivity;
import com.ixdetra.zlt.ui.activity.Consignee.IncomeAndExpenditureDetailsActivity;
import com.ixdetra.zlt.ui.activity.Consignee.RebateDetailActivity;
import com.ixdetra.zlt.ui.activity.Consignee.RebateOrderListActivity;
import com.ixdetra.zlt.ui.activity.Consignee.WithdrawalRecordActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ixdetra.zlt.FundsProfitTest.typePassword;
import static com.ixdetra.zlt.FundsTest.toastNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Funds (jobs.md 52-53): the commission balance and its withdrawal, and the rebate orders. */
public class FundsCommissionTest extends OrdersTestBase {
    /**
     * The same sample phone that FundsTest uses, for reading and setting the server-side account
     * behind the login.
     */
    private static final String PHONE = FundsTest.PHONE;

    @Test
    public void commissionIsWithdrawnToTheBalanceWithThePayPassword() {
        loginAsSample();
        MyFundsActivity funds = launch(MyFundsActivity.class, null);
        click(funds, R.id.id_commission_banlance);
        CommissionBalanceActivity balance = (CommissionBalanceActivity) follow(funds);
        // The sample account starts with 300 in commission, shown with two decimals.
        assertTrue(waitFor(() -> "300.00".equals(text(balance, R.id.tv_cb_value))));
        balance.rightText.performClick();
        ComissionWithdrawActivity withdraw = (ComissionWithdrawActivity) follow(balance);
        EditText price = withdraw.findViewById(R.id.et_withdraw_price);
        // The hint states the whole amount that can be withdrawn.
        assertEquals("可提现金额为300.00", price.getHint().toString());
        price.setText("5");
        // 5 is below the minimum of 10, so the page refuses before it asks for a password.
        assertEquals("提现金额不能低于10.00", toastNow(() -> withdraw.findViewById(R.id.btn_sure).performClick()));
        price.setText("120");
        click(withdraw, R.id.btn_sure);
        // Forgot password opens the login check screen, while the pad stays up for the wrong
        // password typed next.
        clickText(dialog(withdraw), "忘记密码？");
        assertEquals(CheckLoginActivity.class.getName(), next(withdraw).getComponent().getClassName());
        typePassword(withdraw, "111111");
        // A wrong password leaves the page open, and the second submit below, with the right
        // password, goes through.
        assertTrue(waitFor(() -> "支付密码错误".equals(toast())));

        click(withdraw, R.id.btn_sure);
        typePassword(withdraw, "123456");
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现申请已提交", toast());
        JsonObject rebate = server.account(PHONE).getAsJsonObject("rebate");
        // 300 minus the 120 withdrawn leaves 180 on the server.
        assertEquals(180, rebate.get("Account_RealMoney").getAsDouble(), 0);

        CommissionBalanceActivity after = launch(CommissionBalanceActivity.class, null);
        // A fresh balance page reads the lowered amount back from the server.
        assertTrue(waitFor(() -> "180.00".equals(text(after, R.id.tv_cb_value))));
        click(after, R.id.ll_present_record);
        WithdrawalRecordActivity records = (WithdrawalRecordActivity) follow(after);
        assertTrue(waitFor(() -> list(records, R.id.rl_listView).getCount() == 1));
        // The record shows the withdrawal as awaiting confirmation, with its amount.
        assertTrue(texts(row(records, R.id.rl_listView, 0)).contains("提现至账户余额(待确认)\n120.00"));
        click(after, R.id.ll_balance_payment);
        IncomeAndExpenditureDetailsActivity changes = (IncomeAndExpenditureDetailsActivity) follow(after);
        assertTrue(waitFor(() -> list(changes, R.id.rl_listView).getCount() == 1));
        // The account changes list the same withdrawal.
        assertTrue(texts(row(changes, R.id.rl_listView, 0)).contains("提现"));
    }

    @Test
    public void commissionWithdrawalNeedsABalanceAndRenewsAStaleLogin() {
        loginAsSample();
        // With no commission, the page refuses to open the withdrawal at all.
        server.setAccount(PHONE, "rebate", "Account_RealMoney", 0);
        CommissionBalanceActivity empty = launch(CommissionBalanceActivity.class, null);
        assertTrue(waitFor(() -> "0.00".equals(text(empty, R.id.tv_cb_value))));
        assertEquals("当前余额不支持提现", toastNow(() -> empty.rightText.performClick()));
        server.setAccount(PHONE, "rebate", "Account_RealMoney", 5);
        CommissionBalanceActivity low = launch(CommissionBalanceActivity.class, null);
        assertTrue(waitFor(() -> "5.00".equals(text(low, R.id.tv_cb_value))));
        // 5 is above zero but under the minimum of 10, which has its own message.
        assertEquals("返佣余额低于10.00不支持提现", toastNow(() -> low.rightText.performClick()));

        server.setAccount(PHONE, "rebate", "Account_RealMoney", 300);
        // Expiring the tokens makes the next request run with a stale login; the withdrawal still
        // goes through, which shows that the stale login is renewed.
        server.expireTokens(PHONE);
        // The extras supply the withdrawable amount and the minimum, since the page is launched
        // directly here.
        ComissionWithdrawActivity withdraw = launch(ComissionWithdrawActivity.class, new Intent()
                .putExtra("ComissionPrice", 300.0).putExtra("WithdrawMinMoney", 10.0));
        type(withdraw, R.id.et_withdraw_price, "50");
        click(withdraw, R.id.btn_sure);
        typePassword(withdraw, "123456");
        assertTrue(waitFor(withdraw::isFinishing));
        // 300 minus 50 leaves 250.
        assertEquals(250, server.account(PHONE).getAsJsonObject("rebate").get("Account_RealMoney").getAsDouble(), 0);
    }

    @Test
    public void rebateOrdersAreFilteredSearchedAndOpened() {
        loginAsSample();
        // The rebate orders are reached from the web page's right-hand action, which opens a popup
        // menu.
        WebViewActivity web = launch(WebViewActivity.class, new Intent().putExtra("type", AppConfig.requestCode3)
                .putExtra("webUrl", server.url() + "/static/freetrip.html"));
        click(web, R.id.id_right_action);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_rebate_order).performClick();
        RebateOrderListActivity orders = (RebateOrderListActivity) follow(web);
        assertTrue(texts(orders.getWindow().getDecorView()).contains("机酒自由行返佣订单"));
        // The sample account has two rebate orders, whose commissions add up to 60.
        assertTrue(waitFor(() -> list(orders, R.id.rl_listView).getCount() == 2));
        assertEquals("佣金合计:￥60.00", text(orders, R.id.tv_rebate_count));
        reachable(orders.findViewById(R.id.rl_listView));
        // With the rows loaded, none of the refresh, clear-filter or reload buttons is showing.
        assertFalse(orders.findViewById(R.id.btn_refresh).isShown() || orders.findViewById(R.id.btn_clear_filter).isShown()
                || orders.findViewById(R.id.btn_reload).isShown());

        orders.rightText.performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(filter, R.id.tv_rebate_status);
        // Item 1 of the status list is the pending status, which leaves one order with a total of
        // -60.
        pick(orders, 1);
        assertEquals("待确认", FundsProfitTest.text(filter, R.id.tv_rebate_status));
        click(filter, R.id.id_ok_btn);
        assertTrue(waitFor(() -> list(orders, R.id.rl_listView).getCount() == 1));
        assertEquals("佣金合计:￥-60.00", text(orders, R.id.tv_rebate_count));
        // a choice cancelled in the popup is not applied by a later OK
        orders.rightText.performClick();
        View cancelled = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(cancelled, R.id.tv_rebate_status);
        pick(orders, 2);
        // Cancel discards the choice of item 2, so the reopened popup still shows the pending
        // status and OK leaves the total unchanged.
        click(cancelled, R.id.id_cancel_btn);
        orders.rightText.performClick();
        View reopened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("待确认", FundsProfitTest.text(reopened, R.id.tv_rebate_status));
        click(reopened, R.id.id_ok_btn);
        settle();
        assertEquals("佣金合计:￥-60.00", text(orders, R.id.tv_rebate_count));

        // nothing matches: the empty page offers to clear the filter
        EditText search = orders.findViewById(R.id.ed_search_insurance_rebate_order);
        // The search runs with the pending filter still set, and together they match nothing, so
        // neither the list nor the reload button shows.
        search.setText("东京");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> orders.findViewById(R.id.id_filter_empty_ll).getVisibility() == View.VISIBLE));
        assertFalse(orders.findViewById(R.id.rl_listView).isShown() || orders.findViewById(R.id.btn_reload).isShown());
        // Clearing the filter brings back both orders.
        click(orders, R.id.btn_clear_filter);
        assertTrue(waitFor(() -> list(orders, R.id.rl_listView).getCount() == 2));

        View row = row(orders, R.id.rl_listView, 0);
        assertTrue(texts(row).contains("东京机票+酒店5日自由行"));
        // The click goes to the row's inner item view, not to the row itself.
        row.findViewById(R.id.ll_item).performClick();
        RebateDetailActivity detail = (RebateDetailActivity) follow(orders);
        // The detail loads asynchronously, so the traveller count is the value waited on.
        assertTrue(waitFor(() -> "出发人数：3人".equals(text(detail, R.id.tv_product_info_4))));
        assertEquals("目的地：东京", text(detail, R.id.tv_product_info_2));

        // a failed load shows the error page, whose button loads again
        server.failPath("/api/order_list");
        // Searching again sends a new request to the failed path.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> orders.findViewById(R.id.id_net_error_ll).getVisibility() == View.VISIBLE));
        assertFalse(orders.findViewById(R.id.rl_listView).isShown());
        // The path is healed before the reload button is pressed, so the reload alone brings the
        // list back.
        server.healPath("/api/order_list");
        click(orders, R.id.btn_reload);
        assertTrue(waitFor(() -> orders.findViewById(R.id.rl_listView).isShown()));
    }

    /**
     * Delegates to FundsProfitTest.click, so both classes click through reachable followed by a
     * waitFor.
     */
    private static void click(View root, int id) {
        FundsProfitTest.click(root, id);
    }
}
