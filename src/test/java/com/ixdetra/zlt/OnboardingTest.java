package com.ixdetra.zlt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.ixdetra.zlt.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestBase {

    static Activity login(String phone) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.id_user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.id_user_password)).setText("abc12345");
        login.findViewById(R.id.id_btn_login).performClick();
        return follow(login);
    }

    /** Hands the result that child finished with back to parent, as the system would. */
    static void returnResult(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        ShadowActivity.IntentForResult req;
        do {
            req = shadowOf(parent).getNextStartedActivityForResult();
        } while (!req.intent.getComponent().getClassName().equals(child.getClass().getName()));
        shadowOf(parent).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static File photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity auth = login("13800000101");
        auth.findViewById(R.id.btn_submit).performClick();
        System.out.println("T1 " + toast());
        for (int id : new int[]{R.id.tv_positive_camera, R.id.tv_back_camera}) {
            auth.findViewById(id).performClick();
            Activity cam = follow(auth);
            System.out.println("CAM " + cam.getClass().getSimpleName() + "\n" + texts(cam.getWindow().getDecorView()));
            cam.findViewById(R.id.ll_gallery).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(cam).getNextStartedActivityForResult();
            System.out.println("PICK " + pick.intent + " " + pick.requestCode);
            shadowOf(cam).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
            returnResult(cam, auth);
            waitFor(() -> false);
            System.out.println("T " + toast() + " corner " + auth.findViewById(R.id.iv_positive_corner).getVisibility()+ auth.findViewById(R.id.iv_back_corner).getVisibility());
        }
        auth.findViewById(R.id.et_register_city).performClick();
        Activity city = follow(auth);
        waitFor(() -> false);
        System.out.println("CITY\n" + texts(city.getWindow().getDecorView()));
        android.view.View lv = city.findViewById(R.id.lv_letter);
        System.out.println("LETTER h=" + lv.getHeight());
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, lv.getHeight() * (7.5f / 27), 0));
        waitFor(() -> false);
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = city.findViewById(R.id.lv_city);
        System.out.println("FIRST " + list.getFirstVisiblePosition() + "\n" + texts(list));
        ((EditText) city.findViewById(R.id.et_search_edtext)).setText("hang");
        waitFor(() -> false);
        System.out.println("SEARCH\n" + texts(list) + " count=" + list.getAdapter().getCount());
        android.widget.ListView w = list.getWrappedList();
        w.getChildAt(0).performClick();
        returnResult(city, auth);
        System.out.println("AFTER CITY\n" + texts(auth.getWindow().getDecorView()));
        ((EditText) auth.findViewById(R.id.et_idcard_number)).setText("440301199203152018");
        System.out.println("T typing " + toast());
        ((EditText) auth.findViewById(R.id.et_user_name)).setText("钱新人");
        ((EditText) auth.findViewById(R.id.et_idcard_number)).setText("110105199505057891");
        ((EditText) auth.findViewById(R.id.et_mark)).setText("请尽快审核");
        auth.findViewById(R.id.btn_submit).performClick();
        Activity st = follow(auth);
        waitFor(() -> false);
        System.out.println("ST " + st.getClass().getSimpleName() + "\n" + texts(st.getWindow().getDecorView()));
        System.out.println(server.records("accounts").get(1));
    }
}
