/*
 * Posts to the store endpoints without a user token or signing, and passes every successful HTTP
 * reply to the caller unparsed. The constructor fixes the Context. doRequest overwrites the other
 * fields, wraps the callback in a new StoreResponseHandler, and posts form or JSON data depending
 * on the parameter type. The handler shows and hides the loading view, and on failure it appends
 * the HTTP status to non-200 error messages.
 */
package com.ixdetra.zlt.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.ToastUtil;

/**
 * 用于请求唯一码店铺的http请求类。
 * 使用方法：直接new出来，然后调用doRequest请求
 */
public class StoreHttpUtil {
    private Context context;
    private boolean showProgress;
    private String url;
    /**
     * Only FormParams, JsonParams or null lead to a request; any other subtype makes doRequest
     * send nothing.
     */
    private com.ab.http.RequestParams params;
    private boolean isAsync;
    private StoreResponseHandler responseHandler;

    public StoreHttpUtil(Context context) {
        this.context = context;
    }

    public void request(@NonNull String url, com.ab.http.RequestParams params, boolean isAsync, HttpCallback callback) {
        // Always shows the loading view; call doRequest directly to turn it off.
        this.doRequest(true, url, params, isAsync, callback);
    }

    public void doRequest(boolean showProgress, @NonNull String url, com.ab.http.RequestParams params,
                          boolean isAsync, HttpCallback callback) {
        this.showProgress = showProgress;
        this.url = url;
        this.params = params;
        this.isAsync = isAsync;
        responseHandler = new StoreResponseHandler(callback);
        AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
        httpUtil.setUserAgent(AppContext.getUserAgent());
        if (this.params instanceof com.ab.http.FormParams) {
            httpUtil.postForm(url, (com.ab.http.FormParams) this.params, this.isAsync, responseHandler);
        } else if (this.params instanceof com.ab.http.JsonParams || this.params == null) {
            httpUtil.postJson(url, (com.ab.http.JsonParams) this.params, this.isAsync, responseHandler);
        }
    }

    private class StoreResponseHandler extends com.ab.http.TextResponseHandler {
        private HttpCallback callback;

        public StoreResponseHandler(HttpCallback callback) {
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
            //成功请求后返回的数据处理方式
            try {
                // The body is not inspected here: any reply the library reports as a success goes
                // straight to the callback, after the loading view is hidden.
                if (showProgress) {
                    LoadingHelper.hide(context);
                }
                if (callback != null) {
                    callback.onSuccess(statusCode, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("数据处理异常");
                // Reached when the callback's onSuccess throws. The caller then also receives
                // onFailure with the same status code, after a toast.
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
                    // Non-200 statuses get the code appended, e.g. "timeout" with status 500
                    // becomes "timeout 500". Failures with status 200 keep their text unchanged.
                    if (200 != statusCode) {
                        errorMessage += " " + statusCode;
                    }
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
    }
}
