/*
 * Covers withdrawing profit to a bank card and managing the cards, driving the screens against the
 * test server and checking both the screens and the records the server keeps. The withdrawal test
 * chains the funds page, the profit page, the apply page and its card chooser, then the record and
 * detail pages, so each step relies on the screen the previous step opened. Tax on a withdrawal is
 * 20% of whatever exceeds the free 800, and taxTermsLoaded waits for those terms to arrive before
 * any amount is typed. The static text, click and typePassword helpers are also used by the
 * commission tests.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixdetra.zlt.activity.AddBankCardActivity;
import com.ixdetra.zlt.activity.BankCardDetailActivity;
import com.ixdetra.zlt.activity.BankCardExplainActivity;
import com.ixdetra.zlt.activity.BankCardListActivity;
import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.activity.MyProfitsActivity;
import com.ixdetra.zlt.ui.activity.BalanceOfPaymentActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.extract.ExtractApplyActivity;
import com.ixdetra.zlt.ui.activity.extract.ExtractBankCardChooseActivity;
import com.ixdetra.zlt.ui.activity.extract.ExtractDetailActivity;
import com.ixdetra.zlt.ui.activity.extract.ExtractRecordActivity;

import org.junit.Test;

import static com.ixdetra.zlt.FundsTest.toastNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Funds (jobs.md 50-51): profits and their withdrawal to a bank card, and the bank cards. */
public class FundsProfitTest extends OrdersTestBase {
    private static final String PHONE = FundsTest.PHONE;
    /**
     * A second card for the sample owner, so the chooser lists two cards; its card number is what
     * the withdrawal is expected to send.
     */
    private static final String SECOND_CARD = "{\"code\":\"BK0002\",\"bankCode\":\"B02\",\"bankName\":\"城市商业银行\","
            + "\"bankImg\":\"{base}/static/bank-b02.png\",\"cardCode\":\"6217000033334444\",\"cardName\":\"王顾问\",\"owner\":\"U0001\"}";

