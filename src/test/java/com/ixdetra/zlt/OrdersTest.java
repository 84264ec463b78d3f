/*
 * Tests the orders tab: its rows, the state, keyword, time and filter-popup conditions that narrow
 * them, and the actions each row offers by order state. The filters stack: the state pick and the
 * keyword apply together, and clearing the keyword keeps the state. The second test adds an order
 * submitted today and a web-partner order to check the pay intent, the partner page link and the
 * date conditions. After each change the test waits for the row count, because the tab reloads
 * asynchronously.
 */
package com.ixdetra.zlt;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.RefundApplyActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab. */
public class OrdersTest extends OrdersTestBase {

    /**
     * The adapter of the list found under the refresh layout; its count is the number of order
     * rows shown.
     */
    private ListAdapter rows() {
        return list(orders.getView(), R.id.id_refresh_layout);
    }

    private void popupPick(int position) {
        // The list of the most recently shown popup window; the position is also passed as the
        // item id.
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = p.getContentView().findViewById(R.id.id_popwindowListView);
        lv.performItemClick(null, position, position);
    }

    @Test
    public void myOrdersFilterAndRowActions() {
        openOrders();
        // The base data holds two orders, one paid and one unpaid.
        assertEquals(2, rows().getCount());
        // the rows show on the tab, below its search and sort bars
        ViewGroup refresh = orders.getView().findViewById(R.id.id_refresh_layout);
        // The layout's last child is the row container, and its first row must pass reachable.
        ViewGroup shown = (ViewGroup) reachable(refresh.getChildAt(refresh.getChildCount() - 1));
        assertTrue(shown.getChildCount() > 0 && reachable(shown.getChildAt(0)) != null);
        View unpaid = rowOf(UNPAID);
        assertTrue(texts(unpaid), texts(unpaid).contains("待付款"));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_edit_tourist_info).getVisibility());
        // The unpaid order offers tourist editing but no pay button.
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_go_pay).getVisibility());

        // state popup: 待付款
        reachable(orders.getView().findViewById(R.id.id_all_order_state)).performClick();
        // Position 2 of the state popup is 待付款, which leaves only the 三亚 order.
        popupPick(2);
        waitFor(() -> rows().getCount() == 1);
        assertTrue(texts(row(orders.getView(), R.id.id_refresh_layout, 0)).contains("三亚"));
        // keyword on top of it
        ((EditText) reachable(orders.getView().findViewById(R.id.id_search_edtext))).setText("云南");
        reachable(orders.getView().findViewById(R.id.id_search_tv)).performClick();
        // The only unpaid order is 三亚, so adding the keyword 云南 leaves no rows.
        waitFor(() -> rows().getCount() == 0);
        assertEquals(0, rows().getCount());

        // back to all orders, no keyword; the filter popup's e-contract box
        ((EditText) orders.getView().findViewById(R.id.id_search_edtext)).setText("");
        orders.getView().findViewById(R.id.id_search_tv).performClick();
        // The state pick still applies after the keyword is cleared, hence one row.
        waitFor(() -> rows().getCount() == 1);
        settle();  // the search asks twice; the second answer must not land after the next change
        orders.getView().findViewById(R.id.id_all_order_state).performClick();
        popupPick(0);
        // Position 0 is all states.
        waitFor(() -> rows().getCount() == 2);
        reachable(orders.getView().findViewById(R.id.id_filter)).performClick();
        View filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.id_condition_one).performClick();
        filter.findViewById(R.id.id_ok_btn).performClick();
        // The first condition box leaves only the 云南 order.
        waitFor(() -> rows().getCount() == 1);
        assertTrue(texts(row(orders.getView(), R.id.id_refresh_layout, 0)).contains("云南"));
        // a box changed and then cancelled leaves the applied filter as it was
        orders.getView().findViewById(R.id.id_filter).performClick();
        filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.id_condition_one).performClick();
        filter.findViewById(R.id.id_cancel_btn).performClick();
        orders.getView().findViewById(R.id.id_filter).performClick();
        filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The box is still checked, because cancelling dropped the second, unapplied toggle.
        assertTrue(((android.widget.CheckBox) filter.findViewById(R.id.id_condition_cb_one)).isChecked());
        filter.findViewById(R.id.id_cancel_btn).performClick();

        // row actions: refund on the paid order, and a tap opens its detail
        View paid = rowOf(PAID);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_apply_refund).getVisibility());
        paid.findViewById(R.id.tv_apply_refund).performClick();
        Intent refund = next(main);
        assertEquals(RefundApplyActivity.class.getName(), refund.getComponent().getClassName());
        // The refund intent carries the order's product money and its two tourists, which become
        // the cap and the hint on the refund form.
        assertEquals(6400.0, refund.getDoubleExtra("ProductMoney", 0), 0);
        assertEquals(2, refund.getIntExtra("OrderPersonCount", 0));
        paid.performClick();
        Intent detail = next(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(PAID, detail.getStringExtra("OrderCode"));

        // the server's error
        server.failPath("/api/search_orders");
        // Only the search path fails, so the next search shows the server message.
        assertEquals("服务器出错了 unavailable", toastOf(() -> orders.getView().findViewById(R.id.id_search_tv).performClick()));
    }

    @Test
    public void ordersOfTodayAndTheDateFilter() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Orders written with single quotes that replace turns into JSON. D1 is submitted today;
        // D2 is submitted on an old date and marked as a partner order with its own id.
        server.add("orders", ("{'orderCode': 'D1', 'supplierOrderCode': 'GY1', 'productName': '三亚五日自由行', 'productRecommend': '',"
                + " 'travelDate': '2030-06-01 00:00:00', 'adultCount': 1, 'totalMoney': 2656.3, 'state': 101, 'stateDesc': '待付款',"
                + " 'isSavePersions': true, 'submitDate': '" + today + " 09:00:00', 'owner': 'U0001'}").replace('\'', '"'));
        server.add("orders", ("{'orderCode': 'D2', 'supplierOrderCode': 'GY2', 'productName': '携程酒店', 'productRecommend': '',"
                + " 'isCtrip': true, 'ctripOrderId': 'CT100', 'state': 101, 'stateDesc': '待付款', 'isSavePersions': true,"
                + " 'submitDate': '2024-01-01 09:00:00', 'owner': 'U0001'}").replace('\'', '"'));
        openOrders();
        // The two added orders join the two in the base data.
        assertEquals(4, rows().getCount());
        // a web-partner order: no pay button; its page needs the partner ticket of the login
        View partner = rowOf("D2");
        // The row's texts begin with 2.0 and then the product name.
        assertTrue(texts(partner), texts(partner).startsWith("2.0携程酒店"));
        assertEquals(View.GONE, partner.findViewById(R.id.tv_go_pay).getVisibility());
        // With no partner ticket saved, the detail link only shows a toast.
        assertEquals("登录信息获取失败，请重新登录", toastOf(() -> partner.findViewById(R.id.tv_ctrip_detail).performClick()));
        // The last argument is the page prefix; the row's partner order id CT100 is appended to
        // it, as the webUrl check shows.
        StarTicketInfoUtil.saveStarTicketInfo(main, "ST-U0001", "", server.url(), "", "", "", "", "", server.url() + "/static/partner-order-other.html?id=");
        partner.findViewById(R.id.tv_ctrip_detail).performClick();
        Intent page = next(main);
        assertEquals(AppConfig.requestCode6, page.getIntExtra("type", 0));
        assertEquals(server.url() + "/static/partner-order-other.html?id=CT100", page.getStringExtra("webUrl"));

        reachable(orders.getView().findViewById(R.id.id_time_sort)).performClick();
        popupPick(1);
        // Position 1 of the time popup is today, and the sort bar names it.
        assertEquals("今天", ((android.widget.TextView) orders.getView().findViewById(R.id.id_time_sort_state)).getText().toString());
        // Only D1 was submitted today.
        waitFor(() -> rows().getCount() == 1);
        View row = rowOf("D1");
        // D1 was added with isSavePersions true, and its row hides tourist editing but shows the
        // pay button.
        assertEquals(View.GONE, row.findViewById(R.id.tv_edit_tourist_info).getVisibility());
        row.findViewById(R.id.tv_go_pay).performClick();
        Intent pay = next(main);
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BC00000001", pay.getStringExtra("BusinessTypeCode"));
        assertEquals("D1", pay.getStringExtra("BusinessCode"));
        assertEquals("GY1", pay.getStringExtra("SupplierOrderCode"));
        // CurPayPrice is D1's totalMoney, and the supplier order code travels with the order code.
        assertEquals(2656.3, pay.getDoubleExtra("CurPayPrice", 0), 0);

        // any time, but ordered from today on in the filter popup's date picker; then that date cleared
        orders.getView().findViewById(R.id.id_time_sort).performClick();
        popupPick(0);
        waitFor(() -> rows().getCount() == 4);
        orders.getView().findViewById(R.id.id_filter).performClick();
        View filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.id_choice_order_date1_ll).performClick();
        // Confirming the start date picker without turning it takes today.
        dialog(main).findViewById(R.id.okBtn).performClick();
        assertEquals(today, ((android.widget.TextView) filter.findViewById(R.id.id_choice_order_date1_tv)).getText().toString());
        // the order end picker starts at the order start date
        filter.findViewById(R.id.id_choice_order_date2_ll).performClick();
        // The end picker's lowest year is the start date's year.
        assertEquals(Integer.parseInt(today.substring(0, 4)),
                ((android.widget.NumberPicker) dialog(main).findViewById(R.id.wheelView1)).getMinValue());
        dialog(main).findViewById(R.id.cancelBtn).performClick();
        filter.findViewById(R.id.id_ok_btn).performClick();
        // A start date of today, with any time chosen in the sort bar, leaves D1 alone again.
        waitFor(() -> rows().getCount() == 1);
        orders.getView().findViewById(R.id.id_filter).performClick();
        View again = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(today, ((android.widget.TextView) again.findViewById(R.id.id_choice_order_date1_tv)).getText().toString());
        // This view clears the start date, which brings back all four orders.
        again.findViewById(R.id.id_choice_order_date1_v).performClick();
        again.findViewById(R.id.id_ok_btn).performClick();
        waitFor(() -> rows().getCount() == 4);
        assertEquals(4, rows().getCount());
    }
}
