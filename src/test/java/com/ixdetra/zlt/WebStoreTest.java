/*
 * Walks a consultant through opening a web store from the personal centre's business card, and
 * through an existing store's info screen, QR poster and settings screen, checking the changes in
 * the fake server's "shops" records. pickPicture answers a row's photo menu end to end: it grants
 * permissions, mounts storage, chooses the album entry, returns a small PNG for the pick intent,
 * and with crop set also answers the crop intent through the app's temp crop file. choose clicks
 * an entry in the newest list dialog, and write produces the picture used throughout. failPath and
 * healPath switch server failures on and off between steps, and waitFor covers the screens'
 * asynchronous loads and uploads.
 */
package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdetra.zlt.ui.activity.ShopInfoActivity;
import com.ixdetra.zlt.ui.activity.ShopOpenActivity;
import com.ixdetra.zlt.ui.activity.ShopPreviewActivity;
import com.ixdetra.zlt.ui.activity.ShopSettingActivity;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.ixdetra.zlt.BookingTest.all;
import static com.ixdetra.zlt.BookingTest.click;
import static com.ixdetra.zlt.BookingTest.dialog;
import static com.ixdetra.zlt.BookingTest.started;
import static com.ixdetra.zlt.BookingTest.tap;
import static com.ixdetra.zlt.BookingTest.text;
import static com.ixdetra.zlt.BookingTest.type;
import static com.ixdetra.zlt.PersonalTest.PHONE;
import static com.ixdetra.zlt.PersonalTest.personalCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultant's web store: opening one and my store with its settings. */
public class WebStoreTest extends AppTestBase {
    /** Picks a picture from the album through the row's photo menu; crop screens get it cropped too. */
    static void pickPicture(Activity a, int row, boolean crop) throws Exception {
        // Camera and storage permissions are granted before the photo menu is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted before the picture is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, row);
        assertTrue(waitFor(() -> dialog(a) != null));
        // The existing comment names the album entry at position 1.
        choose(a, 1);  // 从相册中选择
        // The album entry starts ACTION_PICK for a result. The test answers with a file URI to a
        // PNG written to the cache directory.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(a.getCacheDir(), "picture.png");
        write(picture);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        if (crop) {
            // With crop set, the screen then starts the camera crop intent. The test writes a
            // picture into the file createTempCropFile gives and returns RESULT_OK with no data,
            // so the screen reads the cropped picture from that file.
            ShadowActivity.IntentForResult cropping = shadowOf(a).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", cropping.intent.getAction());
            write(CameraUtil.createTempCropFile(a));
            shadowOf(a).receiveResult(cropping.intent, Activity.RESULT_OK, null);
        }
    }

    /** Picks the entry at pos of the list dialog shown last on a. */
    static void choose(Activity a, int pos) {
        waitFor(() -> true);
        View top = null;
        // Every fragment with a live dialog is checked, and the last one found wins, so the dialog
        // added most recently is the one clicked.
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                top = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        ListView list = top.findViewById(R.id.list);
        // The child view, position and id passed are all taken from pos, so pos indexes the
        // visible rows.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        waitFor(() -> true);
    }

