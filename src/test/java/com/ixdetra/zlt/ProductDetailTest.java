/*
 * Robolectric tests that drive the product detail screen and the favourites list against the
 * shared test server, checking the texts shown, the server's favourite records and the intents
 * that taps start. Each test first logs in as the sample consultant. The helpers row, rowText,
 * tapText and dialog come from ProductsTest, and the dialog they find is the fragment tagged
 * "dialog". shareAndBookFollowTheStore edits the stored store info between taps, and each later
 * tap reacts to the info stored at that moment. favourite() finds a favourites row by its text,
 * and codes() reduces server records to their product codes.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetra.zlt.activity.DateChooseActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.ui.activity.ShopPreviewActivity;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ixdetra.zlt.ProductsTest.dialog;
import static com.ixdetra.zlt.ProductsTest.row;
import static com.ixdetra.zlt.ProductsTest.rowText;
import static com.ixdetra.zlt.ProductsTest.tapText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Product detail and the consultant's favourites. */
public class ProductDetailTest extends AppTestBase {

    /**
     * Opens the detail of a product code and returns only once the supplier name "示例旅行社" is shown,
     * so callers tap a loaded page.
     */
    static ProductDetailActivity detail(String code) {
        ProductDetailActivity detail = launch(ProductDetailActivity.class, new Intent().putExtra("ProductCode", code));
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("示例旅行社")));
        return detail;
    }

    @Test
    public void productDetail() {
        loginAsSample();
        ProductListActivity list = launch(ProductListActivity.class, new Intent().putExtra("SearchKey", "三亚"));
        // The list loads from the server after launch, so the test waits for its first row before
        // clicking it.
        assertTrue(waitFor(() -> rowText(list, 0).contains("三亚五日自由行")));
        row(list, 0).performClick();
        Activity detail = follow(list);
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("示例旅行社")));
        for (String shown : new String[]{"三亚五日自由行★★★★", "北京出发", "P1001", "2600.00起", "2980.00", "张经理", "收藏"}) {
            // Appending the line break makes each value match only where it ends a text in the
            // dump that texts builds, not as the first part of a longer text.
            assertTrue(shown, texts(root).contains(shown + "\n"));
        }
        // Favourite, and back.
        detail.findViewById(R.id.ll_shoucang).performClick();
        // A tap on the favourite button changes its label to "取消收藏", and the server records P1001;
        // a second tap removes the record.
        assertTrue(waitFor(() -> texts(root).contains("取消收藏")));
        assertTrue(server.records("favorites").toString().contains("P1001"));
        detail.findViewById(R.id.ll_shoucang).performClick();
        assertTrue(waitFor(() -> !server.records("favorites").toString().contains("P1001")));
        // The supplier's phone goes to the dialer.
        detail.findViewById(R.id.iv_service_phone).performClick();
        // The dialer intent carries the supplier's phone as a tel: URI; Robolectric records it
        // instead of starting it.
        assertEquals("tel:010-80000000", shadowOf(detail).getNextStartedActivity().getDataString());
        // The web tabs switch the pages.
        detail.findViewById(R.id.id_expense_explanation).performClick();
        // The expense explanation tab switches the pager to page index 2.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.product_detail_viewpager)).getCurrentItem());
        // Share: the share sheet copies the product's link.
        detail.findViewById(R.id.ll_share).performClick();
        assertTrue(waitFor(() -> texts(dialog(detail)).contains("分享产品")));
        dialog(detail).findViewById(R.id.copy_src).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's address plus /static/product-P1001.html.
        assertEquals(server.url() + "/static/product-P1001.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Book: the date choice of the booking flow gets the product.
        detail.findViewById(R.id.tv_order).performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(DateChooseActivity.class.getName(), book.getComponent().getClassName());
        // Booking hands the whole ProductDetailBean to the date choice as a serializable extra,
        // not just the code.
        assertEquals("P1001", ((ProductDetailBean) book.getSerializableExtra("ProductDetailBean")).getCode());
        // A code the server does not know.
        launch(ProductDetailActivity.class, new Intent().putExtra("ProductCode", "P9999"));
        // For a code the server does not know, the screen shows the toast "产品不存在".
        assertTrue(waitFor(() -> "产品不存在".equals(toast())));
    }

    @Test
    public void shareAndBookFollowTheStore() {
        loginAsSample();
        Context ctx = RuntimeEnvironment.getApplication();
        // Holds one StoreInfoBean and saves it back after each change, so the changes add up: the
        // sign-status step still has the earlier web store settings.
        StoreInfoBean store = UserSession.getStoreInfo(ctx);
        // The detail is opened before the store is changed, so share and book read the store info
        // at tap time, not at launch.
        ProductDetailActivity detail = detail("P1002");
        store.setWebStoreState(200);
        UserSession.setStoreInfo(ctx, store);
        detail.findViewById(R.id.ll_share).performClick();
        // With the web store state set to 200, sharing only shows the closed-store toast.
        assertEquals("您的店铺已关闭,暂不能分享产品,若有疑问请联系客服", toast());
        store.setStoreIsWebStore(false);
        UserSession.setStoreInfo(ctx, store);
        detail.findViewById(R.id.iv_share_top).performClick();
        // Once the store is no longer a web store, the top share button shows the expire_dialog
        // text in a dialog.
        assertTrue(waitFor(() -> texts(dialog(detail)).contains(detail.getString(R.string.expire_dialog))));
        // An expired contract: neither share nor book, but the way to the web store.
        store.setStoreSignStatus(200);
        UserSession.setStoreInfo(ctx, store);
        detail.findViewById(R.id.tv_order).performClick();
        assertTrue(waitFor(() -> dialog(detail).findViewById(R.id.btn_ok) != null));
        // With the sign status set to 200, booking shows a dialog and starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
        dialog(detail).findViewById(R.id.btn_ok).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopPreviewActivity.class.getName(), shop.getComponent().getClassName());
        // The dialog's OK button opens the shop preview with isPersonCenter set to true.
        assertTrue(shop.getBooleanExtra("isPersonCenter", false));
    }

    /** The row of the favourites list that shows text. */
    static View favourite(Activity collect, String text) {
        // The favourites view with this id holds the ListView among its children, so a scan of its
        // children finds the list.
        ListView list = null;
        ViewGroup refresh = (ViewGroup) collect.findViewById(R.id.id_my_collect_listView);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListView) list = (ListView) refresh.getChildAt(i);
        }
        // Only rows the ListView has laid out are searched; null means no such row, and the test
        // uses null to see a deletion.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void favourites() {
        loginAsSample();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("initFragment", "UserCenter"));
        // The clock is advanced 500 ms before the tap on the favourites entry.
        advance(500);
        main.findViewById(R.id.id_my_collect).performClick();
        Activity collect = follow(main);
        assertTrue(waitFor(() -> favourite(collect, "桂林山水四日游") != null));
        // The count label shows 2 for the sample consultant's two favourites.
        assertEquals("2", ((TextView) collect.findViewById(R.id.id_my_collect_count)).getText().toString());
        // A product taken off sale stays listed but opens nothing; one on sale opens its detail.
        favourite(collect, "桂林山水四日游").performClick();
        // A product taken off sale shows a toast, and no activity is started.
        assertEquals("当前产品已经下架了", toast());
        assertNull(shadowOf(collect).getNextStartedActivity());
        favourite(collect, "云南昆大丽六日跟团游").performClick();
        assertEquals("P1002", shadowOf(collect).getNextStartedActivity().getStringExtra("ProductCode"));
        // Edit mode: delete needs a choice; a refused delete keeps the row.
        reachable(collect.findViewById(R.id.iv_right)).performClick();
        reachable(collect.findViewById(R.id.id_btn_delete)).performClick();
        assertEquals("请选择删除内容", toast());
        // In edit mode a tap on a row ticks its checkbox instead of opening the product.
        favourite(collect, "桂林山水四日游").performClick();
        assertTrue(waitFor(() -> ((CheckBox) favourite(collect, "桂林山水四日游").findViewById(R.id.id_my_collect_checkbox)).isChecked()));
        // With this path failing, the delete gets a server error toast, edit mode closes (the
        // bottom bar is GONE), and the row stays.
        server.failPath("/api/fetch_content_by_code");
        collect.findViewById(R.id.id_btn_delete).performClick();
        assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("服务器出错了")));
        assertEquals(View.GONE, collect.findViewById(R.id.bottom_ll).getVisibility());
        server.healPath("/api/fetch_content_by_code");
        // Edit mode must be opened again and the row chosen again before the second delete.
        reachable(collect.findViewById(R.id.iv_right)).performClick();
        favourite(collect, "桂林山水四日游").performClick();
        collect.findViewById(R.id.id_btn_delete).performClick();
        assertTrue(waitFor(() -> favourite(collect, "桂林山水四日游") == null));
        assertEquals("1", ((TextView) collect.findViewById(R.id.id_my_collect_count)).getText().toString());
        // Only P1002 is left on the server after the delete.
        assertEquals("[P1002]", codes(server.records("favorites")));
    }

    /**
     * Builds a list of each record's productCode and returns its toString; for one record with
     * P1002 this gives "[P1002]".
     */
    static String codes(java.util.List<com.google.gson.JsonObject> favourites) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject f : favourites) out.add(f.get("productCode").getAsString());
        return out.toString();
    }
}
