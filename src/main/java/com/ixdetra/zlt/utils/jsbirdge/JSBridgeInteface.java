package com.ixdetra.zlt.utils.jsbirdge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page events that JSBridge hands on from the WebView to its host.
 */
public interface JSBridgeInteface {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
