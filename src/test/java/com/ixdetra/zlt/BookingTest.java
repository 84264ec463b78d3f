/*
 * Drives the booking flow of the app against the server object of AppTestBase. Each test signs in
 * and opens the date screen, either from a product detail (openDates) or from a customer order
 * (purchase). It then moves on to the order form with follow and checks both the shown text and
 * the records that server keeps. The static helpers find views by the text they show when a row or
 * dialog button has no fixed id. Each action helper ends with a waitFor call before the test reads
 * the screen.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.ui.activity.CustomerOrderDetailsActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.view.calendar.CalendarCell;
import com.ixdetra.zlt.view.calendar.CalendarView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a product (date and plan, order form, success); filling in its tourists. */
@Config(qualifiers = "h1600dp")
public class BookingTest extends AppTestBase {

    @Test
    public void bookFromProductDetailToSuccess() {
        loginAsSample();
        Activity date = openDates();
        // P1001's date screen starts on its first date with one adult, so the total equals the
        // adult price 2600.00.
        assertEquals("2030-05-01", text(date, R.id.tv_order_tuanqi));
        assertEquals("2600.00", text(date, R.id.tv_order_price));
        click(date, R.id.iv_children_plus);
        click(date, R.id.iv_house_plus);
        // adults × 2600 + children × 1560 + rooms × 400
        assertEquals("4560.00", text(date, R.id.tv_order_price));
        // tv_next passes the counts on to the order form; follow returns the screen it started.
        click(date, R.id.tv_next);
        Activity edit = follow(date);
        // The fee line is filled only after the form has loaded. 46.20 is 1% of 4560 + 2 × 30 =
        // 4620.
        waitFor(() -> text(edit, R.id.tv_other_fee_total).equals("46.20"));
        assertEquals("成人:1x2600.00    儿童:1x1560.00    单房差:1x400.00    ", text(edit, R.id.id_person_count));
        // 4560 + insurance 2 × 30, and 1% of that as service fee
        assertEquals("4666.20", text(edit, R.id.id_order_price));
        // Choosing 旅游综合险 brings the insurance to 120 in all: 4560 + 120 = 4680, and 4680 plus its
        // 1% (46.80) gives 4726.80.
        tap(edit.findViewById(R.id.id_insurance_listView), "旅游综合险");
        assertTrue(waitFor(() -> text(edit, R.id.id_order_price).equals("4726.80")));
        click(edit, R.id.tv_confirm_order);
        Activity ok = follow(edit);

        // The last stored order is the one just placed, so its totalMoney, insuranceCode and
        // roomCount must match what the form showed.
        List<JsonObject> orders = server.records("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(4726.8, order.get("totalMoney").getAsDouble(), 0);
        assertEquals("INS02", order.get("insuranceCode").getAsString());
        assertEquals(1, order.get("roomCount").getAsInt());
        // all() joins every visible text, so one string is checked for the supplier order code,
        // the total, the head count and the phone number.
        String screen = all(ok);
        assertTrue(screen, screen.contains(order.get("supplierOrderCode").getAsString()) && screen.contains("4726.80")
                && screen.contains("1 成人  1 儿童") && screen.contains("010-80000000"));

        click(ok, R.id.id_share_add_tourist);
        Intent web = started(ok);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link for adding tourists is built from the order's orderCode, not from its supplier
        // code.
        assertTrue(web.getStringExtra("webUrl").endsWith("tourists-" + order.get("orderCode").getAsString() + ".html"));
        click(ok, R.id.tv_all_order);
        assertEquals(MainActivity.class.getName(), started(ok).getComponent().getClassName());
    }

    @Test
    public void datePlanAndCountRules() {
        loginAsSample();
        Activity date = openDates();
        CalendarView month = (CalendarView) ((ViewGroup) date.findViewById(R.id.vp_calendar)).getChildAt(0);
        for (CalendarCell cell : month.getCalendarCells()) {
            // Only cells tagged with a ChooseDate are bookable days; the loop clicks the one whose
            // travel date starts with 2030-05-15.
            if (cell.getTag() instanceof ChooseDate && ((ChooseDate) cell.getTag()).getDtTravelDate().startsWith("2030-05-15")) {
                cell.performClick();
            }
        }
        assertEquals("2030-05-15", text(date, R.id.tv_order_tuanqi));

        // another plan of the same date, with its own prices
        click(date, R.id.ll_other_plan);
        // The plan dialog fills its list after it opens, so the test polls until 豪华房 appears
        // before tapping it.
        assertTrue(waitFor(() -> dialog(date) != null && all(dialog(date)).contains("豪华房")));
        tap(dialog(date), "豪华房");
        assertEquals("豪华房", text(date, R.id.tv_plan_name));
        // With one adult, both the adult price and the total become the new plan's 3100.00.
        assertEquals("3100.00", text(date, R.id.tv_adult_price));
        assertEquals("3100.00", text(date, R.id.tv_order_price));

        // typed counts: adults and children together stay within the inventory (20), rooms within the tourists
        type(date, R.id.tv_adult_total, "25");
        // The typed 25 is clamped to the 20 places of the date.
        assertEquals("20", text(date, R.id.tv_adult_total));
        type(date, R.id.tv_adult_total, "1");
        // One adult and no child make one tourist, so 3 rooms is refused with a toast and the
        // field stays at 1.
        type(date, R.id.tv_house_total, "3");
        assertEquals("单房差数量不能超过游客数量", toast());
        assertEquals("1", text(date, R.id.tv_house_total));

        // Removing the last adult leaves no tourists, so next shows a toast and starts nothing.
        click(date, R.id.iv_adult_reduce);
        click(date, R.id.tv_next);
        assertEquals("请添加游客数量", toast());
        assertNull(shadowOf(date).getNextStartedActivity());
    }

    @Test
    public void orderFormChecksAndServerRefusal() {
        loginAsSample();
        // two forms for all 20 places of the date: the one booked second finds none left
        Activity edit = orderForm(20), other = orderForm(20);

        click(edit, R.id.tv_money_detail);
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The cost popup for 20 adults: 20 × 2600 = 52000, insurance 20 × 30 = 600, and the fee is
        // 1% of 52600 = 526.
        assertEquals("52000", ((TextView) detail.findViewById(R.id.tourism_price)).getText().toString());
        assertEquals("600", ((TextView) detail.findViewById(R.id.insurance_price)).getText().toString());
        assertEquals("526", ((TextView) detail.findViewById(R.id.tv_process_fee)).getText().toString());

        // The name is checked before the phone, so each field is emptied and then refilled in turn
        // to reach the next check.
        type(edit, R.id.id_contacts_name, "");
        click(edit, R.id.tv_confirm_order);
        assertEquals("请输入联系人姓名", toast());
        type(edit, R.id.id_contacts_name, "周女士");
        type(edit, R.id.id_contacts_phone, "");
        click(edit, R.id.tv_confirm_order);
        assertEquals("请输入联系手机号", toast());
        type(edit, R.id.id_contacts_phone, "13700000004");

        // other confirms first and takes all 20 places, so edit's later confirmation is refused by
        // the server with 余位不足.
        click(other, R.id.tv_confirm_order);
        follow(other);
        click(edit, R.id.tv_confirm_order);
        assertTrue(waitFor(() -> "余位不足".equals(toast())));
        // The refused confirmation leaves the count of stored orders at five.
        assertEquals(5, server.records("orders").size());
    }

    @Test
    public void customerOrderPurchase() {
        loginAsSample();
        // the customer's settlement (5000) differs from 1 adult + 1 child of its plan (3100 + 2060)
        Activity other = purchase("KD202403020002");
        assertTrue(waitFor(() -> "当前结算价与客户订单结算价不同".equals(toast())));
        assertEquals("2030-05-15", text(other, R.id.tv_order_tuanqi));
        assertEquals("豪华房", text(other, R.id.tv_plan_name));
        // 5160.00 is the plan's own 3100 + 2060, not the customer's 5000.
        assertEquals("5160.00", text(other, R.id.tv_order_price));

        // Toasts are cleared so that the null check below sees only what the second purchase
        // shows.
        ShadowToast.reset();
        Activity date = purchase("KD202403060001");
        // Here the plan's price for 2 adults, 2 × 2600 = 5200, matches, so no toast appears.
        assertTrue(waitFor(() -> text(date, R.id.tv_order_price).equals("5200.00")));
        assertEquals("2", text(date, R.id.tv_adult_total));
        assertNull(toast());
        click(date, R.id.tv_next);
        Activity edit = follow(date);
        waitFor(() -> text(edit, R.id.tv_other_fee_total).length() > 0);
        click(edit, R.id.tv_confirm_order);
        follow(edit);
        List<JsonObject> orders = server.records("orders");
        // The new order carries the customer order's code, and that customer order's status must
        // then read 101.
        assertEquals("KD202403060001", orders.get(orders.size() - 1).get("cuOrderCode").getAsString());
        for (JsonObject c : server.records("customerOrders")) {
            if (c.get("code").getAsString().equals("KD202403060001")) assertEquals(101, c.get("status").getAsInt());
        }
    }

    @Test
    public void fillInTouristsOfTheNewOrder() {
        loginAsSample();
        // orderForm(1) books one adult and one child, hence the two places in 已添加0/2.
        Activity edit = orderForm(1);
        click(edit, R.id.tv_confirm_order);
        Activity ok = follow(edit);
        click(ok, R.id.id_edt_toursit_info);
        Activity fill = follow(ok);
        assertTrue(waitFor(() -> all(fill).contains("已添加0/2个游客")));
        // Committing with no tourists added is refused.
        click(fill, R.id.id_commit_tourist_info);
        assertEquals("请添加游客资料", toast());

        // one tourist by hand (a child, by the ID number's birthday), then two saved customers for the one place left
        click(fill, R.id.id_add_tourist_info);
        Activity add = follow(fill);
        type(add, R.id.id_tourist_name, "王芳");
        click(add, R.id.id_ID_type);
        assertTrue(waitFor(() -> dialog(add) != null));
        tap(dialog(add), "身份证");
        type(add, R.id.id_id_number, "110101201506010029");
        click(add, R.id.id_btn_sure);
        assertTrue(waitFor(() -> all(fill).contains("已添加1/2个游客") && all(fill).contains("王芳(儿童)")));

        click(fill, R.id.id_customer_list_find);
        Activity find = follow(fill);
        assertTrue(waitFor(() -> all(find).contains("赵丽")));
        type(find, R.id.et_search, "zl"); // initials of the name's pinyin
        assertTrue(all(find).contains("赵丽") && !all(find).contains("李明"));
        type(find, R.id.et_search, "");
        // Picking both 李明 and 赵丽 while one place is left is refused with the full-list toast.
        // Tapping 赵丽 again unselects her, so only 李明 is added.
        tap(find.findViewById(R.id.id_customers_listview), "李明");
        tap(find.findViewById(R.id.id_customers_listview), "赵丽");
        find.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> "游客人数已满2人".equals(toast())));
        tap(find.findViewById(R.id.id_customers_listview), "赵丽");
        find.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> all(fill).contains("已添加2/2个游客") && all(fill).contains("李明(成人)")));
        // editing a tourist picked from the customers changes the saved customer too
        row(fill, "李明").findViewById(R.id.id_edt_toursit_info).performClick();
        Activity change = follow(fill);
        type(change, R.id.id_tourist_phone, "13900000012");
        click(change, R.id.id_btn_sure);
        assertTrue(waitFor(() -> all(fill).contains("13900000012")));
        // The phone stored in the guests record shows that the edit reached the saved customer
        // too.
        assertEquals("13900000012", server.records("guests").get(0).get("phone").getAsString());

        // With 2 of 2 tourists added, adding another is refused.
        click(fill, R.id.id_add_tourist_info);
        assertEquals("游客名单已满，请勿重复操作", toast());
        click(fill, R.id.id_commit_tourist_info);
        // The commit also needs the id_agrments box ticked. Once it succeeds, it opens MyOrder and
        // marks the order isSavePersions.
        assertEquals("请勾选提示项", toast());
        click(fill, R.id.id_agrments);
        click(fill, R.id.id_commit_tourist_info);
        assertEquals("MyOrder", started(fill).getStringExtra("initFragment"));
        List<JsonObject> orders = server.records("orders");
        assertTrue(orders.get(orders.size() - 1).get("isSavePersions").getAsBoolean());
    }

    /** Opens P1001's detail as the product list does and taps 立即预订. */
    private static Activity openDates() {
        // Opens the detail with the ProductCode extra and waits for the product title before
        // tapping tv_order, which starts the date screen.
        Activity detail = launch(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("ProductCode", "P1001"));
        waitFor(() -> all(detail).contains("三亚五日自由行"));
        click(detail, R.id.tv_order);
        Activity date = follow(detail);
        // The plan name is filled once the dates have loaded, so the caller gets a ready screen.
        assertTrue(waitFor(() -> text(date, R.id.tv_plan_name).length() > 0));
        return date;
    }

    /** The order form for the adults (and one child, below 20), reached through the date screen. */
    private static Activity orderForm(int adults) {
        Activity date = openDates();
        type(date, R.id.tv_adult_total, String.valueOf(adults));
        // A child is added only below 20 adults, because adults and children share the 20 places.
        if (adults < 20) click(date, R.id.iv_children_plus);
        click(date, R.id.tv_next);
        Activity edit = follow(date);
        assertTrue(waitFor(() -> text(edit, R.id.tv_other_fee_total).length() > 0));
        return edit;
    }

    /** A customer order's detail, as its list row opens it, and its 采购 button. */
    private static Activity purchase(String code) {
        Activity detail = launch(CustomerOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerOrderDetailsActivity.class).putExtra("Code", code));
        // Waits until the detail shows the requested code before pressing the purchase button.
        assertTrue(waitFor(() -> text(detail, R.id.id_order_number).equals(code)));
        click(detail, R.id.id_btn_commit_purchase);
        Activity date = follow(detail);
        assertTrue(waitFor(() -> text(date, R.id.tv_plan_name).length() > 0));
        return date;
    }

    // ---- view helpers, shared with CustomersTest ----

    static String all(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String all(View root) {
        return texts(root);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intent of the next screen that a starts, once it does. */
    static Intent started(Activity a) {
        // The one-element array lets the lambda hand out the intent it polled. If waitFor gives
        // up, the null left behind becomes an AssertionError.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        if (next[0] == null) throw new AssertionError("nothing started from " + a);
        return next[0];
    }

    static void click(Activity a, int id) {
        // The view passes through reachable from AppTestBase before it is clicked.
        reachable(a.findViewById(id)).performClick();
        // Calls waitFor with a condition that holds at once, as every action helper here does,
        // before the caller reads the screen.
        waitFor(() -> true);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        waitFor(() -> true);
    }

    /** The content of the dialog fragment shown last on a, or null. */
    static View dialog(Activity a) {
        // Returns null both when no fragment is tagged "dialog" and when its Dialog is not created
        // yet, so callers poll with waitFor.
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }

    /** Taps the row or button that shows text under root, as a finger would. */
    static void tap(View root, String text) {
        // An exact match wins over a substring one, so a short label is not mistaken for a longer
        // text that contains it.
        View v = find(root, text, true);
        if (v == null) v = find(root, text, false);
        if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
        waitFor(() -> true);
    }

    /** The list row under a's window that shows text. */
    static View row(Activity a, String text) {
        // Matches by substring, then climbs to the direct child of the AdapterView, so callers can
        // reach a button inside that row.
        View v = find(a.getWindow().getDecorView(), text, false);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text, boolean exact) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden or GONE sections
        // never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (exact ? ((TextView) v).getText().toString().equals(text)
                : ((TextView) v).getText().toString().contains(text))) return v;
        // Searches depth-first with children in order and returns the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
