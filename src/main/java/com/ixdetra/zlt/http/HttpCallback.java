/*
 * Adapts the library's text handler so subclasses implement only the two-argument onSuccess and
 * onFailure; start and finish do nothing.
 */
package com.ixdetra.zlt.http;

/**
 * http请求回调类。封装http回调处理方式，合并成功状态与异常状态
 */
public abstract class HttpCallback extends com.ab.http.TextResponseHandler {

    @Override
    public void onStart() {
    }

    @Override
    public abstract void onSuccess(int statusCode, String content);

    @Override
    public void onFailure(int statusCode, String errorMessage, Throwable error) {
        // Drops the Throwable, so subclasses see only status and message.
        onFailure(statusCode, errorMessage);
    }

    @Override
    public void onFinish() {
    }

    public abstract void onFailure(int statusCode, String errorMessage);
}
