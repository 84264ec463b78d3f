package com.ixdetra.zlt.utils.jsbirdge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetra.zlt.utils.jsbirdge.JSInterface.IXDETRAInterface;
import com.ixdetra.zlt.utils.jsbirdge.JSInterface.ZLTInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Joins a WebView and the app. Each handler group is a JavaScript object named as its class
 * (ZLTInterface, IXDETRAInterface); the page calls
 * {@code IXDETRAInterface.call("callPhone", "{\"phoneNumber\":\"...\",\"callback\":\"fn\"}")},
 * which runs JSBAPI_callPhone and returns its result as JSON text. A handler that answers later
 * calls back the page function named by the "callback" parameter with the result.
 */
public class JSBridge {

    private static final String TAG = "JSBridge";
    private static final String CALLBACK = "callback";

    private final Context context;
    private final WebView webView;

    public JSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Enables JavaScript, hands the page events on to listener and installs the handler groups
     * (and extra, a further group of this page, when not null).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(final JSBridgeInteface listener, JSBridgeBase extra) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.addJavascriptInterface(new Handlers(new ZLTInterface(context, webView)), "ZLTInterface");
        webView.addJavascriptInterface(new Handlers(new IXDETRAInterface(context, webView)), "IXDETRAInterface");
        if (extra != null) {
            webView.addJavascriptInterface(new Handlers(extra), extra.getClass().getSimpleName());
        }
    }

    /**
     * The object the page sees for one handler group.
     */
    public static class Handlers {

        private final JSBridgeBase target;

        public Handlers(JSBridgeBase target) {
            this.target = target;
        }

        /**
         * Runs JSBAPI_api with the parameters (JSON object text) and returns its result as JSON
         * text; a call of no such handler, bad parameters or a failing handler answer
         * {"msg":"失败"}.
         */
        @JavascriptInterface
        public String call(String api, String params) {
            Log(target.getClass().getSimpleName(), api, "params: " + params);
            try {
                JSONObject json = params == null || params.length() == 0 ? new JSONObject() : new JSONObject(params);
                Method method = target.getClass().getMethod("JSBAPI_" + api, JSONObject.class);
                Object result = method.invoke(target, json);
                return result == null ? "" : result.toString();
            } catch (Exception e) {
                Log(target.getClass().getSimpleName(), api, "failed: " + e);
                return putKeyValue(null, "msg", "失败").toString();
            }
        }
    }

    public static void Log(String tag, String method, String msg) {
        Log.d(TAG, tag + "." + method + " " + msg);
    }

    /**
     * The text value of key, null when params lacks it.
     */
    public static String getString(JSONObject params, String key) {
        if (params == null || !params.has(key) || params.isNull(key)) {
            return null;
        }
        return params.optString(key);
    }

    /**
     * Puts key into json (a new object when json is null) and returns the object.
     */
    public static JSONObject putKeyValue(JSONObject json, String key, Object value) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log(TAG, "putKeyValue", key + ": " + e);
        }
        return json;
    }

    /**
     * Answers the page call that params came with: its "callback" function gets result. A call
     * without a callback gets nothing.
     */
    public static void callAPICallback(final WebView webView, JSONObject params, JSONObject result) {
        final String callback = getString(params, CALLBACK);
        if (webView == null || callback == null || callback.length() == 0) {
            return;
        }
        final String script = callback + "(" + (result == null ? "null" : result.toString()) + ");";
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }
}
