/*
 * Checks the app's start and launch routing by launching WelcomeActivity through route(), letting
 * the scheduler run in 500 ms steps until an activity start is recorded, and comparing the class
 * name of the started screen. screen() looks inside an advert intent's "Intent" extra, so a
 * routing check holds whether or not the splash advert comes first. Tests steer the branch by
 * changing the stored session (first-open flag, phone, login) and the server's account fields or
 * failing paths before each route(). That server state lasts across route() calls within a test,
 * so a test sets back what it changed before it checks the next branch.
 */
package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetra.zlt.activity.AuthStatusActivity;
import com.ixdetra.zlt.activity.AuthSubmitActivity;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.ForceResetPasswordActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.SignActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.activity.WelcomeViewPagerActivity;
import com.ixdetra.zlt.ui.activity.AdvertActivity;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: the application's start, the launch screen's routing, the first-run guide, the splash advert. */
public class LaunchTest extends AppTestBase {
    /**
     * The Robolectric application, used to read and write the session and SharedPreferences;
     * applicationStarts expects AppContext.getInstance() to be this same object.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Launches WelcomeActivity and returns the screen it routes to (not started). */
    private static Intent route() {
        // Each call builds a new WelcomeActivity, so the routing is worked out again from the
        // current session and server state.
        Activity welcome = launch(WelcomeActivity.class, null);
        return next(welcome);
    }

    /** Lets the clock run until from starts an app screen. */
    private static Intent next(Activity from) {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // found intent out of waitFor.
        final Intent[] next = new Intent[1];
        assertTrue("nothing started from " + from, waitFor(() -> {
            // The clock moves 500 ms on every poll, so routing that the launch screen posts with a
            // delay gets to run.
            advance(500);
            Intent i = shadowOf(from).getNextStartedActivity();
            // An intent without a component does not count, and the poll goes on; the loop stops
            // at the first intent that has a component.
            next[0] = i != null && i.getComponent() != null ? i : next[0];
            return next[0] != null;
        }));
        return next[0];
    }

    /** The screen an intent opens; through the advert, the screen that follows it. */
    private static String screen(Intent i) {
        // AdvertActivity receives the screen that follows it as the parcelable extra "Intent". For
        // example, an advert intent carrying a MainActivity intent yields MainActivity's class
        // name, not AdvertActivity's.
        Intent after = i.getParcelableExtra("Intent");
        return after != null ? after.getComponent().getClassName() : i.getComponent().getClassName();
    }

    @Test
    public void applicationStarts() {
        // AppContext.onCreate ran with its SDK stand-ins, and set up what screens use.
        assertSame(app, AppContext.getInstance());
        // The toast has to come out as a real toast whose text toast() reads back unchanged.
        ToastUtil.showToast("ok");
        assertEquals("ok", toast());
        // Going to the background ends the gesture unlock.
        GestureLockStore.setUnlocked(true);
        // setup(), then pause() and stop(), sends the only started screen to the background; that
        // step alone must clear the unlock flag set just before it.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
        assertFalse(GestureLockStore.isUnlocked());
    }

    @Test
    public void launchRoutes() {
        // On a fresh install the first-open flag is still set, so the launch goes to the guide
        // pages.
        assertEquals(WelcomeViewPagerActivity.class.getName(), screen(route()));
        UserSession.setFirstOpenApp(app, false);
        // Once the guide has been seen, no saved phone and no login lead to the login screen.
        assertEquals(LoginActivity.class.getName(), screen(route()));
        // Without the site whitelist the launch goes on too.
        server.failPath("/api/fetch_cart_count");
        assertEquals(LoginActivity.class.getName(), screen(route()));
        // The whitelist endpoint works again, so the later routes do not depend on the failure.
        server.healPath("/api/fetch_cart_count");
        UserSession.setPhone(app, "13800000001");
        // A remembered phone without a login goes to the account-change screen instead of the
        // plain login.
        assertEquals(ChangeAccontActivity.class.getName(), screen(route()));

        loginAsSample();
        assertEquals(MainActivity.class.getName(), screen(route()));
        // The config call filled the URLs; the site whitelist and the web login were kept.
        assertEquals(server.url() + "/api/", com.ixdetra.zlt.presenter.LaunchPresenter.apiBaseUrl);
        assertTrue(app.getSharedPreferences("WhiteListSite", 0).getString("SiteJson", "").contains("\"BJ\""));
        // The home URL is saved after the launch has already routed, so the test waits for it.
        assertTrue(waitFor(() -> !StarTicketInfoUtil.getHomeUrl(app).isEmpty()));

        // Without the config call the launch goes on the same way.
        server.failPath("/api/home/index");
        assertEquals(MainActivity.class.getName(), screen(route()));
    }

