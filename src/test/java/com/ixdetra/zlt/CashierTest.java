package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.google.gson.JsonObject;
import com.ixdetra.BestoneMobileStore.wxapi.WXEntryActivity;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.activity.order.PreviewBillDetailActivity;
import com.ixdetra.zlt.ui.activity.FillInRemittanceConfirmActivity;
import com.ixdetra.zlt.ui.activity.MyCashActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier (jobs.md 43) with its pay channels, the WeChat entry (44) and the remittance
 * confirmation (45). Vendor channels stay unpaid; a balance payment succeeds only after giveBalance.
 */
public class CashierTest extends AppTestBase {
    /**
     * The sample login's phone number; giveBalance and setAccount use it to select the account.
     */
    private static final String PHONE = "13800000001";
    /** The sample's unpaid holiday order, as a link into the cashier carries it. */
    private static final String ORDER_LINK = "zlt://cashier?BusinessTypeCode=BC00000001&BusinessCode=D202403050002"
            + "&SupplierOrderCode=GY202403050002&CurPayPrice=2656.3&TotalPrice=2656.3&PaiedPrice=0";

    @Test
    public void onlineRechargeFromMyCashStaysUnpaidWithoutWeChat() {
        loginAsSample();
        CashierDeskActivity desk = (CashierDeskActivity) fromCashMenu("在线充值");
        // Waits until the server's channel rows have appeared.
        ListView channels = channels(desk);
        String screen = texts(desk.getWindow().getDecorView());
        assertTrue(screen.contains("充值预存款"));
        // A recharge offers neither the balance channel nor the remittance channel.
        assertFalse(screen.contains("余额支付"));
        assertFalse(screen.contains("转账汇款"));

        // Confirm checks the channel before the amount, so the two toasts come in this order.
        confirm(desk);
        assertEquals("请选择支付渠道", toast());
        row(channels, "微信支付").performClick();
        confirm(desk);
        assertEquals("请输入充值金额", toast());
        EditText amount = desk.findViewById(R.id.id_recharge_price);
        // The field keeps two decimals, cutting 12.345 to 12.34.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        confirm(desk);
        assertEquals("请输入充值金额", toast());
        amount.setText("200");
        // The WeChat channel's fee here is 1.20 on 200, which gives a total of 201.20.
        assertEquals("201.20", text(desk, R.id.id_total_amount));
        assertEquals("(手续费：1.20元)", text(desk, R.id.id_total_fee));

        confirm(desk);
        // With no WeChat client the pay call ends in a toast. The recharge record is already
        // stored as 待支付, and the desk stays open.
        assertTrue(waitFor(() -> "未安装微信客户端".equals(toast())));
        JsonObject topUp = last(server.records("recharges"));
        assertEquals(200, topUp.get("topupMoney").getAsDouble(), 0);
        assertEquals(1.2, topUp.get("topupFee").getAsDouble(), 0);
        assertEquals("待支付", topUp.get("stateDesc").getAsString());
        assertFalse(desk.isFinishing());
    }

