/*
 * Tests an order's electronic contract and its paper contract through the order detail screen. The
 * e-contract form is checked by submitting it again and again, each time filling the field named
 * by the last error. Once it is accepted, the PDF report is downloaded, opened and shared, and the
 * filled form is reopened for resubmission. The paper-contract test applies for a copy and follows
 * the total as the delivery choice changes, then follows the cashier and detail intents the apply
 * screen starts. It opens the detail screen directly from the intent it captured, since started
 * intents are not run, then changes the application to self pickup and cancels it.
 */
package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.order.PaperContractApplyActivity;
import com.ixdetra.zlt.activity.order.PaperContractDetailActivity;
import com.ixdetra.zlt.ui.activity.EContractEditActivity;
import com.ixdetra.zlt.ui.activity.EContractEditDetailActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;

import com.ixdetra.zlt.utils.DialogUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39 and 40: the e-contract and the paper contract of an order. */
public class OrderContractsTest extends OrdersTestBase {

    @Test
    public void eContractFillInSubmitAndReport() {
        OrderDetailActivity d = openOrder(PAID);
        assertEquals("填写合同", text(d, R.id.btn_econtract));
        click(d, R.id.btn_econtract);
        EContractEditActivity e = (EContractEditActivity) follow(d);
        assertEquals("6524.6", text(e, R.id.tv_total_price));

        // The form reports only the first problem on each submit, so the fields are filled in the
        // order of its checks.
        assertEquals("请填写游客姓名", toastOf(() -> click(e, R.id.btn_submit)));
        type(e, R.id.ed_name, "李明");
        type(e, R.id.ed_phone, "1390000");
        assertEquals("请填写正确的联系人手机号码", toastOf(() -> click(e, R.id.btn_submit)));
        type(e, R.id.ed_phone, "13900000002");
        type(e, R.id.ed_email, "li.example.com");
        assertEquals("请填写正确的联系人邮箱", toastOf(() -> click(e, R.id.btn_submit)));
        // Clearing the email lets the form pass on to the next check, so an empty email is allowed
        // and only a malformed one is refused.
        type(e, R.id.ed_email, "");
        type(e, R.id.ed_adult_price, "3300");
        assertEquals("请填写儿童零售价格", toastOf(() -> click(e, R.id.btn_submit)));
        // A child price of 0 is accepted; only an empty one is refused.
        type(e, R.id.ed_child_price, "0");
        type(e, R.id.ed_guide_price, "100");
        assertEquals("请选择支付方式", toastOf(() -> click(e, R.id.btn_submit)));
        ((CheckBox) e.findViewById(R.id.cb_other)).setChecked(true);
        assertEquals("请输入其他支付方式", toastOf(() -> click(e, R.id.btn_submit)));
        ((CheckBox) e.findViewById(R.id.cb_cash)).setChecked(true);
        // Checking cash unchecks the other method, so the payment choices exclude each other.
        assertFalse(((CheckBox) e.findViewById(R.id.cb_other)).isChecked());
        click(e, R.id.btn_submit);
        waitFor(() -> dialog(e) != null);
        String ok = texts(dialog(e));
        assertTrue(ok, ok.contains("提交成功") && ok.contains("合同编号：HT"));
        clickText(dialog(e), "知道了");
        // Closing the success dialog finishes the editor, and the order detail reloads behind it.
        assertTrue(e.isFinishing());

        // the order detail reloads: the contract waits for signing, its report opens the filled form
        waitFor(() -> text(d, R.id.tv_econtract_status).equals("待签署") && list(d, R.id.lv_econtract).getCount() == 1);
        View report = row(d, R.id.lv_econtract, 0);
        assertTrue(texts(report).contains("待签署"));
        // its PDF: downloaded, then opened and shared
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.btn_download).performClick();
        waitFor(() -> texts(dialog(d)).contains("文件已成功下载至"));
        // Intents queued earlier are cleared so that next(d) returns the one from the open button.
        shadowOf(d).clearNextStartedActivities();
        clickText(dialog(d), "打开");
        Intent open = next(d);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        clickText(dialog(d), "分享");
        assertEquals(Intent.ACTION_CHOOSER, next(d).getAction());
        DialogUtils.dismissDialog(d);
        // Tapping the report row, apart from its download button, opens the read-only detail of
        // the filled contract.
        report.performClick();
        EContractEditDetailActivity detail = (EContractEditDetailActivity) follow(d);
        assertEquals("李明", text(detail, R.id.tv_name));
        assertEquals("现金", text(detail, R.id.tv_pay_way));
        click(detail, R.id.btn_resubmit);
        EContractEditActivity again = (EContractEditActivity) follow(detail);
        // Resubmitting reopens the editor with the saved values, the adult price and the cash
        // choice among them.
        assertEquals("3300", ((EditText) again.findViewById(R.id.ed_adult_price)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_cash)).isChecked());
        server.failPath("/api/submit_travel_contract");
        assertEquals("服务器出错了 unavailable", toastOf(() -> click(again, R.id.btn_submit)));
    }

    @Test
    public void paperContractApplyPayModifyAndCancel() {
        OrderDetailActivity d = openOrder(PAID);
        click(d, R.id.ll_paper_contract);
        PaperContractApplyActivity apply = (PaperContractApplyActivity) follow(d);
        // Before a courier is picked the total is 15.00: the 10.00 work cost plus 5.00 other
        // costs. Picking the first courier adds its 12.00 fee, which gives 27.00.
        waitFor(() -> text(apply, R.id.tv_total_price).equals("15.00"));
        assertEquals("10.00", text(apply, R.id.tv_work_cost_price));
        assertEquals("请选择快递公司", toastOf(() -> click(apply, R.id.btn_submit)));
        click(apply, R.id.tv_express_company);
        waitFor(() -> dialog(apply) != null);
        pick(apply, 0);
        assertEquals("27.00", text(apply, R.id.tv_total_price));
        assertEquals("请填写收件人姓名", toastOf(() -> click(apply, R.id.btn_submit)));
        type(apply, R.id.et_express_user_name, "李先生");
        type(apply, R.id.et_express_phone, "13900000002");
        assertEquals("请填写收件地址", toastOf(() -> click(apply, R.id.btn_submit)));
        type(apply, R.id.et_express_address, "北京市东城区1号");
        click(apply, R.id.btn_submit);
        // A valid submit starts two screens in order, the cashier first and then the contract
        // detail.
        Intent pay = next(apply), detailIntent = next(apply);
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BC00000003", pay.getStringExtra("BusinessTypeCode"));
        assertEquals(27.0, pay.getDoubleExtra("CurPayPrice", 0), 0);
        String code = pay.getStringExtra("BusinessCode");
        // Payment and detail share one code, the new paper contract's code.
        assertEquals(code, detailIntent.getStringExtra("PContractCode"));

        // The detail screen is launched here from the captured intent, because started intents do
        // not run on their own.
        PaperContractDetailActivity pc = launch(PaperContractDetailActivity.class, detailIntent);
        waitFor(() -> text(pc, R.id.tv_apply_code).equals(code));
        assertEquals("待付款", text(pc, R.id.tv_status));
        click(pc, R.id.tv_price_detail);
        View costs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The price popup breaks the 27.00 down as 10.00 + 12.00 + 5.00.
        assertEquals("10.00", ((android.widget.TextView) costs.findViewById(R.id.tv_work_cost_price)).getText().toString());
        assertEquals("12.00", ((android.widget.TextView) costs.findViewById(R.id.tv_express_price)).getText().toString());
        assertEquals("5.00", ((android.widget.TextView) costs.findViewById(R.id.tv_other_price)).getText().toString());
        click(pc, R.id.btn_pay);
        assertEquals(27.0, next(pc).getDoubleExtra("CurPayPrice", 0), 0);
        // modify: self pickup instead
        click(pc, R.id.btn_modify);
        PaperContractApplyActivity modify = (PaperContractApplyActivity) follow(pc);
        waitFor(() -> text(modify, R.id.tv_express_company).equals("示例快递"));
        assertEquals("李先生", ((EditText) modify.findViewById(R.id.et_express_user_name)).getText().toString());
        ((android.widget.RadioButton) modify.findViewById(R.id.rb_pcontract_self_extract)).setChecked(true);
        assertEquals("请选择自提网点", toastOf(() -> click(modify, R.id.btn_submit)));
        click(modify, R.id.tv_self_site);
        waitFor(() -> dialog(modify) != null);
        ((android.widget.ListView) dialog(modify).findViewById(R.id.list1)).performItemClick(null, 0, 0);
        assertEquals("15.00", text(modify, R.id.tv_total_price));
        click(modify, R.id.btn_submit);
        Intent pay2 = next(modify);
        // Submitting the change closes both the editor and the detail it was opened from, and the
        // cashier asks for the new total.
        assertTrue(modify.isFinishing() && pc.isFinishing());
        assertEquals(15.0, pay2.getDoubleExtra("CurPayPrice", 0), 0);
        // Exactly one of the server's paper-contract records has a state other than 200 after the
        // change.
        assertEquals(1, server.records("paperContracts").stream().filter(r -> r.get("state").getAsInt() != 200).count());
        // cancel
        PaperContractDetailActivity pc2 = launch(PaperContractDetailActivity.class, new Intent().putExtra("PContractCode", pay2.getStringExtra("BusinessCode")));
        waitFor(() -> text(pc2, R.id.tv_way).equals("上门自提"));
        click(pc2, R.id.btn_cancel);
        clickText(dialog(pc2), "确认");
        waitFor(() -> pc2.isFinishing());
        assertEquals("取消成功", toast());
        // Reopened with the same intent after cancelling, the detail shows neither pay nor cancel.
        PaperContractDetailActivity cancelled = launch(PaperContractDetailActivity.class, pc2.getIntent());
        assertTrue(waitFor(() -> text(cancelled, R.id.tv_way).equals("上门自提")));
        assertFalse(cancelled.findViewById(R.id.btn_pay).isShown() || cancelled.findViewById(R.id.btn_cancel).isShown());
    }
}