    @Test
    public void routeByAccountState() {
        // Each step sets one account field on the server for the sample login and checks the
        // screen it sends the launch to, then sets that field back. The store-status fields set
        // near the end are not set back, so the later cases combine with them.
        UserSession.setFirstOpenApp(app, false);
        loginAsSample();
        server.setAccount("13800000001", "store", "isLock", true);
        assertEquals(StoreStatusActivity.class.getName(), screen(route()));
        server.setAccount("13800000001", "store", "isLock", false);
        server.setAccount("13800000001", "user", "isChangePassword", true);
        assertEquals(ForceResetPasswordActivity.class.getName(), screen(route()));
        server.setAccount("13800000001", "user", "isChangePassword", false);
        server.setAccount("13800000001", "store", "storeIsRenewal", true);
        server.setAccount("13800000001", "store", "storeRenewalCode", "R01");
        Intent sign = route();
        assertEquals(SignActivity.class.getName(), screen(sign));
        // The renewal code from the account reaches the signing screen as the "Code" extra.
        assertEquals("R01", sign.getStringExtra("Code"));
        server.setAccount("13800000001", "store", "storeIsRenewal", false);
        server.setAccount("13800000001", "store", "storeStatus", 100);
        server.setAccount("13800000001", "store", "storeCheckStatus", 0);
        // With storeStatus 100, a check status of 0 goes to the submit screen and 200 goes to the
        // status screen.
        assertEquals(AuthSubmitActivity.class.getName(), screen(route()));
        server.setAccount("13800000001", "store", "storeCheckStatus", 200);
        assertEquals(AuthStatusActivity.class.getName(), screen(route()));
        server.setAccount("13800000001", "store", "storeCheckStatus", 101);
        server.setAccount("13800000001", "store", "storeSignStatus", 100);
        assertEquals(StoreStatusActivity.class.getName(), screen(route()));
    }

    @Test
    public void guidePagesThenLogin() {
        WelcomeViewPagerActivity guide = launch(WelcomeViewPagerActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.id_welcome_viewpager);
        ViewGroup dots = guide.findViewById(R.id.ll);
        // Five guide pages; the dot row is the page indicator.
        assertEquals(5, pager.getAdapter().getCount());
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The dot of the current page is disabled and the other dots stay enabled, which marks the
        // current page.
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        pager.setCurrentItem(4);
        // The dots are hidden on the last page (index 4).
        assertEquals(android.view.View.GONE, dots.getVisibility());
        clickText(pager, "立即体验");
        // The last page's button sends the user to login, clears the first-open flag and finishes
        // the guide.
        assertEquals(LoginActivity.class.getName(), screen(next(guide)));
        assertFalse(UserSession.isFirstOpenApp(app));
        assertTrue(guide.isFinishing());
    }

    /**
     * Searches the whole tree depth first and clicks every TextView whose text equals text
     * exactly. It keeps going after a match, so each match is clicked; views that are neither
     * TextViews nor groups are skipped.
     */
    private static void clickText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    @Test
    public void advertCountsDownThenMain() {
        UserSession.setFirstOpenApp(app, false);
        loginAsSample();
        // A logged-in launch fetches the advert and caches its image; the next one shows it.
        route();
        // Waits until the cached advert counts as valid, which the next launch needs before it
        // shows the advert.
        assertTrue(waitFor(() -> AdvertCache.isAdvertValid(app, AdvertCache.getAdvert(app))));
        Intent ad = route();
        // Compared without screen(), because here the advert itself has to be the started screen.
        assertEquals(AdvertActivity.class.getName(), ad.getComponent().getClassName());
        AdvertActivity advert = launch(AdvertActivity.class, ad);
        TextView time = advert.findViewById(R.id.tv_advert_time);
        // The first digit shown can be 3 or 2, depending on how much clock has passed by the first
        // poll.
        assertTrue(waitFor(() -> "3".equals(time.getText().toString()) || "2".equals(time.getText().toString())));
        advance(1000);
        // One more second is still within the countdown, so nothing has been started.
        assertNull(shadowOf(advert).getNextStartedActivity());
        advance(3000);
        // Once the countdown has run out, the advert moves on to the main screen.
        assertEquals(MainActivity.class.getName(), screen(next(advert)));

        advert = launch(AdvertActivity.class, ad);
        // A second variable that is never reassigned, because the lambda cannot capture advert
        // after it has been reassigned.
        AdvertActivity skip = advert;
        assertTrue(waitFor(() -> skip.findViewById(R.id.ll_advert).getVisibility() == android.view.View.VISIBLE));
        // Tapping the skip area starts the main screen without waiting for the countdown.
        skip.findViewById(R.id.ll_advert).performClick();
        assertEquals(MainActivity.class.getName(), screen(next(skip)));
    }
}