    @Test
    public void orderIsPaidFromTheBalanceOnlyOnceTheAccountHasOne() {
        loginAsSample();
        CashierDeskActivity desk = openLink(ORDER_LINK).get();
        String screen = texts(desk.getWindow().getDecorView());
        // texts puts each label and value on its own line, so the header reads code, total and
        // unpaid amount in order.
        assertTrue(screen.contains("订单编号：\nGY202403050002\n订单总额：\n2656.30\n未付：2656.30"));
        assertEquals(View.GONE, desk.findViewById(R.id.ll_preview_bill).getVisibility());
        View balance = row(channels(desk), "余额支付");
        // Without funds the row is marked 余额不足 and cannot be chosen, so confirming still asks for
        // a channel.
        assertTrue(texts(balance).contains("(余额不足)"));
        balance.performClick();
        confirm(desk);
        assertEquals("请选择支付渠道", toast());

        server.giveBalance(PHONE, 3000);
        // The desk is opened anew so that it shows the 3000 just credited.
        desk = openLink(ORDER_LINK).get();
        balance = row(channels(desk), "余额支付");
        assertTrue(texts(balance).endsWith("使用现金账户余额支付(可用余额： 3000.00)\n"));
        balance.performClick();
        confirm(desk);
        type(desk, "111111");
        // A wrong password is refused with a toast, and the desk stays on its channel.
        assertTrue(waitFor(() -> "支付密码错误".equals(toast())));

        confirm(desk);
        // 忘记密码？ on the pad opens CheckLoginActivity with Type Modify; × then closes the pad
        // without paying.
        clickText(dialog(desk), "忘记密码？");
        Intent forgot = shadowOf(desk).getNextStartedActivity();
        assertEquals(CheckLoginActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("Modify", forgot.getStringExtra("Type"));
        clickText(dialog(desk), "×");

        confirm(desk);
        type(desk, "123456");
        assertTrue(waitFor(() -> "支付成功".equals(toast())));
        assertFalse(desk.isFinishing());
        // The desk finishes only after 3000 ms have passed since the success toast.
        advance(3000);
        assertTrue(desk.isFinishing());
        // The order's state becomes 102, and the account keeps 3000 − 2656.3 = 343.7.
        assertEquals(102, find(server.records("orders"), "orderCode", "D202403050002").get("state").getAsInt());
        assertEquals(343.7, find(server.records("funds"), "accountCode", "AC0001").get("accountMoney").getAsDouble(), 0.001);
    }

    @Test
    public void balancePaymentAsksToSetAPayPasswordFirst() {
        // Set before login so that the signed-in user has no pay password.
        server.setAccount(PHONE, "user", "isSetPayPassword", false);
        loginAsSample();
        server.giveBalance(PHONE, 3000);
        CashierDeskActivity desk = openLink(ORDER_LINK).get();
        row(channels(desk), "余额支付").performClick();
        confirm(desk);
        // Confirming the balance channel then shows a prompt instead of the pad, and 去设置 opens
        // CheckLoginActivity with Type Setting.
        assertTrue(texts(dialog(desk)).contains("为保证您的资金安全，请先设置支付密码"));
        clickText(dialog(desk), "去设置");
        Intent setting = shadowOf(desk).getNextStartedActivity();
        assertEquals(CheckLoginActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("Setting", setting.getStringExtra("Type"));
    }

    @Test
    public void unionPayWithoutPlugInStaysPendingAndLeavingCancelsIt() {
        loginAsSample();
        ActivityController<CashierDeskActivity> controller = openLink(ORDER_LINK);
        CashierDeskActivity desk = controller.get();
        row(channels(desk), "银联借记卡").performClick();
        // The debit card channel's total is 2656.3 × 1.005 = 2669.5815, shown as 2669.58.
        assertEquals("2669.58", text(desk, R.id.id_total_amount));
        confirm(desk);
        assertTrue(waitFor(() -> shadowOf(desk).getLastRequestedPermission() != null));
        // The permission answer comes back with request code 16 as a denial, and the desk then
        // shows a dialog asking to turn the permission on.
        desk.onRequestPermissionsResult(16, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(waitFor(() -> texts(dialog(desk)).contains("权限中开启以上权限，以正常使用银联支付")));
        clickText(dialog(desk), "取消");

        // Once the permission is granted, confirming stores one payment with payWay PW0003 and
        // state 100, and the desk stays open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        confirm(desk);
        assertTrue(waitFor(() -> server.records("payments").size() == 1));
        JsonObject union = server.records("payments").get(0);
        assertEquals("PW0003", union.get("payWay").getAsString());
        assertEquals(100, union.get("state").getAsInt());
        assertFalse(desk.isFinishing());
        // a result without the plug-in's extras counts as not paid
        shadowOf(desk).callOnActivityResult(10, Activity.RESULT_CANCELED, new Intent());
        assertFalse(desk.isFinishing());

        // A second try while that one waits: the server asks (code 5), and 确定 cancels the old trade.
        row(channels(desk), "微信支付").performClick();
        confirm(desk);
        assertTrue(waitFor(() -> texts(dialog(desk)).contains("该业务有一笔未完成的支付，确定取消并重新支付吗？")));
        clickText(dialog(desk), "确定");
        assertTrue(waitFor(() -> "未安装微信客户端".equals(toast())));
        List<JsonObject> payments = server.records("payments");
        // 确定 moves the first trade's state to 200, and the new trade is stored with 100.
        assertEquals(200, payments.get(0).get("state").getAsInt());
        assertEquals(100, payments.get(1).get("state").getAsInt());

        // Destroying the desk moves the pending trade to 200 as well, while the order's state
        // reads 101.
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> server.records("payments").get(1).get("state").getAsInt() == 200));
        assertEquals(101, find(server.records("orders"), "orderCode", "D202403050002").get("state").getAsInt());
    }

    @Test
    public void overdueOrdersBlockTheCashierUnlessNoOverDue() {
        // An order and an overdue instalment of the same owner, U0001, make the desk show a dialog
        // about 1 overdue order.
        server.addRecord("orders", "{\"orderCode\":\"D202403010009\",\"state\":101,\"owner\":\"U0001\"}");
        server.addRecord("overdues", "{\"orderCode\":\"D202403010009\",\"supplierOrderCode\":\"GY202403010009\","
                + "\"stagesMoney\":64.6,\"latestPayDate\":\"2024-03-05 23:59:59\",\"owner\":\"U0001\"}");
        loginAsSample();
        CashierDeskActivity desk = openLink(ORDER_LINK).get();
        assertTrue(waitFor(() -> texts(dialog(desk)).contains("您有1笔到期未付款订单需要支付，未全部支付完成之前，则不能进行新的支付哦")));
        // Closing that dialog finishes the desk.
        dialog(desk).findViewById(R.id.iv_close).performClick();
        assertTrue(desk.isFinishing());

        // A recharge desk opened from the cash menu shows no such dialog.
        CashierDeskActivity recharge = (CashierDeskActivity) fromCashMenu("在线充值");
        channels(recharge);
        settle();  // an overdue check sent from here would have answered by now
        assertTrue(recharge.getFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void labelsFollowTheBusinessType() {
        loginAsSample();
        // Each row holds a business type code, a business code and the header text expected for
        // it. The labels for code, amount and balance change with the type. BC00000011 adds a bill
        // title and shows the paid 300.00 instead of the unpaid amount.
        String[][] cases = {
                {"BC00000005", "HT0001", "合约编号：\nHT0001\n合约总额：\n1200.00\n未付：1200.00"},
                {"BC00000006", "CZ0001", "充值编号：\nCZ0001\n充值金额：\n1200.00\n未付：1200.00"},
                {"BC00000002", "EC202403010001", "申请编号：\nEC202403010001\n支付金额：\n1200.00\n未付：1200.00"},
                {"BC00000011", "B0001", "账单收银台\n账单编号：\nB0001\n账单金额：\n1500.00\n已付：300.00"},
        };
        for (String[] c : cases) {
            // Every case uses the same prices and sets noOverDue; only the type and the code vary.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierDeskActivity.class)
                    .putExtra("BusinessTypeCode", c[0]).putExtra("BusinessCode", c[1]).putExtra("noOverDue", true)
                    .putExtra("CurPayPrice", 1200.0).putExtra("TotalPrice", 1500.0).putExtra("PaiedPrice", 300.0);
            CashierDeskActivity desk = launch(CashierDeskActivity.class, intent);
            assertTrue(c[0], texts(desk.getWindow().getDecorView()).contains(c[2]));
        }
    }

    @Test
    public void paidSigningOpensTheStoreStatus() {
        // The sign's 1200 + 2000 + 0 adds up to the 3200 paid below from the credited balance.
        server.addRecord("signs", "{\"contractCode\":\"HT0002\",\"contractStatus\":100,\"managePrice\":1200,"
                + "\"marginPrice\":2000,\"otherMoney\":0,\"owner\":\"U0001\"}");
        loginAsSample();
        server.giveBalance(PHONE, 3200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierDeskActivity.class)
                .putExtra("BusinessTypeCode", "BC00000005").putExtra("BusinessCode", "HT0002")
                .putExtra("CurPayPrice", 3200.0).putExtra("noOverDue", true);
        CashierDeskActivity desk = launch(CashierDeskActivity.class, intent);
        payFromBalance(desk);
        Intent status = shadowOf(desk).getNextStartedActivity();
        assertEquals(StoreStatusActivity.class.getName(), status.getComponent().getClassName());
        // After the sign is paid, the desk opens StoreStatusActivity with CanGoSign false, and the
        // contract's status moves from 100 to 101.
        assertFalse(status.getBooleanExtra("CanGoSign", true));
        assertEquals(101, find(server.records("signs"), "contractCode", "HT0002").get("contractStatus").getAsInt());
    }

    @Test
    public void webPageOpensTheTdsCashierAndHearsThePaidResult() throws Exception {
        server.addRecord("bills", "{\"billCode\":\"B0001\",\"orderCode\":\"D202403050002\",\"billMoney\":2656.3,"
                + "\"billStatus\":101,\"billStatusDesc\":\"待支付\",\"owner\":\"U0001\"}");
        loginAsSample();
        server.giveBalance(PHONE, 3000);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webUrl", server.url() + "/static/tds.html");
        WebViewActivity web = launch(WebViewActivity.class, page);
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        // The page's script interface is taken from the WebView shadow, and its call method is
        // invoked by reflection with an action name and JSON arguments, as page script would call
        // it.
        Object bridge = shadowOf(webView).getJavascriptInterface("IXDETRAInterface");
        bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, "cashierDesk",
                "{\"BusinessTypeCode\":\"BC00000010\",\"BusinessCode\":\"D202403050002\",\"OrderCode\":\"D202403050002\","
                        + "\"SupplierOrderCode\":\"GY202403050002\",\"CtripOrderCode\":\"C9001\",\"CurPayPrice\":\"2656.3\","
                        + "\"TotalPrice\":\"2656.3\",\"PaiedPrice\":\"0\",\"callback\":\"onPaid\"}");
        // The web screen starts the desk for a result, and the test launches that same intent
        // itself to drive the desk.
        waitFor(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(web).getNextStartedActivityForResult().intent;
        CashierDeskActivity desk = launch(CashierDeskActivity.class, request);
        // For BC00000010 the preview-bill link shows, and the header joins CtripOrderCode and
        // SupplierOrderCode with a slash.
        assertTrue(waitFor(() -> desk.findViewById(R.id.ll_preview_bill).getVisibility() == View.VISIBLE));
        String screen = texts(desk.getWindow().getDecorView());
        assertTrue(screen.contains("TDS2.0 收银台") && screen.contains("C9001/GY202403050002\n订单总额：\n2656.30\n已付：0.00"));
        desk.findViewById(R.id.ll_preview_bill).performClick();
        Intent bill = shadowOf(desk).getNextStartedActivity();
        assertEquals(PreviewBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        // The link passes the order code on to PreviewBillDetailActivity.
        assertEquals("D202403050002", bill.getStringExtra("OrderCode"));

        payFromBalance(desk);
        assertEquals(Activity.RESULT_OK, shadowOf(desk).getResultCode());
        // The RESULT_OK from the desk is handed back to the web screen, which must then evaluate
        // the page's callback onPaid with payResult true.
        shadowOf(web).receiveResult(request, shadowOf(desk).getResultCode(), null);
        assertTrue(waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript())
                .startsWith("onPaid({\"payResult\":\"true\"")));
    }

    @Test
    public void remittanceIsConfirmedToTheChosenAccount() {
        // Adds a second account that is not the default, so the screen still shows the default one
        // first.
        server.addRecord("transferAccounts", "{\"payWay\":\"PW0006\",\"code\":\"TA02\",\"accountName\":\"示例旅游二部\","
                + "\"accountNo\":\"6222000011112222\",\"isDefault\":false}");
        loginAsSample();
        FillInRemittanceConfirmActivity remit = (FillInRemittanceConfirmActivity) fromCashMenu("汇款确认");
        assertTrue(waitFor(() -> "示例旅游服务有限公司".equals(text(remit, R.id.tv_bank_name))));
        assertEquals("11001234567890", text(remit, R.id.tv_bank_card_code));
        // For a remittance the fee row is hidden, and the tip says the final amount follows what
        // actually arrives.
        assertEquals(View.GONE, remit.findViewById(R.id.ll_fee).getVisibility());
        assertEquals("*最终充值金额将按实际到账金额进行确认。", text(remit, R.id.tv_tip));

        // Submitting without an amount is refused.
        remit.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入汇款金额", toast());
        remit.findViewById(R.id.id_choice_bank).performClick();
        assertTrue(waitFor(() -> dialog(remit).findViewById(R.id.list1) != null));
        ListView banks = dialog(remit).findViewById(R.id.list1);
        // Item 1 is the account added above, so picking it changes the card number shown.
        shadowOf(banks).performItemClick(1);
        assertEquals("6222000011112222", text(remit, R.id.tv_bank_card_code));
        ((EditText) remit.findViewById(R.id.et_price)).setText("1000");
        ((EditText) remit.findViewById(R.id.et_comment)).setText("三月汇款");
        remit.findViewById(R.id.btn_commit).performClick();
        // A successful submit finishes the screen and stores a 待确认 recharge with the chosen
        // account, the amount and the comment.
        assertTrue(waitFor(() -> "提交成功".equals(toast())));
        assertTrue(remit.isFinishing());
        JsonObject sent = last(server.records("recharges"));
        assertEquals("6222000011112222", sent.get("accountNo").getAsString());
        assertEquals(1000, sent.get("topupMoney").getAsDouble(), 0);
        assertEquals("三月汇款", sent.get("comment").getAsString());
        assertEquals("待确认", sent.get("stateDesc").getAsString());
    }

    @Test
    public void remittanceAccountChooserShowsNumberThenName() {
        loginAsSample();
        FillInRemittanceConfirmActivity remit = (FillInRemittanceConfirmActivity) fromCashMenu("汇款确认");
        assertTrue(waitFor(() -> "示例旅游服务有限公司".equals(text(remit, R.id.tv_bank_name))));
        remit.findViewById(R.id.id_choice_bank).performClick();
        assertTrue(waitFor(() -> dialog(remit).findViewById(R.id.list1) != null));
        ListView banks = dialog(remit).findViewById(R.id.list1);
        // texts joins the lines of row 0 as the account number first, then the name.
        assertEquals("11001234567890\n示例旅游服务有限公司\n", texts(banks.getAdapter().getView(0, null, banks)));
    }

    @Test
    public void weChatEntryRelaunchesTheAppAndShowsAppExtendInfo() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "order=D202403050002";
        msg.mediaObject = ext;
        // A message shown from WeChat is toasted with its extInfo, and a received one starts
        // WelcomeActivity.
        entry.onShowMessageFromWXReq(msg);
        assertEquals("order=D202403050002", toast());
        entry.onGetMessageFromWXReq(msg);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // The manifest must resolve this refresh broadcast, aimed at the app's own package, to
        // AppRegister.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
    }

    // ---- helpers ----

    /** MyCash's 充值 menu, the entry named, and the screen it opens. */
    private static Activity fromCashMenu(String entry) {
        MyCashActivity cash = launch(MyCashActivity.class, null);
        Application app = RuntimeEnvironment.getApplication();
        // The click sits inside the condition, so it is repeated on each poll until a popup window
        // exists.
        assertTrue(waitFor(() -> {
            cash.rightText.performClick();
            return shadowOf(app).getLatestPopupWindow() != null;
        }));
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        // Every menu item equal to entry is clicked, and follow returns the screen that click
        // started.
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(menu.getItemAtPosition(i))) {
                shadowOf(menu).performItemClick(i);
            }
        }
        return follow(cash);
    }

    private static ActivityController<CashierDeskActivity> openLink(String link) {
        // The link is sent as ACTION_VIEW to this package, and setup() takes the desk through
        // create, start and resume.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(CashierDeskActivity.class, intent).setup();
    }

    /** The channel list, once the server's channels are shown. */
    private static ListView channels(CashierDeskActivity desk) {
        ListView list = desk.findViewById(R.id.id_pay_way_listView);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        return list;
    }

    private static View row(ListView list, String name) {
        // Only rows that are laid out as children are searched, and a row matches when its text
        // starts with name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no channel " + name);
    }

    private static void confirm(CashierDeskActivity desk) {
        desk.findViewById(R.id.id_confirm_pay).performClick();
        waitFor(() -> true);
    }

    /** Keys a password into the six-cell pad of the balance channel. */
    private static void type(Activity desk, String password) {
        View pad = dialog(desk);
        // Each character is pressed on the pad by the key that shows it.
        for (char c : password.toCharArray()) clickText(pad, String.valueOf(c));
    }

    private static void payFromBalance(CashierDeskActivity desk) {
        row(channels(desk), "余额支付").performClick();
        confirm(desk);
        type(desk, "123456");
        assertTrue(waitFor(() -> "支付成功".equals(toast())));
        advance(3000);
    }

    /** The content of the dialog on top (DialogUtils keeps each under one tag). */
    private static View dialog(Activity activity) {
        CustomDialogFragment f = (CustomDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        // Returns a new empty View when no fragment is tagged "dialog". texts and findViewById on
        // it then find nothing, so waitFor conditions poll without null checks.
        return f == null ? new View(activity) : f.getContentView();
    }

    private static boolean clickText(View v, String text) {
        // Matches the whole text and returns performClick's result. If that view has no click
        // listener, the search goes on to later views.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject r : rows) {
            // Compares the key's string value, and no match is an AssertionError naming the key
            // and the value.
            if (value.equals(r.get(key).getAsString())) return r;
        }
        throw new AssertionError("no " + key + " " + value);
    }

    private static JsonObject last(List<JsonObject> rows) {
        // Returns the most recently added record of the list.
        return rows.get(rows.size() - 1);
    }
}
