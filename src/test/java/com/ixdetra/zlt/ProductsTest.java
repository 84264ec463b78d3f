package com.ixdetra.zlt;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.SearchActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FindProductIndexCode;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Find products, search, and the product list with its sort and filter. */
public class ProductsTest extends AppTestBase {

    /** The find-products tab of the main screen, logged in as the sample consultant. */
    static MainActivity findTab() {
        loginAsSample();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("initFragment", "FindProduct"));
        advance(500);
        return main;
    }

    /** Taps the item of an adapter view whose row shows text. */
    static void tapItem(View root, int id, String text) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not in list");
    }

    /** Clicks the view that shows exactly text, or the nearest parent of it that takes clicks. */
    static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError(text + " not shown");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void findProducts() {
        server.failPath("/api/fetch_by_site");
        MainActivity main = findTab();
        View root = main.getWindow().getDecorView();
        // Without an answer the no-network view stays, with its refresh button.
        assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("服务器出错了")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_no_net_ll).getVisibility());
        server.healPath("/api/fetch_by_site");
        main.findViewById(R.id.id_btn_refresh).performClick();
        assertTrue(waitFor(() -> texts(root).contains("出行方式")));
        assertEquals(View.GONE, main.findViewById(R.id.id_no_net_ll).getVisibility());
        assertEquals("北京", ((TextView) main.findViewById(R.id.home_top_location_text)).getText().toString());
        main.findViewById(R.id.home_top_location_button).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("Type", 0));
        // The first category (hot destinations) opens by itself; a group entry lists the group.
        tapItem(root, R.id.find_gv_hot, "亲子游");
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals("FAMILY", group.getStringExtra("ProductGroupCombCode"));
        assertEquals("亲子游", group.getStringExtra("ProductGroupName"));
        // Travel modes, chosen by code as the home tab's entries do: the first mode opens its
        // second level; a product entry opens its detail.
        EventBus.getDefault().post(new FindProductIndexCode(EventType.MAIN_FIND_PRODUCT_FRAGMENT.getValue(), "F02"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_ll_list).getVisibility());
        tapItem(root, R.id.find_list_2, "三亚五日自由行");
        assertEquals("P1001", shadowOf(main).getNextStartedActivity().getStringExtra("ProductCode"));
        // The feed category: banner, image and text classes, then the product blocks of its code.
        tapItem(root, R.id.find_products_listview, "出境精选");
        View feed = main.findViewById(R.id.ll_find_multipre);
        assertTrue(waitFor(() -> texts(feed).contains("日韩邮轮")));
        tapText(feed, "日韩邮轮");
        assertEquals("CRUISE", shadowOf(main).getNextStartedActivity().getStringExtra("ProductGroupCombCode"));
        RecyclerView recycler = (RecyclerView) feed.findViewById(R.id.recycler_view);
        // The product blocks may answer after the top classes: scroll to the end of what is there.
        assertTrue(waitFor(() -> {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            return texts(feed).contains("日本本州七日游");
        }));
        tapText(feed, "日本本州七日游");
        assertEquals("P1003", shadowOf(main).getNextStartedActivity().getStringExtra("ProductCode"));
    }

    @Test
    public void search() {
        server.failPath("/api/fetch_by_site_code");
        MainActivity main = findTab();
        main.findViewById(R.id.home_top_search_button).performClick();
        Activity search = follow(main);
        // No hot words when the server fails; nothing searched yet.
        assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("服务器出错了")));
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
        search.findViewById(R.id.id_search_ll).performClick();
        assertEquals("请输入搜索内容", toast());
        ((EditText) search.findViewById(R.id.id_search_edtext)).setText(" 三亚 ");
        search.findViewById(R.id.id_search_ll).performClick();
        assertEquals("三亚", shadowOf(search).getNextStartedActivity().getStringExtra("SearchKey"));
        // Opened again, the search shows the keyword in its history, which searches it again.
        main.findViewById(R.id.home_top_search_button).performClick();
        Activity again = follow(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        tapItem(again.getWindow().getDecorView(), R.id.hostory_listview, "三亚");
        assertEquals("三亚", shadowOf(again).getNextStartedActivity().getStringExtra("SearchKey"));
        again.findViewById(R.id.id_btn_clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(View.GONE, launch(SearchActivity.class, null).findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void hotWordsOpenByType() {
        loginAsSample();
        SearchActivity search = launch(SearchActivity.class, null);
        View hot = search.findViewById(R.id.fl_hot_search);
        assertTrue(waitFor(() -> texts(hot).contains("春季特惠")));
        tapText(hot, "亲子游");
        Intent group = shadowOf(search).getNextStartedActivity();
        assertEquals("FAMILY", group.getStringExtra("ProductGroupCode"));
        assertEquals("亲子游", group.getStringExtra("ProductGroupName"));
        tapText(hot, "日本本州七日游");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1003", detail.getStringExtra("ProductCode"));
        tapText(hot, "春季特惠");
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(server.url() + "/static/spring.html", web.getStringExtra("webUrl"));
        assertEquals("春季特惠", web.getStringExtra("title"));
        tapText(hot, "三亚");
        assertEquals("三亚", shadowOf(search).getNextStartedActivity().getStringExtra("SearchKey"));
    }

    /** The list of the product list screen. */
    static ListView listOf(Activity a) {
        ViewGroup refresh = (ViewGroup) a.findViewById(R.id.id_refresh_layout);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListView) return (ListView) refresh.getChildAt(i);
        }
        return null;
    }

    static View row(Activity a, int position) {
        return listOf(a).getChildAt(position);
    }

    static String rowText(Activity a, int position) {
        View row = row(a, position);
        return row == null ? "" : texts(row);
    }

    @Test
    public void productListSearchAndFavourite() {
        loginAsSample();
        ProductListActivity list = launch(ProductListActivity.class, new Intent().putExtra("SearchKey", "日本"));
        View root = list.getWindow().getDecorView();
        // Nothing departs from the store's city; the other departures are offered.
        assertTrue(waitFor(() -> texts(root).contains("非常抱歉！未找到北京出发的产品")));
        assertTrue(texts(root).contains("我们为您找到其他出发地的1条产品。"));
        list.findViewById(R.id.id_btn_show).performClick();
        assertTrue(waitFor(() -> rowText(list, 0).contains("日本本州七日游")));
        assertEquals(View.GONE, list.findViewById(R.id.id_no_find).getVisibility());
        assertTrue(rowText(list, 0).contains("上海出发"));
        // The swiped row's favourite button, first refused by the server, then kept and taken back.
        server.failPath("/api/fetch_status_by_code");
        tapText(row(list, 0), "收藏");
        assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("服务器出错了")));
        server.healPath("/api/fetch_status_by_code");
        tapText(row(list, 0), "收藏");
        assertTrue(waitFor(() -> rowText(list, 0).contains("取消\n收藏")));
        assertTrue(server.records("favorites").toString().contains("P1003"));
        tapText(row(list, 0), "取消\n收藏");
        assertTrue(waitFor(() -> !server.records("favorites").toString().contains("P1003")));
        // A row opens the product's detail.
        row(list, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("P1003", detail.getStringExtra("ProductCode"));
        assertEquals("日本本州七日游", detail.getStringExtra("ProductName"));
    }

    @Test
    public void sortTogglesDirection() {
        loginAsSample();
        ProductListActivity list = launch(ProductListActivity.class, new Intent()
                .putExtra("ProductGroupCombCode", "HOT").putExtra("ProductGroupName", "热门线路"));
        assertTrue(waitFor(() -> rowText(list, 1).contains("云南")));
        // A group shows its name instead of the search box and the filter.
        assertEquals("热门线路", ((TextView) list.findViewById(R.id.tv_group_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.ll_top_filter).getVisibility());
        sortBy(list, R.id.ll_price, "三亚");
        assertEquals(R.drawable.iv_green_up, arrow(list, R.id.iv_price));
        sortBy(list, R.id.ll_price, "云南");
        assertEquals(R.drawable.iv_green_down, arrow(list, R.id.iv_price));
        sortBy(list, R.id.ll_profit, "三亚");
        assertEquals(View.GONE, list.findViewById(R.id.iv_price).getVisibility());
        assertEquals(R.drawable.iv_green_up, arrow(list, R.id.iv_profit));
        sortBy(list, R.id.ll_profit, "云南");
        sortBy(list, R.id.ll_default, "三亚");
        assertEquals(View.GONE, list.findViewById(R.id.iv_profit).getVisibility());
    }

    /** Taps a sort and waits for the server's new first page, whose first row shows first. */
    static void sortBy(Activity list, int id, String first) {
        Object before = listOf(list).getItemAtPosition(0);
        list.findViewById(id).performClick();
        assertTrue(waitFor(() -> listOf(list).getItemAtPosition(0) != before && rowText(list, 0).contains(first)));
    }

    static int arrow(Activity a, int id) {
        ImageView v = (ImageView) a.findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void filterNarrowsTheList() {
        loginAsSample();
        ProductListActivity list = launch(ProductListActivity.class, new Intent().putExtra("SearchKey", "日"));
        assertTrue(waitFor(() -> rowText(list, 1).contains("云南")));
        // Without the server's options the choices are refused.
        server.failPath("/api/fetch_by_key_city");
        list.findViewById(R.id.ll_top_filter).performClick();
        Activity filter = follow(list);
        filter.findViewById(R.id.supplier_ll).performClick();
        assertTrue(waitFor(() -> "没有供应商".equals(toast())));
        filter.findViewById(R.id.from_address_ll).performClick();
        assertEquals("没有出发城市", toast());
        server.healPath("/api/fetch_by_key_city");
        list.findViewById(R.id.ll_top_filter).performClick();
        filter = follow(list);
        assertEquals("北京", ((TextView) filter.findViewById(R.id.from_address_tv)).getText().toString());
        // The theme list opens once the server's options are in.
        Activity form = filter;
        assertTrue(waitFor(() -> {
            if (dialog(form) == null) form.findViewById(R.id.features_ll).performClick();
            return texts(dialog(form)).contains("古镇");
        }));
        tapItem(dialog(filter), R.id.list, "古镇");
        assertEquals("古镇", ((TextView) filter.findViewById(R.id.features)).getText().toString());
        // The earliest date: today, as the date wheels open.
        filter.findViewById(R.id.earliest).performClick();
        assertTrue(waitFor(() -> dialog(form).findViewById(R.id.okBtn) != null));
        dialog(form).findViewById(R.id.okBtn).performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) filter.findViewById(R.id.earliest_tv)).getText().toString());
        ((EditText) filter.findViewById(R.id.min_day)).setText("6");
        ((EditText) filter.findViewById(R.id.max_price)).setText("4000");
        filter.findViewById(R.id.btn_sure).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The supplier left at 不限 is no condition; the theme, days, price and date are.
        assertTrue(waitFor(() -> !rowText(list, 0).contains("三亚") && rowText(list, 0).contains("云南")));
        assertTrue(rowText(list, 1).contains("已经到底啦"));
    }

    /** The dialog that the app's DialogUtils shows over a, or null. */
    static View dialog(Activity a) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }
}
