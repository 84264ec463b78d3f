package com.ixdetra.zlt;

import android.content.Context;
import android.content.Intent;

import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.ApiUrls;
import com.ixdetra.zlt.http.AuthHttpUtil;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The session's refresh (TokenManager, AuthHttpUtil) and the envelope codes it rests on. */
public class SessionTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Sends one request and returns "ok CODE" or "fail CODE MESSAGE" as its callback got it. */
    private static String call(Consumer<HttpCallback> request) {
        final String[] out = new String[1];
        request.accept(new HttpCallback() {
            public void onSuccess(int code, String content) {
                out[0] = "ok " + code;
            }

            public void onFailure(int code, String msg) {
                out[0] = "fail " + code + " " + msg;
            }
        });
        assertTrue(waitFor(() -> out[0] != null));
        return out[0];
    }

    /** The launch screen's routing, logged in: the screen it opens. */
    private String launchRoutesTo() {
        UserSession.setFirstOpenApp(app, false);
        android.app.Activity welcome = launch(WelcomeActivity.class, null);
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> {
            advance(500);
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null && next[0].getComponent() != null;
        }));
        Intent after = next[0].getParcelableExtra("Intent");
        return (after != null ? after : next[0]).getComponent().getClassName();
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestSentAgain() {
        loginAsSample();
        String token = TokenManager.getToken(app);
        server.expireTokens("13800000001");
        // The launch's user-info call gets code 1, refreshes, and is sent again: the launch goes on to main.
        assertEquals(MainActivity.class.getName(), launchRoutesTo());
        assertNotEquals(token, TokenManager.getToken(app));
        assertEquals("ok 0", call(cb -> ApiRequests.fetchHomeFlag(app, false, cb)));
    }

    @Test
    public void refusedRefreshLeadsBackToLogin() {
        loginAsSample();
        server.reset();
        assertEquals(ChangeAccontActivity.class.getName(), launchRoutesTo());
        assertEquals("登录已过期，请重新登录", toast());
        assertFalse(TokenManager.isLoggedIn(app));

        // The launch's other refused call may still be answering (and open the login screens
        // again): let every call end, and forget the screens started so far.
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        loginAsSample();
        UserSession.setPhone(app, "");
        server.reset();
        assertEquals(LoginActivity.class.getName(), launchRoutesTo());
    }

    @Test
    public void refreshIsTriedOnce() {
        loginAsSample();
        String refresh = TokenManager.getRefreshToken(app);
        // A URL with its own query never carries the token, so it gets code 1 again after the refresh.
        assertEquals("fail 200 用户信息无效，请重新登录", call(cb ->
                new AuthHttpUtil().doRequest(app, false, ApiUrls.FETCH_HOME_FLAG + "?again=1", null, true, cb)));
        assertNotEquals(refresh, TokenManager.getRefreshToken(app));
        assertTrue(TokenManager.isLoggedIn(app));
    }

    @Test
    public void envelopeCodes() {
        loginAsSample();
        assertEquals("ok 0", call(cb -> ApiRequests.verifyLoginPassword(app, "abc12345", cb)));
        assertEquals("fail 3 登录密码错误", call(cb -> ApiRequests.verifyLoginPassword(app, "abc00000", cb)));
        server.failPath("/api/verify_login_password");
        assertTrue(call(cb -> ApiRequests.verifyLoginPassword(app, "abc12345", cb)).startsWith("fail 503"));
    }
}
