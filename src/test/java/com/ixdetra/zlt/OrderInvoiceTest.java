/*
 * Walks an invoice for an order through the apply form, the fee screen, payment, the invoice
 * detail and its modify, cancel and reapply actions, all checked against the server's invoices
 * records. The form is checked field by field: each tap on next with a field missing gives that
 * field's toast, in the order the fields are checked. The fee screen picks the path. A nonzero
 * total starts the cashier and then the detail. A zero total asks for confirmation and starts only
 * the detail.
 */
package com.ixdetra.zlt;

import android.content.Intent;
import android.view.View;

import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.ui.activity.InvoiceApplyActivity;
import com.ixdetra.zlt.ui.activity.InvoiceApplyCostActivity;
import com.ixdetra.zlt.ui.activity.InvoiceApplyDetailActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An invoice for an order, its fees, payment, modification and cancellation. */
public class OrderInvoiceTest extends OrdersTestBase {

    @Test
    public void applyForAnInvoiceThenModifyAndCancel() {
        OrderDetailActivity d = openOrder(PAID);
        assertEquals("申请发票", text(d, R.id.tv_invoice_status));
        click(d, R.id.ll_invoice);
        InvoiceApplyActivity apply = (InvoiceApplyActivity) follow(d);
        assertEquals("6524.60", text(apply, R.id.tv_invoice_price));
        // No content is chosen yet, so next stops at the first check.
        assertEquals("请选择发票内容", toastOf(() -> click(apply, R.id.btn_next)));
        // a tap before the invoice types have arrived only loads them: tapped again until the list shows
        waitFor(() -> {
            apply.findViewById(R.id.tv_invoice_content).performClick();
            return dialog(apply) != null;
        });
        pick(apply, 0);
        assertEquals("请选择抬头类型", toastOf(() -> click(apply, R.id.btn_next)));
        click(apply, R.id.tv_invoice_type);
        // Item 1 of the title-type list is the unit title, which the modify screen later shows as
        // 单位, and it reveals the credit code field; item 0 in the second test keeps that field
        // hidden.
        pick(apply, 1);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_invoice_code).getVisibility());
        assertEquals("请填写社会信用代码", toastOf(() -> click(apply, R.id.btn_next)));
        type(apply, R.id.ed_invoice_code, "91110000100000000X");
        assertEquals("请填写发票抬头", toastOf(() -> click(apply, R.id.btn_next)));
        type(apply, R.id.ed_invoice_title, "示例公司");
        assertEquals("请选择快递公司", toastOf(() -> click(apply, R.id.btn_next)));
        click(apply, R.id.tv_express_company);
        waitFor(() -> dialog(apply) != null);
        pick(apply, 0);
        assertEquals("请填写收件地址", toastOf(() -> click(apply, R.id.btn_next)));
        type(apply, R.id.et_express_address, "北京市东城区1号");
        assertEquals("请填写联系人姓名", toastOf(() -> click(apply, R.id.btn_next)));
        type(apply, R.id.et_express_user_name, "李先生");
        type(apply, R.id.et_express_phone, "13900000002");
        // The phone is typed with no toast check before next, so the form passes once the contact
        // name is in.
        click(apply, R.id.btn_next);

        // fees: profit 6524.60 - 6400 = 124.60, tax 6% of it, express 12
        InvoiceApplyCostActivity cost = (InvoiceApplyCostActivity) follow(apply);
        // The total arrives asynchronously, so the test waits for its text: 124.60 + 7.48 tax + 12
        // express = 144.08, where 124.60 × 6% = 7.476 rounds to 7.48.
        waitFor(() -> text(cost, R.id.tv_total_price).contains("144.08"));
        assertEquals("124.60 * 6.00% = 7.48", text(cost, R.id.tv_tax_price));
        click(cost, R.id.btn_submit);
        // Submitting starts two activities, the cashier first and then the detail, and the server
        // stores the same 144.08 as the invoice's totalMoney.
        Intent pay = next(cost), detailIntent = next(cost);
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BC00000004", pay.getStringExtra("BusinessTypeCode"));
        assertEquals(144.08, pay.getDoubleExtra("CurPayPrice", 0), 0);
        assertEquals(144.08, server.records("invoices").get(0).get("totalMoney").getAsDouble(), 0);
        assertTrue(cost.isFinishing() && apply.isFinishing());

        InvoiceApplyDetailActivity detail = launch(InvoiceApplyDetailActivity.class, detailIntent);
        // The detail has loaded once its apply code equals the BusinessCode sent to the cashier.
        waitFor(() -> text(detail, R.id.tv_apply_code).equals(pay.getStringExtra("BusinessCode")));
        assertEquals("待付款", text(detail, R.id.tv_apple_status));
        click(detail, R.id.btn_pay);
        assertEquals(144.08, next(detail).getDoubleExtra("CurPayPrice", 0), 0);

        // modify: self pickup
        click(detail, R.id.btn_modify);
        InvoiceApplyActivity modify = (InvoiceApplyActivity) follow(detail);
        waitFor(() -> text(modify, R.id.tv_express_company).equals("示例快递") && text(modify, R.id.tv_invoice_type).equals("单位"));
        assertEquals("示例公司", text(modify, R.id.ed_invoice_title));
        ((android.widget.RadioButton) modify.findViewById(R.id.rb_self_extract)).setChecked(true);
        assertEquals("请选择自提网点", toastOf(() -> click(modify, R.id.btn_next)));
        click(modify, R.id.tv_self_extract_site);
        waitFor(() -> dialog(modify) != null);
        ((android.widget.ListView) dialog(modify).findViewById(R.id.list1)).performItemClick(null, 0, 0);
        // Self pickup drops the express fee, so the new total is 144.08 - 12 = 132.08.
        click(modify, R.id.btn_next);
        InvoiceApplyCostActivity cost2 = (InvoiceApplyCostActivity) follow(modify);
        waitFor(() -> text(cost2, R.id.tv_total_price).contains("132.08"));
        click(cost2, R.id.btn_submit);
        Intent pay2 = next(cost2), detail2 = next(cost2);
        // Submitting a modification finishes the detail it was opened from.
        assertTrue(detail.isFinishing());
        assertEquals(132.08, pay2.getDoubleExtra("CurPayPrice", 0), 0);

        InvoiceApplyDetailActivity shown = launch(InvoiceApplyDetailActivity.class, detail2);
        waitFor(() -> text(shown, R.id.tv_way).equals("上门自提"));
        click(shown, R.id.btn_cancel);
        clickText(dialog(shown), "确认");
        waitFor(() -> shown.isFinishing());
        assertEquals("取消成功", toast());
        // After the cancel, every invoice record is in state 200, and the order's invoice status
        // then reads 已取消.
        assertEquals(0, server.records("invoices").stream().filter(r -> r.get("state").getAsInt() != 200).count());

        // the order shows the cancelled invoice, whose detail offers to apply again with its values
        waitFor(() -> text(d, R.id.tv_invoice_status).equals("已取消"));
        click(d, R.id.ll_invoice);
        InvoiceApplyDetailActivity cancelled = (InvoiceApplyDetailActivity) follow(d);
        waitFor(() -> text(cancelled, R.id.tv_apple_status).equals("已取消"));
        assertFalse(cancelled.findViewById(R.id.btn_pay).isShown() || cancelled.findViewById(R.id.btn_cancel).isShown());
        click(cancelled, R.id.btn_reapply);
        InvoiceApplyActivity reapply = (InvoiceApplyActivity) follow(cancelled);
        // Reapply fills the form from the cancelled invoice, including the pickup site chosen
        // while modifying.
        waitFor(() -> text(reapply, R.id.tv_self_extract_site).equals("北京前门门店"));
        assertEquals("示例公司", text(reapply, R.id.ed_invoice_title));
    }

    @Test
    public void anInvoiceWithoutFeesIsConfirmedAndNotPaid() {
        // Order D3 has productMoney equal to totalMoney (1000), so the invoice has no profit to
        // tax. It is written with single quotes, which replace turns into JSON double quotes.
        server.add("orders", ("{'orderCode': 'D3', 'supplierOrderCode': 'GY3', 'productName': '云南', 'productRecommend': '', 'productMoney': 1000,"
                + " 'totalMoney': 1000, 'state': 102, 'stateDesc': '已付款', 'submitDate': '2024-03-06 10:00:00', 'owner': 'U0001'}")
                .replace('\'', '"'));
        OrderDetailActivity d = openOrder("D3");
        click(d, R.id.ll_invoice);
        InvoiceApplyActivity apply = (InvoiceApplyActivity) follow(d);
        waitFor(() -> {
            apply.findViewById(R.id.tv_invoice_content).performClick();
            return dialog(apply) != null;
        });
        pick(apply, 0);
        click(apply, R.id.tv_invoice_type);
        pick(apply, 0);
        assertEquals(View.GONE, apply.findViewById(R.id.ll_invoice_code).getVisibility());
        type(apply, R.id.ed_invoice_title, "李先生");
        ((android.widget.RadioButton) apply.findViewById(R.id.rb_self_extract)).setChecked(true);
        click(apply, R.id.tv_self_extract_site);
        waitFor(() -> dialog(apply) != null);
        ((android.widget.ListView) dialog(apply).findViewById(R.id.list1)).performItemClick(null, 0, 0);
        type(apply, R.id.et_express_user_name, "李先生");
        type(apply, R.id.et_express_phone, "13900000002");
        click(apply, R.id.btn_next);
        InvoiceApplyCostActivity cost = (InvoiceApplyCostActivity) follow(apply);
        // 0.00 × 6% = 0.00, and self pickup adds no express fee, so the total is zero.
        waitFor(() -> text(cost, R.id.tv_tax_price).equals("0.00 * 6.00% = 0.00"));
        click(cost, R.id.btn_submit);
        assertTrue(texts(dialog(cost)).contains("您申请的发票金额为“1000.00”，\n费用总额为“0”"));
        clickText(dialog(cost), "确认申请");
        Intent next = next(cost);
        assertEquals(InvoiceApplyDetailActivity.class.getName(), next.getComponent().getClassName());
        // With nothing to pay, the cashier is never started: the detail intent is the only one,
        // and no other follows it.
        assertNull(shadowOf(cost).getNextStartedActivity());
        // The invoice skips the unpaid state and is stored as waiting for shipment.
        assertEquals("待发货", server.records("invoices").get(0).get("stateDesc").getAsString());
        InvoiceApplyDetailActivity waiting = launch(InvoiceApplyDetailActivity.class, next);
        assertTrue(waitFor(() -> text(waiting, R.id.tv_apple_status).equals("待发货")));
        assertFalse(waiting.findViewById(R.id.btn_pay).isShown() || waiting.findViewById(R.id.btn_cancel).isShown());
    }
}
