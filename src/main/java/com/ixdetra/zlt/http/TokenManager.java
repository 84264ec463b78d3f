/*
 * Keeps the signed-in user's access token, its expiry text and its refresh token in static fields,
 * and mirrors each one into the private "TokenInfo" preferences file so they outlive the process.
 * login and refreshSession both post to the server, then write the returned NTokenBean values
 * through the three setters; parseTokenResponse does this for login. Getters read the static field
 * first and fall back to preferences only when it is empty. refreshSession is synchronized and
 * queues callers, so that only one refresh request runs while others wait for its result. If a
 * refresh is rejected with code 2, navigateToLogin sends the user back to a sign-in screen.
 */
package com.ixdetra.zlt.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ab.util.StringUtils;
import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.nativelib.EncryptionUtil;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.NTokenBean;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {
    /**
     * Name of the preferences file; each setter and getter here opens the same file and uses the
     * keys "Token", "ExpireDate" and "RefreshToken".
     */
    private static String prefsName = "TokenInfo";
    /**
     * In-memory cache of the access token, shared by every caller. Null after clearSession and ""
     * after an explicit reset; getters treat both as empty and reload from preferences.
     */
    private static String token = null;
    private static String expireDate = null;
    private static String refreshToken = null;

    /**
     * Callbacks waiting on the refresh request in flight. A non-empty list means a refresh is
     * already running. Each response handler calls the queued callbacks and then clears the list,
     * so the next refreshSession starts a new request.
     */
    private static List<HttpCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Clears all stored tokens before sending, so a failed login leaves no earlier session usable.
     * The password goes through EncryptionUtil before it is posted, and the raw text is never put
     * in the params.
     */
    public static void login(final Context context, String phone, String password, final HttpCallback callback) {
        TokenManager.setToken(context, "");
        TokenManager.setExpireDate(context, "");
        TokenManager.setRefreshToken(context, "");

        AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
        com.ab.http.JsonParams params = new com.ab.http.JsonParams();
        params.put("userName", phone);
        String loginPwd = EncryptionUtil.getLoginPassword(context, password);
        params.put("userPwd", loginPwd);
        httpUtil.postJson(ApiUrls.LOGIN_URL, params, false, new com.ab.http.TextResponseHandler() {
            @Override
            public void onStart() {
                // The loading indicator stays up until one of the two result handlers hides it;
                // onFinish does nothing.
                LoadingHelper.show(context);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (callback != null) {
                    callback.onFailure(statusCode, content);
                }

                // The caller's callback runs before the indicator is hidden, in both this branch
                // and onSuccess.
                LoadingHelper.hide(context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                TokenManager.parseTokenResponse(context, statusCode, content, callback);

                LoadingHelper.hide(context);
            }
        });
    }

    // 解析Token有关的响应结果
    public static void parseTokenResponse(Context context, int statusCode, String content, HttpCallback callback) {
        // Parses the common NBaseData envelope with NTokenBean as its payload. Code 0 with a
        // payload counts as success. A non-zero code passes the server's msg to onFailure. An
        // unparseable body (null result) passes a fixed message instead.
        NBaseData baseData = com.ab.util.JsonUtils.fromJson(content, new TypeToken<NBaseData<NTokenBean>>() {
        });

        if (baseData != null) {
            if (baseData.getCode() == 0 && baseData.getData() != null) {
                setToken(context, ((NTokenBean) baseData.getData()).getToken());
                // The expiry is stored as text in "yyyy-MM-dd HH:mm:ss" form, not as the raw value
                // from the bean.
                setExpireDate(context, com.ab.util.DateUtils.formatDate(((NTokenBean) baseData.getData()).getExpireDate(), "yyyy-MM-dd HH:mm:ss"));
                setRefreshToken(context, ((NTokenBean) baseData.getData()).getRefreshToken());

                if (callback != null) {
                    callback.onSuccess(statusCode, content);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(statusCode, baseData.getMsg());
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(statusCode, "数据处理异常");
            }
        }
    }

    // 判断是否已登录
    public static boolean isLoggedIn(Context context) {
        // Reports whether a non-empty token exists. If the static cache is empty it loads "Token"
        // from preferences into the cache first, so later calls skip the file. A null context
        // returns false without touching the cache.
        boolean isLoggedIn = false;

        if (context != null) {
            if (StringUtils.isEmpty(token)) {
                SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
                token = settings.getString("Token", "");
            }

            isLoggedIn = !StringUtils.isEmpty(token);
        }

        return isLoggedIn;
    }

    /**
     * Sets the static fields to null, and sets the stored values to "" rather than removing the
     * keys. apply() writes asynchronously, but later reads in this process still see the new
     * values through the same SharedPreferences instance.
     */
    public static void clearSession(Context context) {
        TokenManager.token = null;
        TokenManager.expireDate = null;
        TokenManager.refreshToken = null;

        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mPEditor = settings.edit();
            mPEditor.putString("Token", "");
            mPEditor.putString("ExpireDate", "");
            mPEditor.putString("RefreshToken", "");
            mPEditor.apply();
        }
    }

    /**
     * Writes the cache and then preferences. With a null context only the in-memory value changes,
     * so it is lost when the process ends.
     */
    public static void setToken(Context context, String token) {
        TokenManager.token = token;

        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mPEditor = settings.edit();
            mPEditor.putString("Token", token);
            mPEditor.apply();
        }
    }

    /**
     * Returns "" whenever context is null, even if a token is cached. Otherwise it fills an empty
     * cache from preferences and returns the cache.
     */
    public static String getToken(Context context) {
        String token = "";

        if (context != null) {
            if (StringUtils.isEmpty(TokenManager.token)) {
                SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
                token = settings.getString("Token", "");
                TokenManager.token = token;
            }
            token = TokenManager.token;
        }

        return  token;
    }

    public static void setExpireDate(Context context, String expireDate) {
        TokenManager.expireDate = expireDate;

        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mPEditor = settings.edit();
            mPEditor.putString("ExpireDate", expireDate);
            mPEditor.apply();
        }
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        TokenManager.refreshToken = refreshToken;

        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mPEditor = settings.edit();
            mPEditor.putString("RefreshToken", refreshToken);
            mPEditor.apply();
        }
    }

    /**
     * Same lookup as getToken, for the refresh token: with a null context it returns "", otherwise
     * an empty cache is loaded from "RefreshToken" and then returned.
     */
    public static String getRefreshToken(Context context) {
        String refreshToken = "";

        if (context != null) {
            if (StringUtils.isEmpty(TokenManager.refreshToken)) {
                SharedPreferences settings = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
                refreshToken = settings.getString("RefreshToken", "");
                TokenManager.refreshToken = refreshToken;
            }

            refreshToken = TokenManager.refreshToken;
        }
        return refreshToken;
    }

    public static synchronized void refreshSession(final Context context, final HttpCallback callback) {
        // Example: if calls A, B and C arrive while A's request is running, B and C are only
        // appended here. All three receive the single outcome of A's request.
        if (pendingCallbacks.size() > 0) {
            pendingCallbacks.add(callback);
        } else {
            pendingCallbacks.add(callback);

            // The refresh token has to be read before the three resets below, because they
            // overwrite it with "".
            String refreshToken = TokenManager.getRefreshToken(context);

            // Stored tokens are blanked while the refresh is in flight, so getToken returns ""
            // until a new token arrives.
            TokenManager.setToken(context, "");
            TokenManager.setExpireDate(context, "");
            TokenManager.setRefreshToken(context, "");

            AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
            httpUtil.setUserAgent(AppContext.getUserAgent());

            com.ab.http.JsonParams params = new com.ab.http.JsonParams();
            params.put("refreshToken", refreshToken);
            httpUtil.postJson(ApiUrls.REFRESH_TOKEN_URL, params, false, new com.ab.http.TextResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // On a transport failure the session stays empty, and every queued callback
                    // gets the raw response content.
                    TokenManager.setToken(context, "");
                    TokenManager.setExpireDate(context, "");
                    TokenManager.setRefreshToken(context, "");

                    for (HttpCallback pendingCallback : TokenManager.pendingCallbacks) {
                        if (pendingCallback != null) {
                            pendingCallback.onFailure(statusCode, content);
                        }
                    }

                    TokenManager.pendingCallbacks.clear();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    NBaseData baseData = com.ab.util.JsonUtils.fromJson(content, new TypeToken<NBaseData<NTokenBean>>() {
                    });

                    if( baseData != null &&  baseData.getCode()==0 && baseData.getData() != null) {
                        TokenManager.setToken(context, ((NTokenBean) baseData.getData()).getToken());
                        TokenManager.setExpireDate(context, com.ab.util.DateUtils.formatDate(((NTokenBean) baseData.getData()).getExpireDate(), "yyyy-MM-dd HH:mm:ss"));
                        TokenManager.setRefreshToken(context, ((NTokenBean) baseData.getData()).getRefreshToken());

                        for (HttpCallback pendingCallback : TokenManager.pendingCallbacks) {
                            if (pendingCallback != null) {
                                pendingCallback.onSuccess(statusCode, content);
                            }
                        }
                    }else if(baseData != null && baseData.getCode() == 2) {
                        ToastUtil.showToast(baseData.getMsg());
                        TokenManager.navigateToLogin(context);
                    }else {
                        for (HttpCallback pendingCallback : TokenManager.pendingCallbacks) {
                            if (pendingCallback != null) {
                                pendingCallback.onFailure(statusCode, content);
                            }
                        }
                    }

                    // Runs after every branch of onSuccess, which ends the current refresh cycle.
                    TokenManager.pendingCallbacks.clear();
                }
            });
        }
    }

    /**
     * Detaches the push account and alias, then picks a screen by whether a phone number is stored
     * in UserSession: LoginActivity if none, ChangeAccontActivity if one exists.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK removes
     * the existing back stack.
     */
    private static void navigateToLogin(Context context) {
        PushMessageUtil.unbindPushAccount();
        PushMessageUtil.removePushAlias();

        String phone = UserSession.getPhone(context);
        if (StringUtils.isEmpty(phone)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(context, ChangeAccontActivity.class);
            context.startActivity(intent);
        }
    }
}
