/*
 * Checks one order's bill along two paths: the unpaid-bill dialog on the main screen, and the
 * estimated bill offered by the cashier for a web-page order. A bill is followed from the dialog
 * into the order detail and the bill detail, and the test checks that paying builds a cashier
 * intent carrying the bill code, the order code and the amount. A failing server path then shows
 * the error toast on the estimate page.
 */
package com.ixdetra.zlt;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.order.BillDetailActivity;
import com.ixdetra.zlt.activity.order.PreviewBillDetailActivity;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.ui.activity.FillInTouristInfoActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** An order's bill, paid from the unpaid dialog, and the estimated bill in the cashier. */
public class OrderBillsTest extends OrdersTestBase {
    /**
     * The order behind both the unpaid bill and the cashier's estimated bill, so the two checks
     * cover the same order.
     */
    private static final String BILL_ORDER = "D202403150002";

    @Test
    public void billFromTheUnpaidDialogToTheCashier() {
        openOrders("13800000002");  // the sample consultant with an unpaid bill
        waitFor(() -> dialog(main) != null);
        ListView bills = dialog(main).findViewById(R.id.lv_unpaid_bill);
        // Row 1 of the unpaid list is the bill for this order; its go button opens the order
        // detail, which then opens the bill.
        bills.getAdapter().getView(1, null, bills).findViewById(R.id.tv_go).performClick();
        OrderDetailActivity d = (OrderDetailActivity) follow(main);
        BillDetailActivity bill = (BillDetailActivity) follow(d);
        waitFor(() -> text(bill, R.id.tv_bill_code).equals("ZD202403200002"));
        assertEquals("30.00/人x1", text(bill, R.id.tv_insurace_desc));
        assertEquals("改价\n-4.00\n", texts(row(bill, R.id.lv_other, 1)));
        // The order detail shows the same 56.00 that the cashier intent must carry.
        assertEquals("56.00", text(d, R.id.tv_bill_money));
        click(bill, R.id.btn_pay);
        Intent pay = next(bill);
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(BusinessType.OrderBillPay.getCode(), pay.getStringExtra("BusinessTypeCode"));
        assertEquals("ZD202403200002", pay.getStringExtra("BusinessCode"));
        assertEquals(BILL_ORDER, pay.getStringExtra("OrderCode"));
        assertEquals(56.0, pay.getDoubleExtra("CurPayPrice", 0), 0);

        // the order, unpaid and with a bill, hands itself to the tourist form
        click(d, R.id.btn_fill_tourist);
        Intent fill = next(d);
        assertEquals(FillInTouristInfoActivity.class.getName(), fill.getComponent().getClassName());
        // Writing the intent to a Parcel throws if any extra cannot be parcelled, so this checks
        // what the order puts into the tourist form's intent.
        Parcel parcel = Parcel.obtain();
        fill.writeToParcel(parcel, 0);
        parcel.recycle();

        // a web-page order's cashier offers the estimated bill of its order
        main.startCashierDesk(null, BusinessType.CtripPay.getCode(), "CT1", BILL_ORDER, "GY202403150002", "CT1", 56, 56, 0, null);
        CashierDeskActivity cashier = (CashierDeskActivity) follow(main);
        waitFor(() -> cashier.findViewById(R.id.ll_preview_bill).getVisibility() == View.VISIBLE);
        click(cashier, R.id.ll_preview_bill);
        PreviewBillDetailActivity preview = (PreviewBillDetailActivity) follow(cashier);
        waitFor(() -> text(preview, R.id.tv_price_total).equals("56.00"));
        assertEquals("30.00/人x1", text(preview, R.id.tv_insurace_count));
        // Relaunching the estimate page with the same intent after the fetch path is made to fail
        // must show the failure toast.
        server.failPath("/api/fetch_bill");
        assertEquals("获取预估账单信息失败", toastOf(() -> launch(PreviewBillDetailActivity.class, preview.getIntent())));
    }
}