    @Test
    public void profitIsWithdrawnToTheChosenCardWithTaxAboveTheFreeAmount() {
        // The card is added before any screen fetches the cards.
        server.addRecord("bankCards", SECOND_CARD);
        loginAsSample();
        MyFundsActivity funds = launch(MyFundsActivity.class, null);
        click(funds, R.id.ll_my_profit);
        MyProfitsActivity profits = (MyProfitsActivity) follow(funds);
        assertTrue(waitFor(() -> "1000.00".equals(text(profits, R.id.tv_my_balance))));
        assertEquals(View.VISIBLE, profits.findViewById(R.id.panel).getVisibility());

        profits.rightText.performClick();
        ExtractApplyActivity apply = (ExtractApplyActivity) follow(profits);
        // Once the cards arrive, the first one is chosen by default.
        assertTrue(waitFor(() -> "示例银行".equals(text(apply, R.id.tv_bank_card_name))));
        taxTermsLoaded(apply);
        click(apply, R.id.ll_bank_card);
        ExtractBankCardChooseActivity choose = (ExtractBankCardChooseActivity) follow(apply);
        assertTrue(waitFor(() -> list(choose, R.id.lv_bank_card_list).getCount() == 2));
        // Row 1 is SECOND_CARD; returnTo then goes back to the apply page, which now names that
        // card's bank.
        row(choose, R.id.lv_bank_card_list, 1).performClick();
        returnTo(apply, choose);
        assertEquals("城市商业银行", text(apply, R.id.tv_bank_card_name));

        assertEquals("1000.00", text(apply, R.id.tv_extract_all_price));
        // 800 of this month is free of tax; 20% of the rest
        type(apply, R.id.et_extract_price, "900");
        // 900 gives (900 − 800) × 20% = 20.
        assertEquals("20.00", text(apply, R.id.tv_extract_fee));
        // 1200 is over the 1000 available, so the page shows a toast, replaces the input with the
        // whole 1000 and recomputes the tax as (1000 − 800) × 20% = 40.
        assertEquals("输入金额大于总额", toastNow(() -> type(apply, R.id.et_extract_price, "1200")));
        assertEquals("1000.00", text(apply, R.id.et_extract_price));
        assertEquals("40.00", text(apply, R.id.tv_extract_fee));
        type(apply, R.id.et_extract_price, "900");
        click(apply, R.id.btn_submit);
        assertEquals("20.00", text(dialog(apply), R.id.tv_extract_fee));
        // The amount that reaches the card is the amount less the tax: 900 − 20 = 880.
        assertEquals("880.00", text(dialog(apply), R.id.tv_extract_chargeback_price));
        click(dialog(apply), R.id.btn_sure);
        typePassword(apply, "123456");
        // Waits for the server record first, then for the success dialog.
        assertTrue(waitFor(() -> server.records("extracts").size() == 1));
        assertTrue(waitFor(() -> texts(dialog(apply)).contains("提交成功")));
        // The page closes by itself three seconds after the success dialog.
        advance(3000);
        assertTrue(apply.isFinishing());
        JsonObject sent = server.records("extracts").get(0);
        // The server keeps the gross amount and the tax separately, together with the chosen
        // card's number.
        assertEquals(900, sent.get("money").getAsDouble(), 0);
        assertEquals(20, sent.get("tax").getAsDouble(), 0);
        assertEquals("6217000033334444", sent.get("bankAccCode").getAsString());

        MyProfitsActivity after = launch(MyProfitsActivity.class, null);
        // 1000 − 900 leaves 100.
        assertTrue(waitFor(() -> "100.00".equals(text(after, R.id.tv_my_balance))));
        // While a withdrawal is still being processed, another one is refused.
        assertEquals("您当前有一笔提取正在处理中，请等待该提取申请审核后再申请", toastNow(() -> after.rightText.performClick()));
        click(after, R.id.tv_balance_change);
        // The balance-change link passes the profit account's code to the next screen.
        assertEquals("AC0003", next(after).getStringExtra("data"));
        click(after, R.id.tv_withdrawalsr_ecord);
        ExtractRecordActivity records = (ExtractRecordActivity) follow(after);
        assertTrue(waitFor(() -> list(records, R.id.rl_listView).getCount() == 1));
        assertTrue(texts(row(records, R.id.rl_listView, 0)).contains("提取至银行卡(处理中)\n900.00"));
        // Child 1 of the refresh layout is the ListView whose item click opens the detail.
        ListView lv = (ListView) ((ViewGroup) records.findViewById(R.id.rl_listView)).getChildAt(1);
        lv.performItemClick(null, 0, 0);
        ExtractDetailActivity detail = (ExtractDetailActivity) follow(records);
        // The detail shows the code the server gave the withdrawal.
        assertEquals(sent.get("code").getAsString(), text(detail, R.id.tv_extract_code));
        assertEquals("20.00", text(detail, R.id.tv_extract_fee_price));
    }

