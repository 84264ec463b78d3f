package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.find.MyOrderFragment;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;

import static org.robolectric.Shadows.shadowOf;

/** The orders area's way in (the sample consultant on the orders tab) and its view helpers. */
public abstract class OrdersTestBase extends AppTestBase {
    protected static final String PAID = "D202403010001", UNPAID = "D202403050002";

    protected MainActivity main;
    protected MyOrderFragment orders;

    protected MyOrderFragment openOrders() {
        return openOrders("13800000001");
    }

    /** Logs in as this consultant and opens the orders tab of the main screen, once its first page is there. */
    protected MyOrderFragment openOrders(String phone) {
        loginAs(phone);
        main = launch(MainActivity.class, null);
        // The home tab's site answer toasts that the partner page has no ticket: let it come first.
        waitFor(() -> StarTicketInfoUtil.getSiteInfo(main) != null);
        main.findViewById(R.id.ll_order).performClick();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment) orders = (MyOrderFragment) f;
        }
        waitFor(() -> list(orders.getView(), R.id.id_refresh_layout).getCount() > 0);
        shadowOf(main).clearNextStartedActivities();
        return orders;
    }

    /** Logs in, taps the order's row on the orders tab and follows to its detail, once loaded. */
    protected OrderDetailActivity openOrder(String code) {
        openOrders();
        rowOf(code).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) follow(main);
        waitFor(() -> text(detail, R.id.tv_order_code).length() > 0);
        return detail;
    }

    /** The order row of the orders tab that shows this order's supplier code. */
    protected View rowOf(String code) {
        ListAdapter a = list(orders.getView(), R.id.id_refresh_layout);
        for (int i = 0; i < a.getCount(); i++) {
            View row = row(orders.getView(), R.id.id_refresh_layout, i);
            if (((TextView) row.findViewById(R.id.tv_order_code)).getText().toString().equals("GY" + code.substring(1))) return row;
        }
        throw new AssertionError("no row for " + code);
    }

    /** The adapter of the list inside a SystemRefreshLayout (or of a ListView), without its footer. */
    protected static ListAdapter list(View root, int id) {
        View v = root.findViewById(id);
        ListView lv = v instanceof ListView ? (ListView) v : (ListView) ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i of that list, bound as the list would bind it. */
    protected static View row(View root, int id, int i) {
        View v = root.findViewById(id);
        ListView lv = v instanceof ListView ? (ListView) v : (ListView) ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        return list(root, id).getView(i, null, lv);
    }

    protected static ListAdapter list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    protected static View row(Activity a, int id, int i) {
        return row(a.getWindow().getDecorView(), id, i);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        reachable(a.findViewById(id)).performClick();
        waitFor(() -> true);
    }

    /** The content of the dialog the app's DialogUtils shows last, or null. */
    protected static View dialog(Activity a) {
        waitFor(() -> true);
        CustomDialogFragment f = (CustomDialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        return f == null || !f.isAdded() ? null : f.getContentView();
    }

    /** Clicks the visible view under root whose text is exactly this. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        v.performClick();
        waitFor(() -> true);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks item i of the list dialog the app shows last. */
    protected static void pick(Activity a, int i) {
        ListView lv = (ListView) dialog(a).findViewById(R.id.list);
        lv.performItemClick(null, i, i);
        waitFor(() -> true);
    }

    /** Runs the action and waits for the toast it shows. */
    protected static String toastOf(Runnable action) {
        org.robolectric.shadows.ShadowToast.reset();
        action.run();
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Hands the parent the result that child finished with, as the system would. */
    protected static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static Intent next(Activity a) {
        Intent[] n = new Intent[1];
        waitFor(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
        return n[0];
    }
}
