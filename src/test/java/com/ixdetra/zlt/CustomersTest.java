/*
 * Covers the customer list, adding and editing a customer with its ID checks, the ID card scan
 * screens, and the customer order list with filtering, sorting and cancelling. These all run
 * against the test server's guests and customerOrders records. Each test starts from the personal
 * centre tab of the main screen through fromPersonalCentre, then follows whatever activity the
 * tapped row starts. Robolectric keeps no real back stack, so backTo and choose deliver results
 * and popup picks by hand. The tall-screen qualifier applies to every test here.
 */
package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.ui.activity.ScanResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.ixdetra.zlt.BookingTest.all;
import static com.ixdetra.zlt.BookingTest.click;
import static com.ixdetra.zlt.BookingTest.dialog;
import static com.ixdetra.zlt.BookingTest.row;
import static com.ixdetra.zlt.BookingTest.started;
import static com.ixdetra.zlt.BookingTest.tap;
import static com.ixdetra.zlt.BookingTest.text;
import static com.ixdetra.zlt.BookingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My customers, with adding and editing one (and its ID checks and scan); customer orders. */
@Config(qualifiers = "h1600dp")
public class CustomersTest extends AppTestBase {

    @Test
    public void myCustomersAddEditDelete() {
        Activity list = fromPersonalCentre(R.id.ll_customer_list);
        // Customers load asynchronously; the index comparison checks the list's sort order between
        // two known names.
        assertTrue(waitFor(() -> all(list).contains("赵丽")));
        assertTrue(all(list).indexOf("李明") < all(list).indexOf("赵丽"));

        list.findViewById(R.id.tv_right).performClick();
        Activity add = follow(list);
        // Each save attempt reports only the first missing or wrong field, so the fields are
        // filled one at a time to walk through every message.
        click(add, R.id.id_btn_sure);
        assertEquals("请填写姓名", toast());
        type(add, R.id.id_tourist_name, "王芳");
        click(add, R.id.id_btn_sure);
        assertEquals("请选择证件类型", toast());
        click(add, R.id.id_ID_type);
        assertTrue(waitFor(() -> dialog(add) != null && all(dialog(add)).contains("港澳通行证")));
        tap(dialog(add), "身份证");
        click(add, R.id.id_btn_sure);
        assertEquals("请填写证件号", toast());
        // Typing a full 18-character number already runs the check; the toast is reset so the save
        // attempt that follows must raise the same message anew.
        type(add, R.id.id_id_number, "110101201506010028"); // wrong check character
        assertEquals("请填写正确的身份证号", toast());
        ShadowToast.reset();
        click(add, R.id.id_btn_sure);
        assertEquals("请填写正确的身份证号", toast());
        type(add, R.id.id_id_number, "110101201506010029");
        // A partial phone number is refused, while clearing it lets the save go through, so the
        // phone is optional.
        type(add, R.id.id_tourist_phone, "1370000");
        click(add, R.id.id_btn_sure);
        assertEquals("请输入正确的手机号码", toast());
        type(add, R.id.id_tourist_phone, "");
        click(add, R.id.id_btn_sure);
        // Saving finishes the form; backTo then hands its result to the list, which reloads and
        // shows the child tag.
        assertTrue(waitFor(add::isFinishing));
        backTo(list, add);
        // born 2015-06-01, an even 17th digit: a girl under 14
        assertTrue(waitFor(() -> all(list).contains("王芳(儿童)")));
        assertTrue(all(list).indexOf("李明") < all(list).indexOf("王芳") && all(list).indexOf("王芳") < all(list).indexOf("赵丽"));
        // Gender and birthday were never typed: the saved record holds values derived from the ID
        // number.
        JsonObject saved = guest("王芳");
        assertEquals(0, saved.get("gender").getAsInt());
        assertEquals("2015-06-01", saved.get("birthday").getAsString());

        row(list, "赵丽").findViewById(R.id.id_edit_customer).performClick();
        Activity edit = follow(list);
        // The edit form is filled from the chosen row, including an X check character.
        assertEquals("11010119870303456X", text(edit, R.id.id_id_number));
        type(edit, R.id.id_tourist_phone, "13700000009");
        click(edit, R.id.id_btn_sure);
        // Polls the server record because the save completes asynchronously.
        assertTrue(waitFor(() -> "13700000009".equals(guest("赵丽").get("phone").getAsString())));

        row(list, "李明").findViewById(R.id.id_delete_customer).performClick();
        assertTrue(waitFor(() -> dialog(list) != null));
        tap(dialog(list), "确认");
        assertTrue(waitFor(() -> "删除成功".equals(toast())));
        assertFalse(all(list).contains("李明"));
        // Of the three guests the test worked with, two records remain on the server after the
        // deletion.
        assertEquals(2, server.records("guests").size());
    }