    @Test
    public void withdrawalChecksItsInputsAndThePayPassword() {
        loginAsSample();
        // With this path failing, the tax terms never load, and submit reports that the basic data
        // is missing.
        server.failPath("/api/fetch_hot_routes");
        ExtractApplyActivity noFee = apply();
        assertEquals("获取基础信息失败，请稍候重试", toastNow(() -> noFee.findViewById(R.id.btn_submit).performClick()));
        server.healPath("/api/fetch_hot_routes");

        // Without cards, nothing is selected and submit asks for a card.
        server.failPath("/api/fetch_bank_cards");
        ExtractApplyActivity noCard = apply();
        taxTermsLoaded(noCard);
        assertEquals("请选择银行卡", toastNow(() -> noCard.findViewById(R.id.btn_submit).performClick()));
        server.healPath("/api/fetch_bank_cards");

        ExtractApplyActivity apply = apply();
        assertTrue(waitFor(() -> text(apply, R.id.tv_bank_card_name).length() > 0));
        taxTermsLoaded(apply);
        // With the card and the terms in place, an empty amount is the first thing checked.
        assertEquals("请输入提取金额", toastNow(() -> apply.findViewById(R.id.btn_submit).performClick()));
        click(apply, R.id.tv_extract_all);
        // Extract all fills in the whole balance.
        assertEquals("1000.00", text(apply, R.id.et_extract_price));
        type(apply, R.id.et_extract_price, "500");
        click(apply, R.id.btn_submit);
        // within this month's free amount nothing is taxed
        assertEquals(View.GONE, dialog(apply).findViewById(R.id.ll_tax_fee).getVisibility());
        // 500 is under 800, so the full 500 arrives.
        assertEquals("500.00", text(dialog(apply), R.id.tv_extract_chargeback_price));
        click(dialog(apply), R.id.btn_sure);
        typePassword(apply, "111111");
        assertTrue(waitFor(() -> "支付密码错误".equals(toast())));
        // A wrong password sends nothing to the server and keeps the page open.
        assertTrue(server.records("extracts").isEmpty());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void profitsWithoutACardLeadToBindingOne() {
        // Removing every card of U0001 before login leaves the account with none.
        server.removeRecords("bankCards", "owner", "U0001");
        loginAsSample();
        MyProfitsActivity profits = launch(MyProfitsActivity.class, null);
        assertTrue(waitFor(() -> "1000.00".equals(text(profits, R.id.tv_my_balance))));
        profits.rightText.performClick();
        // Withdrawal then asks for a card to be bound first, and the bind button opens the
        // add-card page.
        assertTrue(texts(dialog(profits)).contains("您还未绑定银行卡，必须至少绑定一张才能提现"));
        clickText(dialog(profits), "去绑定");
        assertEquals(AddBankCardActivity.class.getName(), next(profits).getComponent().getClassName());
    }

    @Test
    public void bankCardIsBoundAndUnboundWithThePayPassword() {
        loginAsSample();
        MyFundsActivity funds = launch(MyFundsActivity.class, null);
        funds.rightText.performClick();
        BankCardListActivity cards = (BankCardListActivity) follow(funds);
        // The sample account starts with one card.
        assertTrue(waitFor(() -> cards.<ListView>findViewById(R.id.lv_bank_card_list).getCount() == 1));

        cards.rightText.performClick();
        AddBankCardActivity add = (AddBankCardActivity) follow(cards);
        // The cardholder name is filled in from the account rather than typed.
        assertEquals("王顾问", text(add, R.id.tv_user_name));
        // The checks run in order: the card number first, then the bank.
        assertEquals("银行卡号不能为空", toastNow(() -> add.findViewById(R.id.btn_submit).performClick()));
        // The number is typed with spaces, and the server record below holds it without them.
        type(add, R.id.et_bank_card_code, "6217 0000 3333 4444");
        assertEquals("请选择开户银行", toastNow(() -> add.findViewById(R.id.btn_submit).performClick()));
        click(add, R.id.tv_bank_name);
        // The bank list dialog fills in after its data arrives.
        assertTrue(waitFor(() -> dialog(add) != null && dialog(add).findViewById(R.id.list) != null));
        pick(add, 1);
        assertEquals("城市商业银行", text(add, R.id.tv_bank_name));
        click(add, R.id.btn_submit);
        assertTrue(waitFor(add::isFinishing));
        returnTo(cards, add);
        ListView list = cards.findViewById(R.id.lv_bank_card_list);
        // Back on the list, the new card appears as the second of two.
        assertTrue(waitFor(() -> list.getCount() == 2));
        JsonObject bound = server.records("bankCards").get(1);
        assertEquals("6217000033334444", bound.get("cardCode").getAsString());
        assertEquals("王顾问", bound.get("cardName").getAsString());

        shadowOf(list).performItemClick(1);
        BankCardDetailActivity detail = (BankCardDetailActivity) follow(cards);
        assertEquals("城市商业银行", text(detail, R.id.tv_bank_name));
        // Only the last four digits of the card number are shown.
        assertEquals("**** **** **** 4444", text(detail, R.id.tv_bank_card_code));
        click(detail, R.id.btn_unbind);
        typePassword(detail, "111111");
        assertTrue(waitFor(() -> "支付密码错误".equals(toast())));
        clickText(dialog(detail), "忘记密码？");
        Intent forgot = next(detail);
        assertEquals(CheckLoginActivity.class.getName(), forgot.getComponent().getClassName());
        // Forgot password opens the login check in Modify mode, unlike the Setting mode used when
        // no password exists yet.
        assertEquals("Modify", forgot.getStringExtra("Type"));
        // The × key closes the pad, so unbind can be tried again.
        clickText(dialog(detail), "×");
        click(detail, R.id.btn_unbind);
        typePassword(detail, "123456");
        assertTrue(waitFor(detail::isFinishing));
        returnTo(cards, detail);
        assertTrue(waitFor(() -> list.getCount() == 1));
        // The server is down to the one original card.
        assertEquals(1, server.records("bankCards").size());

        // The add-card page's right action opens the supported-banks page, which lists three banks
        // one per line.
        add.rightText.performClick();
        BankCardExplainActivity explain = (BankCardExplainActivity) follow(add);
        assertTrue(waitFor(() -> "示例银行\n城市商业银行\n农村信用社".equals(text(explain, R.id.tv_support_bank))));
    }

    @Test
    public void payPasswordMustBeSetBeforeUnbinding() {
        // With no pay password set, unbinding asks for one to be set first instead of showing the
        // pad.
        server.setAccount(PHONE, "user", "isSetPayPassword", false);
        loginAsSample();
        BankCardListActivity cards = launch(BankCardListActivity.class, null);
        ListView list = cards.findViewById(R.id.lv_bank_card_list);
        assertTrue(waitFor(() -> list.getCount() == 1));
        shadowOf(list).performItemClick(0);
        BankCardDetailActivity detail = (BankCardDetailActivity) follow(cards);
        click(detail, R.id.btn_unbind);
        assertTrue(texts(dialog(detail)).contains("为保证您的资金安全，请先设置支付密码"));
        clickText(dialog(detail), "去设置");
        // The set-up link opens the password screen in Setting mode.
        assertEquals("Setting", next(detail).getStringExtra("Type"));
    }

    // ---- helpers ----

    private static ExtractApplyActivity apply() {
        // Opens the apply page the way a user would, after the profit page shows the 1000 balance.
        MyProfitsActivity profits = launch(MyProfitsActivity.class, null);
        assertTrue(waitFor(() -> "1000.00".equals(text(profits, R.id.tv_my_balance))));
        profits.rightText.performClick();
        return (ExtractApplyActivity) follow(profits);
    }

    /** Waits for the page's tax terms: an amount above the free 800 then shows its tax. */
    private static void taxTermsLoaded(ExtractApplyActivity apply) {
        // Typing triggers the tax calculation, so the amount is typed again on every poll; 1000
        // shows a tax of 40 only once the terms have arrived. The field is cleared afterwards, so
        // the caller starts from an empty amount.
        assertTrue(waitFor(() -> {
            type(apply, R.id.et_extract_price, "1000");
            return "40.00".equals(text(apply, R.id.tv_extract_fee));
        }));
        type(apply, R.id.et_extract_price, "");
    }

    static String text(View root, int id) {
        // Fails with a cast error if the view is not a TextView, and with a null pointer if no
        // view has the id.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        // Also used by the commission tests; each click is followed by a waitFor before the caller
        // goes on.
        reachable(root.findViewById(id)).performClick();
        waitFor(() -> true);
    }

    /** Keys a password into the pay-password pad on top. */
    static void typePassword(Activity a, String password) {
        // Clicks, in turn, the pad key whose text is each character, so the password can only hold
        // characters that appear on the pad.
        for (char c : password.toCharArray()) clickText(dialog(a), String.valueOf(c));
    }
}
