/*
 * Drives the order detail screen for the paid and the unpaid order, checking its fields, which
 * sections each order state hides, and the intents its links start. The second test first queues
 * an e-contract record for the unpaid order, then makes the detail request fail to check the error
 * toast shown from the orders tab.
 */
package com.ixdetra.zlt;

import android.content.Intent;
import android.view.View;

import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.order.ViewTouristActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** The order detail hub, what it shows and where its parts lead. */
public class OrderDetailTest extends OrdersTestBase {

    @Test
    public void paidOrderShowsItsPartsAndLinks() {
        OrderDetailActivity d = openOrder(PAID);
        assertEquals("已付款", text(d, R.id.tv_state));
        assertEquals("2030-05-08", text(d, R.id.tv_travel_date));
        assertEquals("成人×2", text(d, R.id.tv_tourist_count));
        assertEquals("6524.60", text(d, R.id.tv_total_money));
        assertEquals(2, list(d, R.id.lv_tourist).getCount());
        // The other-fee row's texts joined by newlines with a trailing one: the fee name, then its
        // amount.
        assertEquals("服务费\n64.60\n", texts(row(d, R.id.lv_other_fee, 0)));
        // paid: no tourists to fill in, no bill, no refund yet; paper contract and invoice can be applied for
        assertEquals(View.GONE, d.findViewById(R.id.btn_fill_tourist).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_bill).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_refund_record).getVisibility());
        assertEquals("申请纸质合同", text(d, R.id.tv_paper_contract_status));
        assertEquals("待填写", text(d, R.id.tv_econtract_status));

        click(d, R.id.tv_tourist_more);
        Intent tourists = next(d);
        assertEquals(ViewTouristActivity.class.getName(), tourists.getComponent().getClassName());
        // The tourist page gets the order code and CanApply true; the false default makes the
        // check fail if the extra is absent.
        assertEquals(PAID, tourists.getStringExtra("OrderCode"));
        assertTrue(tourists.getBooleanExtra("CanApply", false));
    }

    @Test
    public void unpaidOrderOffersItsPaymentsAndTheServerError() {
        // This e-contract record sets the amount that is paid: its totalMoney of 20 becomes
        // CurPayPrice below, not its contractMoney. Its applyCode becomes the BusinessCode.
        server.add("econtracts", "{\"orderCode\": \"D202403050002\", \"applyCode\": \"EC202403050002\", \"state\": 100,"
                + " \"stateDesc\": \"待付款\", \"totalMoney\": 20, \"contractMoney\": 2656.3, \"owner\": \"U0001\"}");
        OrderDetailActivity d = openOrder(UNPAID);
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_fill_tourist).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_paper_contract).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_invoice).getVisibility());
        assertEquals("去支付", text(d, R.id.btn_econtract));
        click(d, R.id.btn_econtract);
        Intent pay = next(d);
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BC00000002", pay.getStringExtra("BusinessTypeCode"));
        assertEquals("EC202403050002", pay.getStringExtra("BusinessCode"));
        assertEquals(20.0, pay.getDoubleExtra("CurPayPrice", 0), 0);

        // Only the detail request path fails, so tapping the paid row in the tab shows the server
        // message as a toast while the next activity is followed.
        server.failPath("/api/order_detail_by_order_code");
        rowOf(PAID).performClick();
        assertEquals("服务器出错了 unavailable", toastOf(() -> follow(main)));
    }
}
