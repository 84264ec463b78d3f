/*
 * Posts shop requests signed with a time-based token instead of the user session. postSigned
 * always shows the loading view and delegates to postSignedCore. postSignedCore wraps the business
 * parameters in an envelope with the shop code, a timestamp in seconds and a double-MD5 token,
 * then posts it as JSON. It then maps the reply's retCode onto the caller's HttpCallback. This
 * path has no session refresh and no retry.
 */
package com.ixdetra.zlt.http;

import android.content.Context;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.utils.LoadingHelper;

import java.util.Date;

/**
 * 签名请求方式
 */
public class SignedHttpUtil {

    public static void postSigned(Context context, String url, String shopCode, com.ab.http.JsonParams jsonParams,
                                  boolean isAsync, HttpCallback callback) {
        postSignedCore(context, true, url, shopCode, jsonParams, isAsync, callback);
    }

    /**
     * 以店铺编码、时间戳和签名token包装参数后发起请求
     *
     * @param showLoading 是否显示加载框
     * @param url         请求地址
     * @param shopCode    店铺编码
     * @param jsonParams  业务参数，可为null
     * @param isAsync     是否异步
     * @param callback    回调
     */
    public static void postSignedCore(final Context context, final boolean showLoading,
                                      String url, String shopCode, com.ab.http.JsonParams jsonParams,
                                      boolean isAsync, HttpCallback callback) {
        // Seconds since the epoch, as text. The same string is used for the signature and for the
        // timestamp field, so the two always match.
        String time = String.valueOf(new Date().getTime() / 1000);
        // The token is the uppercased MD5 of the MD5 of the formatted text, e.g. time 1000 and
        // shop S1 hash "otc_1000_token_shop_S1" twice.
        String token = com.ab.util.Md5Utils.md5(com.ab.util.Md5Utils.md5(
                String.format("otc_%s_token_shop_%s", time, shopCode))).toUpperCase();

        com.ab.http.JsonParams sendParams = new com.ab.http.JsonParams();
        sendParams.put("user", shopCode);
        sendParams.put("timestamp", time);
        sendParams.put("token", token);
        // When business parameters are null, as with getStoreInfo, the data key is left out
        // entirely rather than sent empty.
        if (jsonParams != null) {
            sendParams.put("data", jsonParams);
        }

        AbOkHttpUtil httpUtil = new AbOkHttpUtil(context);
        httpUtil.setUserAgent(AppContext.getUserAgent());
        // Only retCode 0 reaches callback.onSuccess. Every other outcome ends in this handler's
        // onFailure, which hides the loading view first.
        httpUtil.postJson(url, sendParams, isAsync, new com.ab.http.TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, String errorMessage, Throwable error) {
                try {
                    if (showLoading) {
                        LoadingHelper.hide(context);
                    }
                    if (callback != null) {
                        callback.onFailure(statusCode, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                try {
                    if (showLoading) {
                        LoadingHelper.show(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    RebateResult result = com.ab.util.JsonUtils.fromJson(content, RebateResult.class);
                    if (result.getRetCode() == 0) {
                        if (showLoading) {
                            LoadingHelper.hide(context);
                        }
                        if (callback != null) {
                            callback.onSuccess(statusCode, content);
                        }
                    } else {
                        // A nonzero retCode becomes the failure status, with the reply's message
                        // as the text.
                        onFailure(result.getRetCode(), result.getMessage(), null);
                    }
                } catch (Exception e) {
                    // A parse error reports the HTTP status with a fixed message. getCause may be
                    // null, but onFailure does not use the Throwable.
                    onFailure(statusCode, "数据处理异常", e.getCause());
                    e.printStackTrace();
                }
            }
        });
    }
}
