/*
 * Drives the city chooser in two ways: from the login form, and launched directly with Type 2. A
 * picked city must reach the caller three ways: the result intent, an EventBus post and the stored
 * session. The list must also sort by initial, jump from the letter bar and filter by pinyin. The
 * first test registers itself on the default bus only around the pick, so onEvent fills posted
 * just then.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixdetra.zlt.activity.CityChooseActivity;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.ixdetra.zlt.OnboardingTest.login;
import static com.ixdetra.zlt.OnboardingTest.pickCity;
import static com.ixdetra.zlt.OnboardingTest.shown;
import static com.ixdetra.zlt.OnboardingTest.type;
import static org.junit.Assert.*;

/** The city chooser: the list grouped by the pinyin initial, the A-Z index, search and picking. */
public class CityChooseTest extends AppTestBase {
    /**
     * Last CityBean delivered to onEvent; stays null unless the chooser posts one while this test
     * is registered.
     */
    private CityBean posted;

    /**
     * EventBus subscriber method, found through its name and CityBean parameter once
     * register(this) has run.
     */
    public void onEvent(CityBean city) {
        posted = city;
    }

    @Test
    public void pickedCityIsStoredPostedAndReturned() {
        Activity form = login("13800000101");
        // Registered before the pick so the city posted on selection is caught; the finally block
        // unregisters even when an assertion fails, so later tests do not leave this instance on
        // the default bus.
        EventBus.getDefault().register(this);
        try {
            Activity chooser = pickCity(form, R.id.et_register_city, "gy");
            assertEquals("贵阳", ((CityBean) shadowResult(chooser).getSerializableExtra("CityBean")).getName());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("GY", posted.getCode());
        assertEquals("GY", UserSession.getCityCode(form));
        assertEquals("贵阳", UserSession.getCityName(form));
        assertTrue(shown(form).contains("贵阳"));
    }

    @Test
    public void citiesAreGroupedByInitialAndFoundByIndexOrPinyin() {
        loginAsSample();
        CityChooseActivity chooser = launch(CityChooseActivity.class, new Intent().putExtra("Type", 2));
        StickyListHeadersListView list = chooser.findViewById(R.id.lv_city);
        // The cities load asynchronously, so the count is polled until all six rows are there.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 6));
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            CityBean c = (CityBean) list.getAdapter().getItem(i);
            order.append(c.getInitial()).append(c.getName());
        }
        // Each row contributes its initial and then its name, so this string checks both the sort
        // order and the grouping, with two cities under G.
        assertEquals("B北京C成都G广州G贵阳H杭州S上海", order.toString());
        // Type 2 shows the consultant's own city above the list.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_current_city).getVisibility());
        assertTrue(shown(chooser).contains("北京"));

        View index = chooser.findViewById(R.id.lv_letter);
        long t = SystemClock.uptimeMillis();
        // Row 8 of the bar ("#", A..Z) is G: the list jumps to 广州, the first city under G.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 7.5f / 27, 0));
        // 广州 is the third row, so the first visible position becomes 2.
        assertTrue(waitFor(() -> list.getFirstVisiblePosition() == 2));

        type(chooser, R.id.et_search_edtext, "hang");
        // Both remaining cities have pinyin containing "hang" (hangzhou, shanghai), which the
        // result shows is matched anywhere in the word.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("杭州", ((CityBean) list.getAdapter().getItem(0)).getName());
        assertEquals("上海", ((CityBean) list.getAdapter().getItem(1)).getName());
        // An empty query brings back the full list of six.
        type(chooser, R.id.et_search_edtext, "");
        assertEquals(6, list.getAdapter().getCount());
    }

    /**
     * Reads the intent the activity passed to setResult, through Robolectric's shadow.
     */
    private static Intent shadowResult(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).getResultIntent();
    }
}