    static void write(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64 by 64 ARGB bitmap is stored as PNG. PNG is lossless, so the quality value
            // 100 has no effect.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void openAWebStoreFromTheBusinessCard() throws Exception {
        // With no web store and an empty store code, the business card leads to the store preview
        // instead of the store info screen.
        server.setAccount(PHONE, "store", "storeIsWebStore", false);
        server.setAccount(PHONE, "store", "storeWebStoreCode", "");
        server.failPath("/static/avatar.png");  // the profile picture can't be had: one must be chosen
        Activity main = personalCentre();
        click(main, R.id.id_my_card);
        Activity preview = follow(main);
        assertTrue(preview instanceof ShopPreviewActivity);
        // the open button shows once the introduction is scrolled down
        reachable(preview.findViewById(R.id.scrollview)).scrollTo(0, Integer.MAX_VALUE / 2);
        click(preview, R.id.btn_open);
        assertTrue(preview.isFinishing());
        Activity form = follow(preview);
        assertTrue(form instanceof ShopOpenActivity);
        assertTrue(waitFor(() -> "《开店协议》".equals(text(form, R.id.tv_agrment))));
        assertEquals(PHONE, text(form, R.id.et_phone));
        click(form, R.id.tv_agrment);
        assertEquals(server.url() + "/static/store-protocol.html", started(form).getStringExtra("webUrl"));

        // Each press of the open button reports the first thing missing. The order is avatar,
        // departure city, store name, description, contact name, then the terms box, and the steps
        // below fill them in that order.
        click(form, R.id.btn_open_now);
        assertEquals("请选择一个头像", toast());
        pickPicture(form, R.id.ll_head, true);
        // The avatar upload is asynchronous, so the click is repeated until the toast moves on to
        // the city.
        assertTrue(waitFor(() -> {  // once the upload is through, the city is the first thing missing
            click(form, R.id.btn_open_now);
            return "请选择出发城市".equals(toast());
        }));
        click(form, R.id.ll_from_adress);
        assertTrue(waitFor(() -> dialog(form) != null && all(dialog(form)).contains("上海")));
        tap(dialog(form), "上海");
        dialog(form).findViewById(R.id.id_btn_sure).performClick();
        assertEquals("上海", text(form, R.id.tv_from_adress));
        click(form, R.id.btn_open_now);
        assertEquals("请填写店铺名称", toast());
        type(form, R.id.et_shop_name, "小王旅行");
        click(form, R.id.btn_open_now);
        assertEquals("请填写店铺描述", toast());
        type(form, R.id.et_shop_desc, "海岛游");
        click(form, R.id.btn_open_now);
        assertEquals("请填写联系人姓名", toast());
        type(form, R.id.et_user_name, "小王");
        click(form, R.id.btn_open_now);
        assertEquals("请勾选条款项", toast());
        click(form, R.id.ll_agrment);
        // A failed save shows the unavailable toast and leaves the form in place. After healing,
        // the same press succeeds and goes on to the store screen.
        server.failPath("/api/update_store_profile");
        click(form, R.id.btn_open_now);
        PersonalTest.expectToast(PersonalTest.UNAVAILABLE);
        server.healPath("/api/update_store_profile");
        click(form, R.id.btn_open_now);
        PersonalTest.expectToast("店铺开通成功");
        Activity store = follow(form);
        assertTrue(form.isFinishing());
        // The record at index 2 is read as the newly created store. The store screen's code is
        // expected to match its Detailed_Code.
        JsonObject shop = server.records("shops").get(2);
        assertTrue(waitFor(() -> shop.get("Detailed_Code").getAsString().equals(text(store, R.id.tv_shop_code))));
        assertEquals("小王旅行", shop.get("Detailed_Name").getAsString());
        // Choosing "上海" in the city dialog stores the city code SH.
        assertEquals("SH", shop.get("DCity_Code").getAsString());
        assertTrue(shop.get("Detailed_HeadImg").getAsString().startsWith(server.url() + "/files/"));
        String code = shop.get("Detailed_Code").getAsString();
        // The session's store info takes the new code and the web-store flag, so the card now
        // leads to the store itself.
        assertEquals(code, UserSession.getStoreInfo(main).getStoreWebStoreCode());
        assertTrue(UserSession.getStoreInfo(main).isStoreIsWebStore());
    }

    @Test
    public void myStoreQrCodeAndSettings() throws Exception {
        Activity main = personalCentre();
        click(main, R.id.id_my_card);
        Activity store = follow(main);
        assertTrue(store instanceof ShopInfoActivity);
        assertTrue(waitFor(() -> "WS0001".equals(text(store, R.id.tv_shop_code))));
        assertEquals("正常", text(store, R.id.tv_shop_state));
        assertEquals(server.url() + "/static/shop-WS0001.html", text(store, R.id.tv_shop_e_address));
        ImageView qr = store.findViewById(R.id.iv_shop_rq_code);
        // The QR code is drawn asynchronously, so the test waits until the image holds a
        // BitmapDrawable.
        assertTrue(waitFor(() -> qr.getDrawable() instanceof BitmapDrawable));

        click(store, R.id.iv_shop_rq_code);
        assertTrue(waitFor(() -> dialog(store) != null));
        assertTrue(all(dialog(store)).contains("店铺名：王顾问的旅行小店"));
        dialog(store).findViewById(R.id.id_shop_big_rq).performLongClick();
        // Entry 0 saves the poster. Exactly one file is expected in the folder afterwards.
        choose(store, 0);  // 保存图片
        assertEquals("保存成功", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "店铺二维码").listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);

        click(store, R.id.ll_my_shop);
        Intent manage = started(store);
        assertEquals(server.url() + "/static/shop-manage-WS0001.html", manage.getStringExtra("webUrl"));

