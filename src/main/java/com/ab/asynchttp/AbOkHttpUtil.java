package com.ab.asynchttp;

import android.content.Context;

import com.ab.http.JsonParams;
import com.ab.http.FormParams;
import com.ab.http.TextResponseHandler;

import java.util.Map;

/**
 * Request facade: one per request, each call handed to its {@link AbOkHttpClient}. The boolean of
 * each call lets the client retry a failed request once.
 */
public class AbOkHttpUtil {

    private final AbOkHttpClient client;

    public AbOkHttpUtil(Context context) {
        client = new AbOkHttpClient(context);
    }

    /**
     * Sets the User-Agent header.
     */
    public void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    /**
     * POST with a JSON body; null params send an empty body.
     */
    public void postJson(String url, JsonParams params, boolean enableRetry, TextResponseHandler handler) {
        client.postJson(url, params, handler, enableRetry);
    }

    /**
     * GET with the params as query string.
     */
    public void get(String url, FormParams params, boolean enableRetry, TextResponseHandler handler) {
        client.get2(url, params, handler, enableRetry);
    }

    /**
     * POST as a form, multipart once a file is among the params.
     */
    public void postForm(String url, FormParams params, boolean enableRetry, TextResponseHandler handler) {
        client.postForm(url, params, handler, enableRetry);
    }

    /**
     * GET saved into the handler's file.
     */
    public void download(String url, boolean enableRetry, FileResponseHandler handler) {
        client.get2(url, null, handler, enableRetry);
    }

    /**
     * POST with a JSON body and extra headers.
     */
    public void post(String url, Map<String, String> headers, JsonParams params, boolean enableRetry, TextResponseHandler handler) {
        client.postJsonWithHeaders(url, headers, params, handler, enableRetry);
    }

    public void cancel() {
        client.cancel();
    }
}
