package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;

import com.ixdetra.zlt.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ixdetra.zlt.BookingTest.all;
import static com.ixdetra.zlt.BookingTest.click;
import static com.ixdetra.zlt.BookingTest.dialog;
import static com.ixdetra.zlt.BookingTest.started;
import static com.ixdetra.zlt.BookingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre and account settings (jobs 25, 56-60, 62, 63 of the inventory). */
public class PersonalTest extends AppTestBase {

    /** The main screen on its personal-centre tab, logged in as the sample consultant. */
    static Activity personalCentre() {
        loginAsSample();
        Activity main = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("initFragment", "UserCenter"));
        assertTrue(waitFor(() -> main.findViewById(R.id.id_person_name) != null && main.findViewById(R.id.id_person_name).isShown()));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static String target(Intent i) {
        return i.getComponent().getShortClassName();
    }

    @Test
    public void personalCentreRowsAndServiceDialog() {
        Activity main = personalCentre();
        String shown = all(main);
        assertTrue(shown, shown.contains("王顾问") && shown.contains("顾问编号：S0001"));
        click(main, R.id.id_user_setting);
        assertEquals(".activity.AccontSettingActivity", target(started(main)));
        click(main, R.id.id_my_card);
        assertEquals(".ui.activity.ShopInfoActivity", target(started(main)));
        click(main, R.id.ll_insurance_sale);
        Intent insurance = started(main);
        assertEquals(server.url() + "/static/insurance.html", insurance.getStringExtra("webUrl"));
        click(main, R.id.id_btn_service);
        assertTrue(waitFor(() -> dialog(main) != null));
        assertTrue(all(dialog(main)).contains("客服小李"));
        tap(dialog(main), "帮助中心");
        Intent help = started(main);
        assertEquals("帮助中心", help.getStringExtra("title"));
    }
}