    @Test
    public void scanAnIdCard() throws Exception {
        Activity list = fromPersonalCentre(R.id.ll_customer_list);
        list.findViewById(R.id.tv_right).performClick();
        Activity add = follow(list);
        click(add, R.id.id_btn_scan);
        Activity camera = follow(add);
        // no camera here: the gallery hands the screen a picture file, which the stand-in OCR does not read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(camera, R.id.ll_gallery);
        Intent pick = started(camera);
        // A blank 320x200 JPEG written to the cache directory is returned as the picked image;
        // nothing can be read from it, so the scan fails with a toast.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-card.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(waitFor(() -> "扫描失败, 请重新扫描".equals(toast())));

        // what a recognised card opens: the result screen checks the number and hands back the tourist
        TouristInfoBean read = new TouristInfoBean();
        read.setName("李明");
        read.setCardNo("110101198501012345");
        Intent result = new Intent(camera, ScanResultActivity.class).putExtra("data", read).putExtra("type", 1);
        Activity scan = launch(ScanResultActivity.class, result);
        // The number's check character is wrong, so a toast appears on opening and again on
        // confirming; the corrected number lets the screen finish.
        assertEquals("身份证号格式错误，请重新扫描", toast());
        click(scan, R.id.btn_sure);
        assertEquals("身份证号格式错误,请修改", toast());
        type(scan, R.id.tv_card_code, "110101198501012338");
        click(scan, R.id.btn_sure);
        TouristInfoBean back = (TouristInfoBean) shadowOf(scan).getResultIntent().getSerializableExtra("data");
        // The birthday comes from the number's date digits and the sex from its 17th digit, here
        // 3, which is odd and gives 1.
        assertEquals("1985-01-01", back.getBirthday());
        assertEquals(1, (int) back.getSex());
        // The scan result is fed to the camera screen as if it had come back under request code
        // 101; backTo then passes the camera screen's own result on to the add form.
        shadowOf(camera).callOnActivityResult(101, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        backTo(add, camera);
        assertEquals("李明", text(add, R.id.id_tourist_name));
        assertEquals("110101198501012338", text(add, R.id.id_id_number));
    }

    @Test
    public void customerOrdersFilterSortDetailCancel() {
        Activity list = fromPersonalCentre(R.id.ll_customer_order);
        assertTrue(waitFor(() -> all(list).contains("KD202403020002")));
        // By default the orders come newest code first.
        assertTrue(inOrder(all(list), "KD202403060001", "KD202403040003", "KD202403020002"));

        // the 时间 / 全部订单 bar stands above the orders
        assertTrue(top(reachable(list.findViewById(R.id.id_time_sort))) < top(reachable(list.findViewById(R.id.id_customer_listView))));
        click(list, R.id.id_all_order_state);
        choose(2); // 已采购
        // Filtering by the chosen status drops the orders in the other two states; choosing entry
        // 0 afterwards restores all of them.
        assertTrue(waitFor(() -> !all(list).contains("KD202403060001")));
        assertTrue(all(list).contains("KD202403040003") && !all(list).contains("KD202403020002"));
        assertEquals("已采购", text(list, R.id.id_order_sort_state));
        click(list, R.id.id_all_order_state);
        choose(0);
        assertTrue(waitFor(() -> all(list).contains("KD202403060001")));
        click(list, R.id.id_time_sort);
        choose(1); // 出团时间排序
        // Sorting by departure time reverses the default order for these three orders.
        assertTrue(waitFor(() -> inOrder(all(list), "KD202403020002", "KD202403040003", "KD202403060001")));
        assertEquals("按出团时间排序", text(list, R.id.id_time_sort_state));

        // two detail screens of one order: the second one's cancel comes too late
        tap(list.findViewById(R.id.id_customer_listView), "KD202403060001");
        Activity detail = follow(list);
        // Both screens load the same order before either cancels, so the second one acts on a
        // state the server has since changed.
        tap(list.findViewById(R.id.id_customer_listView), "KD202403060001");
        Activity stale = follow(list);
        assertTrue(waitFor(() -> all(detail).contains("周女士") && all(stale).contains("周女士")));
        assertTrue(all(detail).contains("订单状态： 待采购") && all(detail).contains("5200.00"));
        click(detail, R.id.id_btn_cancel);
        assertTrue(all(dialog(detail)).contains("确认取消该客户订单吗？"));
        tap(dialog(detail), "确认");
        assertTrue(waitFor(detail::isFinishing));
        for (JsonObject c : server.records("customerOrders")) {
            // A status of 200 on the server record marks the cancelled order.
            if (c.get("code").getAsString().equals("KD202403060001")) assertEquals(200, c.get("status").getAsInt());
        }
        click(stale, R.id.id_btn_cancel);
        tap(dialog(stale), "确认");
        assertTrue(waitFor(() -> "该客户订单不能取消".equals(toast())));
        // The refused cancel leaves the stale screen open.
        assertFalse(stale.isFinishing());
    }

    /** Logs in, opens the personal centre tab of the main screen and taps the row. */
    private static Activity fromPersonalCentre(int row) {
        loginAsSample();
        Activity main = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("initFragment", "UserCenter"));
        assertTrue(waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown()));
        // Clears intents started earlier so follow returns the one this click starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(row).performClick();
        return follow(main);
    }

    /** Hands parent the result that child finished with, as the system does. */
    private static void backTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's starting intent serves as the request, which receiveResult matches to the
        // parent's startActivityForResult call.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    /** Picks an entry of the popup list shown last. */
    private static void choose(int index) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.id_popwindowListView)).performItemClick(null, index, index);
        waitFor(() -> true);
    }

    /**
     * True when every part occurs and each first occurrence is not after the next one's. For the
     * text "abc" with parts a and c, 0 ≤ 2 passes; a missing later part gives -1 and fails. Fewer
     * than two parts always pass.
     */
    private static boolean inOrder(String text, String... parts) {
        for (int i = 1; i < parts.length; i++) {
            if (text.indexOf(parts[i - 1]) < 0 || text.indexOf(parts[i - 1]) > text.indexOf(parts[i])) return false;
        }
        return true;
    }

    /**
     * Linear search of the server's guest records by exact name; throwing AssertionError makes a
     * missing record fail the test.
     */
    private static JsonObject guest(String name) {
        for (JsonObject g : server.records("guests")) {
            if (name.equals(g.get("name").getAsString())) return g;
        }
        throw new AssertionError("no guest " + name);
    }
}