        click(store, R.id.ll_shop_info);
        // The settings screen is built with a controller from the intent the store screen started,
        // so the test can drive its pause, resume and destroy steps.
        ActivityController<ShopSettingActivity> screen = Robolectric.buildActivity(ShopSettingActivity.class, started(store)).setup();
        Activity settings = screen.get();
        assertTrue(waitFor(() -> "10001".equals(text(settings, R.id.tv_qq))));
        assertEquals("北京", text(settings, R.id.tv_from_adress));
        type(settings, R.id.et_shop_desc, "亲子游专家");
        click(settings, R.id.ll_qq);
        Activity edit = follow(settings);
        // Input of spaces only is refused with the empty-input toast.
        type(edit, R.id.user_info, " ");
        click(edit, R.id.tv_right);
        assertEquals("请输入相应内容", toast());
        type(edit, R.id.user_info, "20002");
        click(edit, R.id.tv_right);
        assertTrue(waitFor(edit::isFinishing));
        // Saving the QQ editor writes to the server straight away, before the settings screen
        // resumes.
        assertEquals("20002", shop().get("Detailed_LinkQQ").getAsString());
        screen.pause().resume();  // back from the editor: the fields reload, the typed description stays
        assertTrue(waitFor(() -> "20002".equals(text(settings, R.id.tv_qq))));
        assertEquals("亲子游专家", text(settings, R.id.et_shop_desc));

        click(settings, R.id.ll_from_adress);
        assertTrue(waitFor(() -> dialog(settings) != null && all(dialog(settings)).contains("上海")));
        tap(dialog(settings), "上海");
        dialog(settings).findViewById(R.id.id_btn_sure).performClick();
        assertTrue(waitFor(() -> "上海".equals(text(settings, R.id.tv_from_adress))));
        // A city chosen on the settings screen is saved at once, as code SH.
        assertEquals("SH", shop().get("DCity_Code").getAsString());
        pickPicture(settings, R.id.ll_head, true);
        assertTrue(waitFor(() -> shop().get("Detailed_HeadImg").getAsString().contains("/files/")));
        screen.pause().stop().destroy();  // the description is saved on leaving
        assertTrue(waitFor(() -> "亲子游专家".equals(shop().get("Detailed_ShareInfo").getAsString())));

        // a screen whose store failed to load leaves the saved description alone
        server.failPath("/api/store_detail");
        // With the store detail call failing, the screen never loads the store. The destroy that
        // follows must not overwrite the saved description.
        ActivityController<ShopSettingActivity> failed = Robolectric.buildActivity(ShopSettingActivity.class,
                new Intent(store, ShopSettingActivity.class)).setup();
        settle();
        failed.pause().stop().destroy();
        settle();
        assertEquals("亲子游专家", shop().get("Detailed_ShareInfo").getAsString());
    }

    /**
     * Record 0 is the store that the settings screens in these tests edit.
     */
    static JsonObject shop() {
        return server.records("shops").get(0);
    }

    @Test
    public void closedOrUnknownStoreShowsNoPage() {
        // The added WS0003 store has status 200 and its own view and manage URLs, and the store
        // screen shows it as closed.
        server.addRecord("shops", "{\"Detailed_Code\": \"WS0003\", \"Detailed_Name\": \"关闭的店\", \"Detailed_Status\": 200, "
                + "\"ViewUrl\": \"{base}/static/shop-WS0003.html\", \"ManageUrl\": \"{base}/static/shop-manage-WS0003.html\"}");
        Activity main = personalCentre();
        // Changing the session's store code is enough to send the business card to another store.
        UserSession.getStoreInfo(main).setStoreWebStoreCode("WS0003");
        click(main, R.id.id_my_card);
        Activity closed = follow(main);
        assertTrue(waitFor(() -> "关闭".equals(text(closed, R.id.tv_shop_state))));
        // A closed store hides the QR row and opens a dialog with a service number. Clicking the
        // number starts a tel: intent for it.
        assertEquals(View.GONE, closed.findViewById(R.id.ll_shop_Rq_code).getVisibility());
        View abnormal = dialog(closed);
        assertEquals("400-000-0000", ((TextView) abnormal.findViewById(R.id.tv_severce)).getText().toString());
        abnormal.findViewById(R.id.tv_severce).performClick();
        assertEquals("tel:400-000-0000", started(closed).getDataString());
        click(closed, R.id.ll_my_shop);
        // The manage row starts nothing for a closed store.
        assertNull(shadowOf(closed).getNextStartedActivity());

        UserSession.getStoreInfo(main).setStoreWebStoreCode("WS9999");
        click(main, R.id.id_my_card);
        Activity unknown = follow(main);
        // An unknown code shows the not-found toast. Its manage row then only reports that the
        // store info could not be loaded.
        PersonalTest.expectToast("店铺不存在");
        click(unknown, R.id.ll_my_shop);
        assertEquals("获取店铺信息失败，请稍候重试", toast());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
