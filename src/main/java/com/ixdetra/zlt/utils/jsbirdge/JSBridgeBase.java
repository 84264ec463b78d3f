package com.ixdetra.zlt.utils.jsbirdge;

import android.content.Context;
import android.webkit.WebView;

/**
 * Base of a group of page calls: its public JSBAPI_name(JSONObject) methods answer the page's
 * calls of that name.
 */
public abstract class JSBridgeBase {

    protected Context webViewContext;
    protected WebView webView;

    public JSBridgeBase(Context context, WebView webview) {
        this.webViewContext = context;
        this.webView = webview;
    }
}
