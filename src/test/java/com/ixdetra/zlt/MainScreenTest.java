package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.enums.ContentJumpType;
import org.junit.Test;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {
    @Test
    public void scratch() {
        loginAsSample();
        AppContext.defaultState = ContentJumpType.PRODUCT_DETAIL_TYPE.getCode();
        AppContext.channelName = "P1002";
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("initFragment", "MyOrder"));
        ViewPager pager = main.findViewById(R.id.fl_page);
        advance(400);
        System.out.println("PAGE after 400: " + pager.getCurrentItem());
        advance(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT: " + next + " " + (next == null ? null : next.getExtras()));
        waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
        System.out.println("BADGE: " + main.findViewById(R.id.tv_message_count).getVisibility());
        main.findViewById(R.id.ll_user).performClick();
        System.out.println("PAGE user: " + pager.getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("TOAST " + toast() + " finishing " + main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("finishing " + main.isFinishing());
    }
}
