/*
 * Sends POST requests that need the user token, and logs in again once when the server reports an
 * invalid session. doRequest saves its arguments in fields, wraps the caller's HttpCallback in a
 * fresh AuthResponseHandler, appends the token from TokenManager to the URL, and posts form or
 * JSON data. The handler reads the body's code. Code 0 goes to the callback, code 1 calls reLogin,
 * which refreshes the session and replays doRequest from the saved fields, and any other code
 * becomes a failure. Each doRequest call overwrites the fields, and reLogin replays whatever they
 * hold.
 */
package com.ixdetra.zlt.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.ToastUtil;

/**
 * 请求通用http请求类，用于请求需要token的接口。
 * 使用方法：直接new出来，然后调用doRequest请求方法
 */
public class AuthHttpUtil {
    private Context context;
    private boolean showProgress;
    private String url;
    private com.ab.http.RequestParams params;
    private boolean isAsync;
    /**
     * Counts session refreshes for this instance. It is never reset, so the instance tries only
     * one refresh in its lifetime, and later code-1 replies fail at once.
     */
    private int retryCount = 0;
    /**
     * Replaced on every doRequest. reLogin reports refresh failures through it, so it must be the
     * handler of the request being answered.
     */
    private AuthResponseHandler responseHandler;

    private class AuthResponseHandler extends com.ab.http.TextResponseHandler {
        private HttpCallback callback;

        public AuthResponseHandler(HttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            if (showProgress) {
                LoadingHelper.show(context);
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            //code为0表示成功，为1时重新登录后再请求
            try {
                // A body that cannot be parsed, or an exception thrown by the callback, ends in
                // the catch, which reports the HTTP status code rather than a body code.
                NBaseData data = com.ab.util.JsonUtils.fromJson(content, NBaseData.class);
                if (data.getCode() == 1) {
                    // The loading view is hidden while the refresh runs. The caller's callback
                    // hears nothing until the replayed request answers or the refresh fails.
                    reLogin();
                    if (showProgress) {
                        LoadingHelper.hide(context);
                    }
                } else if (data.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(data.getCode(), content);
                    }
                    if (showProgress) {
                        LoadingHelper.hide(context);
                    }
                } else {
                    // Codes other than 0 and 1 reach the callback as failures carrying the
                    // server's code and msg, e.g. code 5 becomes onFailure(5, msg).
                    onFailure(data.getCode(), data.getMsg(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("数据处理异常");
                onFailure(statusCode, "数据处理异常", null);
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMessage, Throwable error) {
            try {
                if (showProgress) {
                    LoadingHelper.hide(context);
                }
                //如果有callback，则将异常回调出去，由callback进行处理
                if (callback != null) {
                    callback.onFailure(statusCode, errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("请求数据异常");
            }
        }

        @Override
        public void onFinish() {
        }

        public HttpCallback getCallback() {
            return callback;
        }
    }


    private void reLogin() {
        // Only the first code-1 reply triggers a refresh. If the replayed request returns code 1
        // again, retryCount is already 1, so the caller gets the fixed 200 failure below.
        if (retryCount < 1) {
            retryCount++;
            TokenManager.refreshSession(context, new HttpCallback() {
                @Override
                public void onFailure(int statusCode, String content) {
                    responseHandler.onFailure(statusCode, content, null);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // Replays with the fields saved by the last doRequest. this.url was stored
                    // before the token was appended, so the new token is added to the bare URL and
                    // not after the old one.
                    doRequest(context, showProgress, url, params, isAsync, responseHandler.getCallback());
                }
            });
        } else {
            responseHandler.onFailure(200, "用户信息无效，请重新登录", null);
        }
    }

    public void request(@NonNull Context context, @NonNull String url, com.ab.http.RequestParams params, boolean isAsync,
                        HttpCallback callback) {
        this.doRequest(context, true, url, params, isAsync, callback);
    }

    public void doRequest(@NonNull Context context, boolean showProgress, @NonNull String url,
                          com.ab.http.RequestParams params, boolean isAsync, HttpCallback callback) {
        this.context = context;
        this.showProgress = showProgress;
        this.url = url;
        this.params = params;
        this.isAsync = isAsync;
        responseHandler = new AuthResponseHandler(callback);
        AbOkHttpUtil httpUtil = new AbOkHttpUtil(this.context);
        httpUtil.setUserAgent(AppContext.getUserAgent());
        String token = TokenManager.getToken(context);
        //有token且url未带参数时拼接token
        if (!com.ab.util.StringUtils.isEmpty(token) && url != null && url.indexOf("?") == -1) {
            // Only a URL without a query gets the token, e.g. "/user/info" with token abc becomes
            // "/user/info?token=abc". A URL that already has "?" is sent unchanged. Only the local
            // url changes, so this.url keeps the bare form for replays.
            url += ("?token=" + token);
        }
        if (this.params instanceof com.ab.http.FormParams) {
            httpUtil.postForm(url, (com.ab.http.FormParams) this.params, this.isAsync, responseHandler);
        } else if (this.params instanceof com.ab.http.JsonParams || this.params == null) {
            // A null params also posts as JSON. A RequestParams that is neither FormParams nor
            // JsonParams sends no request, and the callback is never called.
            httpUtil.postJson(url, (com.ab.http.JsonParams) this.params, this.isAsync, responseHandler);
        }
    }
}
